/*
 * Prepares the fragment's popup with initView and then shows it centered with zero offset over
 * studyLayout; an exception from either step is logged rather than thrown.
 */
package com.velvora.module_tasksystem.main;

import android.view.Gravity;

import com.velvora.baselib.util.DebugLog;

class ShowPopupRunnable implements Runnable {
    final CetStudyMainFragment fragment;

    ShowPopupRunnable(CetStudyMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.popup.initView();
            fragment.popup.showAtLocation(fragment.studyLayout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
