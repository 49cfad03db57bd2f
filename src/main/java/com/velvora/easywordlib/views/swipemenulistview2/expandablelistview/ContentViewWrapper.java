package com.velvora.easywordlib.views.swipemenulistview2.expandablelistview;

import android.view.View;

/**
 * A row view from {@link BaseSwipeMenuExpandableListAdapter}, and whether it is the recycled view
 * it was given.
 */
public class ContentViewWrapper {

    private final View view;
    private final boolean reUsable;

    public ContentViewWrapper(View view, boolean reUsable) {
        this.view = view;
        this.reUsable = reUsable;
    }

    public View getView() {
        return view;
    }

    public boolean isReUsable() {
        return reUsable;
    }
}
