/*
 * Reports a tap on the share menu's blank area to the ShareWindow's listener as onDismiss, and
 * does nothing while no listener is set.
 */
package com.velvora.framework.view2;

import android.view.View;

class ShareBlankClickListener implements View.OnClickListener {

    final ShareWindow share;

    ShareBlankClickListener(ShareWindow shareWindow) {
        super();
        this.share = shareWindow;
    }

    @Override
    public void onClick(View v) {
        if (share.shareListener != null) {
            share.shareListener.onDismiss();
        }
    }
}
