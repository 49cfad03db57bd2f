/*
 * Runs after the delay scheduled by ReviewDetailPageChangeListener. It saves the temp status, as
 * text, and the passed count of the word group at the fragment's current index into preferences.
 */
package com.velvora.easywordlib;

import com.velvora.baselib.util.PrefsUtils;

class ReviewPageStatusRunnable implements Runnable{
    final ReviewDetailPageChangeListener pageListener;

    ReviewPageStatusRunnable(ReviewDetailPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void run() {
        // Concatenating with an empty string stores the temp status in its text form under
        // "temp_status".
        PrefsUtils.putString(pageListener.fragment.context, "temp_status",  "" + pageListener.fragment.wordGroups.get(pageListener.fragment.currentIndex).getTemp_status());
        PrefsUtils.putInt(pageListener.fragment.context, "finish_num", pageListener.fragment.wordGroups.get(pageListener.fragment.currentIndex).getPassed());
    }


}
