/*
 * Shares MyQrCodeActivity's page from the share popup's two buttons, to WeChat friends or to
 * Moments. Each button logs a plan_fellowship_shareMyQRCode event with channel "1" or "2" and
 * picks the matching ShareSDK platform. It then sets the share type to a web page, appends a
 * channel parameter to the URL and shares. The activity receives the result as the platform's
 * action listener.
 */
package com.velvora.person;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvora.framework.NativeBridge;
import com.velvora.framework.util.EventParams;
import com.velvora.widget.CodeSharePopWindow;

class ShareQrCodeListener implements CodeSharePopWindow.OnBtnClickListener {
    private final MyQrCodeActivity activity;
    /**
     * The platform used by the most recent share; it stays null until the first button press.
     */
    Platform platform;

    ShareQrCodeListener(MyQrCodeActivity activity) {
        this.activity = activity;
        platform = null;
    }

    /**
     * 分享微信好友
     */
    @Override
    public void doShareWechat() {  // 微信

        NativeBridge.trackEventMap(activity.getApplicationContext(),
                "plan_fellowship_shareMyQRCode",
                EventParams.buildParams("plan_fellowship_shareMyQRCode", "1"));

        platform = ShareSDK.getPlatform(activity, Wechat.NAME );

        activity.shareParams.setShareType(Platform.SHARE_WEBPAGE);
        // The tagged URL is written back into shareParams, so any later share starts from this
        // already-tagged URL.
        activity.shareParams.setUrl(activity.shareParams.getUrl() + "&channel=1");
        platform.setPlatformActionListener(activity);
        platform.share(activity.shareParams);

    }

    /**
     * 分享朋友圈
     */
    @Override
    public void doShareFriend() {   // 朋友圈

        NativeBridge.trackEventMap(activity.getApplicationContext(),
                "plan_fellowship_shareMyQRCode",
                EventParams.buildParams("plan_fellowship_shareMyQRCode", "2"));

        // Moments shares send an empty text, while friend shares keep the text already in
        // shareParams.
        activity.shareParams.setText("");

        platform = ShareSDK.getPlatform(activity, WechatMoments.NAME );

        activity.shareParams.setShareType(Platform.SHARE_WEBPAGE);
        activity.shareParams.setUrl(activity.shareParams.getUrl() + "&channel=2");
        platform.setPlatformActionListener(activity);
        platform.share(activity.shareParams);

    }
}
