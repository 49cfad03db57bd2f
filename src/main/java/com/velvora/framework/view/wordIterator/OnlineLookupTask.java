/*
 * Parses the current word's details from the network into wordDetail on a worker thread, flags a
 * result and posts message 0; resultSource keeps the 0 set by lookupWord.
 */
package com.velvora.framework.view.wordIterator;

import com.velvora.easyofflinelib.util.NewWordXmlPullParser;

/**
 * 在线查单词的线程
 *
 */
class OnlineLookupTask implements Runnable {
	final WordIteratorTextView view;

	OnlineLookupTask(WordIteratorTextView textView) {
		view = textView;
	}

	@Override
	public void run() {
		view.wordDetail = NewWordXmlPullParser
				.readXmlFromURL(view.currentWord);
		view.hasResult = true;
		view.handler.sendEmptyMessage(0);
	}
}
