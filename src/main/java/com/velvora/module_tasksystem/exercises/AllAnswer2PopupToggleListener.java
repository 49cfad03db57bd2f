/*
 * Keeps the fragment's answer popup in step with one checkbox's state. When the box is unchecked,
 * any showing popup is closed; when it is checked, showAnswerPopup opens it with answerLabels.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class AllAnswer2PopupToggleListener implements View.OnClickListener {
    final AllAnswerFragment2 fragment;
    final CheckBox answerBox;

    AllAnswer2PopupToggleListener(AllAnswerFragment2 allAnswerFragment2, CheckBox checkBox) {
        this.fragment = allAnswerFragment2;
        this.answerBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException unless the clicked view is a CheckBox.
        if (!((CheckBox) v).isChecked()) {
            if (this.fragment.popupWindow != null && this.fragment.popupWindow.isShowing()) {
                this.fragment.popupWindow.dismiss();
            }
        } else {
            // A popup that is still showing is closed first and this box reset to unchecked, and
            // then the popup is shown again.
            if (this.fragment.popupWindow != null && this.fragment.popupWindow.isShowing()) {
                this.fragment.popupWindow.dismiss();
                if (this.answerBox != null) {
                    this.answerBox.setChecked(false);
                }
            }
            this.fragment.showAnswerPopup(this.answerBox, this.fragment.answerLabels);
        }
    }
}
