// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), one sign-in/share service (WeChat,
// QQ...): a plain stand-in. It is never signed in; asking for the user (sign-in) or sharing
// reports an error to the listener on the main looper.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(Context context, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Always false in this stub, so no platform ever counts as signed in; ShareSDK returns true
     * once the platform holds a valid authorization.
     */
    public boolean isValid() {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR, "sign-in");
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, "sharing");
    }

    /**
     * Both showUser and share end here, so the listener only ever gets onError and never
     * onComplete, whereas ShareSDK would authorize or share and then report onComplete.
     */
    private void fail(final int action, final String what) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, new UnsupportedOperationException(name + " " + what + " isn't available"));
            }
        });
    }

    /** What a share sends. */
    public static class ShareParams {

        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String comment;
        private String siteUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
