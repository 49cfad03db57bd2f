package com.cyvelix.model;

/**
 * A ticket field: its name and the value the user gave.
 */
public class UserField {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
