/*
 * Countdown for a timed reading test shown in TestReadMainFragment. Each tick writes the remaining
 * time to timeText through AnswerUtils.formatTime. At the end it shows 00:00. For READ_NIU tasks
 * only, it then reports the task complete, clears the saved per-user timer and shows a one-button
 * time-over dialog that cannot be cancelled. That dialog's listener is a TestReadDialogCallback.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.module_tasksystem.common.CountdownTicker;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.utils.AnswerUtils;

/**
 * 测试倒计时
 */
class TestReadTimerCallback extends CountdownTicker {
    final TestReadMainFragment fragment;

    TestReadTimerCallback(TestReadMainFragment fragment, long millisInFuture) {
        super(millisInFuture);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The remaining milliseconds are cast to int; 25 minutes is 1,500,000 ms, well inside int
        // range.
        fragment.timeText.setText(AnswerUtils.formatTime((int) millisUntilFinished));
    }

    @Override
    public void onFinish() {
        fragment.timeText.setText("00:00");
        DebugLog.logDebug("测评时间到了！！！");
        if (fragment.taskType != null && EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(fragment.taskType.getTypeName())) {
            // The spent time sent is the full limit in seconds; for example, 1,200,000 ms gives
            // "1200".
            CetApi.completeTask(fragment.getActivity(), fragment.taskBean.task_id + "", fragment.readTimeLimit / 1000L + "");
            // The saved time is reset to zero under a key that ends with the user's id, so each
            // user keeps a separate timer.
            PrefsUtils.putLong(fragment.getActivity(), "read_niu_time_"
                    + UserInfo.getInstance(fragment.getActivity()).userId, 0L);
            if (fragment.getActivity() != null) {
                AppWarnDialog dialog = new AppWarnDialog(fragment.getActivity(), R.style.customDialog);
                dialog.setOneButton(true);
                dialog.setMessage(R.string.test_time_over);
                dialog.setKnowButton(R.string.test_time_over_button);
                dialog.setCancelable(false);
                // The listener is attached after show(), and it receives this ticker so it can
                // reach the fragment.
                dialog.show();
                dialog.setListener(new TestReadDialogCallback(this, dialog));
            }
        }
    }
}
