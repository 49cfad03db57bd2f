/*
 * Reports platform id 4, QQ space in ShareListener's numbering, to the ShareWindow's listener on
 * tap, and does nothing while no listener is set.
 */
package com.velvora.framework.view2;

import android.view.View;

class ShareQzoneClickListener implements View.OnClickListener {

    final ShareWindow share;

    ShareQzoneClickListener(ShareWindow shareWindow) {
        super();
        this.share = shareWindow;
    }

    @Override
    public void onClick(View v) {
        if (share.shareListener != null) {
            share.shareListener.onPlatformSelected(4);
        }
    }
}
