/*
 * Draws progress as a ring of six 55° sectors spaced 60° apart, starting at the top and running
 * clockwise. Sectors before the one holding the progress get the theme color, that sector is
 * partly filled in proportion to the progress within it, and later ones are gray, or dark when the
 * "night_style" preference read on every draw is set. A disc drawn last over the center turns the
 * sectors into a ring. Sizes are recomputed in onMeasure and onSizeChanged, and progress stays
 * within 0..max with max at least 1.
 */
package com.velvora.easywordlib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easywordlib.R;
import com.velvora.easywordlib.utils.ArcPointCalculator;

/**
 * 进度条
 */
public class ProgressCircle extends View {

	private float mRingBias = 0.15f;
	private float mSectionRatio = 5f;
	private RectF mSectionRect = new RectF();

	private static final int DEFAULT_MAX = 100;

	protected float mRadius, mCenterX, mCenterY, mSectionHeight;
	protected int mMaxProgress = DEFAULT_MAX;
	protected int mProgress = 0;

	private Paint mPaint = new Paint();

	private int mColor1, mInactiveColor;

	public ProgressCircle(Context context) {
		super(context);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.FILL);
		mColor1 = this.getResources().getColor(R.color.main_theme_color);
		mInactiveColor = Color.parseColor("#ffdddddd");
		mPaint.setColor(mColor1);
	}

	public ProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.FILL);
		mColor1 = this.getResources().getColor(R.color.main_theme_color);
		mInactiveColor = Color.parseColor("#ffdddddd");
		mPaint.setColor(mColor1);
		initAttributes(context, attrs);
	}

	public ProgressCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.FILL);
		mColor1 = this.getResources().getColor(R.color.main_theme_color);
		mInactiveColor = Color.parseColor("#ffdddddd");
		mPaint.setColor(mColor1);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		 // 获得我们所定义的自定义样式属性
	     TypedArray a = context.getTheme().obtainStyledAttributes(
	    		    attrs, 
	                R.styleable.SeekCircle, 
	                0, 0);
	     
		 try {
	        // The maximum is read from the SeekCircle_min attribute, defaulting to 100, and the
	        // starting progress is then clamped into 0..max.
	        mMaxProgress = a.getInteger(R.styleable.SeekCircle_min, DEFAULT_MAX);
	        mMaxProgress = Math.max(mMaxProgress, 1);
	        mProgress = a.getInteger(R.styleable.SeekCircle_progress, 0);
	        mProgress = Math.max(Math.min(mProgress, mMaxProgress), 0);
	       
	    } finally {
	        a.recycle();
	    }
	}

	private void updateDimensions(int width, int height) {
		mCenterX = width / 2f;
		mCenterY = height / 2f;

		float radius;
		// Sizes follow the smaller side: for a 90 px square, radius is 60, longStride 13.5 and
		// mRadius 60 − 1.25 × 13.5 = 43.125, so the circle of diameter about 86 fits in the view.
		radius = (float) (height > width ? width / 1.5 : height / 1.5);
		float longStride = (float) (1.5 * radius * mRingBias);
		float shortStride = longStride / 1;
		float sectionWidth = longStride * 3 / mSectionRatio;
		mRadius = radius - 1 * shortStride * 1.25f;
		mSectionRect.set(-sectionWidth / 2, -longStride / 2, sectionWidth / 2,
				longStride / 2);
		mSectionHeight = longStride;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		int height;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// Without an exact size the view asks for 90 dp, reduced to the available size under
			// AT_MOST.
			width = DisplayUtils.dpToPx(getContext(), 90f);
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = DisplayUtils.dpToPx(getContext(), 90f);
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}

		setMeasuredDimension(width, height);
		// getWidth and getHeight still hold the size of the last layout here (zero before the
		// first), and onSizeChanged recomputes once the new size is applied.
		updateDimensions(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateDimensions(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int currentsection;
		int nextsection;
		float left = mCenterX - mRadius;
		float top = mCenterY - mRadius;
		float _right = mCenterX + mRadius;
		float bottom = mCenterY + mRadius;

		RectF rectF = new RectF(left, top, _right, bottom);

		Paint white_paint = new Paint();
		white_paint.setAntiAlias(true);

		ArcPointCalculator mPointCalculator = new ArcPointCalculator();
		float start = -90f;

		boolean night_style = PrefsUtils.getBoolean(getContext(),
		"night_style", false);

		mPaint.setColor(Color.TRANSPARENT);
		canvas.drawArc(rectF, start, 360, true, mPaint);

		mPointCalculator.setPointByAngle(mCenterX, mCenterY, mRadius
				- mRadius / 3 / 3, 360);

		Paint mMarginPaint = new Paint();
		 mMarginPaint.setAntiAlias(true);  
		 mMarginPaint.setStyle(Paint.Style.FILL); //画笔样式  
		 mMarginPaint.setColor(mColor1);   

		// Each pass draws one sector at start with a 55° sweep, then advances start by 60°, so six
		// sectors cover the full turn with 5° gaps.
		for (int i = 0; i < 6; i++) {


			mPaint.setColor(mInactiveColor);
			// currentsection is the sector holding the progress, and nextsection counts the units
			// past its start on a 0..100 scale. Progress 50 of 100 gives sector 3 and 50 - 16×3 = 2.
			currentsection = mProgress * 6 / mMaxProgress;
			// The product is widened to long so progress × 100 cannot overflow int.
			nextsection = (int) ((long) mProgress * 100 / mMaxProgress) - 100 / 6 * currentsection;

			if (i == currentsection) {

				if(night_style){
					mPaint.setColor(Color.parseColor("#2a2b36"));
				}else{
					mPaint.setColor(mInactiveColor);
				}
				canvas.drawArc(rectF, start, 59f - 4f, true, mPaint);

				// The fill sweeps 3 × nextsection − 1 degrees below 10 and 3 × nextsection − 5
				// from 10 on: 2 fills 5°, 15 fills 40°. At full progress currentsection is 6,
				// which no pass matches, so all six sectors are filled.
				if(nextsection != 0){
					if(nextsection < 10){
						canvas.drawArc(rectF, start, 59f - (59 - nextsection * 3 + 1), true, mMarginPaint);
					} else {
						canvas.drawArc(rectF, start, 59f - 4f - (59 - nextsection * 3 + 1), true, mMarginPaint);
					}

				}

			} else {
				if (i < currentsection) {
					mPaint.setColor(mColor1);
					canvas.drawArc(rectF, start, 59f - 4f, true, mPaint);
				} else{
					if(night_style){
						mPaint.setColor(Color.parseColor("#2a2b36"));
					}else{
						mPaint.setColor(mInactiveColor);
					}
					canvas.drawArc(rectF, start, 59f - 4f , true, mPaint);
				}
			}

			mPointCalculator.setPointByAngle(mCenterX, mCenterY,
					mRadius - mRadius / 3 / 3, 59f / 2f + start);

			start += 59;
			start += 1;

		}
		if(night_style){
			white_paint.setColor(Color.parseColor("#373a44"));
		} else {
			white_paint.setColor(Color.WHITE);
		}
		// The center disc has radius mRadius / 1.1 truncated to whole pixels (43.125 gives 39),
		// leaving an outer band about a tenth of mRadius wide.
		canvas.drawCircle(mCenterX, mCenterY, (int) (mRadius/1.1), white_paint);
		super.onDraw(canvas);

	}

	public int getMax() {
		return mMaxProgress;
	}

	/**
	 * Values below 1 become 1; the current progress is re-clamped to the new maximum and the view
	 * is redrawn either way.
	 */
	public void setMax(int max) {
		max = Math.max(max, 1);

		if (max != mMaxProgress) {
			mMaxProgress = max;
		}
		updateProgress(mProgress);
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		updateProgress(progress);
	}

	/**
	 * Clamps amount into 0..max and redraws only when the stored progress changes, returning
	 * whether it did; setProgress ignores the result.
	 */
	protected boolean updateProgress(int amount) {
		boolean progressChanged = false;

		int newProgress = Math.max(0, Math.min(mMaxProgress, amount));
		if (newProgress != mProgress) {

			mProgress = newProgress;

			invalidate();
			progressChanged = true;
		}
		return progressChanged;
	}

}
