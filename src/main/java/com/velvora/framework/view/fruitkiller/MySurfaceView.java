/*
 * Provides a transparent SurfaceView, layered above other content, that repaints continuously on
 * its own thread. Surface creation starts a RenderThread that loops lock, drawFrame, post with no
 * delay between passes. Subclasses override drawFrame; surface destruction clears the thread's
 * flag, so the loop ends after its current pass.
 */
package com.velvora.framework.view.fruitkiller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    public MySurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initHolder();
    }

    private void initHolder()
    {
        setZOrderOnTop(true);//使surfaceView放到最顶层

        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);// 使窗口支持透明度
        holder.addCallback(this);
    }

    private SurfaceHolder holder;


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }


    private RenderThread renderThread;

    private class RenderThread implements Runnable
    {

        /**
         * volatile so that the false written from surfaceDestroyed on another thread is seen by
         * the render loop.
         */
        private volatile boolean running = true;

        @Override
        public void run()
        {
            while (running)
            {
                // lockCanvas can return null, for example when the surface is not ready; drawFrame
                // still gets that null, which is why subclasses check it, and only a real canvas
                // is posted.
                Canvas cas = holder.lockCanvas();
                drawFrame(cas);
                if (cas != null)
                {
                    holder.unlockCanvasAndPost(cas);
                }
            }
        }

        public void stop()
        {
            running = false;
        }
    }

    protected void drawFrame(Canvas canvas)
    {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        renderThread = new RenderThread();
        new Thread(renderThread).start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        renderThread.stop();
    }


}
