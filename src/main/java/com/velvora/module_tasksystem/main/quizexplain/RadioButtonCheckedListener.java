/*
 * Makes the option radio buttons behave as one exclusive group and highlights the chosen option's
 * text.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.R;

class RadioButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ChooseTypeFragment fragment;
    final RadioButton radioButton;

    RadioButtonCheckedListener(ChooseTypeFragment fragment, RadioButton radioButton) {
        this.fragment = fragment;
        this.radioButton = radioButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on every change, unchecking included, so next is enabled as soon as any option has
        // been touched.
        fragment.nextButton.setEnabled(true);
        if (isChecked) {
            for (View view : fragment.optionViews) {
                // Unchecking the other buttons fires this listener again for each of them with
                // isChecked false, which only re-enables the next button.
                RadioButton r = (RadioButton) view.findViewById(R.id.answer_radio_button);
                if (r != buttonView)
                    r.setChecked(false);
            }

            // The tag holds the option's position in optionViews, so it is compared directly with
            // the loop index.
            int tag = (int) radioButton.getTag();

            for (int i = 0; i < fragment.optionViews.size(); i++) {
                View view = fragment.optionViews.get(i);
                TextView centertView = (TextView) view.findViewById(R.id.answer_text_view);
                if (i == tag) {
                    centertView.setSelected(true);
                } else {
                    centertView.setSelected(false);
                }
            }
        }
    }
}
