/*
 * An event that carries either a correctness int or an isLast flag. Both fields are public, and
 * each constructor sets only one of them.
 */
package com.velvora.module_tasksystem.modle;

public class TaskJinttingNextEvent {

    public int isRight;
    public boolean isLast;

    /**
     * Sets isRight to 0, which matches the int default, so this constructor and the default state
     * are the same.
     */
    public TaskJinttingNextEvent() {
        isRight = 0;
    }

    public TaskJinttingNextEvent(boolean last) {
        isLast = last;
    }

    public TaskJinttingNextEvent(int isRight) {
        this.isRight = isRight;
    }
}
