package com.velvora.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position to an OnScrollListener, including the positions
 * it passes through while it keeps moving after the finger is lifted.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);

        /** Whether the content's end is showing. */
        void isScrollBottom(boolean isBottom);

        /** Whether the content's start is showing. */
        void isScrollTop(boolean isTop);
    }

    OnScrollListener onScrollListener;
    private boolean scrollable = true;
    int lastScrollY;
    final Handler handler = new ScrollPositionHandler(this);

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** While off, the view leaves drags to its children. */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null && getChildCount() > 0) {
            onScrollListener.isScrollTop(t == 0);
            onScrollListener.isScrollBottom(t + getHeight() >= getChildAt(0).getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(lastScrollY = getScrollY());
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Polls until the fling stops: ScrollPositionHandler posts again while the position
            // still changes.
            handler.sendMessageDelayed(handler.obtainMessage(), 5);
        }
        return super.onTouchEvent(ev);
    }
}
