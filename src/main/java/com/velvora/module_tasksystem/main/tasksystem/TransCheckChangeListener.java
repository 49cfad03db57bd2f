/*
 * Keeps the multiple-choice translation options in step with their check boxes. On any change it
 * rescans every option view and marks each answer text selected exactly when its box is checked.
 * It enables the commit button only while at least one box is checked. The changed box and its new
 * state are ignored, so the full scan alone decides.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.R;

/**
 * TIP：翻译选多选change listener
 */
class TransCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final JingtingTransFragment fragment;

    TransCheckChangeListener(JingtingTransFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        boolean hasCheck = false;
        for (View v : fragment.optionViews) {
            CompoundButton checkBox = (CompoundButton) v.findViewById(R.id.answer_check_box);
            TextView tv = (TextView) v.findViewById(R.id.answer_text_view);
            if (checkBox.isChecked()) {
                hasCheck = true;
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
        }

        fragment.commitButton.setEnabled(hasCheck);
    }
}
