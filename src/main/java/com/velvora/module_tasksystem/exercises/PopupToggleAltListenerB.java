package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

/**
 * Option check box listener. Unchecking dismisses the popup. Checking dismisses any open popup,
 * then passes the box to showAnswerPopup.
 */
class PopupToggleAltListenerB implements View.OnClickListener {
    final AllExercisesFragment2 fragment;
    final CheckBox checkBox;

    PopupToggleAltListenerB(AllExercisesFragment2 fragment, CheckBox checkBox) {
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
                // With a popup open, the box is set back to unchecked before showAnswerPopup.
                if (this.checkBox != null) {
                    this.checkBox.setChecked(false);
                }
            }
            this.fragment.showAnswerPopup(this.checkBox, this.fragment.answerTags);
        }
    }
}
