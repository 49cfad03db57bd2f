/*
 * Shows the right-side floating ad when the callback reports it visible, unless the latest start
 * came from the splash screen, and removes any center dialog ad first.
 */
package com.velvora.adlib.service;

import android.view.WindowManager;

import com.velvora.adlib.widget.CenterDialogAdView;
import com.velvora.adlib.widget.RightSideAdView;
import com.velvora.baselib.util.DebugLog;

final class WindowAddListener implements EasyPageService.ShowCallback {

    final RightSideAdView view;
    final WindowManager.LayoutParams params;

    WindowAddListener(RightSideAdView view, WindowManager.LayoutParams params) {
      this.view = view;
      this.params = params;
    }

    public void onVisibilityChange(boolean visible) {
      try {
        if (visible && (!EasyPageService.fromSplash)) {
          EasyPageService.removeWindowView(CenterDialogAdView.getInstance(EasyPageService.context));
          // Adding a view that is already attached throws. The catch logs the exception, setResume
          // is then skipped, and the view stays as it was.
          EasyPageService.windowManager.addView(view, params);
          view.setResume();
        }
      } catch (Exception e) {
        DebugLog.logDebug("not add this view again");
      }
    }
  }
