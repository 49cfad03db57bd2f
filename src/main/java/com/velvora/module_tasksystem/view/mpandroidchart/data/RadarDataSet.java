package com.velvora.module_tasksystem.view.mpandroidchart.a;

import android.graphics.Color;

import java.util.List;

/**
 * A radar data set: its values, a label, the outline colour and width, and the fill.
 */
public class s {
    final List<l> entries;
    final String label;
    int color = Color.BLACK;
    int fillColor = Color.BLACK;
    boolean drawFilled;
    float lineWidth = 1f;

    public s(List<l> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Outline colour. */
    public void c(int color) {
        this.color = color;
    }

    /** Fill colour, drawn translucent. */
    public void f(int fillColor) {
        this.fillColor = fillColor;
    }

    /** Whether the shape is filled. */
    public void a(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    /** Outline width in dp. */
    public void a(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public List<l> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
