/*
 * Event carrying which word view to show, one of SHOW_WORD, SHOW_EXPLAIN or SHOW_GROUP; the value
 * is fixed at construction and not checked.
 */
package com.velvora.module_tasksystem.modle;

public class TaskWordEvent {
    public static final int SHOW_WORD = 0;
    public static final int SHOW_EXPLAIN = 1;
    public static final int SHOW_GROUP = 2;
    private int showType;

    public TaskWordEvent(int showType){
        this.showType = showType;
    }
    public int getShowType() {
        return showType;
    }
}
