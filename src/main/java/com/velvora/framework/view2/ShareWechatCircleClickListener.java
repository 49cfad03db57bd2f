/*
 * Reports platform id 0, the WeChat moments feed in ShareListener's numbering, to the
 * ShareWindow's listener on tap, and does nothing while no listener is set.
 */
package com.velvora.framework.view2;

import android.view.View;

class ShareWechatCircleClickListener implements View.OnClickListener {

    final ShareWindow share;

    ShareWechatCircleClickListener(ShareWindow shareWindow) {
        super();
        this.share = shareWindow;
    }

    @Override
    public void onClick(View v) {
        if (share.shareListener != null) {
            share.shareListener.onPlatformSelected(0);
        }
    }
}
