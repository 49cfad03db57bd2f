package com.velvora.view.swipemenulistview2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows open a menu of buttons when swiped left. The menu of each row is made by the
 * menu creator; a button tap goes to the OnMenuItemClickListener, and closes the menu unless the
 * listener returns true.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    SwipeMenuCreator mMenuCreator;
    OnMenuItemClickListener mOnMenuItemClickListener;
    SwipeMenuLayout mTouchView;
    private float downX;
    private float downY;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new SwipeMenuListAdapter(this, getContext(), adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View row = getChildAt(position - getFirstVisiblePosition());
            SwipeMenuLayout touched = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
            if (mTouchView != null && mTouchView != touched && mTouchView.isOpen()) {
                mTouchView.smoothCloseMenu();
            }
            mTouchView = touched;
            if (mTouchView != null) {
                mTouchView.onSwipe(ev);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchView != null
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY) * 2
                && Math.abs(ev.getX() - downX) > 10) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swiping && mTouchView != null) {
            mTouchView.onSwipe(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                swiping = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
