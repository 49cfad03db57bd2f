package com.velvora.main;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The start ad's image: when it can't be loaded the ad area is hidden again, so no tap is taken
 * on an ad that was never shown. The timed jump stays as loadAd set it.
 */
class AdImageLoadingListener extends SimpleImageLoadingListener {
    final WelcomeActivity activity;

    AdImageLoadingListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.adLayout.setVisibility(View.GONE);
    }
}
