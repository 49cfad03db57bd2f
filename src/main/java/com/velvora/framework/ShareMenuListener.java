/*
 * Handles the share window's buttons through static state on NativeBridge, namely the dialog,
 * current activity, course id and shared ShareSDK params. Cancel and dismiss close the dialog and
 * post ChangePopupBgEvent(1.0f). A platform choice closes the dialog, logs the share, changes the
 * shared params and shares. The indexes map as 0 WeChat Moments (channel 2), 1 WeChat friend (1),
 * 2 QQ (3), 3 Weibo (4) and 4 QZone (5). After the switch a curriculum_share event is sent with
 * the chosen channel.
 */
package com.velvora.framework;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.ClickEvent;
import com.velvora.framework.model.ChangePopupBgEvent;
import com.velvora.framework.view2.ShareWindow;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

final class ShareMenuListener implements ShareWindow.ShareListener {
    @Override
    public void onCancel() {
        NativeBridge.shareDialog.dismiss();
        BehaviorTracker.logEvent(NativeBridge.currentActivity, "course_detail_cancelShare");
        // The value 1.0f is the same one sent on dismiss.
        EventBus.getDefault().post(new ChangePopupBgEvent(1.0f));
    }

    @Override
    public void onDismiss() {
        NativeBridge.shareDialog.dismiss();
        EventBus.getDefault().post(new ChangePopupBgEvent(1.0f));
    }

    @Override
    public void onPlatformSelected(int index) {
        NativeBridge.shareDialog.dismiss();
        // Stays empty for an index outside 0 to 4. The summary event is then still sent, with an
        // empty channel.
        String channel = "";
        BehaviorTracker.logEvent(NativeBridge.currentActivity, "course_detail_sharetoThird");
        switch (index) {
            case 0:
                channel = "2";
                Map<String, String> params0 = ClickEvent.SOCIAL_POSTDETAIL_SHARE.buildParams(NativeBridge.shareCourseId,"2");
                BehaviorTracker.logEvent(NativeBridge.currentActivity, "course_share_friendCircle",params0);
                // 微信朋友圈
                NativeBridge.shareParams.setTitle("发现一个牛逼的课程：" + NativeBridge.shareParams.getText());
                NativeBridge.shareParams.setText("");
                NativeBridge.shareParams.setUrl(NativeBridge.shareParams.getUrl()+"&channel=2");
                Platform wechatMoment = ShareSDK.getPlatform(NativeBridge.currentActivity, WechatMoments.NAME);
                NativeBridge.shareParams.setShareType(Platform.SHARE_WEBPAGE);
                wechatMoment.setPlatformActionListener(NativeBridge.getPlatformListener());
                wechatMoment.share(NativeBridge.shareParams);
                break;
            case 1:
                channel = "1";
                Map<String, String> params1 = ClickEvent.SOCIAL_POSTDETAIL_SHARE.buildParams(NativeBridge.shareCourseId,"1");
                BehaviorTracker.logEvent(NativeBridge.currentActivity, "course_share_weiChat",params1);
                // 微信朋友
                Platform wechatFriend = ShareSDK.getPlatform(NativeBridge.currentActivity, Wechat.NAME);
                NativeBridge.shareParams.setShareType(Platform.SHARE_WEBPAGE);
                // Friend shares keep the text, append the channel to the URL and set a fixed
                // title.
                NativeBridge.shareParams.setUrl(NativeBridge.shareParams.getUrl()+"&channel=1");
                wechatFriend.setPlatformActionListener(NativeBridge.getPlatformListener());
                NativeBridge.shareParams.setTitle("推荐一个牛逼的课程!");
                wechatFriend.share(NativeBridge.shareParams);
                break;
            case 2:
                channel = "3";
                Map<String, String> params2 = ClickEvent.SOCIAL_POSTDETAIL_SHARE.buildParams(NativeBridge.shareCourseId,"3");
                BehaviorTracker.logEvent(NativeBridge.currentActivity, "course_share_QQ",params2);
                // QQ
                NativeBridge.shareToQQ();
                break;
            case 3:
                channel = "4";
                Map<String, String> params3 = ClickEvent.SOCIAL_POSTDETAIL_SHARE.buildParams(NativeBridge.shareCourseId,"4");
                BehaviorTracker.logEvent(NativeBridge.currentActivity, "course_share_sina",params3);
                // 微博
                NativeBridge.shareParams.setUrl(NativeBridge.shareParams.getUrl()+"&channel=4");
                NativeBridge.shareParams.setText("@示例账号 推荐一个牛逼的课程：" + NativeBridge.shareParams.getText() + "\n" + NativeBridge.shareParams.getUrl());
                Platform weibo = ShareSDK.getPlatform(NativeBridge.currentActivity, "SinaWeibo");
                weibo.SSOSetting(true);
                weibo.setPlatformActionListener(NativeBridge.getPlatformListener());
                weibo.share(NativeBridge.shareParams);
                break;
            case 4:
                channel = "5";
                Map<String, String> params4 = ClickEvent.SOCIAL_POSTDETAIL_SHARE.buildParams(NativeBridge.shareCourseId,"5");
                BehaviorTracker.logEvent(NativeBridge.currentActivity, "course_share_QQZone",params4);
                // QQ空间
                NativeBridge.shareToQZone();
                break;
        }
        // Sent for every selection after the platform share call has been made, separate from the
        // per-platform events above.
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel", channel);
        params.put("course_id", NativeBridge.shareCourseId);
        params.put("page_code", "course_detail");
        NativeBridge.trackEventMap(NativeBridge.currentActivity, "curriculum_share", params);
    }
}
