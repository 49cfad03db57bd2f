/*
 * Drives the per-word answer countdown of the word filter with message 2222, which reposts itself
 * every 100 ms.
 */
package com.velvora.easywordlib;

import android.os.Handler;
import android.os.Message;

class WordFilterHandler extends Handler
{
    WordFilterHandler(final WordFilterFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg)
    {
        boolean jump = false;
        // Each tick adds 100 to inTime and moves the progress bar. While exitDialogShown is true
        // the count pauses, but ticks keep coming. After 50 ticks inTime reaches 5000: the bar is
        // filled, the count restarts at 0 and the word is marked unknown. For the last candidate
        // the loop is stopped and never reposted. For other candidates, a true result from
        // markUnknown also skips the repost.
        if (msg.what == 2222) {
            if (!fragment.exitDialogShown) {
                fragment.inTime += 100;
                if (fragment.inTime >= 5000) {
                    fragment.timeProgressBar.setInProgress(5000);
                    fragment.inTime = 0;
                    if (fragment.currentIndex < fragment.candidates.size() - 1) {
                        jump = fragment.markUnknown(false);
                    } else {
                        fragment.handler.removeMessages(2222);
                        fragment.markUnknown(false);
                        return;
                    }
                } else {
                    fragment.timeProgressBar.setInProgress(fragment.inTime);
                }
            }
            if (!jump) {
                Message message = fragment.handler.obtainMessage();
                message.what = 2222;
                fragment.handler.sendMessageDelayed(message, 100);
            }
        }
    }

    final WordFilterFragment fragment;
}
