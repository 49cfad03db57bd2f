/*
 * Event requesting selection of a tab by integer index. The default constructor picks index 0.
 */
package com.velvora.framework.event;

public class SetTabSelectionEvent {

    public int tab;

    public SetTabSelectionEvent() {
        tab = 0;
    }

    public SetTabSelectionEvent(int tab) {
        this.tab = tab;
    }

}
