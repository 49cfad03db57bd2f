/*
 * Forwards a click on a container view to the answer check box inside it, so the box toggles and
 * runs its own listener as if tapped directly.
 */
package com.velvora.practice;

import android.view.View;
import android.widget.CheckBox;

import com.velvora.R;

class CheckBoxClickListener implements View.OnClickListener {

    final PracticeFragment fragment;

    CheckBoxClickListener(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((CheckBox) v.findViewById(R.id.cb_questioni_answer)).performClick();
    }
}
