/*
 * Links one answer checkbox to the activity's popup. Unchecking closes any showing popup; checking
 * opens the popup for this box with the activity's numberLabels.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxPopupToggleListener implements View.OnClickListener {
    final ReadAnswerAnlysisActivity2 activity;
    final CheckBox answerBox;

    CheckBoxPopupToggleListener(ReadAnswerAnlysisActivity2 activity, CheckBox checkBox) {
        this.activity = activity;
        this.answerBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a CheckBox, or this cast throws.
        if (!((CheckBox) v).isChecked()) {
            if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
                this.activity.popupWindow.dismiss();
            }
        } else {
            // An already showing popup is dismissed and this box unchecked before the popup is
            // requested again.
            if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
                this.activity.popupWindow.dismiss();
                if (this.answerBox != null) {
                    this.answerBox.setChecked(false);
                }
            }
            this.activity.showAnswerPopup(this.answerBox, this.activity.numberLabels);
        }
    }
}
