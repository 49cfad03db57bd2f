/*
 * Click handler for starting a test on a task row. A logged-in user gets a TaskBean built from the
 * task, the group id and time passed at construction, and the group's question counts. A
 * two-button confirm dialog follows, whose TestDialogListener hands on the bean. A logged-out user
 * is sent to login when online or is shown a no-network toast.
 */
package com.velvora.module_tasksystem.main;

import android.content.Intent;
import android.view.View;

import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.core.base.BaseActivity;
import com.velvora.module_tasksystem.modle.StatusBean.DataEntity.UnitsEntity.GroupsEntity;
import com.velvora.module_tasksystem.modle.StatusBean.DataEntity.UnitsEntity.GroupsEntity.TasksEntity;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.widget.CetAppDialog;

class TaskStartClickListener implements View.OnClickListener {
    final ExpandableListViewAdapter adapter;
    final TasksEntity task;
    final String groupSpecId;
    final String needTimeInMin;
    final GroupsEntity group;
    final int position;

    TaskStartClickListener(ExpandableListViewAdapter adapter, TasksEntity task, String groupSpecId, String needTimeInMin,
                           GroupsEntity group, int position) {
        this.adapter = adapter;
        this.task = task;
        this.groupSpecId = groupSpecId;
        this.needTimeInMin = needTimeInMin;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        boolean isLogin = UserInfo.getInstance(adapter.context).isLogin();
        if (isLogin) {
            TaskBean tb = new TaskBean();
            tb.task_id = task.task_spec_id;
            // KNOWLEDGE maps to READING_EXTENSIVE in the same way as in TaskItemClickListener, and
            // other types pass through unchanged.
            if (task.task_type.equals("KNOWLEDGE"))
                tb.task_type = "READING_EXTENSIVE";
            else
                tb.task_type = task.task_type;
            // The group id and time come from the constructor arguments rather than the task's own
            // fields, and the question counts come from the group.
            tb.group_spec_id = groupSpecId;
            tb.status = task.status;
            tb.task_name = task.task_name;
            tb.task_desc = task.task_desc;
            tb.need_time_in_min = needTimeInMin;
            tb.total_questions = group.total_questions;
            tb.completed_questions = group.completed_questions;
            DebugLog.logInfo("task_spec_id=" + tb.task_id);

            // Nothing is launched here; the bean is passed on only when the dialog calls its
            // listener's onStart.
            CetAppDialog dialog = new CetAppDialog(adapter.context, R.style.customDialog);
            dialog.setOneButton(false);
            dialog.setMessage(R.string.tips_test_title, R.string.tips_test);
            dialog.setListener(new TestDialogListener(this, tb));
            dialog.show();
        } else {
            // Unlike TaskItemClickListener, this path has no click throttle and no exception catch
            // around it.
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(adapter.context);
            if (isNetworkAvailable) {
                Intent intent = BaseActivity.getLoginIntent(adapter.context);
                adapter.context.startActivity(intent);
            } else {
                ToastUtils.showToast(adapter.context, R.string.no_network);
            }
        }
    }
}
