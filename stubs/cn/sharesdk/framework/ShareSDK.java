// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), a sign-in and sharing service that
// can't be had and isn't rebuilt: a plain stand-in. Its platforms never sign anyone in or share
// anything; see Platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }
}
