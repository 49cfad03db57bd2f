/*
 * Reports a single lesson event to the monitoring endpoint on the ServerUrls base, posting with
 * mode 1 and no RequestListener. The event code, the current time and the caller's params become
 * one MonitorRecord. That record sits in a one-item list inside a MonitorBean, which is serialized
 * into one form field.
 */
package com.velvora.framework.helper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.error.FormStringRequest;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.easyofflinelib.config.ServerUrls;
import com.velvora.framework.config.ApiConfig;
import com.velvora.framework.model.MonitorBean;
import com.velvora.framework.model.MonitorRecord;
import com.velvora.framework.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataCollectRequest extends BaseRequest {

    /**
     * 数据收集
     * @param context
     * @param event
     * @param params
     */
    public static void collectMonitorData(final Context context, final LessonEvent event, final Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrls.serverUrl).append(ApiConfig.monitorPath);
        Map<String, Object> formParams = new HashMap<String, Object>();
        MonitorBean monitorBean = new MonitorBean();
        List<MonitorRecord> monitorRecords = new ArrayList<MonitorRecord>();
        MonitorRecord monitorRecord = new MonitorRecord();
        monitorRecord.event_code = event.getEventCode();
        monitorRecord.happen_time = DateTimeUtil.getCurrentTime();
        // Round-trips the string map through JSON to get the JSONObject that the record field
        // holds. Keys and values keep their string form.
        monitorRecord.parameters = JSONObject.parseObject(JSON.toJSONString(params));
        monitorRecords.add(monitorRecord);
        monitorBean.monitoring_record = monitorRecords;
        // The whole bean is serialized again, so the server gets one form field named data holding
        // nested JSON, not separate fields.
        formParams.put("data", JSON.toJSONString(monitorBean));
        FormStringRequest fsReq = new FormStringRequest(context,
                1,
                sb.toString(),
                formParams,
                new ResponseListener(null, context, ApiConfig.monitorPath, false));
        sendRequest(fsReq, "DataCollectRequest");
    }
}
