// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), a sign-in/share service that
// can't be had: a plain stand-in, see cn.sharesdk.framework.Platform.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context, NAME);
    }
}
