package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

/**
 * Option check box listener. Unchecking closes the popup. Checking closes any popup already
 * showing, then calls showAnswerPopup with answerTags.
 */
class PopupToggleAltListener implements View.OnClickListener {
        final AllExercisesFragment2 fragment;
        final CheckBox checkBox;

        PopupToggleAltListener(AllExercisesFragment2 fragment, CheckBox checkBox) {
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
                    // When a popup was showing, the box reverts to unchecked before
                    // showAnswerPopup runs.
                    if (this.checkBox != null) {
                        this.checkBox.setChecked(false);
                    }
                }
                this.fragment.showAnswerPopup(this.checkBox, this.fragment.answerTags);
            }
        }
    }
