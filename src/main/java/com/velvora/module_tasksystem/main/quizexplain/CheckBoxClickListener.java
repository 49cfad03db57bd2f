/*
 * Forwards a click on an option row to its checkbox; performClick toggles the box and so fires its
 * checked-change listener, as a direct tap would.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final ChooseTypeFragment fragment;
    final CheckBox checkBox;

    CheckBoxClickListener(ChooseTypeFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.performClick();
    }
}
