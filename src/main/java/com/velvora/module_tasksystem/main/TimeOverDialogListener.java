/*
 * On onError, cancels the time-over dialog and, if the countdown's fragment still has an activity,
 * finishes it; the countdown is kept only to reach that fragment.
 */
package com.velvora.module_tasksystem.main;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class TimeOverDialogListener extends Callbacks {
    final TestCountdownListener timer;
    final AppWarnDialog dialog;

    TimeOverDialogListener(TestCountdownListener countdownListener, AppWarnDialog appWarnDialog) {
        this.timer = countdownListener;
        this.dialog = appWarnDialog;
    }

    @Override
    public void onError() {
        this.dialog.cancel();
        if (timer.fragment.getActivity() != null) {
            timer.fragment.getActivity().finish();
        }
    }
}
