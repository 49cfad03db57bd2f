/*
 * Handles the sync request result. A successful response increments syncRound and is processed by
 * SyncDataTask on a new thread, which ends the sync through the handler. Cancel and error call
 * finishSync directly. The pre-execute and finish callbacks do nothing.
 */
package com.velvora.easyofflinelib.service;

import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.util.DebugLog;

class SyncResponseCallback implements RequestListener {

    final OfflineDataService service;

    SyncResponseCallback(OfflineDataService svc) {
        this.service = svc;
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestSuccess(String result) {
        DebugLog.logInfo(result);
        OfflineDataService.syncRound++;
        SyncDataTask task = new SyncDataTask(this, result);
        new Thread(task).start();
    }

    @Override
    public void onRequestCancel() {
        this.service.finishSync();
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onRequestError(ResultHolder holder) {
        DebugLog.logInfoWithTag(OfflineDataService.logTag, holder.message);
        this.service.finishSync();
    }

}
