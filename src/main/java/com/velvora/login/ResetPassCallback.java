/*
 * Handles the reply to the password reset request from ResetPassActivity. Loading is shown in
 * onStart and hidden first in both onSuccess and onFailure. A success status shows a toast, sets
 * RESULT_OK and finishes the activity. An error status shows a one-button dialog with the server
 * message, a null body shows a toast, and parse exceptions are only logged.
 */
package com.velvora.login;

import android.app.Activity;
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

class ResetPassCallback extends LoginAwareCallback {
    final ResetPassActivity activity;

    ResetPassCallback(ResetPassActivity resetpassactivity, Context context, boolean checkLogin) {
        super(context, checkLogin);
        activity = resetpassactivity;
    }


    @Override
    public void onStart() {
        super.onStart();
        UiHelper.showLoading(activity);
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        UiHelper.dismissLoading();
        DebugLog.logDebug(result);
        try {
            BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
            if (baseResponse != null) {
                SensorsTracker.trackEvent(activity, "other_findPassword_confirm",
                        Arrays.asList("status_code"),
                        Arrays.asList("" + baseResponse.getStatus_code()));
                // 修改成功
                if (baseResponse.getStatus_code() == BaseConstants.SUCCESS_CODE) {
                    UiHelper.showToastRes(activity, R.string.reset_paw_success);
                    // The caller receives RESULT_OK only on this path.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    String msg = baseResponse.getMsg();
                    // An empty message falls back to reg_fail, the same string registration uses.
                    String errorText = TextUtils.isEmpty(msg)?activity.getResources().getString(R.string.reg_fail):msg;

                    //错误信息弹框
                    AppWarnDialog warnDialog = new AppWarnDialog(activity, R.style.customDialog);
                    warnDialog.show();
                    warnDialog.setOneButton(true);
                    warnDialog.setMessage(errorText);
                    warnDialog.setKnowButton(R.string.confirm);
                    warnDialog.setListener(new ResetDialogListener(this, warnDialog));

                }
            } else {
                UiHelper.showToastRes(activity, R.string.load_net_data_failure);
            }
        } catch (Exception e) {
            // Exceptions only reach the log; loading was already hidden above.
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException e, String result) {
        super.onFailure(e, result);
        // onSuccess does not run on a transport failure, so loading must be hidden here too.
        UiHelper.dismissLoading();
        UiHelper.showToastRes(activity, R.string.load_net_data_failure);
    }
}
