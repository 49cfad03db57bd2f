/*
 * On click, asks UpdateManager to start downloading the stored update without closing any dialog.
 */
package com.velvora.person.manager;

import android.view.View;

import com.velvora.model.UpdateDetail;

class DownloadClickListener implements View.OnClickListener {

    final UpdateManager owner;
    final UpdateDetail detail;

    DownloadClickListener(UpdateManager outer, UpdateDetail u) {
        owner = outer;
        detail = u;
    }

    @Override
    public void onClick(View v) {
        owner.startDownload(detail);
    }
}
