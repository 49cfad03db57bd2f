// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), a sign-in/share service that
// can't be had: a plain stand-in, see cn.sharesdk.framework.Platform.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, NAME);
    }
}
