package com.velvora.module_tasksystem.view.mpandroidchart.e;

/**
 * The value axis: how many rings the web has, and whether their values are drawn.
 */
public class d {

    /** Where ring values are drawn. */
    public enum b_2 {
        /** not drawn */
        NONE,
        /** along the first spoke */
        INSIDE
    }

    int ringCount = 5;
    b_2 labelPosition = b_2.INSIDE;

    /** Number of rings. */
    public void c(int ringCount) {
        this.ringCount = Math.max(1, ringCount);
    }

    public void a(b_2 labelPosition) {
        this.labelPosition = labelPosition;
    }

    public int getRingCount() {
        return ringCount;
    }

    public b_2 getLabelPosition() {
        return labelPosition;
    }
}
