/*
 * Staggered grid layout manager that reports it cannot scroll vertically, so a RecyclerView using
 * it does not scroll by itself; QuizReportActivity uses it with five vertical columns.
 */
package com.velvora.module_tasksystem.main;

import android.support.v7.widget.StaggeredGridLayoutManager;

class NonScrollingGridLayoutManager extends StaggeredGridLayoutManager {
    final QuizReportActivity activity;

    NonScrollingGridLayoutManager(QuizReportActivity activity, int spanCount, int orientation) {
        super(spanCount, orientation);
        this.activity = activity;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
