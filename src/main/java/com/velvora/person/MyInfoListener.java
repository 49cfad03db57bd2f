/*
 * Callback that starts the personal-info submission on a new background thread when its start
 * event fires. Finish does nothing.
 */
package com.velvora.person;

import com.velvora.baselib.util.Callbacks;

class MyInfoListener extends Callbacks {
    final MyInfoActivity myInfoActivity;

    MyInfoListener(MyInfoActivity myInfoActivity) {
        super();
        this.myInfoActivity = myInfoActivity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
        // A fresh thread starts on every onStart call, so repeated starts submit again.
        new Thread(new MyInfoCommitRunnable(MyInfoListener.this)).start();
    }
}
