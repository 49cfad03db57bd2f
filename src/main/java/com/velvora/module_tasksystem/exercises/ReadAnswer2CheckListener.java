/*
 * Click listener in ReadAnswerAnlysisActivity2 that toggles the answer popup by the checked state
 * of the clicked box.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class ReadAnswer2CheckListener implements View.OnClickListener {

    final ReadAnswerAnlysisActivity2 activity;
    final CheckBox box;

    ReadAnswer2CheckListener(ReadAnswerAnlysisActivity2 activity, CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        CheckBox ch = (CheckBox) v;
        boolean checked = ch.isChecked();
        if (checked) {
            // A showing popup is closed first, and the stored box is unchecked, before
            // showAnswerPopup opens a new one with numberLabels.
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
                if (box != null) {
                    box.setChecked(false);
                }
            }
            activity.showAnswerPopup(box, activity.numberLabels);
        } else {
            // On uncheck, the popup is dismissed only when it exists and is showing.
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            }
        }
    }
}
