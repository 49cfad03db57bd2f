/*
 * Handles the question reply for word study and review tasks. It parses the JSON into
 * QusetionDataBean and, when its data is present, opens TaskWordControlActivity with the details
 * and the task that TaskLauncher.launch stored statically, so launch must run first.
 */
package com.velvora.module_tasksystem.common;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.module_tasksystem.main.tasksystem.word.TaskWordControlActivity;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.QusetionDataBean;
import com.velvora.module_tasksystem.modle.TaskDetails;
import com.lidroid.xutils.exception.HttpException;

final class TaskWordCallback implements ApiListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String result) {
        QusetionDataBean questionData = JSON.parseObject(result, QusetionDataBean.class);

        // A null parse result or missing data means nothing opens and no message is shown.
        if (questionData != null) {
            TaskDetails taskDetails = questionData.data;

            if (taskDetails != null) {
                Intent it = new Intent(TaskLauncher.context, TaskWordControlActivity.class);
                // Review is told apart from study by reading the stored task's task_type again,
                // and study tasks get no isReview extra at all.
                if (EnumTaskType.TASK_WORD_REVIEW.getTypeName().equalsIgnoreCase(TaskLauncher.task.task_type)) {
                    it.putExtra("isReview", true);
                }

                it.putExtra("taskDetails", taskDetails);
                it.putExtra("taskBean", TaskLauncher.task);
                TaskLauncher.context.startActivity(it);
            }
        }
    }

    @Override
    public void onFailure(HttpException ex, String res) {
        // Any request failure ends with a toast, and nothing is retried.
        ToastUtils.showToast(TaskLauncher.context, "");
    }
}
