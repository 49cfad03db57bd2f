/*
 * Handles the reply to the question request that TaskLauncher sends for recorded-lesson tasks. On
 * success it parses the JSON and opens TaskPlayRecordActivity with the returned task and lesson
 * ids. It reads the context and task that TaskLauncher.launch keeps in static fields, so launch
 * must run before this callback fires.
 */
package com.velvora.module_tasksystem.common;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.module_tasksystem.main.tasksystem.TaskPlayRecordActivity;
import com.velvora.module_tasksystem.modle.TaskPlayRecordData;
import com.lidroid.xutils.exception.HttpException;

final class DelayedPlayCallback implements ApiListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String result) {
        TaskPlayRecordData recordData = JSON.parseObject(result, TaskPlayRecordData.class);
        // Nothing opens when parsing yields null or when the body has no data object, and no
        // message is shown.
        if (recordData != null) {
            TaskPlayRecordData.TaskPlayBean data = recordData.data;
            if (data != null) {
                Intent intent = new Intent();
                intent.setClass(TaskLauncher.context, TaskPlayRecordActivity.class);
                intent.putExtra("lesson_type", "delayed");
                // Needed because TaskLauncher.context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("taskBean", TaskLauncher.task);
                intent.putExtra("task_id", data.task_id);
                intent.putExtra("lesson_id", data.lession_id);
                TaskLauncher.context.startActivity(intent);
            }
        }
    }

    @Override
    public void onFailure(HttpException ex, String res) {
        ToastUtils.showToast(TaskLauncher.context, "");
    }
}
