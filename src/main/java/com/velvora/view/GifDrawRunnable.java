/*
 * Draws one frame of the view's movie onto its surface, scaled by zoom, then reschedules the
 * view's runnable after 50 ms, which repeats the draw.
 */
package com.velvora.view;

import android.graphics.Canvas;

class GifDrawRunnable implements Runnable {
    final GifSurfaceView view;
    GifDrawRunnable(GifSurfaceView view) {
        this.view = view;
    }
    @Override
    public void run() {
        Canvas canvas = view.holder.lockCanvas();
        canvas.save();
        canvas.scale(view.zoom, view.zoom);
        view.movie.draw(canvas, 0, 0);
        // The time is set after drawing, so each run draws the frame chosen on the previous run.
        // The modulo wraps wall-clock time into the movie's length so playback loops.
        view.movie.setTime((int) (System.currentTimeMillis() % view.movie.duration()));
        canvas.restore();
        view.holder.unlockCanvasAndPost(canvas);
        // This posts view.runnable rather than this object, so the loop continues with whatever
        // that field holds.
        view.handler.postDelayed(view.runnable, 50L);
    }
}
