/*
 * Formats radar chart values as plain float text, so a value of 80 is drawn as "80.0".
 */
package com.velvora.module_tasksystem;

import com.velvora.module_tasksystem.view.mpandroidchart.components.ValueFormatter;

class TipFormatter implements ValueFormatter {

    final TestReportFragment frag;

    TipFormatter(TestReportFragment frag) {
        this.frag = frag;
    }

    @Override
    public String getFormattedValue(float value) {
        return value + "";
    }
}
