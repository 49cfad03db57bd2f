/*
 * Records a user action twice: through the Umeng analytics agent and as a BehaviorBean row written
 * by BehaviorDao, stamped with the current time and the current user id. The three overloads
 * differ only in extra details: none, one map stored as JSON, or separate maps for the local row
 * and for Umeng.
 */
package com.velvora.easyofflinelib.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DateTimeUtil;
import com.velvora.easyofflinelib.dao.BehaviorDao;
import com.velvora.db.bean.BehaviorBean;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class EzjBehaviorAgent {
    /**
     * Created lazily from the first non-null context given to any overload and reused by all of
     * them afterwards.
     */
    private static BehaviorDao behaviorDao;

    public static void onEvent(Context context, String event_code) {
        // A null context drops the event; neither Umeng nor the database receives anything.
        if (context != null) {
            if (behaviorDao == null) {
                behaviorDao = new BehaviorDao(context);
            }
            MobclickAgent.onEvent(context, event_code);
            BehaviorBean behaviorBean = new BehaviorBean();
            behaviorBean.happen_time = DateTimeUtil.getCurrentTime();
            behaviorBean.event_code = event_code;
            // Concatenating with an empty string stores the user id as text whatever its type.
            behaviorBean.uid = UserInfo.getInstance(context).userId+"";
            behaviorDao.insert(behaviorBean);
        }
    }

    public static void onEvent(Context context, String event_code, Map<String, String> map) {
        if (context != null) {
            if (behaviorDao == null) {
                behaviorDao = new BehaviorDao(context);
            }
            MobclickAgent.onEvent(context, event_code);
            BehaviorBean behaviorBean = new BehaviorBean();
            behaviorBean.happen_time = DateTimeUtil.getCurrentTime();
            behaviorBean.event_code = event_code;
            // The map is saved as one JSON string, e.g. {"post_id":"42"}.
            behaviorBean.parameters = JSON.toJSONString(map);
            behaviorBean.uid = UserInfo.getInstance(context).userId+"";
            behaviorDao.insert(behaviorBean);
        }
    }

    public static void onEvent(Context context, String event_code, Map<String, String> map, Map<String, String> umeng_map) {
        if (context != null) {
            if (behaviorDao == null) {
                behaviorDao = new BehaviorDao(context);
            }
            // Umeng gets umeng_map while the local row stores map, so the two records can carry
            // different details.
            MobclickAgent.onEvent(context, event_code,umeng_map);
            BehaviorBean behaviorBean = new BehaviorBean();
            behaviorBean.happen_time = DateTimeUtil.getCurrentTime();
            behaviorBean.event_code = event_code;
            behaviorBean.parameters = JSON.toJSONString(map);
            behaviorBean.uid = UserInfo.getInstance(context).userId+"";
            behaviorDao.insert(behaviorBean);
        }
    }
}
