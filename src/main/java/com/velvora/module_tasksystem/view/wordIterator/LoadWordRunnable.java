/*
 * Fetches the selected word's details with NewWordXmlPullParser.readXmlFromURL, stores them in the
 * text view, and signals refreshHandler; unlike LoadWordDetailRunnable, it leaves wordSource
 * unchanged.
 */
package com.velvora.module_tasksystem.view.wordIterator;

import com.velvora.easyofflinelib.util.NewWordXmlPullParser;

class LoadWordRunnable implements Runnable {
    final WordIteratorTextView textView;

    LoadWordRunnable(WordIteratorTextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        textView.wordDetail = NewWordXmlPullParser.readXmlFromURL(textView.selectedWord);
        textView.detailLoaded = true;
        textView.refreshHandler.sendEmptyMessage(0);
    }
}
