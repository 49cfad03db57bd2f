/*
 * Background task that records a commit-personal-info tracking event and then submits the info
 * screen's policy. The screen's resultListener is passed to receive the response.
 */
package com.velvora.person;

import com.velvora.api.InstanceApi;
import com.velvora.framework.NativeBridge;

import java.util.HashMap;

class MyInfoCommitRunnable implements Runnable {
    final MyInfoListener infoListener;

    MyInfoCommitRunnable(MyInfoListener myInfoListener) {
        super();
        this.infoListener = myInfoListener;
    }

    @Override
    public void run() {
        // The tracking event is sent first, with an empty parameter map.
        NativeBridge.trackEventMap(
                this.infoListener.myInfoActivity.getApplicationContext(),
                "plan_myPlan_commitPersonalInfo",
                new HashMap());
        InstanceApi.submitUserInfo(this.infoListener.myInfoActivity.getApplicationContext(),
                this.infoListener.myInfoActivity.policy,
                this.infoListener.myInfoActivity.resultListener);
        
    }
}
