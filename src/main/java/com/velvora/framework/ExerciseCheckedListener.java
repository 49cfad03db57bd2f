/*
 * Reacts to the core-word check box: checked turns its text white and unchecked turns it grey
 * (color_9b9b9b), and in both cases the fragment redraws bigTextView through setQuestionText.
 */
package com.velvora.framework;

import android.widget.CompoundButton;

class ExerciseCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CourseExerciseFragment fragment;

    ExerciseCheckedListener(CourseExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(R.color.white));
            // The boolean given to setQuestionText mirrors isChecked, so the text view always
            // follows the box's current state.
            fragment.setQuestionText(true, fragment.bigTextView);
        } else {
            fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(R.color.color_9b9b9b));
            fragment.setQuestionText(false, fragment.bigTextView);
        }
    }
}
