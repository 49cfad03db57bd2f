package com.velvora.module_tasksystem.view;

/**
 * What a lyric view reports to its screen.
 */
public interface LrcCallbacks {

    /** A row the user picked on the lyric view. */
    interface OnLineChangedListener {
        void onLineChanged(int position, LrcRow row);
    }
}
