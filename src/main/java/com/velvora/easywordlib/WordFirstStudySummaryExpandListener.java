/*
 * Keeps one group of the summary list open at a time: expanding group i collapses the group
 * recorded before it, then records i.
 */
package com.velvora.easywordlib;

import android.widget.ExpandableListView;

class WordFirstStudySummaryExpandListener implements ExpandableListView.OnGroupExpandListener
{
    WordFirstStudySummaryExpandListener(final WordFirstStudySummaryFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onGroupExpand(int i)
    {
        // A negative selectedGroup means none is recorded. For example, with group 2 open,
        // expanding group 5 collapses 2.
        if ((fragment.selectedGroup >= 0) && (fragment.selectedGroup != i))
            fragment.reviewList.collapseGroup(fragment.selectedGroup);
        fragment.selectedGroup = i;
    }

    final WordFirstStudySummaryFragment fragment;
}
