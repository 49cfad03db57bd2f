/*
 * Message 1 eases the child view back toward scroll 0 while mTouchStop is set. Each message moves
 * mScrollY by mScrollDy and schedules the next one 20 ms later.
 */
package com.velvora.view;

import android.os.Handler;
import android.os.Message;

class StretchScrollHandler extends Handler {
    final StretchScrollView view;
    StretchScrollHandler(StretchScrollView view) {
        this.view = view;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The loop stops without rescheduling once mScrollY is 0 or touch is no longer
                // stopped.
                if (0 != view.mScrollY) {
                    if (view.mTouchStop) {
                        view.mScrollY -= view.mScrollDy;
                        // Snaps to 0 if a step crosses zero. For example, mScrollY 30 with
                        // mScrollDy 20 gives 10, then -10, which is snapped to 0.
                        if ((view.mScrollDy < 0 && view.mScrollY > 0) || (view.mScrollDy > 0 && view.mScrollY < 0)) {
                            view.mScrollY = 0;
                        }
                        view.mChildRootView.scrollTo(0, view.mScrollY);
                        this.sendEmptyMessageDelayed(1, 20);
                    }
                }
                break;
        }
    }
}
