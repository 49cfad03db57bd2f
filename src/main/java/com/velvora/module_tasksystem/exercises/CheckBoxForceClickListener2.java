/*
 * Forwards a click to the stored answer checkbox. It checks the box, then invokes the box's click
 * listener through callOnClick so that listener runs with the box checked.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxForceClickListener2 implements View.OnClickListener {
    final ReadAnswerAnlysisActivity2 activity;
    final CheckBox answerBox;

    CheckBoxForceClickListener2(ReadAnswerAnlysisActivity2 activity, CheckBox checkBox) {
        this.activity = activity;
        this.answerBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        this.answerBox.setChecked(true);
        this.answerBox.callOnClick();
    }
}
