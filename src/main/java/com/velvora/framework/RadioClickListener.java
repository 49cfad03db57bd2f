/*
 * Click listener that passes a click on a surrounding view to the stored radio button through
 * performClick, which checks it and fires its checked listener; the fragment reference is stored
 * but not used here.
 */
package com.velvora.framework;

import android.view.View;
import android.widget.RadioButton;

class RadioClickListener implements View.OnClickListener {

    final CourseExerciseFragment fragment;
    final RadioButton button;

    RadioClickListener(CourseExerciseFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.performClick();
    }
}
