/*
 * Restyles the core-word toggle when it changes: white text while checked and color_9b9b9b
 * otherwise. It then asks the fragment to redraw bigTextView through showOriginal with the same
 * checked flag.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.widget.CompoundButton;

import com.velvora.R;

class TitleToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChooseTypeFragment fragment;

    TitleToggleCheckListener(ChooseTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.showOriginal(true, fragment.bigTextView);
        } else {
            fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(R.color.color_9b9b9b));
            fragment.showOriginal(false, fragment.bigTextView);
        }
    }
}
