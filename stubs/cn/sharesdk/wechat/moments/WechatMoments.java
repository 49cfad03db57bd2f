// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments), a sign-in/share service that
// can't be had: a plain stand-in, see cn.sharesdk.framework.Platform.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context, NAME);
    }
}
