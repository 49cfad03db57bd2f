/*
 * Makes option radio buttons in separate rows act as one exclusive group. When one becomes
 * checked, every other row's button is unchecked, and only the row whose index equals the button's
 * tag has its text marked selected.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.R;

class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final JingtingTransFragment fragment;
    final RadioButton button;

    RadioCheckedListener(JingtingTransFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Enabled on every change, including an uncheck.
        fragment.commitButton.setEnabled(true);
        if(isChecked) {
            for(View view:fragment.optionViews) {
                RadioButton btn = (RadioButton) view.findViewById(R.id.answer_radio_button);
                if(btn!=buttonView) {
                    btn.setChecked(false);
                }
            }

            // The tag must hold the option's Integer index in optionViews; a missing tag fails the
            // unboxing.
            int checkIndex = (Integer)button.getTag();
            for (int i=0;i<fragment.optionViews.size();i++){
                TextView optionText = (TextView) fragment.optionViews.get(i).findViewById(R.id.answer_text_view);
                if (i==checkIndex){
                    optionText.setSelected(true);
                }else {
                    optionText.setSelected(false);
                }
            }
        }
    }
}
