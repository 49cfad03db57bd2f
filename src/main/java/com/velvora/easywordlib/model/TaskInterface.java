/*
 * Reports a finished task to the server. onEndTask joins the shared base URL and path, wraps a
 * TaskEndCommit as JSON under the form key data, and queues a POST with the user's cookie. Only a
 * reply whose status_code reads 200 triggers TaskUtils.onTaskCompleted. The two setters overwrite
 * static fields that every later call reads, so they must run before onEndTask to take effect.
 */
package com.velvora.easywordlib.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.FormStringRequest;
import com.velvora.baselib.error.ImageManager;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.easywordlib.utils.TaskUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Description: 任务相关
 */
public class TaskInterface {

    /** 头部-用户信息 */
    public static final String COOKIE_KEY = "Cookie";
    /** 域名请求地址 */
    public static String TASK_BASE_URL = "http://learning-api.example";
    /** 任务结束 */
    public static String END_TASK = "/tasks/complete";

    /**
     * 设置任务请求域名
     * @param url 域名地址
     */
    public static void setTaskBaseUrl(String url) {
        // The URL is built by plain concatenation, so a base without a trailing slash plus a path
        // with a leading slash yields exactly one slash.
        TASK_BASE_URL = url;
    }

    /**
     * 设置任务结束请求路径
     * @param subUrl 请求路径
     */
    public static void setEndTask(String subUrl) {
        END_TASK = subUrl;
    }

    /**
     * 结束学习任务
     * @param ctx
     * @param sign 唯一标示
     * @param taskid 任务ID
     * @param used_time 使用时间
     */
    public static void onEndTask(final Context ctx, final String sign, String taskid, String used_time) {
        // When offline, the call returns without sending anything or notifying the caller.
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            StringBuilder sb = new StringBuilder(TASK_BASE_URL).append(END_TASK);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("data", JSON.toJSONString(new TaskEndCommit(taskid, used_time)));

            ResponseListener cl = new ResponseListener(new RequestListener() {

                @SuppressLint("ShowToast")
                @Override
                public void onRequestSuccess(String jsonString) {

                    Map<?, ?> map = (Map<?, ?>) JSON.parse(jsonString);
                    // Prefixing with an empty string makes both the number 200 and the string
                    // "200" match. A missing key becomes "null" and fails.
                    if (("" + map.get("status_code")).equals("200")) {
                        TaskUtils.onTaskCompleted(ctx);
                    }
                }

                // The cancel, start, finish and error callbacks do nothing, so a failed or
                // cancelled report ends silently.
                @Override
                public void onRequestCancel() {
                }

                @Override
                public void onRequestPreExecute() {
                }

                @Override
                public void onRequestFinish() {
                }

                @Override
                public void onRequestError(ResultHolder resultHolder) {
                }
            }, ctx, END_TASK, false);

            // 1 = POST
            FormStringRequest fr = new FormStringRequest(ctx, 1, sb.toString(), params, cl);
            fr.addHeader(COOKIE_KEY, UserInfo.getInstance(ctx).requestCookieKey());
            // All settings must be applied before addRequest hands fr to the queue.
            fr.setTag(ImageManager.buildDefaultKey(sign));
            fr.setForceUpdate(true);
            fr.setCacheExpireTime(TimeUnit.SECONDS, 0);
            ImageManager.addRequest(fr);

        }
    }
}
