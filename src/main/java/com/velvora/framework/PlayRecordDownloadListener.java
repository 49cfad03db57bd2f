/*
 * Reacts to the three outcomes CoursePurchaseManager reports for entering a recording in
 * PlayRecordActivity. On entry it sets the activity as the DeviceMonitor listener and posts status
 * for the lesson id. On error it leaves the screen, with a toast unless the cause was lack of
 * space. On denied entry it closes the loading dialog and shows a one-button warning whose
 * listener also leaves the screen.
 */
package com.velvora.framework;

import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.util.CoursePurchaseManager;
import com.velvora.framework.util.DeviceMonitor;
import com.velvora.login.widget.AppWarnDialog;

class PlayRecordDownloadListener implements CoursePurchaseManager.Callback2 {
    final PlayRecordActivity activity;

    PlayRecordDownloadListener(PlayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEntered() {
        DeviceMonitor.getInstance(activity).setListener(activity);
        DeviceMonitor.getInstance(activity).postStatus(activity.lessonId);
    }

    @Override
    public void onError(boolean noSpace, String message) {
        if (!noSpace) {
            ToastUtils.showToast(activity, R.string.course_download_error);
        }
        activity.onBackPressed();
    }

    @Override
    public void onEnterDenied(String message) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
        AppWarnDialog consoTipDialog = new AppWarnDialog(activity, R.style.customDialog);
        consoTipDialog.show();
        consoTipDialog.setOneButton(true);
        consoTipDialog.setMessage(message);
        consoTipDialog.setKnowButton(R.string.confirm);
        consoTipDialog.setListener(new PlayRecordBackListener(this));
    }
}
