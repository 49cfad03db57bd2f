/*
 * Login-aware callback whose success starts the task pull service with the stored context; onStart
 * and onFailure only defer to LoginAwareCallback. rangedContext and the finish flag go to the
 * superclass, while the separate context field is the one handed to TaskServiceStarter.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.module_tasksystem.common.TaskServiceStarter;
import com.lidroid.xutils.exception.HttpException;

import java.util.Map;

final class ContextJsonCallback extends LoginAwareCallback {
    final Context context;

    ContextJsonCallback(Context rangedContext, boolean finish, Context context) {
        super(rangedContext, finish);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        // JSON.parse throws on a body that is not valid JSON, and then the pull service is not
        // started.
        Map result = (Map) JSON.parse(t);
        TaskServiceStarter.startPullService(context);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
    }
}
