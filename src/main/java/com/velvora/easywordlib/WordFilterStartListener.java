/*
 * Starts the word filter from its opening dialog. The start event is logged on every click. When
 * the dialog is showing, it is closed and the fragment's scheduleNext is called. Clicks after the
 * dialog is gone only log the event.
 */
package com.velvora.easywordlib;

import android.view.View;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.views.PreDialog;

class WordFilterStartListener implements View.OnClickListener
{
    WordFilterStartListener(final WordFilterFragment fragment, final PreDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        BehaviorTracker.logEvent(fragment.getActivity(), "task_coreWord_start");
        if (fragment.getActivity() != null) {
            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
                fragment.scheduleNext();
            }
        }
    }

    final WordFilterFragment fragment;
    final PreDialog dialog;
}
