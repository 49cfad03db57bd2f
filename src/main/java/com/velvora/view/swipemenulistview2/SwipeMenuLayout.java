package com.velvora.view.swipemenulistview2;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row: the content, with its swipe menu to its right. Dragging left moves both; on release
 * the menu opens when dragged past half its width or flung, and closes otherwise.
 */
public class SwipeMenuLayout extends FrameLayout {

    final int MIN_FLING;
    final int MAX_VELOCITYX;
    boolean isFling;

    private final View contentView;
    private final SwipeMenuView menuView;
    private final GestureDetector gestureDetector;
    private float downX;
    private int offset;
    private boolean open;

    SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        Context context = getContext();
        MIN_FLING = dp(15);
        MAX_VELOCITYX = -dp(500);
        gestureDetector = new GestureDetector(context, new SwipeMenuGestureListener(this));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        contentView.layout(-offset, 0, width - offset, contentView.getMeasuredHeight());
        menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    /** Fed the list's touch events while this row is the touched one. */
    boolean onSwipe(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX() + (open ? menuView.getMeasuredWidth() : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                setOffset((int) (downX - event.getX()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isFling || offset > menuView.getMeasuredWidth() / 2) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                }
                break;
        }
        return true;
    }

    private void setOffset(int value) {
        offset = Math.max(0, Math.min(value, menuView.getMeasuredWidth()));
        requestLayout();
    }

    public boolean isOpen() {
        return open;
    }

    public void smoothOpenMenu() {
        open = true;
        setOffset(menuView.getMeasuredWidth());
    }

    public void smoothCloseMenu() {
        open = false;
        setOffset(0);
    }

    void setPosition(int position) {
        menuView.setPosition(position);
    }
}
