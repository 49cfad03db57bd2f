/*
 * Background job that loads the user's words grouped by letter into fragment.wordGroups, then
 * sends message 0 so the handler builds the adapters.
 */
package com.velvora.easywordlib;

import com.velvora.baselib.model.UserInfo;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;

class NewWordsLoadRunnable implements Runnable {
	final MyNewWordsFragment fragment;

	NewWordsLoadRunnable(MyNewWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.wordGroups = CompleteWordsDao.getInstance(fragment.getActivity()).getWordsGroupedByLetter(
				UserInfo.getInstance(fragment.getActivity()).userId);
		fragment.handler.sendEmptyMessage(0);
	}
}
