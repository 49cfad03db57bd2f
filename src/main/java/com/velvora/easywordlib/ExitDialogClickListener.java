/*
 * Handles a click on the exit dialog of NewWordTestFragment: it cancels the dialog, uploads the
 * fragment's results, stops and releases the shared TtsSpeaker, then finishes the host activity.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

import com.velvora.easywordlib.utils.TtsSpeaker;

class ExitDialogClickListener implements View.OnClickListener {
    final NewWordTestFragment fragment;
    final Dialog dialog;

    ExitDialogClickListener(NewWordTestFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Acts only while the fragment is attached and the dialog is showing, so a repeat click
        // after cancel() does nothing.
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
            if (fragment.getActivity() != null) {
                fragment.uploadResults();
                TtsSpeaker.getInstance(fragment.getActivity()).stop();
                TtsSpeaker.getInstance(fragment.getActivity()).release();
                fragment.getActivity().finish();
            }
        }
    }
}
