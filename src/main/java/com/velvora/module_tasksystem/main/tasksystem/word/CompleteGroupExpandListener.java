/*
 * Keeps at most one group of the review list open at a time, using the fragment's expandedGroup
 * field as the shared record of which group is open; a negative value means none is.
 */
package com.velvora.module_tasksystem.main.tasksystem.word;

import android.widget.ExpandableListView;

class CompleteGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
    final WordCompleteFragment fragment;

    CompleteGroupExpandListener (WordCompleteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand (int groupPosition)
    {
        // Example: group 2 is open and group 5 is expanded, so group 2 is collapsed first.
        // Re-expanding the same group skips the collapse.
        if (fragment.expandedGroup >= 0 && fragment.expandedGroup != groupPosition) {
            fragment.reviewList.collapseGroup(fragment.expandedGroup);
        }

        // Recorded after any collapse so the next expansion knows which group to close.
        fragment.expandedGroup = groupPosition;
    }
}
