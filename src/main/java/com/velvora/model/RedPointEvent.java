package com.velvora.model;

/** Posted after the user status check: 1 shows the personal tab's red point, 0 hides it. */
public class RedPointEvent {
    public int show;

    public RedPointEvent(int show) {
        this.show = show;
    }
}
