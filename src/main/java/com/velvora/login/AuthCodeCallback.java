/*
 * Handles the server reply to an SMS code request sent from RegisterActivity. It changes that
 * activity's state directly through its package-visible fields. On a success status it shows a
 * toast only for the first request, clears firstCodeRequest and starts the 60-step countdown by
 * posting message 111 to CountdownHandler. Any other outcome restores the get-code button and sets
 * firstCodeRequest back to true, so the next tap sends type "0" again: an error status, a null
 * parse, an exception or a network failure.
 */
package com.velvora.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.analytics.SensorsTracker;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

import java.util.Arrays;

class AuthCodeCallback extends LoginAwareCallback {
    final RegisterActivity activity;

    AuthCodeCallback(RegisterActivity registeractivity, Context context, boolean checkLogin) {
        super(context, checkLogin);
        activity = registeractivity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        DebugLog.logDebug(result);
        try {
            BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
            if (baseResponse != null) {
                SensorsTracker.trackEvent(activity, "other_register_getAuthCode",
                        Arrays.asList("status_code"),
                        Arrays.asList("" + baseResponse.getStatus_code()));
                // 短信验证码请求成功
                if (baseResponse.getStatus_code() == BaseConstants.SUCCESS_CODE) {
                    // firstCodeRequest is still true here only for the first successful send since
                    // the last reset, so repeat sends show no toast.
                    if (activity.firstCodeRequest) {
                        UiHelper.showToastRes(activity, R.string.reg_code_send_success);
                    }
                    activity.firstCodeRequest = false;
                    // The countdown is seeded before the first message is posted, and
                    // CountdownHandler reads and decrements this same field on each tick.
                    activity.countdown = 60;
                    activity.countdownHandler.sendEmptyMessageDelayed(111, 1000L);
                } else {
                    String msg = baseResponse.getMsg();
                    // An empty or null server message falls back to the generic code_fail string.
                    String errorText = TextUtils.isEmpty(msg)?activity.getResources().getString(R.string.code_fail):msg;

                    //错误信息弹框
                    AppWarnDialog warnDialog = new AppWarnDialog(activity, R.style.customDialog);
                    warnDialog.show();
                    warnDialog.setOneButton(true);
                    warnDialog.setMessage(errorText);
                    warnDialog.setKnowButton(R.string.confirm);
                    warnDialog.setListener(new AuthCodeDialogListener(this, warnDialog));
                    // Restoring these three values undoes what requestAuthCode set before sending,
                    // so the user can retry at once.
                    activity.firstCodeRequest = true;
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText(R.string.reg_get_code);
                }

            } else {
                activity.firstCodeRequest = true;
                activity.getCodeButton.setEnabled(true);
                activity.getCodeButton.setText(R.string.reg_get_code);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the analytics call, resets the button the
            // same way as an error status.
            DebugLog.logException(e);
            activity.firstCodeRequest = true;
            activity.getCodeButton.setEnabled(true);
            activity.getCodeButton.setText(R.string.reg_get_code);
        }
    }

    @Override
    public void onFailure(HttpException e, String result) {
        super.onFailure(e, result);
        UiHelper.showToastRes(activity, R.string.load_net_data_failure);
        // A transport failure resets the same state as an error status, but shows a network toast
        // instead of a dialog.
        activity.firstCodeRequest = true;
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setText(R.string.reg_get_code);
    }
}
