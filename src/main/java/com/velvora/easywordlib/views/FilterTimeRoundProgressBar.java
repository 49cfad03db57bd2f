/*
 * Draws a round timer as layers on one oval. The bottom layer is a disk in outColor with a
 * theme-coloured outline arc for outProgress out of outMax. Over it goes a pie wedge in inColor
 * for inProgress out of inMax. Both start at 12 o'clock and grow clockwise. The progress setters
 * clamp to the current maximum and call postInvalidate, so each max must be set before its
 * progress. outMax starts at 0 and is not read from attributes.
 */
package com.velvora.easywordlib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easywordlib.R;

public class FilterTimeRoundProgressBar extends View {
	private int roundColor;
	private int roundProgressColor;
	private int outColor;
	private int inColor;
	private int textColor;
	private Paint paint = new Paint();
	private float textSize;
	private float roundWidth;
	// 测考的最大时间
	private int outMax;
	// 用时的最大时间
	private int inMax;
	// 测测时间
	private int outProgress;
	// 用时所花的时间
	private int inProgress;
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
	
	public FilterTimeRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		// 获取自定义属性和默认值
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.GRAY);
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 40);
		inMax = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, false);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
		
		outColor = mTypedArray.getColor(R.styleable.RoundProgressBar_outColor, Color.GRAY);
		inColor = mTypedArray.getColor(R.styleable.RoundProgressBar_inColor, Color.GRAY);
		mTypedArray.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        // One dp in pixels serves as both the stroke width and the oval's inset from the edge.
        int widthPX = DisplayUtils.dpToPx(getContext(), 1);
        
        /**
		 * 画最外层的大圆环
		 */
		int centre = getWidth() / 2; // 获取圆心的x坐标
		// Centre and radius come from the width alone; a 200-pixel width at 3 pixels per dp gives
		// an oval from 3 to 197 on both axes, at the top of a taller view.
		int radius = centre - widthPX; // 圆环的半径

		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

		//外侧弧
        paint.setColor(outColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(widthPX); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        paint.setStrokeCap(Paint.Cap.ROUND); // 设置圆弧两端为圆角
        canvas.drawArc(oval, -90, 360, true, paint);
        
        //最底层面积
        paint.setColor(outColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(widthPX); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        paint.setStrokeCap(Paint.Cap.ROUND); // 设置圆弧两端为圆角
        canvas.drawArc(oval, -90, 360, true, paint);
        
		// 设置进度是实心还是空心
        paint.setColor(getResources().getColor(R.color.main_theme_color)); // 设置进度的颜色
        // Each layer resets the paint properties it relies on, because the single Paint carries
        // over whatever the previous layer set.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(widthPX); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        paint.setStrokeCap(Paint.Cap.ROUND); // 设置圆弧两端为圆角
        // Skipping zeros avoids dividing by a zero max; outProgress 30 of outMax 120 sweeps 30 *
        // 360 / 120 = 90 degrees, and progress times 360 must fit in an int.
        if (outProgress != 0 && outMax != 0) {
			canvas.drawArc(oval, -90, outProgress * 360 / outMax, false, paint); // 根据进度画圆弧
		}
		
		/**
		 * 画内部的圆环
		 */
		int centreIn = getWidth() / 2; // 获取圆心的x坐标
		// Same centre and radius as the outer circle, so the wedge covers the same area as the
		// disk rather than a smaller ring.
		int radiusIn = centreIn - widthPX; // 圆环的半径
		
		RectF ovalIn = new RectF(centreIn - radiusIn, centreIn - radiusIn, centreIn + radiusIn, centreIn + radiusIn); // 用于定义的圆弧的形状和大小的界限
		
		//最底层面积
        paint.setColor(inColor); // 设置进度的颜色
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(widthPX); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        paint.setStrokeCap(Paint.Cap.ROUND); // 设置圆弧两端为圆角
        
        // useCenter true makes a filled slice from the centre; 50 of 100 fills from 12 clockwise
        // to 6 o'clock.
        if (inProgress != 0 && inMax != 0) {
			canvas.drawArc(ovalIn, -90, inProgress * 360 / inMax, true, paint); // 根据进度画圆弧
		}

	}
	
	public synchronized int getInMax() {
		return inMax;
	}
	
	public synchronized int getOutMax() {
		return outMax;
	}
	
	/**
	 * Zero is accepted and stops the wedge from drawing; no redraw is requested, and a stored
	 * inProgress above the new max is not re-clamped.
	 */
	public synchronized void setInMax(int inMax) {
		if(inMax < 0){
			throw new IllegalArgumentException("max not less than 0");
		}
		this.inMax = inMax;
	}
	
	public synchronized void setOutMax(int outMax) {
		if(outMax < 0){
			throw new IllegalArgumentException("max not less than 0");
		}
		this.outMax = outMax;
	}
	
	public synchronized int getInProgress() {
		return inProgress;
	}
	
	public synchronized int getOutProgress() {
		return outProgress;
	}
	
	/**
	 * Negatives throw and values above inMax are clamped, so 150 with inMax 100 stores 100;
	 * postInvalidate can be called from any thread.
	 */
	public synchronized void setInProgress(int progress) {
		if(progress < 0){
			throw new IllegalArgumentException("progress not less than 0");
		}
		if(progress > inMax) {
			progress = inMax;
		}
		if(progress <= inMax) {
			this.inProgress = progress;
			postInvalidate();
		}
	}
	
	/**
	 * Same rules against outMax; while outMax is still 0 every value clamps to 0.
	 */
	public synchronized void setOutProgress(int progress) {
		if(progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if(progress > outMax) {
			progress = outMax;
		}
		if(progress <= outMax) {
			this.outProgress = progress;
			postInvalidate();
		}
	}
	
	
	public int getCricleColor() {
		return roundColor;
	}
	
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
