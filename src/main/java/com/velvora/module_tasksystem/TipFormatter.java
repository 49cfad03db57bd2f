package com.velvora.module_tasksystem;

import com.velvora.module_tasksystem.view.mpandroidchart.e.j;

/**
 * Labels values using Float's default string form, so 75 appears as "75.0".
 */
class TipFormatter implements j {

    final TestReportFragment frag;

    TipFormatter(TestReportFragment frag) {
        this.frag = frag;
    }

    @Override
    public String a(float value) {
        return value + "";
    }
}
