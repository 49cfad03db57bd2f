/*
 * Draws floating hearts on a thread of its own. surfaceCreated starts a loop that redraws roughly
 * every 30 ms, and surfaceDestroyed stops it. playHeart picks the next colour and messages
 * HeartLikeHandler. Each frame clears the surface, moves every heart one step, drops the faded
 * ones and draws the rest.
 */
package com.velvora.framework.view.heartvote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Transparent surface over the live lesson where each like sends a heart floating up and fading
 * out. Hearts take turns through a few colours.
 */
public class HeartLikeSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final int[] COLORS = {0xFFFF5A6E, 0xFFFFA53C, 0xFF95CC00, 0xFF3CB4FF, 0xFFB45AFF};

    /**
     * Copy-on-write, so the draw loop runs over a snapshot while hearts are added or removed.
     */
    final List<Heart> hearts = new CopyOnWriteArrayList<Heart>();
    /** The colour of the next heart. */
    int heartColor = COLORS[0];

    private final HeartLikeHandler handler = new HeartLikeHandler(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private int colorIndex;
    private volatile Thread drawThread;

    public HeartLikeSurfaceView(Context context) {
        this(context, null);
    }

    public HeartLikeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On top of the window with a transparent format, so the lesson below shows through every
        // pixel left clear.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);
    }

    /** Sends one more heart up. */
    public void playHeart() {
        // The index moves before it is used, so starting from 0 it cycles 1, 2, 3, 4, 0 through
        // the five colours.
        colorIndex = (colorIndex + 1) % COLORS.length;
        heartColor = COLORS[colorIndex];
        handler.sendEmptyMessage(0);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once surfaceDestroyed sets drawThread to null or a newer thread
                // replaces it.
                while (drawThread == Thread.currentThread()) {
                    drawFrame();
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "heart-like");
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Thread thread = drawThread;
        // The field is cleared first, then the thread is interrupted and joined, so
        // surfaceDestroyed returns only after the last frame has finished.
        drawThread = null;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void drawFrame() {
        Canvas canvas = getHolder().lockCanvas();
        // lockCanvas gives null while the surface isn't ready; that frame is skipped.
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (Heart heart : hearts) {
                if (!heart.step()) {
                    hearts.remove(heart);
                } else {
                    heart.draw(canvas);
                }
            }
        } finally {
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    /** One heart: starts at the bottom centre, drifts sideways while it rises and fades. */
    class Heart {
        final int color;
        float x;
        float y;
        final float drift;
        int alpha = 255;

        Heart(int color) {
            this.color = color;
            x = getWidth() / 2f;
            y = getHeight();
            drift = (random.nextFloat() - 0.5f) * 3f;
        }

        /** Moves one frame on; false once the heart has faded out. */
        boolean step() {
            // Example: at height 900 a heart rises 11 px a frame, while alpha falls from 255 by 4.
            // After 63 frames it is at y 207, and step returns false on the 64th. In a view 90
            // high it rises 2 px a frame and reaches the top on frame 45.
            y -= getHeight() / 90f + 1;
            x += drift;
            alpha -= 4;
            return alpha > 0 && y > 0;
        }

        void draw(Canvas canvas) {
            // The size follows the view width, taken as at least 40: a width of 400 gives r = 40.
            float r = Math.max(getWidth(), 40) / 10f;
            Path path = new Path();
            path.moveTo(x, y + r);
            // Two mirrored curves run from the bottom tip at y + r up to the notch at y - r/2.
            path.cubicTo(x - 2 * r, y - r / 2, x - r / 2, y - 2 * r, x, y - r / 2);
            path.cubicTo(x + r / 2, y - 2 * r, x + 2 * r, y - r / 2, x, y + r);
            paint.setColor(color);
            paint.setAlpha(alpha);
            canvas.drawPath(path, paint);
        }
    }
}
