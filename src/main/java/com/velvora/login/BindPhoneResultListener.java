/*
 * Receives the needContact result for NickRegActivity, hides the loading dialog, reports RESULT_OK
 * and finishes the activity.
 */
package com.velvora.login;

import android.app.Activity;
import android.content.Intent;

import com.velvora.baselib.util.UiHelper;
import com.velvora.login.util.OtherUserInfoFetcher;

class BindPhoneResultListener implements OtherUserInfoFetcher.NeedContactCallback {
    final NickRegActivity activity;

    BindPhoneResultListener(final NickRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int needContact) {
        UiHelper.dismissLoading();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // Only a value of 1 opens ForceBundlePhoneActivity, started with no transition animation;
        // any other value just closes the screen.
        if (needContact == 1){
            Intent intent = new Intent(activity, ForceBundlePhoneActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }
}
