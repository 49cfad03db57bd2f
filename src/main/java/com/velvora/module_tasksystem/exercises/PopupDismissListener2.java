/*
 * Unchecks the given answer checkbox whenever the popup it is registered on is dismissed, however
 * that dismissal happens.
 */
package com.velvora.module_tasksystem.exercises;

import android.widget.CheckBox;
import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final ReadAnswerAnlysisActivity2 activity;
    final CheckBox answerBox;

    PopupDismissListener2(ReadAnswerAnlysisActivity2 activity, CheckBox checkBox) {
        this.activity = activity;
        this.answerBox = checkBox;
    }

    @Override
    public void onDismiss() {
        this.answerBox.setChecked(false);
    }
}
