/*
 * Callback for the listening finish dialog. onStart posts an EventTaskId with the task's id on the
 * default EventBus and closes the activity, while onFinish closes it without posting.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import com.velvora.baselib.util.Callbacks;
import com.velvora.module_tasksystem.modle.EventTaskId;

import de.greenrobot.event.EventBus;

class FanTingFinishCallback extends Callbacks {
    final FanTingPracticeMainFragment fragment;

    FanTingFinishCallback(final FanTingPracticeMainFragment fptm) {
        fragment = fptm;
    }

    @Override
    public void onStart() {
        EventBus.getDefault().post(new EventTaskId(fragment.taskBean.task_id));
        fragment.getActivity().finish();
    }

    @Override
    public void onFinish() {
        fragment.getActivity().finish();
    }
}
