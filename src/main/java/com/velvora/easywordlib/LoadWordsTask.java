/*
 * Reads the current user's completed-word record and parses its word_list JSON into ids. It
 * resolves each id to a word through wordStore and appends the words to the fragment's wordList,
 * then sends message 0 to the fragment's handler so the list can be bound.
 */
package com.velvora.easywordlib;

import com.velvora.baselib.model.UserInfo;
import com.velvora.easyofflinelib.util.JsonUtil;

class LoadWordsTask implements Runnable {
    final WordPracticeProgressFragment fragment;

    LoadWordsTask(WordPracticeProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.completeWords = fragment.completeWordsDao.getCompleteWords(UserInfo.getInstance(fragment.context).userId);
        fragment.completeWordIds = JsonUtil.convertJsonArrayToList(fragment.completeWords.word_list);
        // Walks the ids from last to first, so the ids [3, 7, 9] add the words for 9, 7 and then
        // 3.
        for (int i = fragment.completeWordIds.size() - 1; i >= 0; i--) {
            fragment.wordList.add(fragment.wordStore.getWord(fragment.completeWordIds.get(i)));
        }
        fragment.handler.sendEmptyMessage(0);
    }
}
