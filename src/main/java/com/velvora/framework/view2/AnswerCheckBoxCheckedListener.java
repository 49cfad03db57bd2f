/*
 * Listens to every check box of a multiple-choice PptQuestionDialog and, on any toggle, rescans
 * all rows in outer.optionViews instead of only the changed box, so each row's text highlight
 * follows its own box.
 */
package com.velvora.framework.view2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.framework.R;

class AnswerCheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PptQuestionDialog outer;

    AnswerCheckBoxCheckedListener(PptQuestionDialog questionDialog) {
        outer = questionDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean hasChecked = false;
        for (View view : outer.optionViews) {
            CompoundButton checkBox = (CompoundButton) view.findViewById(R.id.answer_check_box);
            TextView tv = (TextView) view.findViewById(R.id.answer_text_view);
            if (checkBox.isChecked()) {
                tv.setSelected(true);
                hasChecked = true;
            } else {
                tv.setSelected(false);
            }
        }
        // The commit button is enabled while at least one box is checked; unchecking the last
        // checked box disables it again.
        outer.commitButton.setEnabled(hasChecked);
    }
}
