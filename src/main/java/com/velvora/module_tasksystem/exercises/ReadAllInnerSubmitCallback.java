/*
 * Submit callback used by ReadAllPracticeFragment2.QuestionNavigator. Its bodies match
 * ReadAllInnerLoadCallback line for line: the base LoginAwareCallback gets the context and loading
 * flag, success is only logged, and failure logs the message and shows the load-failure toast.
 */
package com.velvora.module_tasksystem.exercises;

import android.content.Context;

import com.velvora.R;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.lidroid.xutils.exception.HttpException;

class ReadAllInnerSubmitCallback extends LoginAwareCallback {

    final ReadAllPracticeFragment2.QuestionNavigator holder;

    ReadAllInnerSubmitCallback(ReadAllPracticeFragment2.QuestionNavigator holder,
                               Context context, boolean showLoading) {
        super(context, showLoading);
        this.holder = holder;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String response) {
        // Nothing is read from the response here, so no submit result reaches the navigator
        // through this class.
        super.onSuccess(response);
        DebugLog.logDebug(response);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        DebugLog.logError(msg);
        DialogHelper.showToastRes(holder.fragment.context,
                R.string.load_net_data_failure);
    }
}
