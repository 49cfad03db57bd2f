/*
 * Consumes every long click on the view it is set on by returning true, so no default long-click
 * action follows.
 */
package com.velvora.framework;

import android.view.View;

class PlayRecordLongClickListener implements View.OnLongClickListener {
    final PlayRecordActivity activity;

    PlayRecordLongClickListener(PlayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
