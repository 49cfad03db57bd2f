/*
 * Loads the user's review words into fragment.details in random order, then builds the questions
 * and sets totalCount and the progress bar maximum from the list size. It finishes by sending
 * message 0 so the handler shows the test.
 */
package com.velvora.easywordlib;

import com.velvora.baselib.model.UserInfo;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;

import java.util.Collections;

class TestWordsLoadRunnable implements Runnable {
	final NewWordTestFragment fragment;

	TestWordsLoadRunnable(NewWordTestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.details = CompleteWordsDao.getInstance(fragment.getActivity()).getReviewWords(
				UserInfo.getInstance(fragment.getActivity()).userId);
		// Shuffles in place, so fragment.details itself is reordered before buildQuestions runs.
		Collections.shuffle(fragment.details);
		fragment.buildQuestions();
		fragment.totalCount = fragment.details.size();
		fragment.progressBar.setMax(fragment.totalCount);
		fragment.handler.sendEmptyMessage(0);
	}
}
