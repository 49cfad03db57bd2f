/*
 * Serves a question-data request for OriginalFragment. It shows the fragment's progress dialog
 * when the request starts. On success it parses the response into taskDetails, rebinds the content
 * and hides the dialog; on failure it only hides the dialog. Every dialog call first checks that
 * the fragment is still attached and that the dialog exists.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.modle.QusetionDataBean;
import com.lidroid.xutils.exception.HttpException;

class OriginalFragmentCallback implements ApiListener {
    final OriginalFragment fragment;

    OriginalFragmentCallback(OriginalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null &&
                fragment.progressDialog != null &&
                !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String t) {

        // A parse error is only logged and taskDetails keeps its previous value, but bindContent
        // still runs.
        try {
            QusetionDataBean questionBean = JSON.parseObject(t, QusetionDataBean.class);
            fragment.taskDetails = questionBean.data;
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        fragment.bindContent();
        if (fragment.getActivity() != null &&
                fragment.progressDialog != null &&
                fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (fragment.getActivity() != null &&
                fragment.progressDialog != null &&
                fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
