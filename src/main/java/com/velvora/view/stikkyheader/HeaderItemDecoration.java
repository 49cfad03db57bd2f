/*
 * Adds top spacing equal to the sticky header's height above the first list item only, so the
 * content starts below the header.
 */
package com.velvora.view.stikkyheader;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    final StikkyHeaderRecyclerView recyclerView;

    HeaderItemDecoration(StikkyHeaderRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildPosition(view);

        // Only position 0 gets the offset. Every other item keeps the zeroed rect set by the super
        // call.
        if (position == 0) {
            outRect.top = recyclerView.mHeightHeader;
        }
    }

}
