/*
 * Runs on each global layout pass of the edit text's view tree and measures how much taller the
 * root view is than the edit text.
 */
package com.velvora.practice;

import android.view.ViewTreeObserver;
import android.widget.EditText;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PracticeFragment fragment;
    final EditText editText;

    KeyboardLayoutListener(PracticeFragment fragment, EditText edit) {
        this.fragment = fragment;
        editText = edit;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = editText.getRootView().getHeight() - editText.getHeight();
        if (heightDiff > 100) {
        }
    }
}
