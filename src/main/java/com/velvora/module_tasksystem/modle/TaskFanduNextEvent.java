/*
 * An event object that carries either an isRight int or an isLast flag. Each constructor sets only
 * one of them, so the other keeps its default (0 or false).
 */
package com.velvora.module_tasksystem.modle;

public class TaskFanduNextEvent {

    public int isRight;
    private boolean isLast;

    public TaskFanduNextEvent(boolean last) {
        this.isLast = last;
    }

    public TaskFanduNextEvent(int isRight) {
        this.isRight = isRight;
    }

    public TaskFanduNextEvent() {

    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
