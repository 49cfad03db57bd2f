/*
 * Turns a tap on a report cell into a request for that question's data; the activity's
 * startCallback receives the answer.
 */
package com.velvora.module_tasksystem.main;

import com.velvora.baselib.util.DebugLog;
import com.velvora.model.QuizReportBean;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;

class ItemClickListener implements QuizReportAdapter.OnItemClickListener {
    final QuizReportActivity activity;

    ItemClickListener(QuizReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, QuizReportBean.QuestionInstancesEntity entity) {
        DebugLog.logDebug("点击了第:" + position + "--question_num:" + entity.question_num + "--question_id:" + entity.question_id+"--task_id:"+entity.task_id);
        // Stored before the request because ReportStartCallback puts selectedEntity on the
        // explanation screen's intent.
        activity.selectedEntity = entity;
        CetApi.getQuestion(activity.context, entity.task_id, entity.question_id, activity.startCallback);
    }
}
