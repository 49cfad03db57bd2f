/*
 * Unbound service that makes one message pull each time it is started. onStartCommand checks
 * connectivity and, if a network is available, hands MessageLoader this service and a
 * PullMsgCallback, which saves and broadcasts the result. The service schedules no repeats itself,
 * so another pull happens only when it is started again.
 */
package com.velvora.module_tasksystem.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.module_tasksystem.common.MessageLoader;

public class TaskPullMsgService extends Service {

    private static final String TAG = TaskPullMsgService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.logDebug("onCreate() TaskPullService：消息轮询服务");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.logDebug("onStartCommand() TaskPullService：消息轮询服务");
        pullMessages();
        // Returns whatever the base Service class returns as its restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    private void pullMessages() {
        // With no network the call does nothing and schedules no retry.
        if (NetworkUtils.isNetworkAvailable(this)) {
            MessageLoader.loadMessage(this, new PullMsgCallback(this));
        }

    }

}
