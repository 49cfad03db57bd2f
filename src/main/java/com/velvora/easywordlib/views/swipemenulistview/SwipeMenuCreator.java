/*
 * Adds the items to each new SwipeMenu a list builds for its rows.
 */
package com.velvora.easywordlib.views.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
