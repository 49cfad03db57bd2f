/*
 * Calls OfflineDataService.finishSync on the handler's looper thread when message 1 arrives, which
 * SyncDataTask sends when its background work ends.
 */
package com.velvora.easyofflinelib.service;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {

    final OfflineDataService service;

    ServiceHandler(OfflineDataService svc) {
        this.service = svc;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.service.finishSync();
        }
    }

}
