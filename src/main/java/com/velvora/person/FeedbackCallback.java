package com.velvora.person;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.lidroid.xutils.exception.HttpException;

/**
 * Shows a loading indicator while the feedback request runs, and closes the feedback screen once
 * the reply parses.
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
            // Any reply that parses to a response object counts as success, whatever its status
            // code.
            if(baseResponse != null){
            	UiHelper.showToastRes(feedbackActivity, R.string.set_feedback_success);
              feedbackActivity.finish();
            }
        } catch (Exception e) {
            // Parse errors are logged and reported with a toast; the screen stays open.
            DebugLog.logException(e);
            UiHelper.showToastRes(feedbackActivity, R.string.load_net_data_failure);
        }
    }
}
