/*
 * Ticks the stored CheckBox and then runs its click listener, letting a tap on another view stand
 * in for checking that box.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class CheckAndTriggerOptionListener implements View.OnClickListener {
    final AllAnswerFragment2 fragment;
    final CheckBox checkBox;

    CheckAndTriggerOptionListener(AllAnswerFragment2 fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        this.checkBox.setChecked(true);
        // The box is already checked here, so its listener takes its checked path.
        this.checkBox.callOnClick();
    }
}
