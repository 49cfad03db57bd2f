package com.velvora.module_tasksystem.view.mpandroidchart.e;

/**
 * Turns a value into the text drawn beside it.
 */
public interface j {
    String a(float value);
}
