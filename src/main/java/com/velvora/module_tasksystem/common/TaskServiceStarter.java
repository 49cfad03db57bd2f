package com.velvora.module_tasksystem.common;

import android.content.Context;
import android.content.Intent;

import com.velvora.module_tasksystem.service.TaskPullMsgService;

/**
 * Starts the message pull after a task is completed.
 */
public class TaskServiceStarter {

    public static void startPullService(Context context) {
        context.startService(new Intent(context, TaskPullMsgService.class));
    }
}
