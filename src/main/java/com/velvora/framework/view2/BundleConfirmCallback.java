/*
 * Handles the reply to submitting a phone number and code for binding. It never touches the
 * dialog's views. It posts a what-code to the dialog's handler instead, and BundlePhoneHandler
 * turns that into UI changes: 333 for a success status, 444 for any other status, and 555 for a
 * null, unparsable or failed response. The phone number is saved to preferences only on success.
 */
package com.velvora.framework.view2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.R;
import com.velvora.framework.util.EventParams;
import com.lidroid.xutils.exception.HttpException;

/**
 * 绑定手机，绑定事件后，回调
 */
class BundleConfirmCallback extends LoginAwareCallback {

    /**
     * Number passed in by submitBinding; it is written to preferences as contact_mobile only after
     * a success status.
     */
    final String phone;
    final BundlePhoneDialog dialog;

    BundleConfirmCallback(BundlePhoneDialog dialog, Context context, boolean stat, String phone) {
        super(context, stat);
        this.dialog = dialog;
        this.phone = phone;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The UI is changed only through the dialog's handler. Parse errors or a null response are
     * logged and post 555, like a network failure.
     */
    @Override
    public void onSuccess(String ts) {
        super.onSuccess(ts);
        DebugLog.logDebug(ts);
        try {
            BaseResponse baseResponse =  JSON.parseObject(ts, BaseResponse.class);
            if (baseResponse != null) {
                // Tracked for every parsed response, with its status code, whether binding
                // succeeded or not.
                NativeBridge.trackEventMap(dialog.getContext(),"course_detail_confirmBound",EventParams.build("course_detail_confirmBound", "" + baseResponse.getStatus_code()) );
                if (baseResponse.getStatus_code() == BaseConstants.SUCCESS_CODE) {
                    // Saved before 333 is posted, so the number is already stored when the handler
                    // shows the success view.
                    PrefsUtils.putString(dialog.getContext(), "user_info_preferences_file", "contact_mobile", phone);
                    dialog.handler.sendEmptyMessage(333);
                } else {
                    //验证码错误
                    dialog.handler.sendEmptyMessage(444);
                }
            } else {
                dialog.handler.sendEmptyMessage(555);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            dialog.handler.sendEmptyMessage(555);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        UiHelper.showToastRes(dialog.getContext(), R.string.load_net_data_failure);
        // 555 only re-enables the bind button that submitBinding disabled; the toast above is the
        // only message the user sees.
        dialog.handler.sendEmptyMessage(555);
    }
}
