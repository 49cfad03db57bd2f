/*
 * Load callback used by ReadAllPracticeFragment2.QuestionNavigator, built on LoginAwareCallback
 * with the given context and loading flag. A successful response is only passed to the base class
 * and logged in debug. A failure logs the message and shows the load-failure toast through the
 * navigator's fragment context.
 */
package com.velvora.module_tasksystem.exercises;

import android.content.Context;

import com.velvora.R;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.lidroid.xutils.exception.HttpException;

class ReadAllInnerLoadCallback extends LoginAwareCallback {

    final ReadAllPracticeFragment2.QuestionNavigator holder;

    ReadAllInnerLoadCallback(ReadAllPracticeFragment2.QuestionNavigator holder,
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
        super.onSuccess(response);
        DebugLog.logDebug(response);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The base failure handling runs first, so the toast comes after whatever
        // LoginAwareCallback does.
        super.onFailure(error, msg);
        DebugLog.logError(msg);
        DialogHelper.showToastRes(holder.fragment.context,
                R.string.load_net_data_failure);
    }
}
