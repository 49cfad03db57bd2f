package com.velvora.framework.view.wordIterator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text as white, slightly smaller text centred on a rounded rectangle in the
 * given colour.
 */
public class HighlightSpan extends ReplacementSpan
{
  private int color;

  public HighlightSpan(int paramInt)
  {
    this.color = paramInt;
  }

  @Override
  public void draw(Canvas paramCanvas, CharSequence paramCharSequence, int paramInt1, int paramInt2, float paramFloat, int paramInt3, int paramInt4, int paramInt5, Paint paramPaint)
  {
    Paint.FontMetricsInt localFontMetricsInt = paramPaint.getFontMetricsInt();
    paramPaint.setColor(this.color);
    // The box runs from 2px above the line top to 2px below top plus the font height from top to
    // descent.
    RectF localRectF = new RectF(paramFloat, paramInt3 - 2, paramFloat + paramPaint.measureText(paramCharSequence, paramInt1, paramInt2), 2 + (paramInt3 + (int)Math.ceil(localFontMetricsInt.descent - localFontMetricsInt.top)));
    paramCanvas.drawRoundRect(localRectF, 10.0F, 10.0F, paramPaint);
    // -1 is opaque white. The shared paint is changed, and the text is drawn at 90% of the size
    // getSize measured with.
    paramPaint.setColor(-1);
    paramPaint.setTextSize(0.9F * paramPaint.getTextSize());
    float f = (localRectF.bottom + localRectF.top - localFontMetricsInt.bottom - localFontMetricsInt.top) / 2.0F - 4.0F;
    paramPaint.setTextAlign(Paint.Align.CENTER);
    paramCanvas.drawText(paramCharSequence.subSequence(paramInt1, paramInt2).toString(), localRectF.centerX(), f, paramPaint);
  }

  @Override
  public int getSize(Paint paramPaint, CharSequence paramCharSequence, int paramInt1, int paramInt2, Paint.FontMetricsInt paramFontMetricsInt)
  {
    // Width equals the plain text width, and font metrics are left as given, so the line height is
    // unchanged.
    return (int)paramPaint.measureText(paramCharSequence, paramInt1, paramInt2);
  }
}
