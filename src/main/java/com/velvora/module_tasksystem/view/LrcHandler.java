package com.velvora.module_tasksystem.view;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0, posted two seconds after the finger leaves the lyric view: back from scrolling to
 * following the playback time.
 */
class LrcHandler extends Handler {
    final LrcView view;

    LrcHandler(LrcView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            view.touchState = 0;
            view.invalidate();
        }
    }
}
