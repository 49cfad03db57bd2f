/*
 * Checks whether the server's ad timestamp has moved. The parsed timestamp is compared with
 * EasyPageService.adsTimestamp: message 22 goes to adHandler when they differ and 23 when they
 * match. Each finished request also schedules message 27 one minute later.
 */
package com.velvora.adlib.service;

import com.alibaba.fastjson.JSON;
import com.velvora.adlib.model.AdTimestampInfo;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;

final class AdTimestampRequestListener implements RequestListener {
    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String result) {
        DebugLog.logDebug(result);
        try {
            AdTimestampInfo timestampInfo = JSON.parseObject(result, AdTimestampInfo.class);
            if (timestampInfo != null && "200".equals(timestampInfo.status_code) && timestampInfo.data != null) {
                // The stored timestamp is null until ads have loaded. Using "0" lets the comparison
                // run, so any other server timestamp triggers a refetch.
                if (null == EasyPageService.adsTimestamp) {
                    EasyPageService.adsTimestamp = "0";
                }
                // Example: stored "0" and server "42" give 22, while both "42" give 23. A null
                // server timestamp never equals the stored string, so it also gives 22.
                if (!EasyPageService.adsTimestamp.equals(timestampInfo.data.timestamp)) { // timestamp 不同时才重新请求
                    EasyPageService.adHandler.sendEmptyMessage(22);
                } else {
                    EasyPageService.adHandler.sendEmptyMessage(23);
                }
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
        // 60 * 1000 ms is 60,000 ms, one minute.
        EasyPageService.adHandler.sendEmptyMessageDelayed(27, 60 * 1000); // 请求完成后 延迟执行下一次请求
    }

    @Override
    public void onRequestCancel() {

    }
}
