/*
 * Load callback for ReadAllPracticeFragment2 built on LoginAwareCallback with the given context
 * and loading flag. A successful response is only passed to the base class and logged. A failure
 * logs the message and shows the load-failure toast in the fragment's context.
 */
package com.velvora.module_tasksystem.exercises;

import android.content.Context;

import com.velvora.R;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.lidroid.xutils.exception.HttpException;

class ReadAllPracticeLoadCallback extends LoginAwareCallback {

    final ReadAllPracticeFragment2 fragment;

    ReadAllPracticeLoadCallback(ReadAllPracticeFragment2 fragment,
                                Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        DebugLog.logDebug(response);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        DebugLog.logError(msg);
        // The toast appears after the base class has handled the failure.
        DialogHelper.showToastRes(fragment.context,
                R.string.load_net_data_failure);
    }
}
