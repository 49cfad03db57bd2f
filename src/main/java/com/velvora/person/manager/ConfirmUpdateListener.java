/*
 * On click, closes the dialog if it is showing and then asks UpdateManager to start the download,
 * so the download is requested even when the dialog is null or hidden.
 */
package com.velvora.person.manager;

import android.app.Dialog;
import android.view.View;

import com.velvora.model.UpdateDetail;

class ConfirmUpdateListener implements View.OnClickListener {

    final UpdateManager owner;
    final Dialog dialog;
    final UpdateDetail detail;

    ConfirmUpdateListener(UpdateManager outer, Dialog d, UpdateDetail u) {
        owner = outer;
        dialog = d;
        detail = u;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        owner.startDownload(detail);
    }
}
