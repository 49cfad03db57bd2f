/*
 * Marks the stored CheckBox as checked and then triggers its click listener, so a tap elsewhere
 * behaves like selecting the box.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class CheckAndTriggerTapListener implements View.OnClickListener {
    final AllAnswerFragment2 fragment;
    final CheckBox checkBox;

    CheckAndTriggerTapListener(AllAnswerFragment2 fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        this.checkBox.setChecked(true);
        // Called after checking, so the box's listener runs with the box in its checked state.
        this.checkBox.callOnClick();
    }
}
