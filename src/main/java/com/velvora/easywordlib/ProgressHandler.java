/*
 * Runs after the completed words are loaded. It binds the fragment's wordList to the adapter, sets
 * the adapter on the list view and closes the loading dialog if it is still showing.
 */
package com.velvora.easywordlib;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final WordPracticeProgressFragment fragment;

    ProgressHandler(WordPracticeProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message gets the same handling, whatever its what value.
        fragment.adapter.setWords(fragment.wordList);
        fragment.listView.setAdapter(fragment.adapter);
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
