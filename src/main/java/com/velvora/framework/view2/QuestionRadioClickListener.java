/*
 * Forwards a tap anywhere on a single-choice row to its radio button until submitAnswer removes
 * it, so the button's checked listener runs as for a direct tap.
 */
package com.velvora.framework.view2;

import android.view.View;
import android.widget.RadioButton;

class QuestionRadioClickListener implements View.OnClickListener {
    final QuestionDialog outer;
    final RadioButton button;

    QuestionRadioClickListener(QuestionDialog questionDialog, RadioButton button) {
        outer = questionDialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.performClick();
    }
}
