/*
 * Forwards a click on an option row to its RadioButton through performClick, so tapping the row
 * checks that option as a direct tap would.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.view.View;
import android.widget.RadioButton;

class RadioClickListener implements View.OnClickListener {
    final ChooseTypeFragment fragment;
    final RadioButton radioButton;

    RadioClickListener(final ChooseTypeFragment ctf, final RadioButton radioButton) {
        fragment = ctf;
        this.radioButton = radioButton;
    }

    @Override
    public void onClick(View v) {
        radioButton.performClick();
    }
}
