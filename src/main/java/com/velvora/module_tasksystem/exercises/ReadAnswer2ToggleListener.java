/*
 * Click listener for a check box of ReadAnswerAnlysisActivity2 that opens the answer popup with
 * numberLabels when the box is checked and closes it when the box is unchecked.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class ReadAnswer2ToggleListener implements View.OnClickListener {

    final ReadAnswerAnlysisActivity2 activity;
    final CheckBox box;

    ReadAnswer2ToggleListener(ReadAnswerAnlysisActivity2 activity, CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        CheckBox ch = (CheckBox) v;
        boolean checked = ch.isChecked();
        if (checked) {
            // If a popup is already open, it is closed and the stored box is unchecked before the
            // new popup is shown.
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
                if (box != null) {
                    box.setChecked(false);
                }
            }
            activity.showAnswerPopup(box, activity.numberLabels);
        } else {
            // When unchecking, only a popup that exists and is showing is dismissed.
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            }
        }
    }
}
