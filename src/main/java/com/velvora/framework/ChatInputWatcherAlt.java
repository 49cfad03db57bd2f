package com.velvora.framework;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the chat input on one line: line breaks typed or pasted are removed.
 */
class ChatInputWatcherAlt implements TextWatcher {
    final PlayCourseActivity activity;

    ChatInputWatcherAlt(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.trimNewline(s.toString());
    }
}
