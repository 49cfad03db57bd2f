/*
 * Callbacks for the explanation page's upload request, wired to the fragment's loading dialog. The
 * dialog is shown before the request runs and cancelled when it finishes or fails. A response with
 * a status_code of 200 makes the fragment's questionStore update with its taskQuestion; any other
 * code changes nothing.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;

/**
 * TIP：讲解页上传请求的callback
 */
class ExplainRequestCallback implements RequestListener {
    final JingtingExplainFragment fragment;

    ExplainRequestCallback(JingtingExplainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            if (result != null) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // A missing status_code gives a null Integer, and unboxing it throws; the catch
                // below then only logs, as it does for malformed JSON.
                int state = jsonObject.getInteger("status_code");
                switch (state) {
                    case 200:
                        DebugLog.logInfo("上传data成功");
                        fragment.questionStore.updateQuestionData(fragment.taskQuestion);
                        break;
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // Skipped once the fragment is detached, and skipped while the dialog is already up, so
        // repeated calls do not stack it.
        if (fragment.getActivity() != null) {
            if (fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.show();
            }
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResultHolder resultHolder) {
        if (fragment.getActivity() != null) {
            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }
        // The error toast needs an attached activity, so it is dropped after detach.
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), resultHolder);
        }
    }

    @Override
    public void onRequestCancel() {
    }
}
