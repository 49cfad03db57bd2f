package com.cyvelix.model;

/**
 * A help-centre row: a category, forum or post (key is its id, value its title).
 */
public class HelpCenterItem {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
