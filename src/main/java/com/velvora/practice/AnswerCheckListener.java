/*
 * Reacts to taps on an answer check box by closing any answer popup already open on the practice
 * fragment before acting. Checking a box unchecks the previously checked box and opens a popup for
 * the new one; unchecking only closes the open popup and unlocks the fragment's scroll view.
 */
package com.velvora.practice;

import android.view.View;
import android.widget.CheckBox;

class AnswerCheckListener implements View.OnClickListener {

    final PracticeFragment fragment;

    AnswerCheckListener(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The cast means this listener may only be set on CheckBox views, and the state read next
        // is the state after the click has already toggled it.
        CheckBox checkBox = (CheckBox) v;
        if (checkBox.isChecked()) {
            if (fragment.answerPopup != null && fragment.answerPopup.isShowing()) {
                fragment.answerPopup.dismiss();
                fragment.scrollView.setScrollable(true);
                /*
                * 若弹出操作点，随机点别处，默认取消该操作
                */
                if(fragment.checkedBox!=null){
                    fragment.checkedBox.setChecked(false);
                }
            }
            fragment.showAnswerPopup(v, fragment.optionTags);
        } else {
            if (fragment.answerPopup != null && fragment.answerPopup.isShowing()) {
                fragment.answerPopup.dismiss();
                fragment.scrollView.setScrollable(true);
            }
        }
    }
}
