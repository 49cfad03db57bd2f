/*
 * Handles the result of one message pull. A successful body is first saved to preferences, then
 * stripped of slashes and parsed as TaskPullMsgData. If the parse succeeds, the events are cut
 * down to one per learning type, and each survivor is posted on the default EventBus as a
 * MessageTaskBean. Start, progress and failure callbacks do nothing.
 */
package com.velvora.module_tasksystem.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.module_tasksystem.modle.MessageTaskBean;
import com.velvora.module_tasksystem.modle.MessageTaskEvent;
import com.velvora.module_tasksystem.modle.TaskPullMsgData;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Set;

/**
 * 轮询推送服务，拉取消息的 接口的回调
 */
class PullMsgCallback implements ApiListener {
    /**
     * Used as the Context for writing preferences.
     */
    final TaskPullMsgService service;

    PullMsgCallback(TaskPullMsgService service) {
        this.service = service;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String t) {
        System.out.println("请求成功：++++++++++++++++++++++++++++++++++++++++++++");

        // The raw body is stored under msgMsg before any parsing, so even an unparseable body
        // replaces the stored copy.
        PrefsUtils.putString(service, "msgMsg", t);

        // Removes every slash before parsing; the saved copy keeps them.
        t = t.replace("/", "");
        if (!TextUtils.isEmpty(t)) {
            try {
                TaskPullMsgData data = JSON.parseObject(t, TaskPullMsgData.class);
                if (null != data) {
                    // Goes on only when is_success is exactly the string 1 and the event list is
                    // non-empty.
                    if ("1".equals(data.is_success)&& data.data != null && data.data.size() != 0) {
                        //解决接收到重复消息类型问题
                        HashMap<String, MessageTaskBean> mHashMap = new HashMap<>();
                        // A later event with the same learning_type overwrites an earlier one. For
                        // example, events A and B of type x and C of type y post only B and C.
                        for (MessageTaskEvent e : data.data) {
                            mHashMap.put(e.parameters.learning_type, new MessageTaskBean(e.event_code, e.parameters.learning_type));
                        }
                        Set<String> collection = mHashMap.keySet();
                        for (String key : collection) {
                            // Posts one bean per distinct learning type; HashMap gives no ordering
                            // guarantee.
                            EventBus.getDefault().post(mHashMap.get(key));
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.logDebug("json数据异常");
                DebugLog.logException(e);
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
