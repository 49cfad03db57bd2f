/*
 * Acts as a TextView that reads an optional beforeColor value from its XML attributes and
 * otherwise draws exactly like a plain TextView.
 */
package com.velvora.easywordlib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvora.easywordlib.R;

public class TitleTextView extends TextView {

	/**
	 * Falls back to defaultColor when the attribute is absent. It stays 0 when the view is built
	 * with the context-only constructor, which skips init.
	 */
	private int beforeColor;
	private Context mContext;
	private int defaultColor = 0xffffb200;
	public TitleTextView(Context context) {
		super(context);
		mContext = context;
	}

	public TitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(attrs);
	}

	public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init(attrs);
	}
	
	/**
	 * Needs mContext to be set first. The TypedArray is recycled as soon as the colour has been
	 * read.
	 */
	private void init(AttributeSet attrs) {
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.titleTextView);
		beforeColor = typedArray.getColor(R.styleable.titleTextView_beforeColor, defaultColor);
		typedArray.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getText().toString();
		
		if (getTextColors().getDefaultColor() == getResources().getColor(R.color.color_6c6e76)) {
			
		}
	}
}
