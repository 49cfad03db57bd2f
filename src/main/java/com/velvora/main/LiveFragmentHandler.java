/*
 * Creates the sprint-tab live fragment when MainActivity3 posts message 110 to this handler,
 * adding it to R.id.content already hidden.
 */
package com.velvora.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.velvora.R;
import com.velvora.live.MainLiveFragment;

class LiveFragmentHandler extends Handler {
    final MainActivity3 activity;

    LiveFragmentHandler(MainActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 110) {
            FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
            // Only the first message creates the fragment; later ones find liveFragment already
            // set and commit nothing.
            if (activity.liveFragment == null) {
                activity.liveFragment = new MainLiveFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tab_type", "sprint");
                activity.liveFragment.setArguments(bundle);
                transaction.add(R.id.content, activity.liveFragment);

                transaction.hide(activity.liveFragment);
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state, instead of throwing.
                transaction.commitAllowingStateLoss();
            }
        }
    }
}
