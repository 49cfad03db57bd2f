package com.velvora.module_tasksystem.main.quizexplain;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Stores the typed translation in questionData.answer. Submit is enabled only while the field is
 * non-empty.
 */
class TranslationTextWatcher implements TextWatcher {
    final TranslationTypeFragment fragment;

    TranslationTextWatcher(TranslationTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        // Clearing the field only disables submit. The last non-empty text stays in answer.
        if (TextUtils.isEmpty(s)){
            fragment.commitButton.setEnabled(false);
        } else {
            fragment.questionData.answer = s;
            fragment.commitButton.setEnabled(true);
        }
    }
}
