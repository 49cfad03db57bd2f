/*
 * Drives the progress dialog and error display for a listening request. The dialog is shown before
 * the request when the fragment is attached and the dialog is not already showing, and it is
 * cancelled when the request finishes or fails. A failure also shows an error toast built from the
 * ResultHolder, while success and cancel do nothing here.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.util.ToastUtils;

class FanTingRequestCallback implements RequestListener {
    final FanTingPracticeMainFragment fragment;

    FanTingRequestCallback(final FanTingPracticeMainFragment fptm) {
        fragment = fptm;
    }

    @Override
    public void onRequestSuccess(String resultStr) {

    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        // 请求完成关闭进度条
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResultHolder holder) {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        // 请求错误提示
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), holder);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
