/*
 * Handles a tap on the splash ad by leaving WelcomeActivity for MainActivity3 and passing the tap
 * to EasyPageService's ad click handling.
 */
package com.velvora.main;

import android.content.Intent;
import android.view.View;

import com.velvora.adlib.service.EasyPageService;

class SkipAdClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    SkipAdClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancels the pending navigation message so WelcomeHandler cannot open a second page
        // later; this path also skips goToNextPage's first-launch check.
        activity.handler.removeMessages(0);
        Intent intent = new Intent(activity, MainActivity3.class);
        activity.startActivity(intent);
        activity.finish();
        EasyPageService.start(activity, false);
        new EasyPageService.AdClickListener(activity.adInfo, false).onClick(v);
    }
}
