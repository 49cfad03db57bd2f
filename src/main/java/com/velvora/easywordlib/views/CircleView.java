/*
 * Draws a filled, anti-aliased circle of radius 7 pixels centred in the view, in the colour given
 * to setColor, which redraws the view through invalidate.
 */
package com.velvora.easywordlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
	Paint paint = new Paint();
	/**
	 * Starts at 0, which as an ARGB value is fully transparent, so nothing shows until setColor is
	 * called.
	 */
	int color = 0;

	public CircleView(Context context) {
		super(context);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(color);
        paint.setAntiAlias(true);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, 7, paint);
	}

	public void setColor(int color) {

		this.color = color;
		invalidate();
	}

}
