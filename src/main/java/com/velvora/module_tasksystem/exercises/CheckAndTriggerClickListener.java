/*
 * Click handler that ticks the given CheckBox and then fires that box's own click listener, so
 * tapping another view acts like checking the box.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class CheckAndTriggerClickListener implements View.OnClickListener {
    final AllAnswerFragment2 fragment;
    final CheckBox checkBox;

    CheckAndTriggerClickListener(AllAnswerFragment2 fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        this.checkBox.setChecked(true);
        // Runs after setChecked(true), so the box's listener always sees it checked.
        this.checkBox.callOnClick();
    }
}
