/*
 * Runnable that switches a ReviewSummaryFragment to its word tab by calling selectWordTab.
 */
package com.velvora.easywordlib;

class ReviewSummaryRefreshRunnable implements Runnable {
    final ReviewSummaryFragment fragment;

    ReviewSummaryRefreshRunnable(ReviewSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.selectWordTab();
    }

}
