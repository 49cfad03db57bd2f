/*
 * Lets a tap anywhere on a multiple-choice option row toggle that row's check box, so the box's
 * own checked-change listener runs as for a direct tap.
 */
package com.velvora.framework.view2;

import android.view.View;
import android.widget.CheckBox;

class AnswerCheckBoxClickListener implements View.OnClickListener {
    final PptQuestionDialog outer;
    final CheckBox checkBox;

    AnswerCheckBoxClickListener(PptQuestionDialog questionDialog, CheckBox checkBox) {
        outer = questionDialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.performClick();
    }
}
