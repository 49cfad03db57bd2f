package com.velvora.module_tasksystem.view;

import android.content.Context;

import com.velvora.easywordlib.views.TaskFinishDialog;

/**
 * The task-finished dialog of the passage screens; it also knows the finished task's id.
 */
public class TaskFinishDialog2 extends TaskFinishDialog {

    final String taskId;

    public TaskFinishDialog2(Context context, int theme, String taskType, String taskId) {
        super(context, theme, taskType);
        this.taskId = taskId;
    }
}
