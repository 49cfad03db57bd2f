/*
 * Keeps at most one group of the progress list expanded. Whenever a different group opens, it
 * collapses the one that was open before, and it logs a tracking event for each expansion.
 */
package com.velvora.easywordlib;

import android.widget.ExpandableListView;

import com.velvora.easyofflinelib.service.BehaviorTracker;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final WordPracticeProgressFragment fragment;

    GroupExpandListener(WordPracticeProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        BehaviorTracker.logEvent(fragment.context, "word_learnedWord_clickWord");
        // A negative expandedGroup is treated as no group open, so nothing is collapsed;
        // re-expanding the same group also skips the collapse.
        if (fragment.expandedGroup >= 0 && fragment.expandedGroup != groupPosition) {
            fragment.listView.collapseGroup(fragment.expandedGroup);// 将其他group关闭
        }
        fragment.expandedGroup = groupPosition;
    }
}
