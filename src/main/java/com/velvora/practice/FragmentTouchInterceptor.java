/*
 * Forwards touches that fall on the question area to the fragment's gesture detector and returns
 * its result; touches elsewhere return false. As a TouchListener it receives touches from
 * PracticeActivity's dispatch.
 */
package com.velvora.practice;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * 拦截题目区域的Touch事件并交给手势检测器处理。
 */
class FragmentTouchInterceptor implements PracticeActivity.TouchListener {

    final PracticeFragment fragment;

    FragmentTouchInterceptor(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        //验证事件是否在题目区域内。如果在则监听手势，否则不做处理
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect mFrameRect = new Rect();
        // The visible rectangle is recomputed for each event, so scrolling and layout changes are
        // taken into account.
        fragment.questionFrame.getGlobalVisibleRect(mFrameRect);
        if (mFrameRect.contains(x, y)) {
            return fragment.gestureDetector.onTouchEvent(event);
        }
        return false;
    }
}
