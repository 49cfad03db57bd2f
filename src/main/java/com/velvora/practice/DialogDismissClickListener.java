/*
 * Closes any answer popup showing on the practice fragment, then opens a fresh one for the clicked
 * view. Unlike the check box listener, it neither restores scrolling nor unchecks a box.
 */
package com.velvora.practice;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final PracticeFragment fragment;

    DialogDismissClickListener(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.answerPopup != null && fragment.answerPopup.isShowing()) {
            fragment.answerPopup.dismiss();
        }
        fragment.showAnswerPopup(v, fragment.optionTags);
    }
}
