/*
 * Drives a JingTingContentFragment through one network request. It shows the fragment's progress
 * dialog when the request starts. On success it parses the body into QusetionDataBean, stores its
 * data as taskDetails and calls bindDetails before hiding the dialog. On failure it only hides the
 * dialog.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.modle.QusetionDataBean;
import com.lidroid.xutils.exception.HttpException;

class JingTingCallback implements ApiListener {
    final JingTingContentFragment fragment;

    JingTingCallback(JingTingContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Each dialog call is skipped when the fragment is detached or has no dialog, and show is
        // skipped if the dialog is already visible.
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String responseInfo) {
        try {
            QusetionDataBean qBeanData = JSON.parseObject(responseInfo, QusetionDataBean.class);
            fragment.taskDetails = qBeanData.data;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // This is called even when parsing threw, in which case the fragment binds the taskDetails
        // it had before.
        fragment.bindDetails();
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // On failure, taskDetails is left untouched and bindDetails is not called.
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
