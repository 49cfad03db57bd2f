package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

/**
 * Option check box listener. Unchecking dismisses the popup. Checking first closes any popup
 * already showing, then passes the box to showAnswerPopup.
 */
class PopupToggleListener implements View.OnClickListener {
    final AllExercisesFragment2 fragment;
    final CheckBox checkBox;

    PopupToggleListener(AllExercisesFragment2 fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        boolean isChecked = ((CheckBox) v).isChecked();
        if (!isChecked) {
            if (this.fragment.answerPopup != null && this.fragment.answerPopup.isShowing()) {
                this.fragment.answerPopup.dismiss();
            }
        } else {
            if (this.fragment.answerPopup != null && this.fragment.answerPopup.isShowing()) {
                this.fragment.answerPopup.dismiss();
                // If a popup was open, the box is unchecked again before showAnswerPopup sees
                // it.
                if (this.checkBox != null) {
                    this.checkBox.setChecked(false);
                }
            }
            this.fragment.showAnswerPopup(this.checkBox, this.fragment.answerTags);
        }
    }
}
