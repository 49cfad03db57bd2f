/*
 * Forwards a click on a translation option's row to its check box, so tapping anywhere on the row
 * toggles the box and fires the box's own listeners.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.view.View;
import android.widget.CheckBox;

/**
 * TIP：翻译选多选listener
 */
class TransCheckBoxClickListener implements View.OnClickListener {
    final CheckBox checkBox;
    final JingtingTransFragment fragment;

    TransCheckBoxClickListener(JingtingTransFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.performClick();
    }
}
