/*
 * Handles the question fetch started by a report cell tap. It shows the progress dialog, and for a
 * non-empty data field it opens the explanation screen with the question JSON, the full report and
 * the tapped instance. The dialog is dismissed on every outcome.
 */
package com.velvora.module_tasksystem.main;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.core.base.BaseActivity;
import com.lidroid.xutils.exception.HttpException;

class ReportStartCallback implements ApiListener{
    final QuizReportActivity activity;

    ReportStartCallback(QuizReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if((activity.progressDialog != null) && !activity.progressDialog.isShowing())activity.progressDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String data) {
        try {
            String dataString = JSON.parseObject(data).getString("data");
            // An empty or missing data field closes the dialog and stays on the report without
            // navigating.
            if(StringUtils.isNullOrEmpty(dataString)){
                DebugLog.logDebug("数据为空"+data);
                if((activity.progressDialog != null) && activity.progressDialog.isShowing())activity.progressDialog.dismiss();
                return ;
            }
            Intent intent = BaseActivity.getStartIntent(activity, R.layout.fragment_control_quiz_report);
            // These extra keys must match the ones QuizExplainControlFragment.initViews reads.
            // reportBean and selectedEntity must already have been set by ReportFetchCallback and
            // ItemClickListener.
            intent.putExtra("question_data", dataString);
            intent.putExtra("quizreportbean",activity.reportBean);
            intent.putExtra("questioninstancesentity", activity.selectedEntity);
            activity.startActivity(intent);

        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // Runs both after the navigation and after a caught exception.
        if((activity.progressDialog != null) && activity.progressDialog.isShowing())activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        if((activity.progressDialog != null) && activity.progressDialog.isShowing())activity.progressDialog.dismiss();
    }
}
