/*
 * Follows the fragment's core-word checkbox. When checked, it sets the label white and redraws
 * bigTextView through setOriginalText(true). When unchecked, it restores grey 9b9b9b and passes
 * false.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.widget.CompoundButton;

import com.velvora.R;

class SvoTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SvoTypeFragment fragment;

    SvoTypeCheckListener(SvoTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.setOriginalText(true, fragment.bigTextView);
        } else {
            fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(R.color.color_9b9b9b));
            fragment.setOriginalText(false, fragment.bigTextView);
        }

    }
}
