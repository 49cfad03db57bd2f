/*
 * Reports the scroll view's Y position to its scroll listener and polls again every 5 ms while
 * that position keeps changing.
 */
package com.velvora.widget;

import android.os.Handler;
import android.os.Message;

class ScrollPositionHandler extends Handler {
    final MyScrollView scrollView;

    ScrollPositionHandler(MyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = scrollView.getScrollY();
        // The handler reschedules itself only while the position differs from the last reading.
        // Once two readings match, it stops, and onScroll still receives that final resting value.
        if (scrollView.lastScrollY != scrollY) {
            scrollView.lastScrollY = scrollY;
            scrollView.handler.sendMessageDelayed(scrollView.handler.obtainMessage(), 5);
        }
        if (scrollView.onScrollListener != null) {
            scrollView.onScrollListener.onScroll(scrollY);
        }
    }
}
