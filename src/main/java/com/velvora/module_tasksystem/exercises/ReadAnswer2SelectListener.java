/*
 * Click listener for a check box of ReadAnswerAnlysisActivity2 that shows the answer popup when
 * the box becomes checked and dismisses it when it becomes unchecked.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class ReadAnswer2SelectListener implements View.OnClickListener {

    final ReadAnswerAnlysisActivity2 activity;
    final CheckBox box;

    ReadAnswer2SelectListener(ReadAnswerAnlysisActivity2 activity, CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        CheckBox ch = (CheckBox) v;
        boolean checked = ch.isChecked();
        if (checked) {
            // With a popup already open, it is dismissed and the stored box is set unchecked
            // before showAnswerPopup shows a new one.
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
                if (box != null) {
                    box.setChecked(false);
                }
            }
            activity.showAnswerPopup(box, activity.numberLabels);
        } else {
            // A null or hidden popup needs no action on uncheck.
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            }
        }
    }
}
