/*
 * Request listener for submitting an exercise answer from CourseExerciseFragment. Only success and
 * error do anything: success parses the JSON as BaseResponse and logs on a 200 status code, and
 * any parse failure is caught with no feedback. Errors show a toast only while the fragment still
 * has a context.
 */
package com.velvora.framework;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;

class SubmitCallback implements RequestListener {

    final CourseExerciseFragment fragment;

    SubmitCallback(CourseExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            BaseResponse response = JSONObject.parseObject(result, BaseResponse.class);
            if (response != null) {
                if ("200".equals(response.getStatus_code() + "")) {
                    DebugLog.logDebug("提交成功");
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestError(ResultHolder holder) {
        // getContext returns null once the fragment is detached from its host, and then the toast
        // is skipped.
        if (fragment.getContext() != null) {
            ToastUtils.showError(fragment.getContext(), holder);
        }
    }
}
