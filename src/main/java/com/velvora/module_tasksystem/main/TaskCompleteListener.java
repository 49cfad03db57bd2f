/*
 * Reacts to the task-complete dialog's callbacks, all three of which end by finishing the
 * fragment's activity.
 */
package com.velvora.module_tasksystem.main;

import android.content.Intent;

import com.velvora.baselib.util.Callbacks;
import com.velvora.module_tasksystem.modle.EventTaskId;
import com.velvora.person.BuyPageActivity;

import de.greenrobot.event.EventBus;

class TaskCompleteListener extends Callbacks {
    final MainTaskControlFragment fragment;

    TaskCompleteListener(MainTaskControlFragment mainTaskControlFragment) {
        this.fragment = mainTaskControlFragment;
    }

    @Override
    public void onStart() {
        // A non-zero next_is_usable posts an EventTaskId with the current task id on the default
        // EventBus; zero opens BuyPageActivity with fromPage set to study instead. The activity is
        // finished in both cases, after the event is posted or the new screen is started.
        if (fragment.taskBean.next_is_usable != 0) {
            EventBus.getDefault().post(new EventTaskId(fragment.taskBean.task_id));
        } else {
            Intent intent = new Intent(fragment.getContext(), BuyPageActivity.class);
            intent.putExtra("fromPage", "study");
            fragment.startActivity(intent);
        }
        fragment.getActivity().finish();
    }

    @Override
    public void onFinish() {
        fragment.getActivity().finish();
    }

    @Override
    public void onError() {
        super.onError();
        fragment.getActivity().finish();
    }
}
