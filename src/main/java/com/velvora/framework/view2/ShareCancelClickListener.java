/*
 * Reports a tap on the share menu's cancel text to the ShareWindow's listener as onCancel, and
 * does nothing while no listener is set.
 */
package com.velvora.framework.view2;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {

    final ShareWindow share;

    ShareCancelClickListener(ShareWindow shareWindow) {
        super();
        this.share = shareWindow;
    }

    @Override
    public void onClick(View v) {
        if (share.shareListener != null) {
            share.shareListener.onCancel();
        }
    }
}
