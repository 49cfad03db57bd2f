/*
 * On start, posts an EventTaskId carrying the activity's task_id on the default EventBus and then
 * finishes the activity. On finish, it closes the activity without posting anything.
 */
package com.velvora.module_tasksystem.exercises;

import com.velvora.baselib.util.Callbacks;
import com.velvora.module_tasksystem.modle.EventTaskId;

import de.greenrobot.event.EventBus;

class ReportDismissCallback extends Callbacks {
    final ReadInstantReportActivity1 activity;

    ReportDismissCallback(ReadInstantReportActivity1 readInstantReportActivity1) {
        this.activity = readInstantReportActivity1;
    }

    @Override
    public void onStart() {
        EventBus.getDefault().post(new EventTaskId(this.activity.taskBean.task_id));
        this.activity.finish();
    }

    @Override
    public void onFinish() {
        this.activity.finish();
    }
}
