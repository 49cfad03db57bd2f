/*
 * Handles taps on task items in the study list owned by CetStudyMainFragment. A throttled tap is
 * dropped, a logged-out user is sent to login or shown a no-network toast, and a logged-in user
 * gets a buy prompt, a lock notice, or a launch. For a launch, the task is copied into a TaskBean
 * and started through TaskLauncher. The tapped view's tag must hold the task entity, and any
 * exception, such as a missing tag or status, is logged and the tap is ignored.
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
import com.velvora.framework.NativeBridge;
import com.velvora.framework.util.EventParams;
import com.velvora.baselib.util.ClickThrottle;
import com.velvora.module_tasksystem.common.TaskLauncher;
import com.velvora.module_tasksystem.modle.EventSetPageNum;
import com.velvora.module_tasksystem.modle.StatusBean.DataEntity.UnitsEntity.GroupsEntity.TasksEntity;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.widget.CetAppDialog;

class TaskItemClickListener implements ExpandableListViewAdapter.ItemClickListener {
    final CetStudyMainFragment fragment;

    TaskItemClickListener(CetStudyMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // ClickThrottle drops fast repeated taps, so a quick second tap does nothing.
            if (!ClickThrottle.isFastClick()) {
                boolean isLogin = UserInfo.getInstance(fragment.getActivity()).isLogin();
                if (isLogin) {
                    TaskBean tb = new TaskBean();
                    TasksEntity task = (TasksEntity) view.getTag();
                    // This check comes before the LOCKED status, so an unusable task gets the buy
                    // prompt whatever its status is.
                    if (task.is_usable == 0) {
                        CetAppDialog dialog = new CetAppDialog(fragment.getActivity(), R.style.customDialog);
                        dialog.setOneButton(false);
                        dialog.btn_yes.setText("立即购买");
                        dialog.setMessage(R.string.tips_to_buy_title, R.string.tips_to_buy_content);
                        dialog.setListener(new BuyDialogListener(this));
                        dialog.show();
                    } else if (task.status.equalsIgnoreCase("LOCKED")) {
                        CetAppDialog dialog = new CetAppDialog(fragment.getActivity(), R.style.customDialog);
                        dialog.setOneButton(true);
                        dialog.setMessage(R.string.tips_lock_title, R.string.tips_lock);
                        dialog.show();
                    } else {
                        // Only tasks in progress send the study_home_clickTaskGroup analytics
                        // event, which carries the group and task spec ids.
                        if (task.status.equalsIgnoreCase("DOING")) {
                            NativeBridge.trackEventMap(fragment.getActivity(), "study_home_clickTaskGroup",
                                    EventParams.buildParams("study_home_clickTaskGroup", task.group_spec_id,
                                            task.task_spec_id));
                        }

                        tb.task_id = task.task_spec_id;
                        // KNOWLEDGE tasks are launched as READING_EXTENSIVE, and every other type
                        // is passed on unchanged.
                        if (task.task_type.equals("KNOWLEDGE"))
                            tb.task_type = "READING_EXTENSIVE";
                        else
                            tb.task_type = task.task_type;
                        tb.group_spec_id = task.group_spec_id;
                        tb.status = task.status;
                        tb.task_name = task.task_name;
                        tb.task_desc = task.task_desc;
                        tb.need_time_in_min = task.need_time_in_min;
                        DebugLog.logInfo("task_spec_id=" + tb.task_id);

                        // fillNextTaskInfo runs before the launch, so the bean already holds
                        // whatever the fragment fills in from the current expandable list.
                        fragment.fillNextTaskInfo(tb, fragment.expandableItems);
                        TaskLauncher.launch(fragment.context, tb);

                        if (task.status.equalsIgnoreCase("DOING") || task.status.equalsIgnoreCase("TODO"))
                            fragment.onEventMainThread(new EventSetPageNum(task.page_num));
                    }
                } else {
                    // Logged-out users get BaseActivity's login intent only when a network is
                    // available; otherwise a no-network toast is shown.
                    boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(fragment.getActivity());
                    if (isNetworkAvailable) {
                        Intent intent = BaseActivity.getLoginIntent(fragment.getActivity());
                        fragment.startActivity(intent);
                    } else {
                        ToastUtils.showToast(fragment.getActivity(), R.string.no_network);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
