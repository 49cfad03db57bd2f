/*
 * On click, clears the given text view's background, puts the activity's selectedYear back as its
 * text, sets the shared flag to false and closes the activity's popup.
 */
package com.velvora.person;

import android.view.View;
import android.widget.TextView;

import com.velvora.R;

class ChoiceResetListener implements View.OnClickListener {

    final MyInfoActivity activity;

    final TextView view;

    /**
     * Shared by reference with whoever built this listener, so writing flags[0] here changes the
     * caller's array too.
     */
    final Boolean flags[];

    ChoiceResetListener(MyInfoActivity activity,TextView view,Boolean flags[]){
        this.activity = activity;
        this.view = view;
        this.flags = flags;
    }

    @Override
    public void onClick(View v) {
        view.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        view.setText(activity.selectedYear);
        flags[0] = false;
        activity.popup.dismiss();
    }
}
