/*
 * Holds a help-desk agent's id, name and photo as plain fields, set and read through their
 * accessors.
 */
package com.zaldarix.model;

/**
 * A help-desk agent; id 0 means none is free.
 */
public class Agent {
    private int id;
    private String name;
    private String photo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
