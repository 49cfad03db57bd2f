/*
 * Listens on the fragment's coreWordCheck box and passes its state to setOriginalText on
 * bigTextView, recolouring the label to match. The colour resources are read through the fragment
 * on every change, so the fragment must be attached when the box changes.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.widget.CompoundButton;

import com.velvora.R;

/**
 * Checked shows the original text in bigTextView and whitens coreWordCheck. Unchecked hides it and
 * greys the label.
 */
class ChooseTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChooseTypeFragment fragment;

    ChooseTypeCheckListener(final ChooseTypeFragment ctf) {
        fragment = ctf;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.coreWordCheck.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.setOriginalText(true, fragment.bigTextView);
        } else {
            fragment.coreWordCheck.setTextColor(fragment.getResources().getColor(R.color.color_9b9b9b));
            fragment.setOriginalText(false, fragment.bigTextView);
        }
    }
}
