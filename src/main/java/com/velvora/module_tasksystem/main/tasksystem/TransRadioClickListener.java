/*
 * Forwards a click on a translation option's row to its radio button, so the whole row acts as one
 * target and the button's change listener handles the selection.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.view.View;
import android.widget.RadioButton;

/**
 * TIP：翻译选单选listener
 */
class TransRadioClickListener implements View.OnClickListener {
    final JingtingTransFragment fragment;
    final RadioButton radioButton;

    TransRadioClickListener(JingtingTransFragment fragment, RadioButton radioButton) {
        this.fragment = fragment;
        this.radioButton = radioButton;
    }

    @Override
    public void onClick(View v) {
        radioButton.performClick();
    }
}
