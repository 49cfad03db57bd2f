/*
 * Puts the center dialog ad back on screen once the page becomes visible, unless fromSplash is
 * set. It first passes the RightSideAdView instance to removeWindowView, then adds its own view
 * with the params given at construction and resumes it.
 */
package com.velvora.adlib.service;

import android.view.WindowManager;

import com.velvora.adlib.widget.CenterDialogAdView;
import com.velvora.adlib.widget.RightSideAdView;
import com.velvora.baselib.util.DebugLog;

final class CenterDialogAdReplaceAttacher implements EasyPageService.ShowCallback {

    final CenterDialogAdView view;
    final WindowManager.LayoutParams params;

    CenterDialogAdReplaceAttacher(CenterDialogAdView view, WindowManager.LayoutParams params) {
        this.view = view;
        this.params = params;
    }

    @Override
    public void onVisibilityChange(boolean currentlyVisible) {
        try {
            if (currentlyVisible && !EasyPageService.fromSplash) {
                EasyPageService.removeWindowView(RightSideAdView.getInstance(EasyPageService.context)); // 移除右侧广告的view
                EasyPageService.windowManager.addView(view, params); // 重新再添加之前需要把之前的移除掉
                view.setResume();// 出现后 倒计时动画继续
            }
        } catch (Exception e) {
            // A failed addView, for example while the view is still attached, is logged and
            // swallowed, and the view is then not resumed.
            DebugLog.logDebug("not add this view again");
        }
    }
}
