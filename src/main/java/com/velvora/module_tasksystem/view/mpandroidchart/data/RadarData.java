package com.velvora.module_tasksystem.view.mpandroidchart.a;

import java.util.List;

/**
 * A radar chart's data: one label per axis and the data sets drawn over them.
 */
public class r {
    final List<String> labels;
    final List<s> dataSets;

    public r(List<String> labels, List<s> dataSets) {
        this.labels = labels;
        this.dataSets = dataSets;
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<s> getDataSets() {
        return dataSets;
    }

    /** The largest value of all data sets, 0 when there is none. */
    public float getMaxValue() {
        float max = 0;
        for (s set : dataSets) {
            for (l entry : set.getEntries()) {
                max = Math.max(max, entry.getValue());
            }
        }
        return max;
    }
}
