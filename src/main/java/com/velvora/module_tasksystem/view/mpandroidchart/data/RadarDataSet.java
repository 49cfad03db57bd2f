package com.velvora.module_tasksystem.view.mpandroidchart.data;

import android.graphics.Color;

import java.util.List;

/**
 * A radar data set: its values, a label, the outline colour and width, and the fill.
 */
public class RadarDataSet {
    final List<Entry> entries;
    final String label;
    int color = Color.BLACK;
    int fillColor = Color.BLACK;
    boolean drawFilled;
    float lineWidth = 1f;

    public RadarDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Outline colour. */
    public void setColor(int color) {
        this.color = color;
    }

    /** Fill colour, drawn translucent. */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /** Whether the shape is filled. */
    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    /** Outline width in dp. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public List<Entry> getEntries() {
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
