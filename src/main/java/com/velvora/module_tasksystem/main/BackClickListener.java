/*
 * Click handler that finishes the activity; the Fragment constructor takes the fragment's activity
 * when it is created, so the fragment must already be attached at that point.
 */
package com.velvora.module_tasksystem.main;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    BackClickListener(Fragment fragment) {
        this(fragment.getActivity());
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
