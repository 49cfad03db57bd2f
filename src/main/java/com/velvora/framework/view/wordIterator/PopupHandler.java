/*
 * Handles lookup-finished messages of any code by closing any open popup and showing it again
 * through initPopupOffset.
 */
package com.velvora.framework.view.wordIterator;

import android.os.Handler;
import android.os.Message;

/**
 * 新词条popupwindow
 *
 */
class PopupHandler extends Handler {
	final WordIteratorTextView view;

	PopupHandler(WordIteratorTextView textView) {
		super();
		view = textView;
	}

	@Override
	public void handleMessage(Message msg) {
		view.dismissPopup();
		view.initPopupOffset();
	}
}
