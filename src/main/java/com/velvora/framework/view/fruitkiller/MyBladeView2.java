/*
 * Draws only the blade tip, as a filled circle, on an ordinary View. addPoint replaces the stored
 * point with the new one, stamps it with the current time, picks a radius and requests a redraw.
 * onDraw keeps requesting redraws while that point is at most 5000 ms old, then sets the view idle
 * so the circle disappears.
 */
package com.velvora.framework.view.fruitkiller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class MyBladeView2 extends View
{

    /**
     * When true, onDraw draws nothing; addPoint sets it false and drawHead sets it back to true
     * once the point is stale.
     */
    private boolean idle;

    public MyBladeView2(Context context)
    {
        super(context);
        init(context);
    }

    public MyBladeView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private Context context;

    private Paint paint;
    private ArrayList<BladePoint> points;

    private float lastX, lastY;

    private int trailAlpha = 0;
    private int bladeColor = Color.RED;

    private float radius;


    private void init(Context context)
    {
        this.context = context;

        paint = new Paint();
        points = new ArrayList<>();

        paint.setAntiAlias(true);
        paint.setColor(bladeColor);
        paint.setStyle(Paint.Style.FILL);
        idle = true;
    }




    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (!idle)
        {
            drawHead(canvas);
        }
    }

    private void drawHead(Canvas cas)
    {

        if (cas != null)
        {
            synchronized (points)
            {

                if (points.size() >= 1)
                {
                    BladePoint lastPoint = points.get(points.size() - 1);
                    this.lastX = lastPoint.x;
                    this.lastY = lastPoint.y;

                    //5秒超时
                    if ((System.currentTimeMillis() - lastPoint.timestamp) <= 5000)
                    {
                        if (this.lastX != 0 && this.lastY != 0)
                        {
                            cas.drawCircle(this.lastX, this.lastY, radius, paint);
                            // Invalidating from inside onDraw schedules the next frame; this loop
                            // is what lets the age check run again without a timer.
                            invalidate();
                        }
                    } else
                    {
                        idle = true;
                        // One more redraw: idle now stops drawHead, so the canvas is left without
                        // the circle.
                        invalidate();
                    }
                } else
                {
                    if (this.lastX != 0 && this.lastY != 0)
                    {
                        cas.drawCircle(this.lastX, this.lastY, radius, paint);
                    }
                }

            }

        }

    }


    /**
     * small selects radius 7.5, otherwise 10; the list lock makes clear-and-add atomic with
     * respect to drawHead, so the list holds only the newest point.
     */
    public final void addPoint(BladePoint point, boolean small)
    {
        if (small)
        {
            radius = 7.5f;
        } else
        {
            radius = 10f;
        }

        point.timestamp = System.currentTimeMillis();

        synchronized (points)
        {

            idle = false;
            points.clear();  //清空之前的点
            points.add(point);
        }

        invalidate();

    }


}
