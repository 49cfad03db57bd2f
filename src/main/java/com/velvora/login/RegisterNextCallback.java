/*
 * Handles the server check of the phone number and SMS code entered on RegisterActivity. A loading
 * dialog is shown in onStart and hidden as soon as any reply or failure arrives. A success status
 * opens NickRegActivity for a result, passing the phone and code captured at submit time. An error
 * status shows a one-button dialog, a null body shows a toast, and parse exceptions are only
 * logged.
 */
package com.velvora.login;

import android.content.Context;
import android.content.Intent;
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

class RegisterNextCallback extends LoginAwareCallback {
    final RegisterActivity activity;
    final String phone;
    /**
     * These values were read from the input fields when next was tapped and are forwarded as the
     * mobile and verify_code extras.
     */
    final String verifyCode;

    RegisterNextCallback(RegisterActivity registeractivity, Context context, boolean checkLogin, String phone, String verifyCode) {
        super(context, checkLogin);
        activity = registeractivity;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    @Override
    public void onStart() {
        super.onStart();
        UiHelper.showLoading(activity);
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        // Hiding loading before parsing means every onSuccess path clears it, including the
        // exception path.
        UiHelper.dismissLoading();
        DebugLog.logDebug(result);
        try {
            BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
            if (baseResponse != null) {
                SensorsTracker.trackEvent(activity, "other_register_next",
                        Arrays.asList("status_code"),
                        Arrays.asList("" + baseResponse.getStatus_code()));
                // 验证信息成功
                if (baseResponse.getStatus_code() == BaseConstants.SUCCESS_CODE) {
                    Intent it = new Intent(activity, NickRegActivity.class);
                    it.putExtra("mobile", phone);
                    it.putExtra("verify_code", verifyCode);
                    // Request code 12345 is what RegisterActivity.onActivityResult checks before
                    // finishing itself after NickRegActivity returns RESULT_OK.
                    activity.startActivityForResult(it, 12345);
                } else {
                    String msg = baseResponse.getMsg();
                    // An empty server message falls back to the generic network-failure string.
                    String errorText = TextUtils.isEmpty(msg)?activity.getResources().getString(R.string.load_net_data_failure):msg;

                    //错误信息弹框
                    AppWarnDialog warnDialog = new AppWarnDialog(activity, R.style.customDialog);
                    warnDialog.show();
                    warnDialog.setOneButton(true);
                    warnDialog.setMessage(errorText);
                    warnDialog.setKnowButton(R.string.confirm);
                    warnDialog.setListener(new NextDialogListener(this, warnDialog));
                }
            } else {
                UiHelper.showToastRes(activity, R.string.load_net_data_failure);
            }
        } catch (Exception e) {
            // An exception here gives the user no message; loading was already hidden above.
            DebugLog.logException(e);
        }


    }

    @Override
    public void onFailure(HttpException e, String result) {
        super.onFailure(e, result);
        UiHelper.dismissLoading();
        UiHelper.showToastRes(activity, R.string.load_net_data_failure);
    }
}
