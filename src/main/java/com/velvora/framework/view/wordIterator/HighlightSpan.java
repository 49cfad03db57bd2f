package com.velvora.framework.view.wordIterator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the selected word as white text centred on a rounded box of the given colour, taking the
 * word's measured width in the line.
 */
public class HighlightSpan extends ReplacementSpan
{
  private int color;

  public HighlightSpan(int color)
  {
    this.color = color;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
  {
    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    paint.setColor(this.color);
    // The box spans the text width, from 2 px above the line top to 2 px below the top plus the
    // font's descent-to-top height.
    RectF rect = new RectF(x, top - 2, x + paint.measureText(text, start, end), 2 + (top + (int)Math.ceil(fm.descent - fm.top)));
    canvas.drawRoundRect(rect, 10.0F, 10.0F, paint);
    // The shared paint is changed, and the text is drawn at 90% of the size getSize measured with.
    paint.setColor(Color.WHITE);
    paint.setTextSize(0.9F * paint.getTextSize());
    // The baseline centres the font's top-to-bottom band in the box and then lifts it 4 px; fm
    // still holds the metrics from before the size change.
    float baseline = (rect.bottom + rect.top - fm.bottom - fm.top) / 2.0F - 4.0F;
    paint.setTextAlign(Paint.Align.CENTER);
    canvas.drawText(text.subSequence(start, end).toString(), rect.centerX(), baseline, paint);
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
  {
    // The reported width comes from the unshrunk paint, so the smaller drawn text leaves room on
    // both sides.
    return (int)paint.measureText(text, start, end);
  }
}
