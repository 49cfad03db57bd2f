/*
 * Applies the delayed work for a newly selected core-word group. It sets the pager layout margin
 * and copies the group's temp_status, passed count and status into preferences. It reads
 * currentGroupIndex when it runs, not when it was posted, so after quick swipes every pending run
 * uses the latest page.
 */
package com.velvora.easywordlib;

import android.widget.LinearLayout;

import com.velvora.baselib.util.PrefsUtils;

class WordCorePageUpdater implements Runnable
{
    WordCorePageUpdater(final WordCorePageListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first group gets a left margin of -60, which pulls the layout left; every other
        // group gets no margin.
        if (owner.fragment.currentGroupIndex == 0) {
            params.setMargins(-60, 0, 0, 0);
            owner.fragment.pagerLayout.setLayoutParams(params);
        } else {
            params.setMargins(0, 0, 0,0);
            owner.fragment.pagerLayout.setLayoutParams(params);
        }
        PrefsUtils.putString(owner.fragment.context, "temp_status", owner.fragment.wordGroups.get(owner.fragment.currentGroupIndex).getTemp_status() + "");
        PrefsUtils.putInt(owner.fragment.context, "finish_num", owner.fragment.wordGroups.get(owner.fragment.currentGroupIndex).getPassed());
        PrefsUtils.putInt(owner.fragment.context, "status", owner.fragment.wordGroups.get(owner.fragment.currentGroupIndex).getStatus());
    }

    final WordCorePageListener owner;
}
