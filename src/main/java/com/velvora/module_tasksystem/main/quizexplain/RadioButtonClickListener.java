/*
 * Forwards a click on an option row to its radio button via performClick, which checks it and so
 * fires its checked-change listener.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.view.View;
import android.widget.RadioButton;

class RadioButtonClickListener implements View.OnClickListener {
    final ChooseTypeFragment fragment;
    final RadioButton radioButton;

    RadioButtonClickListener(ChooseTypeFragment fragment, RadioButton radioButton) {
        this.fragment = fragment;
        this.radioButton = radioButton;
    }

    @Override
    public void onClick(View v) {
        radioButton.performClick();
    }
}
