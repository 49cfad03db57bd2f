package com.velvora.module_tasksystem.view.mpandroidchart.components;

/**
 * The value axis: how many rings the web has, and whether their values are drawn.
 */
public class YAxis {

    /** Where ring values are drawn. */
    public enum YAxisLabelPosition {
        /** not drawn */
        NONE,
        /** along the first spoke */
        INSIDE
    }

    int ringCount = 5;
    YAxisLabelPosition labelPosition = YAxisLabelPosition.INSIDE;

    /** Number of rings. */
    public void setRingCount(int ringCount) {
        this.ringCount = Math.max(1, ringCount);
    }

    public void setLabelPosition(YAxisLabelPosition labelPosition) {
        this.labelPosition = labelPosition;
    }

    public int getRingCount() {
        return ringCount;
    }

    public YAxisLabelPosition getLabelPosition() {
        return labelPosition;
    }
}
