/*
 * Attached by QuestionDialog.showQuestion to each single-choice radio button. Because every radio
 * sits in its own inflated row rather than one group, checking one unchecks the others in
 * optionViews by hand and highlights only the checked row's text.
 */
package com.velvora.framework.view2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.framework.R;

class QuestionRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final QuestionDialog outer;
    final RadioButton button;

    QuestionRadioCheckedListener(QuestionDialog questionDialog, RadioButton button) {
        outer = questionDialog;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on unchecking too, including the calls caused by the loop below, so any change
        // enables commit.
        outer.commitButton.setEnabled(true);

        if (isChecked) {
            View optionView;
            RadioButton tempButton;
            for (View view : outer.optionViews) {
                tempButton = (RadioButton) view.findViewById(R.id.answer_radio_button);
                if (tempButton != buttonView) {
                    tempButton.setChecked(false);
                }
            }
            // Index stored under test_tag_first by showQuestion, equal to the row's position in
            // optionViews; e.g. tapping the third row gives 2, so only that row's text is
            // selected.
            int checkedIndex = (Integer) button.getTag(R.id.test_tag_first);
            TextView tv;
            optionView = null;
            for (int i = 0; i < outer.optionViews.size(); i++) {
                optionView = outer.optionViews.get(i);
                tv = (TextView) optionView.findViewById(R.id.answer_text_view);
                if (i == checkedIndex) {
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }
            }
        }
    }
}
