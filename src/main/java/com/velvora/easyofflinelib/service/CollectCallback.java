/*
 * Handles the server response to the /collect upload made by ConnectionService. A response whose
 * is_success is "1" clears syncData, and the locally stored learning and behavior rows up to the
 * recorded max ids are then deleted; any other answer keeps the request body. Every path,
 * including request errors and parse failures, ends by sending message 32, so the handler
 * schedules the next poll.
 */
package com.velvora.easyofflinelib.service;

import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.model.QuitEvent;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class CollectCallback implements RequestListener {

    final ConnectionService service;

    CollectCallback(ConnectionService service) {
        this.service = service;
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            DebugLog.logDebug("");
            JSONObject jsonRes = new JSONObject(result);
            String isCollected = jsonRes.optString("is_success");
            jsonRes.optString("data");

            // Any value other than "1" counts as not collected, including a missing field, for
            // which optString returns "".
            if("1".equals(isCollected)){
                service.syncData = "";
            } else {
                service.syncData = service.requestBody;
            }

            if ("".equals(service.syncData)) {
                // "deleteSuccess" marks that no max id is pending, so deletion runs at most once
                // per uploaded batch, and the restored marker lets ConnectionHandler query fresh
                // rows next round.
                if(!"deleteSuccess".equals(service.learningMaxId)){
                    service.learningRecordDao.deleteRecordsUpTo(service.learningMaxId);
                    service.learningMaxId = "deleteSuccess";
                }
                DebugLog.logInfo("sData="+service.syncData);
                if(!"deleteSuccess".equals(service.behaviorMaxId)){
                    service.behaviorRecordDao.deleteRecordsUpTo(service.behaviorMaxId);
                    service.behaviorMaxId = "deleteSuccess";
                }
                service.syncData = "";

            }

            // A quit requested through the start intent is announced only after a successful
            // response; after an error the flag stays set.
            if (service.quitRequested) {
                service.quitRequested = false;
                EventBus.getDefault().post(new QuitEvent(true));
            }

            service.handler.sendEmptyMessage(32);

        } catch (Exception ex) {
            DebugLog.logException(ex);
            service.handler.sendEmptyMessage(32);
        }
    }

    @Override
    public void onRequestError(ResultHolder resultHolder) {
        DebugLog.logDebug("");
        service.handler.sendEmptyMessage(32);
    }
}
