/*
 * Click handler that shows or hides the fragment's answer popup by CheckBox state: unchecking only
 * closes a showing popup, while checking opens a popup at the stored box using answerLabels.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class PopupToggleOptionListener implements View.OnClickListener {
    final AllAnswerFragment2 fragment;
    final CheckBox checkBox;

    PopupToggleOptionListener(AllAnswerFragment2 fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The view passed in must be a CheckBox, since its checked state after the click picks the
        // branch.
        CheckBox chk = (CheckBox) v;
        if (!chk.isChecked()) {
            if (this.fragment.popupWindow != null && this.fragment.popupWindow.isShowing()) {
                this.fragment.popupWindow.dismiss();
                return;
            }
            return;
        }
        // An already showing popup is dismissed and the stored box cleared before the new popup is
        // opened.
        if (this.fragment.popupWindow != null && this.fragment.popupWindow.isShowing()) {
            this.fragment.popupWindow.dismiss();
            if (this.checkBox != null) {
                this.checkBox.setChecked(false);
            }
        }
        this.fragment.showAnswerPopup(this.checkBox, this.fragment.answerLabels);
    }
}
