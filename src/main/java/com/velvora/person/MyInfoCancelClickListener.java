package com.velvora.person;

import android.view.View;

/**
 * Both listeners share one Boolean array, so a cancel here is seen by the wheel listener.
 */
class MyInfoCancelClickListener implements View.OnClickListener {
    private final MyInfoActivity activity;
    /**
     * One-element array shared with the wheel listener, which reads the flag this one clears.
     */
    private final Boolean[] flags;

    MyInfoCancelClickListener(MyInfoActivity activity, Boolean[] flags) {
        this.activity = activity;
        this.flags = flags;
    }

    @Override
    public void onClick(View v) {
        // Clearing the shared flag stops the wheel listener from storing further selections into
        // selectedYear.
        flags[0] = false;

        activity.popup.dismiss();
    }
}
