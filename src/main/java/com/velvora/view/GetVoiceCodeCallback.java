package com.velvora.view;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.util.EventParams;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

/**
 * Handles the voice-code request. Status 200 starts the 60-second resend countdown. Any other
 * status shows the server message and restores the get-code button.
 */
class GetVoiceCodeCallback extends LoginAwareCallback {
    final BundleOrderDialog orderDialog;
    final String codeType;

    GetVoiceCodeCallback(BundleOrderDialog bundleorderdialog, Context context, boolean flag, String codeType) {
        super(context, flag);
        orderDialog = bundleorderdialog;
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
            BaseResponse baseresponse = JSON.parseObject(s, BaseResponse.class);
            if (baseresponse != null) {
                // The tracking event is skipped only when codeType is "0".
                if (!"0".equals(codeType)) {
                    NativeBridge.trackEventMap(orderDialog.getContext(), "course_detail_getVoiceAuthCode", EventParams.build("course_detail_getVoiceAuthCode", (new StringBuilder()).append("").append(baseresponse.getStatus_code()).toString()));
                }
                if (baseresponse.getStatus_code() == 200) {
                    // The toast appears only for the first send after a failure. Later successes
                    // stay silent until a failure sets the flag back to true.
                    if (orderDialog.isFirstSendNote) {
                        UiHelper.showToastRes(orderDialog.getContext(), R.string.reg_code_send_success);
                    }
                    orderDialog.isFirstSendNote = false;
                    // The first tick fires after one second, and the handler shows 60 first.
                    orderDialog.currentTime = 60;
                    orderDialog.mHandler.sendEmptyMessageDelayed(BundleOrderDialog.MSG_TIME_60, 1000L);
                } else {
                    String s1 = baseresponse.getMsg();
                    // Falls back to code_fail when the server message is null or empty.
                    if (TextUtils.isEmpty(s1)) {
                        s1 = orderDialog.getContext().getResources().getString(R.string.code_fail);
                    }
                    AppWarnDialog appwarndialog = new AppWarnDialog(orderDialog.getContext(), R.style.customDialog);
                    appwarndialog.show();
                    appwarndialog.setOneButton(true);
                    appwarndialog.setMessage(s1);
                    appwarndialog.setKnowButton(R.string.confirm);
                    appwarndialog.setListener(new CancelDialogListener(this, appwarndialog));
                    orderDialog.isFirstSendNote = true;
                    orderDialog.btn_getCode.setEnabled(true);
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

    private void showCodeFailure() {
        UiHelper.showToastRes(orderDialog.getContext(), R.string.code_fail);
        orderDialog.isFirstSendNote = true;
        orderDialog.btn_getCode.setEnabled(true);
        orderDialog.btn_getCode.setText(R.string.reg_get_code);
        orderDialog.setGetCodeColor(true);
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        super.onFailure(httpexception, s);
        UiHelper.showToastRes(orderDialog.getContext(), R.string.load_net_data_failure);
        orderDialog.isFirstSendNote = true;
        orderDialog.btn_getCode.setEnabled(true);
        orderDialog.btn_getCode.setText(R.string.reg_get_code);
        orderDialog.setGetCodeColor(true);
    }
}
