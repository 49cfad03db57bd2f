/*
 * Draws a segmented ring gauge: mMaxProgress wedges placed clockwise from the top, the first
 * mProgress in the main color and the rest in light gray. A filled disc is then drawn over the
 * centre, dark in night mode and white otherwise, so only an outer band of each wedge stays
 * visible. Geometry comes from the view size through updateDimensions, which both onMeasure and
 * onSizeChanged call. setMax and setProgress clamp their input, and progress changes trigger a
 * redraw.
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
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.utils.TaskAnswerAdapter;

public class ProgressCircle extends View  {

    /**
     * Fraction of the scaled size used as the ring width in updateDimensions.
     */
    private float mRingBias = 0.15f;
    private float mSectionRatio = 5;
    private RectF mSectionRect = new RectF();
    protected float mRadius;
    protected float mCenterX;
    protected float mCenterY;
    protected float mSectionHeight;

    protected int mMaxProgress = 100;
    protected int mProgress = 0;
    private Paint mPaint = new Paint();
    private int mColor1,mInactiveColor;
    /**
     * Unlike the other two constructors, this one reads no attributes, so max stays 100 and
     * progress stays 0.
     */
    public ProgressCircle(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mColor1 = this.getResources().getColor(R.color.main_color);
        mInactiveColor = Color.parseColor("#ffdddddd");
        mPaint.setColor(mColor1);

    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mColor1 = this.getResources().getColor(R.color.main_color);
        mInactiveColor = Color.parseColor("#ffdddddd");
        mPaint.setColor(mColor1);
        initAttributes(context, attrs);
    }

    public ProgressCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mColor1 = this.getResources().getColor(R.color.main_color);
        mInactiveColor = Color.parseColor("#ffdddddd");
        mPaint.setColor(mColor1);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SeekCircle, 0, 0);

        try {
            // The max is read from the SeekCircle min attribute. Max is kept at least 1
            // because onDraw divides by it, and progress is clamped into 0..max.
            mMaxProgress = Math.max(a.getInteger(R.styleable.SeekCircle_min, 100), 1);
            mProgress = Math.max(Math.min(a.getInteger(R.styleable.SeekCircle_progress, 0), mMaxProgress), 0);

        } finally {
            a.recycle();
        }
    }
    private void updateDimensions(int w, int h) {
        mCenterX = w / 2.0f;
        mCenterY = h / 2.0f;
        // Worked example for a 270×270 view: min = 180, ringWidth = 180 × 1.5 × 0.15 = 40.5, and
        // mRadius = 180 − 52.65 = 127.35, which stays inside the 135-pixel half size.
        float min = (float) (Math.min(w, h)/1.5);
        float ringWidth = (float) (min*1.5*mRingBias);
        float sectionWidth = 3 * ringWidth / mSectionRatio;
        mRadius = min - ringWidth*1.3f;
        mSectionRect.set(-sectionWidth / 2.0f, -ringWidth / 2.0f, sectionWidth / 2.0f, ringWidth / 2.0f);
        mSectionHeight = ringWidth;
    }


    @Override
    synchronized protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int width;
        // EXACTLY takes the given size, AT_MOST caps the 90dp default at the limit, and an
        // unspecified mode uses 90dp.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = Math.min(DisplayUtils.dpToPx(getContext(), 90), widthSpecSize);
        } else {
            width = DisplayUtils.dpToPx(getContext(), 90);
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int height;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = Math.min(DisplayUtils.dpToPx(getContext(), 90), heightSpecSize);
        } else {
            height = DisplayUtils.dpToPx(getContext(), 90);
        }
        setMeasuredDimension(width, height);
        // getWidth and getHeight report the last layout size here, which is 0 before the first
        // layout; onSizeChanged recomputes with the new size once layout assigns it.
        updateDimensions(getWidth(), getHeight());

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDimensions(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = mCenterX - mRadius;
        float top = mCenterY - mRadius;
        float right = mCenterX + mRadius;
        float bottom = mCenterY + mRadius;

        // A square of side 2 × mRadius around the centre; drawArc with useCenter true turns each
        // arc into a pie wedge.
        RectF oval = new RectF(left, top, right, bottom);

        Paint centerCirclePaint = new Paint();
        centerCirclePaint.setAntiAlias(true);

        TaskAnswerAdapter posHelper = new TaskAnswerAdapter();
        float degree = -90;
        float swip_angle = 0;
        // The two loops run i over 0..max/2−1 and max/2..max−1 with the same body, so together
        // they draw one wedge per unit of max.
        for(int i=0;i< mMaxProgress/2;i++){
            // Float division, so the steps always close the circle: max = 20 gives 340/20 = 17,
            // a 15° wedge and an 18° step, and 20 ×
            // 18 = 360.
            swip_angle = (360f-mMaxProgress)/mMaxProgress;
            // For max 100 and progress 30, wedges 0 to 29 take the main color and wedges 30 to 99
            // the gray.
            if(i<mProgress){
                mPaint.setColor(mColor1);
            }else {
                canvas.scale(1, 1);
                mPaint.setColor(mInactiveColor);
            }
            // Each wedge is 3° narrower than its step, which leaves a 3° gap; for max 100 the
            // wedge is 0.6° and the step 3.6°.
            canvas.drawArc(oval, degree, swip_angle - 2, true, mPaint);
            posHelper.place(mCenterX, mCenterY, mRadius-mRadius/3/3,degree+swip_angle/2);
            degree += swip_angle+1;

        }
        for(int i=mMaxProgress/2;i<mMaxProgress;i++){
            swip_angle = (360f-mMaxProgress)/mMaxProgress;
            if(i<mProgress){
                mPaint.setColor(mColor1);
            }else {
                canvas.scale(1,1);
                mPaint.setColor(mInactiveColor);
            }

            canvas.drawArc(oval, degree, swip_angle-2, true, mPaint);
            posHelper.place(mCenterX, mCenterY, mRadius-mRadius/3/3,degree+swip_angle/2);
            degree += swip_angle+1;

        }
        // The centre disc color follows the ProjectPrefs night setting on each draw.
        if(ProjectPrefs.getInstance().isNight()){
            centerCirclePaint.setColor(Color.parseColor("#292c37"));
        }else{
            centerCirclePaint.setColor(Color.WHITE);
        }

        // The disc radius is mRadius / 1.2 cut to an int, so 127.35 gives 106, leaving the outer
        // sixth of each wedge as the ring.
        canvas.drawCircle(mCenterX, mCenterY, (int)(mRadius/1.2), centerCirclePaint);
        super.onDraw(canvas);
    }


    public int getMax() {
        return mMaxProgress;
    }

    public void setMax(int max) {
        // Max is kept at least 1, and the current progress is then clamped again, so progress 80
        // with setMax(50) becomes 50.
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
     * Clamps the value into 0..max, and returns true and redraws only when the stored value
     * actually changes.
     */
    protected boolean updateProgress(int progress) {
        boolean update = false;

        progress = Math.max(0, Math.min(mMaxProgress, progress));

        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
            update = true;
        }
        return update;
    }
}
