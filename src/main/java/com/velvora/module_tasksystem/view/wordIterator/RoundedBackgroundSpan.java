/*
 * Replacement span that draws its text white, at 90% size and centred, on a rounded rectangle of
 * the given colour. It reports the text's measured width, so the surrounding line layout is
 * unchanged.
 */
package com.velvora.module_tasksystem.view.wordIterator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private int color;

    public RoundedBackgroundSpan(int color) {
        super();
        this.color = color;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fontMetricInt = paint.getFontMetricsInt();


        paint.setColor(color);

        // The box spans the text width and the font height from top to descent, padded by 2 pixels
        // above and below.
        RectF rect = new RectF(x,
                top - 2,
                x + paint.measureText(text, start, end),
                top
                        + (int) Math.ceil(fontMetricInt.descent
                        - fontMetricInt.top) + 2);


        canvas.drawRoundRect(rect, 10, 10, paint);

        paint.setColor(0xffffffff);
        // This changes the shared paint in place, so colour, size and alignment stay altered after
        // drawing.
        paint.setTextSize(paint.getTextSize() * 0.9f);
        // The baseline centres the glyphs vertically within the box and then lifts them 4 pixels.
        float baseline = ((rect.bottom + rect.top - fontMetricInt.bottom - fontMetricInt.top) / 2f)
                - 4;
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text.subSequence(start, end).toString(),
                rect.centerX(), baseline, paint);
    }
}
