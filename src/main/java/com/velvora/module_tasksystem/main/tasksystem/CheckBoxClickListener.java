/*
 * Forwards a click on an option row to its CheckBox through performClick, so tapping anywhere on
 * the row toggles the box just as a direct tap would.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final ChooseTypeFragment fragment;
    final CheckBox checkBox;

    CheckBoxClickListener(final ChooseTypeFragment ctf, final CheckBox checkBox) {
        fragment = ctf;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.performClick();
    }
}
