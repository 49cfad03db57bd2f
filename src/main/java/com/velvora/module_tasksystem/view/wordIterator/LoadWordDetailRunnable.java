/*
 * Builds the selected word's details from the local database into the text view's shared
 * wordDetail, sets its loaded flags, and then signals refreshHandler so the popup is rebuilt on
 * the handler's thread.
 */
package com.velvora.module_tasksystem.view.wordIterator;

import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.framework.db.dao.NewWordDao;
import com.velvora.framework.db.dao.NewWordMeaningDao;

import java.util.ArrayList;

class LoadWordDetailRunnable implements Runnable {
    final WordIteratorTextView textView;

    LoadWordDetailRunnable(WordIteratorTextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        textView.wordDetail = new NewWordDetail();
        NewWordDao wordDao = new NewWordDao(textView.getContext());
        textView.wordDetail.key = wordDao.findWord(textView.selectedWord);
        NewWordMeaningDao meaningDao = new NewWordMeaningDao(textView.getContext());
        textView.wordDetail.meanings = meaningDao.findMeanings(textView.wordDetail.key.vocabulary_id);
        textView.wordDetail.instances = new ArrayList<>();
        textView.detailLoaded = true;
        textView.wordSource = 1;
        // The empty message carries nothing; RefreshHandler reacts to any message by dismissing
        // and reshowing the popup.
        textView.refreshHandler.sendEmptyMessage(0);
    }
}
