/*
 * Colors a compound button's text by its checked state: black when checked, color_9b9b9b
 * otherwise, reading the color from the fragment's resources on every change.
 */
package com.velvora.module_tasksystem.exercises;

import android.widget.CompoundButton;

import com.velvora.R;

class CheckedColorListener implements CompoundButton.OnCheckedChangeListener {
    final AllExercisesFragment fragment;

    CheckedColorListener(AllExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setTextColor(fragment.getResources().getColor(R.color.black));
        } else {
            buttonView.setTextColor(fragment.getResources().getColor(R.color.color_9b9b9b));
        }
    }
}
