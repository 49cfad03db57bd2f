/*
 * Drives WelcomeActivity's splash flow. Code 1 fetches the start ad from EasyPageService and lets
 * loadAd show it and schedule code 0, and code 0 opens the next page; other codes are ignored.
 */
package com.velvora.main;

import android.os.Handler;
import android.os.Message;

import com.velvora.adlib.service.EasyPageService;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.goToNextPage();
                break;

            case 1:
                activity.adInfo = EasyPageService.getStartAd();
                activity.loadAd();
                break;
        }
    }
}
