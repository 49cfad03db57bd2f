/*
 * Handles the reply to a verification-code request made by BundlePhoneDialog and changes that
 * dialog's shared state directly: isFirstCodeRequest, countdown, the get-code button and its
 * handler. A success status starts a 60-second countdown by posting message 111, which
 * BundlePhoneHandler then re-posts every second. An error status shows a one-button warning with
 * the server message or a fallback string, and a network failure shows a toast. Every failure path
 * (error status, null or unparsable body, network failure) re-enables the button with its get-code
 * text and sets isFirstCodeRequest back to true, so the next request is again type "0".
 */
package com.velvora.framework.view2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.R;
import com.velvora.framework.util.EventParams;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

/**
 * 绑定手机，获得验证码后，回调
 */
class BundleCodeCallback extends LoginAwareCallback {

    final BundlePhoneDialog dialog;
    /**
     * Request type as sent by the dialog: "0" is an SMS code (see the check below), and
     * requestCode sends "1" for a voice code.
     */
    final String type;

    BundleCodeCallback(BundlePhoneDialog dialog, Context context, boolean stat, String type) {
        super(context, stat);
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A response that fails to parse, or parses to null, is logged and resets the button like a
     * network failure.
     */
    @Override
    public void onSuccess(String ts) {
        super.onSuccess(ts);
        DebugLog.logDebug(ts);
        try {
            BaseResponse baseResponse =  JSON.parseObject(ts, BaseResponse.class);
            if (baseResponse != null) {
                // Only voice requests are tracked here, with the returned status code as the event
                // value; SMS requests are not tracked.
                if(!("0").equals(type)){//0为短信验证码
                    NativeBridge.trackEventMap(dialog.getContext(),"course_detail_getVoiceAuthCode",EventParams.build("course_detail_getVoiceAuthCode", "" + baseResponse.getStatus_code()) );
                }
                //获验证码成功
                if (baseResponse.getStatus_code() == BaseConstants.SUCCESS_CODE) {
                    // The success toast shows only for the first request. Clearing the flag makes
                    // the dialog's next tap send a voice-code request ("1").
                    if (dialog.isFirstCodeRequest) {
                        UiHelper.showToastRes(dialog.getContext(), R.string.reg_code_send_success);
                    }
                    dialog.isFirstCodeRequest = false;
                    // Reset to 60 and post the first tick one second later. BundlePhoneHandler
                    // decrements the count, and the button requestCode disabled stays disabled
                    // until the count runs out.
                    dialog.countdown = 60;
                    dialog.handler.sendEmptyMessageDelayed(111, 1000);
                }
                //获取验证码失败
                else {
                    String msg = baseResponse.getMsg();
                    if (TextUtils.isEmpty(msg)) {
                        msg = dialog.getContext().getResources().getString(R.string.code_fail);
                    }
                    AppWarnDialog warndialog = new AppWarnDialog(dialog.getContext(), R.style.customDialog);
                    warndialog.show();
                    warndialog.setOneButton(true);
                    warndialog.setMessage(msg);
                    warndialog.setKnowButton(R.string.confirm);
                    // The listener's onError cancels this warning dialog.
                    warndialog.setListener(new WarnDialogCancelListener(this, warndialog));
                    // Undo the state requestCode set before sending, so the user can retry, and
                    // the retry goes out as an SMS request again.
                    dialog.isFirstCodeRequest = true;
                    dialog.getCodeButton.setEnabled(true);
                    dialog.getCodeButton.setText(R.string.reg_get_code);
                    dialog.updateGetCodeColor(true);
                }
            } else {
                resetGetCodeButton();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            resetGetCodeButton();
        }
    }

    /**
     * Used for a null or unparsable body. It restores the first-request flag, the enabled button,
     * its get-code text and its active color, the same way as the error-status branch and
     * onFailure.
     */
    private void resetGetCodeButton() {
        dialog.isFirstCodeRequest = true;
        dialog.getCodeButton.setEnabled(true);
        dialog.getCodeButton.setText(R.string.reg_get_code);
        dialog.updateGetCodeColor(true);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        UiHelper.showToastRes(dialog.getContext(), R.string.load_net_data_failure);
        dialog.isFirstCodeRequest = true;
        dialog.getCodeButton.setEnabled(true);
        dialog.getCodeButton.setText(R.string.reg_get_code);
        dialog.updateGetCodeColor(true);
    }
}
