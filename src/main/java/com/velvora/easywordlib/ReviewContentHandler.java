/*
 * Handles messages for a ReviewContentFragment. Code 1 shows the fragment's keywords in wordsView
 * only when there are at least four; other codes are ignored.
 */
package com.velvora.easywordlib;

import android.os.Handler;
import android.os.Message;

class ReviewContentHandler extends Handler {
    final ReviewContentFragment fragment;
    
    ReviewContentHandler(ReviewContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (fragment.keywords.size() >= 4) {
                    fragment.wordsView.show(fragment.keywords);
                }
                break;
        }
    }
    
}
