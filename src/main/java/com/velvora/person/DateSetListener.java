/*
 * Writes the year picked in a date dialog into the activity's entry time field as plain text.
 */
package com.velvora.person;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**入学年份选择*/
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final MyInfoActivity activity;

    DateSetListener(MyInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
        // Only the year is kept; month and day are ignored.
        activity.entryTimeText.setText(selectedYear + "");
    }
}
