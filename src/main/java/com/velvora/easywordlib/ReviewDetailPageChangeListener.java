/*
 * Tracks page changes in the review detail ViewPager. Each scroll step redraws the fragment's
 * background layout. Each selected page updates currentIndex, the "n/total" page label and the
 * saved "status" preference. After two seconds, ReviewPageStatusRunnable saves that page's temp
 * status and passed count.
 */
package com.velvora.easywordlib;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.velvora.baselib.util.PrefsUtils;

class ReviewDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final ReviewDetailFragment fragment;
    
    ReviewDetailPageChangeListener(ReviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (fragment.reviewBgLayout != null) {
            fragment.reviewBgLayout.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex is set first because the label, the preference write and the delayed
        // runnable all read it. The runnable reads it only when it runs, so a quicker page change
        // makes it save the newer page.
        fragment.currentIndex = position;
        Handler handler =new Handler();
        handler.postDelayed(new ReviewPageStatusRunnable(this), 2000);
        // The index is zero-based, so position 0 of five groups reads 1/5.
        fragment.pageNumText.setText(fragment.currentIndex + 1 + "/" + fragment.wordGroups.size());
        PrefsUtils.putInt(fragment.context, "status", fragment.wordGroups.get(fragment.currentIndex).getStatus());
        
    }

}
