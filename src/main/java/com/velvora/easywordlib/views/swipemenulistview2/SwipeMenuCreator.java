/*
 * Fills each new SwipeMenu that SwipeMenuListView builds for a row.
 */
package com.velvora.easywordlib.views.swipemenulistview2;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
