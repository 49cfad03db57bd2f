/*
 * Pushes the first row of a grid down by the sticky header's height, so the header does not cover
 * it. Any child whose adapter position is below the span count is in row one and gets a top offset
 * of mHeightHeader.
 */
package com.velvora.view.stikkyheader;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class GridHeaderItemDecoration extends RecyclerView.ItemDecoration {
    final StikkyHeaderRecyclerView recyclerView;
    final RecyclerView.LayoutManager layoutManager;

    GridHeaderItemDecoration(StikkyHeaderRecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildPosition(view);

        // With 3 spans, positions 0, 1 and 2 get the offset, and position 3 starts row two and
        // gets none. The cast requires the layout manager to be a GridLayoutManager.
        if (position < ((GridLayoutManager) layoutManager).getSpanCount()) {
            outRect.top = recyclerView.mHeightHeader;
        }
    }
}
