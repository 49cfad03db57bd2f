/*
 * Clears exitDialogShown when the dialog it is attached to is cancelled, so the countdown in
 * WordFilterHandler resumes.
 */
package com.velvora.easywordlib;

import android.content.DialogInterface;

class WordFilterDismissListener implements DialogInterface.OnCancelListener
{
    WordFilterDismissListener(final WordFilterFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onCancel(DialogInterface dialog)
    {
        fragment.exitDialogShown = false;
    }

    final WordFilterFragment fragment;
}
