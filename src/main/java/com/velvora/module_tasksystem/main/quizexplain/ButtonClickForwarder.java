/*
 * Forwards a click on any view to the stored radio button, so tapping anywhere on an option row
 * checks that button through its normal click handling.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.view.View;
import android.widget.RadioButton;

class ButtonClickForwarder implements View.OnClickListener {
    final JingtingTransFragment fragment;
    final RadioButton button;

    ButtonClickForwarder(JingtingTransFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.performClick();
    }
}
