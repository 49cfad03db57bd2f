package com.velvora.person;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.lidroid.xutils.exception.HttpException;

/**
 * Shows a loading indicator while the feedback request runs, and closes the feedback screen once
 * the server accepts the feedback.
 */
class FeedbackCallback extends LoginAwareCallback {
    final FeedbackActivity feedbackActivity;

    FeedbackCallback(FeedbackActivity feedbackActivity, Context context,
            boolean checkLogin) {
        super(context, checkLogin);
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        super.onFailure(httpexception, s);
        // The indicator is dismissed on both failure and success, so it never outlives the
        // request.
        UiHelper.dismissLoading();
        UiHelper.showToastRes(feedbackActivity, R.string.load_net_data_failure);
    }

    @Override
    public void onStart() {
        super.onStart();
        UiHelper.showLoading(feedbackActivity);
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        UiHelper.dismissLoading();
        DebugLog.logDebug(s);
        try {
            BaseResponse baseResponse = JSON.parseObject(s,
                    BaseResponse.class);
            // Only a status code of 200 counts as success; a rejected submission keeps the screen
            // and its text open.
            if(baseResponse != null && baseResponse.getStatus_code() == BaseConstants.SUCCESS_CODE){
            	UiHelper.showToastRes(feedbackActivity, R.string.set_feedback_success);
              feedbackActivity.finish();
            } else {
                UiHelper.showToastRes(feedbackActivity, R.string.load_net_data_failure);
            }
        } catch (Exception e) {
            // Parse errors are logged and reported with a toast; the screen stays open.
            DebugLog.logException(e);
            UiHelper.showToastRes(feedbackActivity, R.string.load_net_data_failure);
        }
    }
}
