package com.velvora.module_tasksystem.view.mpandroidchart.data;

import java.util.List;

/**
 * A radar chart's data: one label per axis and the data sets drawn over them.
 */
public class RadarData {
    final List<String> labels;
    final List<RadarDataSet> dataSets;

    public RadarData(List<String> labels, List<RadarDataSet> dataSets) {
        this.labels = labels;
        this.dataSets = dataSets;
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<RadarDataSet> getDataSets() {
        return dataSets;
    }

    /** The largest value of all data sets, 0 when there is none. */
    public float getMaxValue() {
        float max = 0;
        for (RadarDataSet set : dataSets) {
            for (Entry entry : set.getEntries()) {
                max = Math.max(max, entry.getValue());
            }
        }
        return max;
    }
}
