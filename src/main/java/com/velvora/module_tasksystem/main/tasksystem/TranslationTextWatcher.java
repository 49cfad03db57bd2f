/*
 * Keeps a translation question's answer in step with its text field and ties the screen's button
 * to it. Either package constructor copies the button and question data out of the fragment's
 * fields. So the fragment must set those fields before building the watcher, and reassigning them
 * later does not reach it. afterTextChanged then runs after every edit.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.velvora.module_tasksystem.modle.TaskQuestionData_TRANSLATE;

/**
 * Stores the typed translation in the question's answer. The screen's button is enabled only
 * while the field is non-empty.
 */
class TranslationTextWatcher implements TextWatcher {
    final Button button;
    final TaskQuestionData_TRANSLATE questionData;

    TranslationTextWatcher(TranslationTypeFragment fragment) {
        this(fragment.commitButton, fragment.questionData);
    }

    TranslationTextWatcher(TranslationTypeCNtoENFragment fragment) {
        this(fragment.practiceButton, fragment.questionData);
    }

    private TranslationTextWatcher(Button button, TaskQuestionData_TRANSLATE questionData) {
        this.button = button;
        this.questionData = questionData;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        // Clearing the field only disables the button and leaves the last non-empty text in
        // questionData.answer. This watcher overwrites the answer but never blanks it.
        if (TextUtils.isEmpty(s)) {
            button.setEnabled(false);
        } else {
            // The answer is stored on each keystroke, so it always holds the latest non-empty
            // text.
            questionData.answer = s;
            button.setEnabled(true);
        }
    }
}
