package com.cyvelix.api;

import android.widget.AbsListView;

/**
 * Scroll state of a RefreshListView, handed on to its screen.
 */
public interface onScrollState {

    void onScrollStateChanged(AbsListView view, int scrollState);
}
