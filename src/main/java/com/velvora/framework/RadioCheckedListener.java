package com.velvora.framework;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Single-choice handling: any change to a radio button enables the commit button. When this button
 * becomes checked, every other option's radio button is unchecked, and only the option text whose
 * position equals this button's test_tag_first tag is marked selected.
 */
class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CourseExerciseFragment fragment;
    final RadioButton button;

    RadioCheckedListener(CourseExerciseFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button is enabled even when isChecked is false, which happens when the loop below
        // unchecks the other buttons and their listeners run.
        fragment.commitButton.setEnabled(true);
        if (isChecked) {
            for (View optionView : fragment.optionViews) {
                RadioButton button = (RadioButton) optionView.findViewById(R.id.answer_radio_button);
                // Unchecking another button runs its listener with isChecked false, which only
                // enables commit again, so the calls go no further than one level.
                if (button != buttonView) {
                    button.setChecked(false);
                }
            }
            // The tag must be an Integer index into optionViews, and a missing tag throws on
            // unboxing; a tag of 2 selects the third option's text.
            int selectIndex = (Integer) this.button.getTag(R.id.test_tag_first);
            for (int i = 0; i < fragment.optionViews.size(); i++) {
                TextView answerTextView = (TextView) fragment.optionViews.get(i).findViewById(R.id.answer_text_view);
                if (i == selectIndex) {
                    answerTextView.setSelected(true);
                } else {
                    answerTextView.setSelected(false);
                }
            }
        }
    }
}
