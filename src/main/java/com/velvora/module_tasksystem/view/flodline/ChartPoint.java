/*
 * Holds one immutable pair of float screen coordinates for a drawn chart point.
 */
package com.velvora.module_tasksystem.view.flodline;

public class ChartPoint {
    private float x;
    private float y;

    public ChartPoint(float x, float y) {
        super();
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

}
