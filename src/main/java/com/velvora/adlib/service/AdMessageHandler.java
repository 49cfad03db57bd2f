/*
 * Runs EasyPageService's steps on the handler's thread, chosen by message code: network requests,
 * loading stored ads, rebuilding the floating-ad cache, storing fresh server ads and removing
 * floating views. Each case only reads or sets EasyPageService's static state.
 */
package com.velvora.adlib.service;

import android.os.Handler;
import android.os.Message;

import com.velvora.adlib.widget.CenterDialogAdView;
import com.velvora.adlib.widget.RightSideAdView;

final class AdMessageHandler extends Handler {

  public void handleMessage(Message msg) {
    switch (msg.what) {
      // request the ad timestamp
      case 27:
        EasyPageService.requestTimestamp();
        break;

      // request the ad list
      case 22:
        EasyPageService.requestAds();
        break;

      // local ads are ready
      case 20:
        // The cache is rebuilt before localAdsLoaded is set. It reads serverAds when that is
        // present and otherwise the rows just loaded.
        EasyPageService.refreshAdCache();
        EasyPageService.localAdsLoaded = true;

        // The pending common-ad check is skipped when the latest start came from the splash
        // screen.
        if (!EasyPageService.fromSplash) {
          EasyPageService.checkPendingCommonAds();
        }
        break;

      // reload the local ads
      case 23:
      case 24:
        new EasyPageService.LocalAdsLoader().start();
        break;

      case 25:
        EasyPageService.checkPendingCommonAdsDelayed();
        break;

      // remove the floating ad views
      case 26:
        if (EasyPageService.context != null) {
          CenterDialogAdView centerDialogAdView = CenterDialogAdView.getInstance(EasyPageService.context);
          EasyPageService.removeWindowView(centerDialogAdView);
          RightSideAdView rightSideAdView = RightSideAdView.getInstance(EasyPageService.context);
          EasyPageService.removeWindowView(rightSideAdView);
        }
        break;

      // server ads arrived: refresh and store them
      case 21:
        if (EasyPageService.refreshCallback != null) {
          EasyPageService.refreshCallback.onRefresh();
        }
        EasyPageService.loadHomePageImages();
        EasyPageService.refreshAdCache();

        // Storing starts only after a local load has finished. AdsStoreThread clears the flag, and
        // its reload (message 24) sets it again through message 20.
        if (EasyPageService.localAdsLoaded) {
          new EasyPageService.AdsStoreThread().start();
        }
        break;

      default:
        break;
    }

  }

}
