/*
 * ScrollView that shares vertical drags with an enclosing ScrollView in parentScroll. While it can
 * still scroll in the drag direction, it stops the parent from intercepting. At its top or bottom
 * edge it releases the gesture to the parent. Without parentScroll set, it behaves as a plain
 * ScrollView. mLastY is written on touch down during interception and then updated during move
 * handling.
 */
package com.velvora.module_tasksystem.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {
	private int mode = 0;
	int mLastY;
	int mEdgeSlop = 10;
	Handler handler;
	public ScrollView parentScroll;

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Turns off over-scroll on API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			this.setOverScrollMode(OVER_SCROLL_NEVER);
		}
		handler = new Handler();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (parentScroll == null) {
			return super.onInterceptTouchEvent(event);
		} else {
			// On down, the start y is recorded and the parent is blocked, so the inner view gets
			// the gesture first.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mLastY = (int) event.getY();
				allowParentIntercept(false);
				return super.onInterceptTouchEvent(event);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Lifting the finger hands interception back to the parent.
				allowParentIntercept(true);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			}
		}

		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Assumes the single ScrollView child exists whenever parentScroll is set.
		View contentView = getChildAt(0);
		if (parentScroll != null) {

			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// Furthest possible scroll position. For example, content 1000 px tall in a 400 px
				// view gives 600.
				int maxScrollY = contentView.getMeasuredHeight()
						- getMeasuredHeight();
				int scrollY = this.getScrollY();
				int newY = (int) ev.getY();
				if (mLastY < newY) { // user move up
					// Already at the top, so the drag goes to the parent and this view declines
					// the event.
					if (scrollY <= 0) {
						allowParentIntercept(true);
						return false;
					} else {
						allowParentIntercept(false);
					}
				} else if (mLastY > newY) { // user move down
					// Already at the bottom, so the parent takes over.
					if (scrollY >= maxScrollY) {
						allowParentIntercept(true);
						return false;
					} else {
						allowParentIntercept(false);
					}
				}
				// Updated only when this view keeps the gesture; the early returns leave the
				// previous y.
				mLastY = newY;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void allowParentIntercept(boolean isIntercept) {
		// The platform call takes the opposite sense, hence the negation; parentScroll must be
		// non-null here.
		parentScroll.requestDisallowInterceptTouchEvent(!isIntercept);
	}

}
