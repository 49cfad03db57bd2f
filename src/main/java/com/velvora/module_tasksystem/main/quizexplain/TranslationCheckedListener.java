package com.velvora.module_tasksystem.main.quizexplain;

import android.widget.CompoundButton;

import com.velvora.R;

/**
 * Core-word toggle. Checked gives a white label and the text without distractor words. Unchecked
 * gives a grey label and the full text again.
 */
class TranslationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TranslationTypeFragment fragment;

    TranslationCheckedListener(TranslationTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.setOriginalText(true, fragment.bigTextView); //删去干扰词
        } else {
            fragment.coreWordCheckBox.setTextColor(fragment.getResources().getColor(R.color.color_9b9b9b));
            fragment.setOriginalText(false, fragment.bigTextView);//显示干扰词
        }
    }
}
