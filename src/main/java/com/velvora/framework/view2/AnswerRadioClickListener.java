/*
 * Forwards a tap on a single-choice option row to that row's radio button, so the button's
 * checked-change listener runs as for a direct tap.
 */
package com.velvora.framework.view2;

import android.view.View;
import android.widget.RadioButton;

class AnswerRadioClickListener implements View.OnClickListener {
    final PptQuestionDialog outer;
    final RadioButton button;

    AnswerRadioClickListener(PptQuestionDialog questionDialog, RadioButton button) {
        outer = questionDialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.performClick();
    }
}
