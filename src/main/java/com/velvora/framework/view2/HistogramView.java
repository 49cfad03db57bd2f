/*
 * Draws one statistics bar. Each setter stores its value and calls invalidate. onDraw draws a bar
 * from the bottom, centred and half the view wide, with the count above it in mode 1.
 */
package com.velvora.framework.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One bar of the answer statistics: a bar whose height is ratio of the view's height, with the
 * count written above it.
 */
public class HistogramView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private double ratio;
    /** 1: the count is written above the bar; 0: bar only. */
    private int mode;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.LTGRAY);
        numberPaint.setColor(Color.BLACK);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setRatio(double ratio) {
        // NaN becomes 0 and any other value is clamped to 0..1, so the bar never leaves the view.
        this.ratio = Double.isNaN(ratio) ? 0 : Math.max(0, Math.min(1, ratio));
        invalidate();
    }

    public void setNumberColor(int color) {
        numberPaint.setColor(color);
        invalidate();
    }

    public void setBarColor(String color) {
        // parseColor throws IllegalArgumentException for a string it can't read.
        barPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Mode 1 keeps 1.5 text sizes free at the top, so a full bar still leaves room for the
        // number.
        float textHeight = mode == 1 ? numberPaint.getTextSize() * 1.5f : 0;
        // Example: height 200, text 24 px, mode 1. textHeight is 36, and ratio 0.5 gives barTop
        // 200 - 164 * 0.5 = 118, with the number's baseline at 110.
        float barTop = getHeight() - (float) ((getHeight() - textHeight) * ratio);
        float barWidth = getWidth() / 2f;
        float left = (getWidth() - barWidth) / 2f;
        canvas.drawRect(left, barTop, left + barWidth, getHeight(), barPaint);
        if (mode == 1) {
            canvas.drawText(String.valueOf(count), getWidth() / 2f, barTop - numberPaint.getTextSize() / 3, numberPaint);
        }
    }
}
