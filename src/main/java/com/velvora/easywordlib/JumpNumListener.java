/*
 * Copies each number reported by a JumpTextView onto the fragment's progress bar, so the bar
 * follows every value the view reports.
 */
package com.velvora.easywordlib;

import com.velvora.easywordlib.views.JumpTextView;

class JumpNumListener implements JumpTextView.OnJumpNumSetListener {
    final WordPracticeProgressFragment fragment;

    JumpNumListener(WordPracticeProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNumSet(int data) {
        fragment.progressBar.setProgress(data);
    }
}
