/*
 * Whenever any option check box changes, rescans every option row of the fragment. Each row's text
 * is marked selected exactly when its check box is checked, and the commit button is enabled only
 * while at least one box is checked.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.R;

class CheckBoxCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    final JingtingTransFragment fragment;

    CheckBoxCheckedListener2(JingtingTransFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Recomputed from all rows rather than from isChecked, so the result is right whichever
        // box fired.
        boolean hasCheckedButton = false;
        for(View view:fragment.optionViews) {
            CompoundButton checkBox = (CompoundButton) view.findViewById(R.id.answer_check_box);
            TextView optionText = (TextView) view.findViewById(R.id.answer_text_view);
            if (checkBox.isChecked()){
                optionText.setSelected(true);
                hasCheckedButton = true;
            } else {
                optionText.setSelected(false);
            }
        }

        fragment.commitButton.setEnabled(hasCheckedButton);
    }
}
