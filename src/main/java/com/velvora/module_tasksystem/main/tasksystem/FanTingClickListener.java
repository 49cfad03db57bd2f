/*
 * Click handler that closes the listening practice through the fragment's finishAndRelease, but
 * only while the fragment is still attached to an activity.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.view.View;

class FanTingClickListener implements View.OnClickListener {
    final FanTingPracticeMainFragment fragment;

    FanTingClickListener(final FanTingPracticeMainFragment fptm) {
        fragment = fptm;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.finishAndRelease();
        }
    }
}
