/*
 * Handles the reply to a verification-code request made from the bundle dialog. A success status
 * starts the 60-second countdown that BundleOrderHandler runs, and an error status shows the
 * server's message in a warning dialog. A null parse result, a parse exception or a network
 * failure shows a toast. Every failure path re-enables the get-code button, restores its label and
 * color, and sets the dialog's isFirstSendNote back to true.
 */
package com.velvora.view;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.util.EventParams;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

class GetVoiceCodeCallback extends LoginAwareCallback {
    final BundleOrderDialog orderDialog;
    /**
     * When this equals "0", no analytics event is recorded for the reply.
     */
    final String codeType;

    GetVoiceCodeCallback(BundleOrderDialog dialog, Context context, boolean checkLogin, String codeType) {
        super(context, checkLogin);
        orderDialog = dialog;
        this.codeType = codeType;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        DebugLog.logDebug(s);
        try {
            BaseResponse response = JSON.parseObject(s, BaseResponse.class);
            if (response != null) {
                if (!"0".equals(codeType)) {
                    NativeBridge.trackEventMap(orderDialog.getContext(), "course_detail_getVoiceAuthCode", EventParams.build("course_detail_getVoiceAuthCode", (new StringBuilder()).append("").append(response.getStatus_code()).toString()));
                }
                if (response.getStatus_code() == BaseConstants.SUCCESS_CODE) {
                    // The success toast appears only while isFirstSendNote is true; later
                    // successful sends skip it until a failure path sets the flag again.
                    if (orderDialog.isFirstSendNote) {
                        UiHelper.showToastRes(orderDialog.getContext(), R.string.reg_code_send_success);
                    }
                    orderDialog.isFirstSendNote = false;
                    // The counter is set before the first tick is queued one second later, and the
                    // handler decrements it on each tick.
                    orderDialog.currentTime = 60;
                    orderDialog.mHandler.sendEmptyMessageDelayed(BundleOrderDialog.MSG_TIME_60, 1000L);
                } else {
                    String message = response.getMsg();
                    // An empty or null server message falls back to the code_fail string.
                    if (TextUtils.isEmpty(message)) {
                        message = orderDialog.getContext().getResources().getString(R.string.code_fail);
                    }
                    AppWarnDialog warnDialog = new AppWarnDialog(orderDialog.getContext(), R.style.customDialog);
                    warnDialog.show();
                    warnDialog.setOneButton(true);
                    warnDialog.setMessage(message);
                    warnDialog.setKnowButton(R.string.confirm);
                    // The listener's onError cancels this warning dialog.
                    warnDialog.setListener(new CancelDialogListener(this, warnDialog));
                    orderDialog.isFirstSendNote = true;
                    orderDialog.btn_getCode.setEnabled(true);
                    // Failure paths restore the reg_get_code label, while a finished countdown in
                    // BundleOrderHandler restores reg_get_voice_code.
                    orderDialog.btn_getCode.setText(R.string.reg_get_code);
                    orderDialog.setGetCodeColor(true);
                }
            } else {
                showCodeFailure();
            }
        } catch (Exception exception) {
            DebugLog.logException(exception);
            showCodeFailure();
        }
    }

    /**
     * Same reset as the error-status branch, but with a toast instead of a warning dialog.
     */
    private void showCodeFailure() {
        UiHelper.showToastRes(orderDialog.getContext(), R.string.code_fail);
        orderDialog.isFirstSendNote = true;
        orderDialog.btn_getCode.setEnabled(true);
        orderDialog.btn_getCode.setText(R.string.reg_get_code);
        orderDialog.setGetCodeColor(true);
    }

    @Override
    public void onFailure(HttpException error, String s) {
        super.onFailure(error, s);
        UiHelper.showToastRes(orderDialog.getContext(), R.string.load_net_data_failure);
        orderDialog.isFirstSendNote = true;
        orderDialog.btn_getCode.setEnabled(true);
        orderDialog.btn_getCode.setText(R.string.reg_get_code);
        orderDialog.setGetCodeColor(true);
    }
}
