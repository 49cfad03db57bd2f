/*
 * Handles the ad list response: on success the body is parsed into AdInfos, the ad list and its
 * timestamp are published into EasyPageService's static fields, and then adHandler gets message
 * 21. Errors and parse failures are only logged.
 */
package com.velvora.adlib.service;

import com.alibaba.fastjson.JSON;
import com.velvora.adlib.model.AdInfos;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;

final class AdInfoRequestListener implements RequestListener {

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String result) {
        DebugLog.logDebug(result);
        try {
            AdInfos adInfos = JSON.parseObject(result, AdInfos.class);
            // Only the exact string "200" passes. A body whose status_code ResponseListener
            // accepted as "1", "201" or empty reaches this method but is ignored here.
            if (adInfos != null && "200".equals(adInfos.status_code) && adInfos.data != null) {
                EasyPageService.serverAds = adInfos.data.ads;
                EasyPageService.adsTimestamp = adInfos.data.timestamp;
                EasyPageService.adHandler.sendEmptyMessage(21);
            }
        } catch (Exception e) {
            DebugLog.logDebug("json 解析异常");
            DebugLog.logException(e);
        }
    }

    @Override
    public void onRequestError(ResultHolder error) {
        DebugLog.logDebug(error.message);
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestCancel() {

    }
}
