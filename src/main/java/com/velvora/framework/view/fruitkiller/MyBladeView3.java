/*
 * Draws the blade tip as a filled circle of radius 12 on a MySurfaceView, once per render-thread
 * frame. Each frame clears the surface, takes the newest queued point as the head, empties the
 * queue and draws the circle there. With nothing queued, the circle stays at the last head, so the
 * tip remains visible between points.
 */
package com.velvora.framework.view.fruitkiller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import java.util.ArrayList;

public class MyBladeView3 extends MySurfaceView
{
    public MyBladeView3(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private Context context;

    private Paint paint;
    /**
     * Guarded by its own monitor; drawBlade drains it each frame, so several points added between
     * frames collapse to the newest one.
     */
    private ArrayList<BladePoint> points;
    private float lastX, lastY;
    private int fadeAlpha = 0;
    private int bladeColor = Color.RED;

    private Canvas canvas;

    private void init(Context context)
    {
        this.context = context;

        paint = new Paint();
        points = new ArrayList<>();
    }


    @Override
    protected void drawFrame(Canvas canvas)
    {
        super.drawFrame(canvas);

        this.canvas = canvas;
        clearCanvas(canvas);
        drawBlade(canvas);
    }

    /**
     * 清空画布
     *
     * @param cas
     */
    private void clearCanvas(Canvas cas)
    {

        if (cas != null)
        {
            cas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    private void drawBlade(Canvas cas)
    {
        if (cas != null)
        {
            synchronized (points)
            {
                paint.setAntiAlias(true);

                paint.setColor(bladeColor);
                paint.setStyle(Paint.Style.FILL);


                // Only the last entry matters; earlier ones are discarded unread by the clear
                // below.
                if (points.size() >= 1)
                {
                    this.lastX = points.get(points.size() - 1).x;
                    this.lastY = points.get(points.size() - 1).y;

                    points.clear();

                    // Either coordinate at 0 counts as no head yet, so nothing is drawn then.
                    if (this.lastX != 0 && this.lastY != 0)
                    {
                        cas.drawCircle(this.lastX, this.lastY, 12, paint);
                    }
                } else
                {
                    if (this.lastX != 0 && this.lastY != 0)
                    {
                        cas.drawCircle(this.lastX, this.lastY, 12, paint);
                    }
                }

            }

        }

    }


}
