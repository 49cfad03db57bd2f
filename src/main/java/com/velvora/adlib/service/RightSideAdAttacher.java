/*
 * Handles the right-side ad on a visible callback outside the splash flow. It hands the
 * CenterDialogAdView instance to removeWindowView, adds this view to the window manager with its
 * stored params and resumes it.
 */
package com.velvora.adlib.service;

import android.view.WindowManager;

import com.velvora.adlib.widget.CenterDialogAdView;
import com.velvora.adlib.widget.RightSideAdView;
import com.velvora.baselib.util.DebugLog;

final class RightSideAdAttacher implements EasyPageService.ShowCallback {

    final RightSideAdView view;
    final WindowManager.LayoutParams params;

    RightSideAdAttacher(RightSideAdView view, WindowManager.LayoutParams params) {
        this.view = view;
        this.params = params;
    }

    @Override
    public void onVisibilityChange(boolean currentlyVisible) {
        try {
            if (currentlyVisible && !EasyPageService.fromSplash) {
                EasyPageService.removeWindowView(CenterDialogAdView.getInstance(EasyPageService.context));
                EasyPageService.windowManager.addView(view, params); // 重新再添加之前需要把之前的移除掉
                view.setResume();// 出现后 倒计时动画继续
            }
        } catch (Exception e) {
            // If addView throws, setResume is skipped and only a debug line is logged.
            DebugLog.logDebug("not add this view again");
        }
    }
}
