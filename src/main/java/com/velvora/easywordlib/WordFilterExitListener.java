/*
 * Leaves the word filter from its dialog. It releases the shared TtsSpeaker and closes the dialog.
 * Outside the test-word flow it logs the back button. It then stops the countdown and finishes the
 * activity with result code 123456.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.utils.TtsSpeaker;

class WordFilterExitListener implements View.OnClickListener
{
    WordFilterExitListener(final WordFilterFragment fragment, final Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        if (fragment.getActivity() != null) {
            if (null != dialog && dialog.isShowing()) {
                // Nothing happens without a handler, because the pending countdown messages are
                // removed through it.
                if (fragment.handler != null) {
                    TtsSpeaker.getInstance(fragment.getActivity()).release();
                    dialog.cancel();
                    if (!fragment.isFromTestWord) {
                        BehaviorTracker.logEvent(fragment.getActivity(), "word_filter_backBtn");
                    }
                    // Removing the 2222 messages ends the self-reposting tick loop, so no tick
                    // reaches the fragment after it is finished.
                    fragment.handler.removeMessages(2222);
                    fragment.getActivity().setResult(123456);
                    fragment.getActivity().finish();
                }
            }
        }
    }

    final WordFilterFragment fragment;
    final Dialog dialog;
}
