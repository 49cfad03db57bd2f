package com.velvora.module_tasksystem.view.mpandroidchart.data;

/**
 * One value of a data set, at position xIndex among the chart's labels.
 */
public class Entry {
    final float value;
    final int xIndex;

    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getValue() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
