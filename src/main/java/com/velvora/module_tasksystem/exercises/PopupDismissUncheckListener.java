/*
 * When the popup window closes, clears the checked state of the CheckBox this listener was built
 * with, so the box no longer shows as selected.
 */
package com.velvora.module_tasksystem.exercises;

import android.widget.CheckBox;
import android.widget.PopupWindow;

class PopupDismissUncheckListener implements PopupWindow.OnDismissListener {
    final AllAnswerFragment2 fragment;
    final CheckBox checkBox;

    PopupDismissUncheckListener(AllAnswerFragment2 fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss() {
        this.checkBox.setChecked(false);
    }
}
