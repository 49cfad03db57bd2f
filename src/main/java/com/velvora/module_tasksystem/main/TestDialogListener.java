/*
 * Confirm listener for the test dialog. Its onStart posts the prepared TaskBean to the default
 * EventBus, then posts an EventSetPageNum carrying the page of the adapter item at the stored
 * position. Its onFinish does nothing.
 */
package com.velvora.module_tasksystem.main;

import com.velvora.baselib.util.Callbacks;
import com.velvora.module_tasksystem.modle.EventSetPageNum;
import com.velvora.module_tasksystem.modle.TaskBean;

import de.greenrobot.event.EventBus;

class TestDialogListener extends Callbacks{
    final TaskStartClickListener parent;
    final TaskBean bean;

    TestDialogListener(TaskStartClickListener parent, TaskBean bean) {
        this.parent = parent;
        this.bean = bean;
    }

    @Override
    public void onStart() {
        EventBus.getDefault().post(bean);
        EventBus.getDefault().post(new EventSetPageNum(parent.adapter.items.get(parent.position).page_num));
    }

    @Override
    public void onFinish() {
    }
}
