/*
 * Sends one monitoring event. The event code from an EzjMonitorType, the current time and the
 * caller's parameters are packed into a MonitorBean and serialized to a JSON string. That string
 * is sent as a single "data" field with method code 1 and no business listener.
 */
package com.velvora.framework.allrequest;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.api.StringApiManagerListener;
import com.velvora.baselib.request.EasyStringRequest;
import com.velvora.framework.interfaceInfo.ServerInterfaceDefinition;
import com.velvora.framework.model.MonitorBean;
import com.velvora.framework.model.MonitorRecord;
import com.velvora.framework.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataCollectRequest extends BaseRequest{
    private static final String TAG = "DataCollectRequest";

    public static void monitor(Context context, EzjMonitorType type,Map<String,String>parameterMap) {
        StringBuilder url = new StringBuilder(
                com.velvora.easyofflinelib.interfaceInfo.ServerInterfaceDefinition.DATA_BASE_URL).append(
                ServerInterfaceDefinition.MONITOR);
        HashMap<String, Object> map = new HashMap<String, Object>();
        MonitorBean monitorBean=new MonitorBean();
        List<MonitorRecord> recordList=new ArrayList<MonitorRecord>();
        MonitorRecord record=new MonitorRecord();
        record.event_code=type.getEvent_code();
        record.happen_time= DateTimeUtil.getCurrentTime();
        // Round-trips the String map through fastjson to get a JSONObject, so the record's
        // parameters serialize as a nested object rather than a string.
        record.parameters= JSONObject.parseObject(JSON.toJSONString(parameterMap));
        recordList.add(record);
        monitorBean.monitoring_record=recordList;
        // Exactly one record is sent per call, and the whole bean becomes a single JSON string
        // stored under "data".
        String data= JSON.toJSONString(monitorBean);
        map.put("data", data);
        EasyStringRequest request = new EasyStringRequest(context, 1, url.toString(), map,
                new StringApiManagerListener(null, context, ServerInterfaceDefinition.MONITOR, false));
        addRequestQueue(request, TAG);

    }



}
