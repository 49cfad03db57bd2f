/*
 * Updates the review finish screen once ReviewFinishLoadRunnable has loaded words. It hands the
 * words to the adapter and refreshes it, fills the task title with the current and total task
 * numbers, and closes the loading dialog. The next button takes a finish style with a fixed label
 * when nextWguid equals the wguid of the last group in wordGroups, and the next-review style
 * otherwise.
 */
package com.velvora.easywordlib;

import android.os.Handler;
import android.os.Message;

class ReviewFinishHandler extends Handler {
    final ReviewFinishFragment fragment;
    
    ReviewFinishHandler(ReviewFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message triggers the same refresh; neither what nor obj is read.
        fragment.wordAdapter.setWords(fragment.words);
        fragment.wordAdapter.notifyDataSetChanged();
        fragment.titleText.setText(String.format(fragment.getActivity().getResources().getString(R.string.task_review_title), fragment.currTask, fragment.totalTask));
        // equals is called on nextWguid, so it must be non-null whenever wordGroups is non-null.
        if(fragment.wordGroups != null
                && fragment.wordGroups.get(fragment.wordGroups.size() - 1) != null
                && fragment.nextWguid.equals(fragment.wordGroups.get(fragment.wordGroups.size() - 1).wguid)) {
            fragment.nextLearnButton.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.nextLearnButton.setBackgroundResource(R.drawable.start_review_bg);
            fragment.chooseReviewText.setText(R.string.word_first_study_summary_gongxi1);
            fragment.nextLearnButton.setText("完成");
        } else {
            fragment.nextLearnButton.setTextColor(fragment.getResources().getColor(R.color.word_text_color_selector));
            fragment.nextLearnButton.setBackgroundResource(R.drawable.next_word_bg);
            fragment.nextLearnButton.setText(R.string.next_review);
        }
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
    }
}
