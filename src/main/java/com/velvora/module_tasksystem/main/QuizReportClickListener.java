/*
 * Click handler for a task row's report button. It opens QuizReportActivity from the adapter's
 * context and passes the group id given at construction under the extra key group_spec_id. That id
 * is the only value the report screen receives from this handler.
 */
package com.velvora.module_tasksystem.main;

import android.content.Intent;
import android.view.View;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.StatusBean.DataEntity.UnitsEntity.GroupsEntity.TasksEntity;
import com.velvora.widget.CetAppDialog;

class QuizReportClickListener implements View.OnClickListener {
    final ExpandableListViewAdapter adapter;
    final TasksEntity task;
    final String groupSpecId;
    final String needTimeInMin;
    final int position;

    QuizReportClickListener(ExpandableListViewAdapter adapter, TasksEntity task, String groupSpecId, String needTimeInMin,int position) {
        this.adapter = adapter;
        this.task = task;
        this.groupSpecId = groupSpecId;
        this.needTimeInMin = needTimeInMin;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new CetAppDialog(adapter.context, R.style.customDialog);
        Intent intent = new Intent(adapter.context,QuizReportActivity.class);
        intent.putExtra("group_spec_id",groupSpecId);
        adapter.context.startActivity(intent);
    }
}
