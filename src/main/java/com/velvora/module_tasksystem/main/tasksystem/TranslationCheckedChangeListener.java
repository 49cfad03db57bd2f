/*
 * Keeps the translation question's coreWordCheckBox label colour in step with the original-text
 * toggle. A checked box whitens the label and passes true to setOriginalText for bigTextView, and
 * an unchecked box greys it and passes false. The colours are read through the fragment's
 * resources, so it must be attached.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.widget.CompoundButton;

import com.velvora.R;

class TranslationCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TranslationTypeFragment fragment;

    TranslationCheckedChangeListener(TranslationTypeFragment ttf) {
        fragment = ttf;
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
