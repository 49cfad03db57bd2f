/*
 * Forwards a click on another view to the given answer checkbox. It checks the box first and then
 * calls callOnClick, so the box's own click listener sees it already checked.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class AllAnswer2CheckBoxClickListener implements View.OnClickListener {
    final AllAnswerFragment2 fragment;
    final CheckBox answerBox;

    AllAnswer2CheckBoxClickListener(AllAnswerFragment2 allAnswerFragment2, CheckBox checkBox) {
        this.fragment = allAnswerFragment2;
        this.answerBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        this.answerBox.setChecked(true);
        this.answerBox.callOnClick();
    }
}
