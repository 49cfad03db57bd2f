/*
 * Click listener that checks the stored box and then runs the box's own click handling through
 * callOnClick.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class ReadAnswer2ClickTrigger implements View.OnClickListener {

    final ReadAnswerAnlysisActivity2 activity;
    final CheckBox box;

    ReadAnswer2ClickTrigger(ReadAnswerAnlysisActivity2 activity, CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        // Checking the box first means its listener sees the checked state and opens the popup.
        box.setChecked(true);
        box.callOnClick();
    }
}
