/*
 * Click listener that passes a click on a surrounding view to the stored check box through
 * performClick, which toggles the box and fires its own checked listener; the fragment reference
 * is stored but not used here.
 */
package com.velvora.framework;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {

    final CourseExerciseFragment fragment;
    final CheckBox checkBox;

    CheckBoxClickListener(CourseExerciseFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.performClick();
    }
}
