/*
 * Handles a single-choice option's radio button changing state. It enables the commit and next
 * buttons, and when a button becomes checked it unchecks the other options' radios and marks only
 * that option's text as selected.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.R;

/**
 * Single-choice answers: keeps one radio checked and one answer text selected across optionViews.
 */
class AnswerRadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChooseTypeFragment fragment;
    final RadioButton radioButton;

    AnswerRadioCheckListener(final ChooseTypeFragment ctf, final RadioButton radioButton) {
        fragment = ctf;
        this.radioButton = radioButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The buttons are enabled on any change, including an uncheck.
        fragment.commitButton.setEnabled(true);
        fragment.nextButton.setEnabled(true);

        if (isChecked) {
            for (View view : fragment.optionViews) {
                RadioButton rb = (RadioButton) view.findViewById(R.id.answer_radio_button);
                // Comparing by reference against buttonView skips the button that fired, so it
                // stays checked.
                if (rb != buttonView) {
                    rb.setChecked(false);
                }
            }

            // The tag must be an Integer index into optionViews. Only that view's text is marked
            // selected.
            int position = (Integer) radioButton.getTag();
            for (int i = 0; i < fragment.optionViews.size(); i++) {
                TextView title = ((TextView) fragment.optionViews.get(i).findViewById(R.id.answer_text_view));
                if (i == position) {
                    title.setSelected(true);
                } else {
                    title.setSelected(false);
                }
            }
        }
    }
}
