/*
 * Callbacks for TaskPlayRecordActivity; whichever of them fires, the activity is finished. onStart
 * moves on first. If next_is_usable is non-zero, it posts an EventTaskId with the task id over
 * EventBus. If it is 0, it opens the purchase page with fromPage set to study.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.content.Intent;

import com.velvora.baselib.util.Callbacks;
import com.velvora.module_tasksystem.modle.EventTaskId;
import com.velvora.person.BuyPageActivity;

import de.greenrobot.event.EventBus;

class TaskPlayRecordCallback extends Callbacks {
    final TaskPlayRecordActivity activity;

    TaskPlayRecordCallback(TaskPlayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity.taskBean.next_is_usable != 0) {
            EventBus.getDefault().post(new EventTaskId(activity.taskBean.task_id));
        } else {
            Intent intent = new Intent(activity.getApplicationContext(), BuyPageActivity.class);
            intent.putExtra("fromPage", "study");
            activity.startActivity(intent);
        }
        activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.finish();
    }

    @Override
    public void onError() {
        super.onError();
        activity.finish();
    }
}
