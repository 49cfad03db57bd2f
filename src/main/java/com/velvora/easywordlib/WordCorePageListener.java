/*
 * Tracks the selected group page in the core-word pager and logs moves forward. One second after
 * each selection it runs WordCorePageUpdater, which adjusts the layout margin and stores that
 * group's progress.
 */
package com.velvora.easywordlib;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.velvora.easyofflinelib.service.BehaviorTracker;

class WordCorePageListener implements ViewPager.OnPageChangeListener
{
    WordCorePageListener(final WordCoreFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onPageSelected(final int position)
    {
        // Only a move to a higher index is logged, for example from 1 to 2 but not from 2 to 1.
        if (fragment.currentGroupIndex < position) {
            BehaviorTracker.logEvent(fragment.context, "word_coreWord_nextGroup");
        }
        fragment.currentGroupIndex = position;
        new Handler().postDelayed(new WordCorePageUpdater(this), 1000);
    }

    public void onPageScrollStateChanged(final int arg0)
    {
    }

    public void onPageScrolled(final int arg0, final float arg1, final int arg2)
    {
        // The pager layout is invalidated on every scroll step while the pages move.
        if (fragment.pagerLayout != null) {
            fragment.pagerLayout.invalidate();
        }
    }

    final WordCoreFragment fragment;
}
