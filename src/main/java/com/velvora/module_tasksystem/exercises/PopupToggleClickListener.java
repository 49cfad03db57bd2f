/*
 * Click handler for a CheckBox that opens or closes the fragment's answer popup: unchecking closes
 * any showing popup, and checking opens a popup anchored to the stored box with the fragment's
 * answerLabels.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class PopupToggleClickListener implements View.OnClickListener {
    final AllAnswerFragment2 fragment;
    final CheckBox checkBox;

    PopupToggleClickListener(AllAnswerFragment2 fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a CheckBox; its state after the click decides which way to go.
        CheckBox chk = (CheckBox) v;
        if (!chk.isChecked()) {
            if (this.fragment.popupWindow != null && this.fragment.popupWindow.isShowing()) {
                this.fragment.popupWindow.dismiss();
                return;
            }
            return;
        }
        // If a popup is already open when the box gets checked, it is closed and the stored box
        // unticked before a new popup is shown.
        if (this.fragment.popupWindow != null && this.fragment.popupWindow.isShowing()) {
            this.fragment.popupWindow.dismiss();
            if (this.checkBox != null) {
                this.checkBox.setChecked(false);
            }
        }
        this.fragment.showAnswerPopup(this.checkBox, this.fragment.answerLabels);
    }
}
