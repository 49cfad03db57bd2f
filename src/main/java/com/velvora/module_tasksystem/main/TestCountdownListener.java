/*
 * Drives the test countdown for the main task fragment. Each tick shows the time left, updates
 * sessionSeconds from TaskTimer and saves the seconds used so far under a per-task, per-user
 * preference key. When time runs out on a listening or reading test, it completes the task, clears
 * the saved time and shows a non-cancelable notice handled by TimeOverDialogListener.
 */
package com.velvora.module_tasksystem.main;

import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.module_tasksystem.common.CountdownTicker;
import com.velvora.module_tasksystem.common.TaskTimer;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.utils.AnswerUtils;

class TestCountdownListener extends CountdownTicker {
    final MainTaskControlFragment fragment;

    TestCountdownListener(MainTaskControlFragment mainTaskControlFragment, long millisInFuture) {
        super(millisInFuture);
        this.fragment = mainTaskControlFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.titleRightText.setText(AnswerUtils.formatTime((int) millisUntilFinished));
        TaskTimer.getInstance().markEnd();
        fragment.sessionSeconds = TaskTimer.getInstance().getElapsed();
        // The cast binds to usedSeconds alone, then whole seconds since startTimeMillis are added:
        // usedSeconds 120 with 30,500 ms elapsed saves 150.
        PrefsUtils.putLong(fragment.getContext(), fragment.taskBean.task_id + "_" + UserInfo.getInstance(fragment.getActivity()).userId + "_usedTime", (int) fragment.usedSeconds + (System.currentTimeMillis() - fragment.startTimeMillis) / 1000L);
    }

    @Override
    public void onFinish() {
        fragment.titleRightText.setText("00:00");
        DebugLog.logDebug("测评时间到了！！！");
        if (fragment.taskType != null && (EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(fragment.taskType.getTypeName()) || EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(fragment.taskType.getTypeName()))) {
            // The submitted time is the full allotted time in seconds, so defaultTimeMillis
            // 1,800,000 sends "1800"; afterwards both usedSeconds and the saved used time are
            // reset to 0.
            CetApi.completeTask(fragment.getActivity(), fragment.taskDetails.task_id + "", (fragment.defaultTimeMillis / 1000L) + "");
            fragment.usedSeconds = 0L;
            PrefsUtils.putLong(fragment.getContext(), fragment.taskBean.task_id + "_" + UserInfo.getInstance(fragment.getActivity()).userId + "_usedTime", 0L);
            if (fragment.getActivity() != null) {
                AppWarnDialog appWarnDialog = new AppWarnDialog(fragment.getActivity(), R.style.customDialog);
                appWarnDialog.setOneButton(true);
                appWarnDialog.setMessage(R.string.test_time_over);
                appWarnDialog.setKnowButton(R.string.test_time_over_button2);
                appWarnDialog.setCancelable(false);
                appWarnDialog.show();
                appWarnDialog.setListener(new TimeOverDialogListener(this, appWarnDialog));
            }
        }
    }
}
