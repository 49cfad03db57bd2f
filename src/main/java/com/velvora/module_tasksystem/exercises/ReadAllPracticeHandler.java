/*
 * Runs on the looper of the thread that constructed it, and acts on ReadAllPracticeFragment2 by
 * the what code of each message.
 */
package com.velvora.module_tasksystem.exercises;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvora.module_tasksystem.common.DialogHelper;

/**
 * Handler holds a reference to the outer fragment; message 0 reports a finished
 * database operation, message 1 closes the exercise screen.
 */
@SuppressLint("HandlerLeak")
class ReadAllPracticeHandler extends Handler {

    final ReadAllPracticeFragment2 fragment;

    ReadAllPracticeHandler(ReadAllPracticeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Shows a long toast with a fixed text. Any what code other than 0 and 1 is ignored.
        if (msg.what == 0) {
            Toast.makeText(fragment.context, "数据库操作完成", Toast.LENGTH_LONG)
                    .show();
        } else if (msg.what == 1) {
            // finish() does not destroy the activity synchronously, so the refresh broadcast can
            // still be sent through it in the same call.
            DialogHelper.dismissLoading();
            fragment.getActivity().finish();
            fragment.getActivity().sendBroadcast(new Intent(
                    "com.velvora.cet4.REFRESH_CLASSFIY_ACTION"));
        }
    }
}
