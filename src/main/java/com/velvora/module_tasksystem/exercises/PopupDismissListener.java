/*
 * Whenever the popup closes, by any route, the CheckBox tied to it is set back to unchecked.
 */
package com.velvora.module_tasksystem.exercises;

import android.widget.CheckBox;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AllExercisesFragment2 fragment;
    final CheckBox checkBox;

    PopupDismissListener(AllExercisesFragment2 fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss() {
        this.checkBox.setChecked(false);
    }
}
