/*
 * Click listener for a check box in ReadAnswerAnlysisActivity2 that opens or closes the answer
 * popup according to the box's new checked state.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.widget.CheckBox;

class ReadAnswer2CheckBoxListener implements View.OnClickListener {

    final ReadAnswerAnlysisActivity2 activity;
    final CheckBox box;

    ReadAnswer2CheckBoxListener(ReadAnswerAnlysisActivity2 activity,
                                CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        CheckBox ch = (CheckBox) v;
        boolean checked = ch.isChecked();
        if (checked) {
            // If a popup is already showing, it is dismissed and the stored box is unchecked.
            // showAnswerPopup then opens a new popup for the box with numberLabels.
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
                if (box != null) {
                    box.setChecked(false);
                }
            }
            activity.showAnswerPopup(box, activity.numberLabels);
        } else {
            // Unchecking only dismisses a popup that is showing; a null or hidden popup is left
            // alone.
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            }
        }
    }
}
