/*
 * Multiple-choice check handling: after any option check box changes, every option view of the
 * fragment is rescanned, each option's text is marked selected exactly when its box is checked,
 * and the commit button stays enabled only while at least one box is checked.
 */
package com.velvora.framework;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CourseExerciseFragment fragment;

    CheckBoxCheckedListener(CourseExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean hasChecked = false;
        // All options are rescanned, not just buttonView, so the commit state is right after any
        // change; each option view must contain both answer_check_box and answer_text_view, or
        // findViewById returns null and the cast view throws here.
        for (View optionView : fragment.optionViews) {
            CompoundButton checkBox = (CompoundButton) optionView.findViewById(R.id.answer_check_box);
            TextView answerTextView = (TextView) optionView.findViewById(R.id.answer_text_view);
            if (checkBox.isChecked()) {
                answerTextView.setSelected(true);
                hasChecked = true;
            } else {
                answerTextView.setSelected(false);
            }
        }
        fragment.commitButton.setEnabled(hasChecked);//有选中项时提交按钮才可用
    }
}
