/*
 * Forwards a click to the answer check box found in the clicked view's parent, so a view placed
 * beside the box toggles it as if the box itself were tapped.
 */
package com.velvora.practice;

import android.view.View;
import android.widget.CheckBox;

import com.velvora.R;

class CheckBoxParentClickListener implements View.OnClickListener {

    final PracticeFragment fragment;

    CheckBoxParentClickListener(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((CheckBox) ((View) v.getParent()).findViewById(R.id.cb_questioni_answer))
                .performClick();
    }
}
