package com.velvora.framework.event;

/**
 * TextHolder
 * Holds a String property.
 * ***/
public class TextHolder {
    /**
     * Public and mutable; null until assigned, as there is no constructor setting it.
     */
    public String text;
}
