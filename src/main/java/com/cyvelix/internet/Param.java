package com.cyvelix.internet;

/**
 * A form field of a help-desk request.
 */
public class Param {
    public final String key;
    public final String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value == null ? "" : value;
    }
}
