/*
 * TextView that reads an optional beforeColor attribute from the titleTextView styleable when it
 * is built from XML, and otherwise draws as a plain TextView.
 */
package com.velvora.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvora.R;

public class TitleTextView extends TextView {

    private int beforeColor;
    /**
     * ARGB int passed to getColor as the fallback for beforeColor.
     */
    private int defaultColor = -19968;
    private Context mContext;
    /**
     * This constructor skips init, so beforeColor stays 0.
     */
    public TitleTextView(Context context) {
        super(context);
        mContext = context;
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // defaultColor is used when the layout does not set it.
        TypedArray ta = mContext.obtainStyledAttributes(attrs,R.styleable.titleTextView);
        beforeColor = ta.getColor(R.styleable.titleTextView_beforeColor,defaultColor);
        // Recycled right after reading, because TypedArray instances are pooled and must not be
        // reused.
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getText().toString();
        if(getTextColors().getDefaultColor() == getResources().getColor(R.color.color_6c6e76)){
        }

    }

}
