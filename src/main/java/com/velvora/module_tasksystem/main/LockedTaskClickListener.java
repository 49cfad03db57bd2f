/*
 * Click handler for a locked task row in the expandable list adapter. It builds one of two dialogs
 * on the adapter's context: a two-button buy prompt whose LockedTaskBuyListener opens the purchase
 * page, or a one-button lock notice with no listener.
 */
package com.velvora.module_tasksystem.main;

import android.view.View;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.StatusBean.DataEntity.UnitsEntity.GroupsEntity.TasksEntity;
import com.velvora.widget.CetAppDialog;

class LockedTaskClickListener implements View.OnClickListener {
    final ExpandableListViewAdapter adapter;
    final TasksEntity task;
    final String groupSpecId;
    final String needTimeInMin;
    final int position;
    LockedTaskClickListener(ExpandableListViewAdapter adapter, TasksEntity task, String groupSpecId, String needTimeInMin,
                            int position) {
        this.adapter = adapter;
        this.task = task;
        this.groupSpecId = groupSpecId;
        this.needTimeInMin = needTimeInMin;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CetAppDialog dialog = new CetAppDialog(adapter.context, R.style.customDialog);
        // An is_usable of 0 takes priority. The buy prompt is shown for it, and the lock notice
        // appears only for tasks that are usable but still locked.
        if (task.is_usable == 0) {
            dialog.setOneButton(false);
            dialog.btn_yes.setText("立即购买");
            dialog.setMessage(R.string.tips_to_buy_title, R.string.tips_to_buy_content);
            dialog.setListener(new LockedTaskBuyListener(this));
            dialog.show();
        } else {
            dialog.setOneButton(true);
            dialog.setMessage(R.string.tips_lock_title, R.string.tips_lock);
            dialog.show();
        }
    }
}
