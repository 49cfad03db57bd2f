/*
 * Click listener that forces the stored box into the checked state and then runs the box's click
 * listener through callOnClick.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class ReadAnswer2ForceClickListener implements View.OnClickListener {

    final ReadAnswerAnlysisActivity2 activity;
    final CheckBox box;

    ReadAnswer2ForceClickListener(ReadAnswerAnlysisActivity2 activity,
                                  CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        // The box must be non-null; the order matters because the box's listener reads isChecked.
        box.setChecked(true);
        box.callOnClick();
    }
}
