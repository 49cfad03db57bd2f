package com.velvora.module_tasksystem.view.mpandroidchart.components;

/**
 * Turns a value into the text drawn beside it.
 */
public interface ValueFormatter {
    String getFormattedValue(float value);
}
