/*
 * An event object that carries either an isRight int or a private isLast flag. Each constructor
 * sets only one of them, and the other keeps its default (0 or false).
 */
package com.velvora.module_tasksystem.modle;

public class TaskNextEvent {

    public int isRight;
    private boolean isLast;

    public TaskNextEvent(boolean last) {
        this.isLast = last;
    }

    public TaskNextEvent(int isRight) {
        this.isRight = isRight;
    }

    public TaskNextEvent() {

    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
