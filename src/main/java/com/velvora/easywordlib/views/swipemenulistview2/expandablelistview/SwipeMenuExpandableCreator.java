/*
 * Fills new group row menus and child row menus separately.
 */
package com.velvora.easywordlib.views.swipemenulistview2.expandablelistview;

public interface SwipeMenuExpandableCreator {
    void createGroup(SwipeMenu menu);

    void createChild(SwipeMenu menu);
}
