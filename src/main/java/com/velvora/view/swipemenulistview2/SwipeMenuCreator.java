/*
 * Callback that fills a SwipeMenu with its items when the adapter builds one.
 */
package com.velvora.view.swipemenulistview2;

public interface SwipeMenuCreator {
    public void create(SwipeMenu menu);
}
