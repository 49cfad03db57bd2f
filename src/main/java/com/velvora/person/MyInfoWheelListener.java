/*
 * Stores the year picked on MyInfoActivity's wheel in selectedYear, but only while flags[0] is
 * true. MyInfoCancelClickListener clears that shared flag, so selections made after a cancel are
 * ignored.
 */
package com.velvora.person;

import com.velvora.baselib.util.DebugLog;
import com.velvora.widget.WheelView;

class MyInfoWheelListener extends WheelView.OnWheelViewListener {
    private final MyInfoActivity activity;
    private final Boolean[] flags;

    MyInfoWheelListener(MyInfoActivity activity, Boolean[] flags) {
        this.activity = activity;
        this.flags = flags;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        DebugLog.logDebug("selectedIndex: " + selectedIndex + ", item: " + item);
        // flags[0] is unboxed here, so it has to be set before the first selection arrives.
        if (flags[0]) {
            activity.selectedYear = item;
        }
    }
}
