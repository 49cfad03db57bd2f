/*
 * Performs the same grouped-word load as the initial loader but sends the given what code, so
 * callers pick 1 to refresh the list or 2 to refresh the cards.
 */
package com.velvora.easywordlib;

import com.velvora.baselib.model.UserInfo;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;

class NewWordsLoadWhatRunnable implements Runnable {
	final MyNewWordsFragment fragment;
	final int what;

	NewWordsLoadWhatRunnable(MyNewWordsFragment fragment, int what) {
		this.fragment = fragment;
		this.what = what;
	}

	@Override
	public void run() {
		fragment.wordGroups = CompleteWordsDao.getInstance(fragment.getActivity()).getWordsGroupedByLetter(
				UserInfo.getInstance(fragment.getActivity()).userId);
		fragment.handler.sendEmptyMessage(what);
	}
}
