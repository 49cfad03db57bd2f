/*
 * Makes separate radio buttons act as one single-choice group for the translation options. Any
 * change enables commit. When a button becomes checked, every other option's radio is unchecked,
 * and only the answer text at the index in this listener's radioButton tag stays selected.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.R;

/**
 * TIP：翻译选单选change listener
 */
class TransRadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JingtingTransFragment fragment;
    final RadioButton radioButton;

    TransRadioCheckListener(JingtingTransFragment fragment, RadioButton radioButton) {
        this.fragment = fragment;
        this.radioButton = radioButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        fragment.commitButton.setEnabled(true);

        if (isChecked) {
            for (View v : fragment.optionViews) {
                RadioButton optionRadio = (RadioButton) v.findViewById(R.id.answer_radio_button);
                if (optionRadio != buttonView) {
                    optionRadio.setChecked(false);
                }
            }

            // The tag must hold an Integer equal to this option's index in optionViews; for
            // example, tag 2 selects the third option's text.
            int currPos = (int) radioButton.getTag();
            for (int i = 0; i < fragment.optionViews.size(); i ++) {
                TextView tv = (TextView) fragment.optionViews.get(i).findViewById(R.id.answer_text_view);
                if (i == currPos) {
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }
            }
        }
    }
}
