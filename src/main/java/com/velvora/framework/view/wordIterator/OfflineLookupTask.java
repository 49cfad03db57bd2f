/*
 * Fills the view's wordDetail from the local word and meaning tables on a worker thread, marks the
 * source as 1, then posts message 0 so PopupHandler shows the popup.
 */
package com.velvora.framework.view.wordIterator;

import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.framework.db.dao.NewWordDao;
import com.velvora.framework.db.dao.NewWordMeaningDao;

import java.util.ArrayList;

/**
 * 单机新词典的线程
 *
 */
class OfflineLookupTask implements Runnable {
	final WordIteratorTextView view;

	OfflineLookupTask(WordIteratorTextView textView) {
		view = textView;
	}

	@Override
	public void run() {
		view.wordDetail = new NewWordDetail();
		NewWordDao newWordDao = new NewWordDao(view.getContext());
		view.wordDetail.key = newWordDao.findWord(view.currentWord);
		NewWordMeaningDao newWordMeaningDao = new NewWordMeaningDao(
				view.getContext());
		// Meanings are looked up by the vocabulary_id of the word row found just above.
		view.wordDetail.meanings = newWordMeaningDao
				.findMeanings(view.wordDetail.key.vocabulary_id);
		// Local results carry no instances, so an empty list is set.
		view.wordDetail.instances = new ArrayList();
		view.hasResult = true;
		view.resultSource = 1;
		view.handler.sendEmptyMessage(0);
	}
}
