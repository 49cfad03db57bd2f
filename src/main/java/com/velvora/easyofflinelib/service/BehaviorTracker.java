/*
 * Records a user event twice: it reports the event id through MobclickAgent.onEvent and also
 * stores a BehaviorBean row locally through one shared, lazily created BehaviorRecordDao. The
 * three logEvent overloads differ only in what they attach: nothing, a parameter map stored
 * locally as a JSON string, or that map plus a separate map sent only to analytics.
 * ConnectionService later reads these stored rows back when it builds its upload payload.
 */
package com.velvora.easyofflinelib.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.easyofflinelib.dao.BehaviorRecordDao;
import com.velvora.db.bean.BehaviorBean;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class BehaviorTracker {

    /**
     * Created on the first call that has a non-null context, built from that call's context, and
     * reused by every later call of any overload.
     */
    private static BehaviorRecordDao behaviorRecordDao;

    public static void logEvent(Context context, String eventId){
        // A null context returns before anything is reported or stored, so the event is dropped
        // without notice.
        if(context == null){
            return ;
        }

        if(behaviorRecordDao == null){
            behaviorRecordDao = new BehaviorRecordDao(context);
        }

        MobclickAgent.onEvent(context, eventId);

        BehaviorBean bean = new BehaviorBean();
        bean.happen_time = AppInfo.getCurrentTimestamp();
        bean.event_code = eventId;
        // Concatenating with an empty string stores the user id as text, whatever its type.
        bean.uid = UserInfo.getInstance(context).userId + "";

        behaviorRecordDao.insertRecord(bean);

    }

    public static void logEvent(Context context, String eventId, Map<String, String> map){
        if(context == null){
            return ;
        }

        if(behaviorRecordDao == null){
            behaviorRecordDao = new BehaviorRecordDao(context);
        }

        MobclickAgent.onEvent(context, eventId);

        BehaviorBean bean = new BehaviorBean();
        bean.happen_time = AppInfo.getCurrentTimestamp();
        bean.event_code = eventId;
        bean.parameters = JSON.toJSONString(map);
        bean.uid = UserInfo.getInstance(context).userId + "";

        behaviorRecordDao.insertRecord(bean);

    }

    public static void logEvent(Context context, String eventId, Map<String, String> map, Map<String, String> umengMap){
        if(context == null){
            return ;
        }

        if(behaviorRecordDao == null){
            behaviorRecordDao = new BehaviorRecordDao(context);
        }

        // This is the only overload that passes a map to analytics: umengMap goes there while map
        // is what is stored locally, so the two may differ.
        MobclickAgent.onEvent(context, eventId, umengMap);

        BehaviorBean bean = new BehaviorBean();
        bean.happen_time = AppInfo.getCurrentTimestamp();
        bean.event_code = eventId;
        bean.parameters = JSON.toJSONString(map);
        bean.uid = UserInfo.getInstance(context).userId + "";

        behaviorRecordDao.insertRecord(bean);

    }

}
