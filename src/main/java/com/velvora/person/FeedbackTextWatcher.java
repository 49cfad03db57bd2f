package com.velvora.person;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvora.R;

/**
 * Keeps the remaining-character counter in step with the feedback input after every edit.
 */
class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity feedbackActivity;

    FeedbackTextWatcher(FeedbackActivity feedbackactivity) {
        super();
        feedbackActivity = feedbackactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s1 = editable.toString();
        
        // Feedback text is limited to 200 characters
        int leave = 200 - s1.length();
        
        String s = feedbackActivity.getResources().getString(R.string.input_leave);
        
        // The input_leave string must take one integer. For example, 150 characters typed shows
        // 50.
        feedbackActivity.tv_leave.setText(String.format(s , leave));

    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
