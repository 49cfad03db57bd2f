/*
 * Responds to onError from the time-over dialog that TestReadTimerCallback shows. It cancels the
 * dialog. If the fragment is still attached, it also logs an event, opens the report screen
 * flagged isFromTest with report_value_type_key 1, and finishes the current activity so the test
 * cannot resume.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.content.Intent;

import com.velvora.R;
import com.velvora.baselib.util.Callbacks;
import com.velvora.core.base.BaseActivity;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.login.widget.AppWarnDialog;

class TestReadDialogCallback extends Callbacks {
    final TestReadTimerCallback parent;
    final AppWarnDialog dialog;

    TestReadDialogCallback(TestReadTimerCallback parent, AppWarnDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onError() {
        dialog.cancel();

        if (parent.fragment.getActivity() != null) {
            BehaviorTracker.logEvent(parent.fragment.getActivity(), "task_readMiniTest_testResult");
            //直接跳测评报告页面
            Intent intent = BaseActivity.getStartIntent(parent.fragment.getActivity(), R.layout.fragment_testreport);
            intent.putExtra("isFromTest", true);
            intent.putExtra("report_value_type_key", 1);
            parent.fragment.getActivity().startActivity(intent);
            parent.fragment.getActivity().finish();
        }
    }
}
