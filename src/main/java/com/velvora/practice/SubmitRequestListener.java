/*
 * Handles the answer submit response for PracticeFragment; a success deletes the offline records
 * up to maxId once and then clears the fragment's page tag.
 */
package com.velvora.practice;

import org.json.JSONObject;

import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;

/**
 * 处理答案提交请求的结果。
 */
class SubmitRequestListener implements RequestListener {

    final PracticeFragment fragment;

    SubmitRequestListener(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            DebugLog.logDebug("提交成功");
            JSONObject msg = new JSONObject(result);
            String status = msg.optString("is_success");
            msg.optString("data");
            // pageTag may also still hold the success marker from an earlier response, and either
            // case leads to the cleanup below.
            if (("1".equals(status))) {
                fragment.pageTag = "success\n\n\n\n\n";
            }

            if ("success\n\n\n\n\n".equals(fragment.pageTag)) {
                // maxId is replaced with "deleteSuccess" after deleting, so later successes skip
                // the deletion until maxId is set again.
                if (!"deleteSuccess".equals(fragment.maxId)) {
                    fragment.offlineRecorder.deleteRecordsUpTo(fragment.maxId);
                    fragment.maxId = "deleteSuccess";
                }
                DebugLog.logInfo("sData=" + fragment.pageTag);
                fragment.pageTag = "";
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onRequestError(ResultHolder error) {
        // A failed submit is only logged, leaving pageTag and maxId unchanged.
        DebugLog.logDebug("提交失败");
    }

    @Override
    public void onRequestCancel() {
    }
}
