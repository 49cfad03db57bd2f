/*
 * Updates the remaining-characters label on the feedback screen after each edit. It subtracts the
 * text length from a 200-character limit and formats the result with the input_leave string.
 */
package com.velvora.person;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvora.R;

class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity feedbackActivity;

    FeedbackTextWatcher(FeedbackActivity feedbackactivity) {
        super();
        feedbackActivity = feedbackactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        
        // Feedback text is limited to 200 characters
        int leave = 200 - text.length();
        
        String leaveFormat = feedbackActivity.getResources().getString(R.string.input_leave);
        
        // For 150 characters the label shows 50. The value is not clamped, so 205 characters shows
        // -5.
        feedbackActivity.tv_leave.setText(String.format(leaveFormat , leave));

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
