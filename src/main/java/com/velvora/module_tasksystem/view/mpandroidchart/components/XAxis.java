package com.velvora.module_tasksystem.view.mpandroidchart.e;

import android.graphics.Color;

/**
 * The axis labels drawn at the end of each spoke.
 */
public class k {
    float textSize = 10f;
    int textColor = Color.BLACK;

    /** Label size in sp. */
    public void a(float textSize) {
        this.textSize = textSize;
    }

    /** Label colour. */
    public void b(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
