/*
 * Marks a leftward swipe as a fling on the shared swipe layout. onDown clears the flag at the
 * start of each gesture, and onFling sets it when the movement qualifies.
 */
package com.velvora.view.swipemenulistview2;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeMenuGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeMenuLayout swipeLayout;

    SwipeMenuGestureListener(SwipeMenuLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        swipeLayout.isFling = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Start X minus end X must exceed MIN_FLING, so only leftward movement counts: going from
        // x=300 to x=200 gives 100. velocityX must also be below MAX_VELOCITYX.
        if (e1.getX() - e2.getX() > swipeLayout.MIN_FLING
                && velocityX < swipeLayout.MAX_VELOCITYX) {
            swipeLayout.isFling = true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
