/*
 * Starts the owning list view's load-more routine whenever the view this listener is attached to
 * is clicked.
 */
package com.velvora.view.xlistview;

import android.view.View;

class MyXListLoadMoreClickListener implements View.OnClickListener {
    final MyXListView listView;

    MyXListLoadMoreClickListener(MyXListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {

        listView.startLoadMore();

    }
}
