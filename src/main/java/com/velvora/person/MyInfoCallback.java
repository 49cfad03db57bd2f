/*
 * Handles the result of the info submit request on MyInfoActivity. Success hides the activity's
 * loading dialog, opens a one-button success dialog whose listener finishes the page, and shows a
 * toast. Error hides the loading dialog and toasts the server message.
 */
package com.velvora.person;

import com.velvora.R;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.widget.CetAppDialog;

/** 购买完成回调*/
class MyInfoCallback implements RequestListener {

    final MyInfoActivity activity;

    MyInfoCallback(MyInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String info) {
        activity.dismissDialog();
        // A one-button dialog with the success title and text; its DialogDismissListener posts an
        // event and finishes the activity.
        CetAppDialog cetAppDialog = new CetAppDialog(activity, R.style.customDialog);
        cetAppDialog.setOneButton(true);
        cetAppDialog.setMessage(R.string.tips_buy_success_title, R.string.tips_buy_success);
        cetAppDialog.setListener(new DialogDismissListener(this));
        cetAppDialog.show();
        ToastUtils.showToast(activity.getApplicationContext(), "提交成功");
    }

    @Override
    public void onRequestError(ResultHolder e) {
        // The loading dialog is dismissed before the toast, so the page is usable again even if
        // the toast fails.
        activity.dismissDialog();
        // If the error holder is null, the exception here is caught and logged instead of crashing
        // the callback.
        try {
            ToastUtils.showToast(activity.getApplicationContext(), e.message);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestCancel() {

    }
}
