package com.cyvelix.api;

import android.widget.AbsListView;

/**
 * Scroll position of a RefreshListView, handed on to its screen.
 */
public interface onScrollChange {

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
