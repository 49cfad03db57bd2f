/*
 * Draws a fading blade trail on a transparent surface, once for each frame the MySurfaceView
 * render thread hands over. Each frame wipes the canvas and joins the stored points into smoothed
 * segments. Each segment is a quadratic curve from the previous midpoint, through a point, to the
 * next midpoint, and alpha rises toward the newest point. After drawing, one old point may be
 * dropped, so the trail shortens frame by frame. With fewer than two points, only a dot at the
 * last remembered head is drawn.
 */
package com.velvora.framework.view.fruitkiller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import java.util.ArrayList;

public class MyBladeView extends MySurfaceView
{

    public MyBladeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private Context context;

    private Paint paint;
    /**
     * Read and trimmed by the render thread inside synchronized(points), so any code that adds
     * points has to lock this same list.
     */
    private ArrayList<BladePoint> points;
    /**
     * Head position from the latest trail draw; a zero coordinate counts as unset.
     */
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
        // CLEAR mode resets every pixel to fully transparent, so only this frame's trail shows
        // over what lies below the surface.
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
            paint.setColor(Color.RED);

            synchronized (points)
            {

                Path drawPath = new Path();

                paint.setStyle(Paint.Style.STROKE);

                if (points.size() > 1)
                {
                    Float lastX;
                    Float lastY;
                    Float x1;
                    Float y1;


                    lastX = points.get(0).x;
                    lastY = points.get(0).y;

                    // Each pass draws from the previous midpoint, with point i as control, to the
                    // midpoint of points i and i+1; e.g. x values 0, 10, 20 give a curve 0→5
                    // (control 0), then 5→15 (control 10).
                    for (int i = 0; i < points.size() - 1; i++)
                    {
                        x1 = points.get(i).x;
                        y1 = points.get(i).y;
                        Float x2 = (x1 + points.get(i + 1).x) / 2;
                        Float y2 = (y1 + points.get(i + 1).y) / 2;
                        drawPath.moveTo(lastX, lastY);
                        drawPath.quadTo(x1, y1, x2, y2);
                        paint.setColor(bladeColor);

                        // Only the last curve before the head gets a round cap, so joints between
                        // segments stay flat.
                        if (i == points.size() - 2)
                        {
                            paint.setStrokeCap(Paint.Cap.ROUND);
                        } else
                        {
                            paint.setStrokeCap(Paint.Cap.BUTT);
                        }

                        paint.setStrokeWidth(20);

                        // Integer math: with 5 points, 255/5 = 51, so alpha runs 51, 102, 153, 204
                        // over the four curves, faintest at the oldest end.
                        paint.setAlpha(255 / points.size() * (i + 1));

                        cas.drawPath(drawPath, paint);
                        drawPath.reset();
                        lastX = x2;
                        lastY = y2;
                    }

                    x1 = points.get(points.size() - 1).x;
                    y1 = points.get(points.size() - 1).y;
                    // Kept as the head, so the single-point branch can still draw it once the list
                    // shrinks below two points.
                    this.lastX = x1;
                    this.lastY = y1;


                    // Closing straight piece from the last midpoint to the newest point, in a
                    // fixed low-alpha red rather than bladeColor.
                    drawPath.moveTo(lastX, lastY);
                    drawPath.lineTo(x1, y1);
                    paint.setStrokeWidth(20);
                    paint.setColor(0x14ff0000);
                    cas.drawPath(drawPath, paint);

                    // At most one point goes per frame: at ten or more points the oldest is always
                    // removed; below ten, only once the newest is over 400 ms old.
                    if (points.size() >= 10)
                    {

                        this.lastX = points.get(points.size() - 1).x;
                        this.lastY = points.get(points.size() - 1).y;

                        points.remove(0);
                    } else
                    {
                        long timeOffset = System.currentTimeMillis() - points.get(points.size() - 1).timestamp;

                        if (timeOffset > 400)
                        {
                            points.remove(0);
                        }
                    }
                } else
                {

                    paint.setColor(bladeColor);
                    paint.setStyle(Paint.Style.FILL);

                    // Skipped while either coordinate is 0, which covers the initial state and any
                    // head lying on the top or left edge.
                    if (this.lastX != 0 && this.lastY != 0)
                    {
                        cas.drawCircle(this.lastX, this.lastY, 10, paint);
                    }
                }

            }

        }

    }


}
