/*
 * Handles the server's answer when a mobile number is confirmed for the bundle dialog. The body is
 * parsed with fastjson into a BaseResponse, and its status code is reported as an analytics event.
 * The outcome is passed to the dialog's handler as a message, so the view changes happen in
 * BundleOrderHandler.
 */
package com.velvora.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.util.EventParams;
import com.lidroid.xutils.exception.HttpException;

/**
 * On status 200, stores the mobile number and sends MSG_BUNDLE_SUCCESS. Other statuses send
 * MSG_BUNDLE_UN_SUCCESS, and network failure sends MSG_BUNDLE_FAIL. All of these are handled by
 * BundleOrderHandler.
 */
class ConfirmBoundCallback extends LoginAwareCallback {
    final BundleOrderDialog orderDialog;
    /**
     * The number sent for confirmation; it is stored in preferences only when the status code
     * matches SUCCESS_CODE.
     */
    final String mobile;

    ConfirmBoundCallback(BundleOrderDialog dialog, Context context, boolean checkLogin, String mobile) {
        super(context, checkLogin);
        orderDialog = dialog;
        this.mobile = mobile;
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
            // A null parse result sends no message at all, so the dialog gets no feedback for that
            // reply.
            if (response != null) {
                // The status is sent as text; for example, a status of 500 becomes "500".
                NativeBridge.trackEventMap(orderDialog.getContext(), "course_detail_confirmBound", EventParams.build("course_detail_confirmBound", (new StringBuilder()).append("").append(response.getStatus_code()).toString()));
                if (response.getStatus_code() == BaseConstants.SUCCESS_CODE) {
                    // Saved before MSG_BUNDLE_SUCCESS is sent, so the number is stored before the dialog closes.
                    PrefsUtils.putString(orderDialog.getContext(), "user_info_preferences_file", "contact_mobile", mobile);
                    orderDialog.mHandler.sendEmptyMessage(BundleOrderDialog.MSG_BUNDLE_SUCCESS);
                } else {
                    orderDialog.mHandler.sendEmptyMessage(BundleOrderDialog.MSG_BUNDLE_UN_SUCCESS);
                }
            }
        } catch (Exception exception) {
            // Any exception in this block, including one from parsing or from storing the number,
            // ends in MSG_BUNDLE_FAIL.
            DebugLog.logException(exception);
            orderDialog.mHandler.sendEmptyMessage(BundleOrderDialog.MSG_BUNDLE_FAIL);
        }
    }

    @Override
    public void onFailure(HttpException error, String s) {
        super.onFailure(error, s);
        UiHelper.showToastRes(orderDialog.getContext(), R.string.load_net_data_failure);
        orderDialog.mHandler.sendEmptyMessage(BundleOrderDialog.MSG_BUNDLE_FAIL);
    }
}
