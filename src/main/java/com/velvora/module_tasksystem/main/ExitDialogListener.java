/*
 * When the task-details failure dialog reports onError, runs the base Callbacks handling, then
 * finishes the activity holding the main task fragment.
 */
package com.velvora.module_tasksystem.main;

import com.velvora.baselib.util.Callbacks;

class ExitDialogListener extends Callbacks {
    final MainTaskDataListener outer;

    ExitDialogListener(MainTaskDataListener mainTaskDataListener) {
        this.outer = mainTaskDataListener;
    }

    @Override
    public void onError() {
        super.onError();
        outer.fragment.getActivity().finish();
    }
}
