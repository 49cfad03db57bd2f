/*
 * Passes a click from another view to the answer checkbox. It sets the box to checked and then
 * fires the box's own click listener with callOnClick, which sees the checked state.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxAutoClickListener implements View.OnClickListener {
    final ReadAnswerAnlysisActivity2 activity;
    final CheckBox answerBox;

    CheckBoxAutoClickListener(ReadAnswerAnlysisActivity2 activity, CheckBox checkBox) {
        this.activity = activity;
        this.answerBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        this.answerBox.setChecked(true);
        this.answerBox.callOnClick();
    }
}
