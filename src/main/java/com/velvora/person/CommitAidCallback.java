/*
 * Drives the progress dialog and the result of submitting a financial aid application from the
 * Alipay screen. onStart shows the activity's shared progress dialog with a submitting message,
 * and both failure and success dismiss it. A success response with status code 200 shows a
 * one-button confirmation dialog. Its listener, AidDialogListener, keeps this callback to reach
 * the activity.
 */
package com.velvora.person;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.StringUtils;
import com.velvora.widget.CetAppDialog;
import com.lidroid.xutils.exception.HttpException;

class CommitAidCallback extends LoginAwareCallback {
    final MyAliPayActivity myAliPayActivity;

    CommitAidCallback(MyAliPayActivity myAliPayActivity,
            Context context, boolean checkLogin) {
        super(context, checkLogin);
        this.myAliPayActivity = myAliPayActivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        super.onFailure(httpexception, s);
        this.myAliPayActivity.m_progressDialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.myAliPayActivity.m_progressDialog.setMessage("正在提交订单...");
        this.myAliPayActivity.m_progressDialog.show();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // The dialog is dismissed before the body is checked, so an empty body still clears it.
        this.myAliPayActivity.m_progressDialog.dismiss();
        if (!StringUtils.isNullOrEmpty(s)) {
            try {
                BaseResponse baseResponse = JSON
                        .parseObject(s, BaseResponse.class);
                int status = baseResponse.getStatus_code();
                // The int status is turned into a string before the comparison, which makes this
                // the same as status == 200. Any other code shows nothing.
                if ("200".equals("" + status)) {
                    CetAppDialog cetAppDialog = new CetAppDialog(myAliPayActivity,
                            R.style.customDialog);
                    cetAppDialog.setMessage(R.string.commit_aid_apply,
                            R.string.commit_aid_content);
                    cetAppDialog.setYesButton(R.string.okay);
                    cetAppDialog.setOneButton(true);
                    cetAppDialog.setListener(new AidDialogListener(
                            CommitAidCallback.this));
                    cetAppDialog.show();
                }
            } catch (Exception e) {
                // Errors are printed to the stack trace rather than DebugLog, and no message
                // reaches the user.
                e.printStackTrace();
            }
        }
    }
}
