/*
 * On onError, restarts the main task fragment's countDownTimer, without calling the base onError
 * as the other dialog listeners here do.
 */
package com.velvora.module_tasksystem.main;

import com.velvora.baselib.util.Callbacks;

class TaskCallbackListener extends Callbacks {
    final MainTaskControlFragment fragment;

    TaskCallbackListener(MainTaskControlFragment mainTaskControlFragment) {
        this.fragment = mainTaskControlFragment;
    }

    @Override
    public void onError() {
        fragment.countDownTimer.start();
    }
}
