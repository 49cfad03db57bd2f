/*
 * Draws a two-ring circular progress indicator: an outer disc in outColor with an orange arc for
 * outer progress, and an inner filled wedge in inColor for inner progress. Colours, sizes and the
 * inner max come from the RoundProgressBar styled attributes at construction. Progress is set
 * through synchronized setters that clamp to their max and post a redraw. onDraw reads the stored
 * max and progress pairs on each pass to compute the sweep angles.
 */
package com.velvora.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velvora.R;
import com.velvora.baselib.util.DisplayUtils;

/**
 * Filter Time RoundProgressBar
 *
 */
public class FilterTimeRoundProgressBar extends View {
	private Paint paint;
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int outMax;
	/**
	 * Starts at 0 and is not read from attributes, so until setOutMax is called, setOutProgress
	 * clamps every value to 0 and the outer arc is never drawn.
	 */
	private int outProgress;
	private int inMax;
	private int inProgress;
	private int outColor;
	private int inColor;
	private boolean textIsDisplayable;
	private int style;

	public static final int STROKE = 0;
	public static final int FILL = 1;

	public FilterTimeRoundProgressBar(Context context) {
		this(context, null);
	}

	public FilterTimeRoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilterTimeRoundProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		// get user attrs
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.GRAY);
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 40);
		// Only the inner max is read from attributes; the outer max must be set in code.
		inMax = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, false);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
		outColor = mTypedArray.getColor(R.styleable.RoundProgressBar_outColor, Color.GRAY);
		inColor = mTypedArray.getColor(R.styleable.RoundProgressBar_inColor, Color.GRAY);

		// release res for reuse
		mTypedArray.recycle();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int dpLineWidth = DisplayUtils.dpToPx(getContext(), 1);

		// Both axes use getWidth(), so the circle sits in the top square of the view and its
		// diameter equals the view width.
		int centre = getWidth() / 2;
		// Insetting by half the line width keeps the stroke inside the view; e.g. a width of 200
		// and a 3 px line give centre 100 and radius 99, because 3/2 is 1 in integer division.
		int radius = centre - dpLineWidth/2 ;
		// DrawOutCircle
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius);
		paint.setColor(outColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dpLineWidth);
		paint.setAntiAlias(true); 
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(oval, -90,360,true, paint);

		paint.setColor(outColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(dpLineWidth);
		paint.setAntiAlias(true); 
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(oval, -90,360,true, paint);

		paint.setColor(Color.rgb(255, 174, 0));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dpLineWidth);
		paint.setAntiAlias(true);  
		paint.setStrokeCap(Paint.Cap.ROUND);
		if (outProgress != 0) {
			// The sweep starts at -90 degrees (12 o'clock) and is computed in integer arithmetic,
			// multiplying before dividing: outProgress 30 of outMax 120 gives 10800/120 = 90
			// degrees. useCenter false draws only the arc stroke.
			canvas.drawArc(oval, -90, 360 * outProgress / outMax, false,
					paint); 

		}
		// DrawInCircle
		int inRadius = centre - dpLineWidth;
		oval = new RectF(centre - inRadius, centre - inRadius,
				centre + inRadius, centre + inRadius);
		paint.setColor(inColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(dpLineWidth);
		paint.setAntiAlias(true);  
		paint.setStrokeCap(Paint.Cap.ROUND);
		// With useCenter true and the FILL style this draws a pie wedge; progress 0 skips the
		// call, so no zero-length arc is drawn.
		if (inProgress != 0) 
			canvas.drawArc(oval, -90, 360 * inProgress / inMax, true,
					paint); 
	}

	public synchronized int getInMax() {
		return inMax;
	}

	public synchronized int getOutMax() {
		return outMax;
	}

	/**
	 * Changing a max neither redraws nor re-clamps the stored progress; it only affects later
	 * setProgress calls and the next draw.
	 */
	public synchronized void setInMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.inMax = max;
	}

	public synchronized void setOutMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.outMax = max;
	}


	public synchronized int getInProgress() {
		return inProgress;
	}

	public synchronized int getOutProgress() {
		return outProgress;
	}

	/**
	 * Negative progress throws; values above inMax are clamped, e.g. 150 with inMax 100 stores
	 * 100. postInvalidate queues the redraw on the UI thread, so this may be called from another
	 * thread.
	 */
	public synchronized void setInProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > inMax) {
			progress = inMax;
		}
		if (progress <= inMax) {
			this.inProgress = progress;
			postInvalidate();
		}

	}

	/**
	 * Same rules as setInProgress, bounded by outMax instead.
	 */
	public synchronized void setOutProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > outMax) {
			progress = outMax;
		}
		if (progress <= outMax) {
			this.outProgress = progress;
			postInvalidate();
		}

	}

	public int getCricleColor() {
		return roundColor;
	}

	/**
	 * The colour, text and width setters only store the value and do not request a redraw.
	 */
	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
