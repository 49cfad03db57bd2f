/*
 * Click handler that only calls the practice fragment's exitPage, whichever view was clicked.
 */
package com.velvora.easywordlib;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final WordPracticeFragment fragment;

    StartClickListener(WordPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exitPage();
    }
}
