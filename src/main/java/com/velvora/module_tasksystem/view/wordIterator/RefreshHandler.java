/*
 * Handler the loader runnables post to; any message, whatever it contains, closes the current
 * popup and shows the word popup again.
 */
package com.velvora.module_tasksystem.view.wordIterator;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final WordIteratorTextView textView;

    RefreshHandler(WordIteratorTextView textView) {
        this.textView = textView;
    }

    @Override
    public void handleMessage(Message msg) {
        textView.dismissPopup();
        textView.showWordPopup();
    }
}
