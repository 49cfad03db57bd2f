package com.velvora.module_tasksystem.view.mpandroidchart.components;

import android.graphics.Color;

/**
 * The axis labels drawn at the end of each spoke.
 */
public class XAxis {
    float textSize = 10f;
    int textColor = Color.BLACK;

    /** Label size in sp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /** Label colour. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
