/*
 * Fills QuizReportActivity from the report response: reportBean, the accuracy text and the
 * adapter's list. A parse error and a network failure show the same retry toast.
 */
package com.velvora.module_tasksystem.main;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.model.QuizReportBean;
import com.lidroid.xutils.exception.HttpException;

class ReportFetchCallback implements ApiListener{
    final QuizReportActivity activity;

    ReportFetchCallback(QuizReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String data) {
        try {
            // The response's data field is read as a string and then parsed again into
            // QuizReportBean.
            activity.reportBean =  JSON.parseObject(JSON.parseObject(data).getString("data"),QuizReportBean.class);
            // correct_rate is treated as a fraction and truncated to a whole percent, so 0.756
            // becomes 75, shown without a percent sign.
            activity.accuracyText.setText(((int) (activity.reportBean.correct_rate*100.0)+""));
            activity.adapter.setEntities(activity.reportBean.question_instances);
        } catch (Exception e) {
            DebugLog.logException(e);
            ToastUtils.showToast(activity.context, "数据异常，请您稍后重试！");
        }
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        ToastUtils.showToast(activity.context, "数据异常，请您稍后重试！");
    }
}
