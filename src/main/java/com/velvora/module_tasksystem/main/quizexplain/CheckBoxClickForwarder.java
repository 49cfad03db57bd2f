/*
 * Forwards a click on any view to the stored check box, so tapping an option row toggles that box
 * and fires its change listeners.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickForwarder implements View.OnClickListener {
    final JingtingTransFragment fragment;
    final CheckBox checkBox;

    CheckBoxClickForwarder(JingtingTransFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.performClick();
    }
}
