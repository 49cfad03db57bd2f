/*
 * Set by QuestionDialog.showQuestion on each multiple-choice row so a tap anywhere on the row
 * toggles its check box; QuestionDialog.submitAnswer removes it to lock the rows.
 */
package com.velvora.framework.view2;

import android.view.View;
import android.widget.CheckBox;

class QuestionCheckBoxClickListener implements View.OnClickListener {
    final QuestionDialog outer;
    final CheckBox checkBox;

    QuestionCheckBoxClickListener(QuestionDialog questionDialog, CheckBox checkBox) {
        outer = questionDialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.performClick();
    }
}
