/*
 * GridLayoutManager with a fixed span count whose canScrollVertically always returns false, so a
 * RecyclerView using it does not scroll vertically itself; it keeps a reference to the list
 * adapter.
 */
package com.velvora.module_tasksystem.main;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

class NonScrollingGridLayoutManager2 extends GridLayoutManager {
    final ExpandableListViewAdapter adapter;

    NonScrollingGridLayoutManager2(ExpandableListViewAdapter adapter, Context context, int spanCount) {
        super(context, spanCount);
        this.adapter = adapter;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
