/*
 * Decides whether the soft keyboard came up by comparing the layout's old and new bottom edges,
 * which were captured when the task was created. It reports 1 for up or 0 for down to the layout's
 * keyboard listener if one is set.
 */
package com.velvora.widget;

import android.util.Log;

class KeyboardStateRunnable implements Runnable {
    final LinearLayoutView layoutView;
    final int bottom;
    final int newBottom;

    KeyboardStateRunnable(LinearLayoutView layoutView, int bottom, int newBottom) {
        this.layoutView = layoutView;
        this.bottom = bottom;
        this.newBottom = newBottom;
    }

    @Override
    public void run() {
        // Bottom 1800 and newBottom 1100 give 700, which is above 50, so stateChange(1) is sent. A
        // shrink of 50 or less, or any growth, reports 0.
        int bottomLine = bottom - newBottom;
        // 这个50指的是当前缩进距离的阀值，也就是说当窗口变化的时候，bottomLine应该是个很大的数值
        if (bottomLine > 50) {
            Log.e("lp", "up");
            System.out.println("弹起");
            if (layoutView.keyBordStateListener != null) {
                layoutView.keyBordStateListener.stateChange(1);
            }
        } else {
            System.out.println("隐藏");
            // 隐藏
            Log.e("lp", "down");
            if (layoutView.keyBordStateListener != null) {
                layoutView.keyBordStateListener.stateChange(0);
            }
        }
    }
}
