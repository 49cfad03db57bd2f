/*
 * Keeps the finished-review list to one open group. On expand, it collapses the group recorded in
 * fragment.currentPosition if that index is non-negative and differs from the new one, then
 * records the new group.
 */
package com.velvora.easywordlib;

import android.widget.ExpandableListView;

class ReviewFinishGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final ReviewFinishFragment fragment;
    
    ReviewFinishGroupExpandListener(ReviewFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (fragment.currentPosition >= 0 && fragment.currentPosition != groupPosition) {
            fragment.reviewList.collapseGroup(fragment.currentPosition);
        }
        fragment.currentPosition = groupPosition;
    }

}
