/*
 * Plays a task's recording and, when playback finishes, reports the task complete and offers the
 * next step. It listens on the EventBus between onCreate and onDestroy: a PlayFinishEvent shows a
 * completion dialog and sends the task id with the whole seconds elapsed since creation. The back
 * key and the back icon both stop playback before finishing.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velvora.R;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.PlayRecordActivity;
import com.velvora.framework.event.PlayFinishEvent;
import com.velvora.framework.util.EventParams;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.widget.CetAppDialog;

import de.greenrobot.event.EventBus;

public class TaskPlayRecordActivity extends PlayRecordActivity {

    private long startTime;
    private long endTime;
    private String taskId;
    TaskBean taskBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startTime = System.currentTimeMillis();
        // taskBean and task_id come from the launching intent; the completion dialog reads its
        // text from taskBean.
        taskBean = (TaskBean) getIntent().getSerializableExtra("taskBean");
        taskId = getIntent().getStringExtra("task_id");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Leaving the page here only stops playback.
     */
    @Override
    public void exitPage() {
        stopPlayback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so holding the key does not trigger it again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            stopPlayback();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks one of three dialogs: a one-button group-finished message for the last task, a
     * two-button purchase prompt when next_is_usable is 0, or else a two-button continue prompt.
     * The two prompts name the current and next task, and button clicks go to
     * TaskPlayRecordCallback.
     */
    private void showCompletionDialog() {
        CetAppDialog dialog = null;

        //判断是否为最后一个任务
        if (taskBean.isLastTask) {

            dialog = new CetAppDialog(this, R.style.customDialog, true);
            dialog.setOneButton(true);
            dialog.setMessage(String.format(getString(R.string.tips_groupfinish_title), taskBean.group_title), String.format(getString(R.string.tips_groupfinish), taskBean.group_title, taskBean.group_name));

        } else {
            if (taskBean.next_is_usable == 0) {
                dialog = new CetAppDialog(this, R.style.customDialog);
                dialog.setOneButton(false);
                dialog.btn_yes.setText("立即购买");
                dialog.btn_no.setText("返回");
                dialog.setMessage(getString(R.string.task_finish), String.format(getString(R.string.tips_taskfinish_tobuy), taskBean.task_name, taskBean.next_task_name));
            } else {
                dialog = new CetAppDialog(this, R.style.customDialog);
                dialog.setOneButton(false);
                dialog.btn_yes.setText("继续学习");
                dialog.btn_no.setText("返回");
                dialog.setMessage(getString(R.string.task_finish), String.format(getString(R.string.tips_taskfinish), taskBean.task_name, taskBean.next_task_name));
            }
        }
        dialog.setListener(new TaskPlayRecordCallback(this));
        dialog.show();
    }

    /**
     * Example: playback finishing 125,900 ms after onCreate reports "125".
     */
    public void onEventMainThread(PlayFinishEvent event) {
        showCompletionDialog();
        endTime = System.currentTimeMillis();
        CetApi.completeTask(this, taskId, "" + (endTime - startTime) / 1000);
    }


    @Override
    public void onClick(View v) {
        // The back icon is tracked, stops playback and finishes; other ids fall through to the
        // base handler.
        if (v.getId() == R.id.iv_back) {
            NativeBridge.trackEventMap(this, "course_onLesson_back", EventParams.build("course_onLesson_back", lessonId, "", "course_lessonDetail"));
            stopPlayback();

            finish();
            return;
        }
        super.onClick(v);
    }

}
