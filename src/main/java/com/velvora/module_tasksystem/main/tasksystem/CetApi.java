/*
 * Static wrappers for the task-system endpoints under /cet on the adaptive-learning host: each
 * method builds a path, concatenating its query values directly into the URL, and hands it to
 * ApiClient. GET calls fetch status, question lists, single questions and test reports. POST calls
 * send one form field named data that holds fastjson-serialised JSON. Every POST method first
 * checks network availability and does nothing when offline, so a listener passed to it may never
 * be called.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.module_tasksystem.modle.TaskEndCommit;
import com.velvora.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public class CetApi {

    public static void getStatus(Context context, ApiListener listener) {
        ApiClient.getInstance(context, ServerConfig.adaptiveLearningHost).get("/cet/status", null, listener);
    }

    /**
     * The page number is logged and appended as a query value; for example, page 2 gives
     * /cet/status?page=2.
     */
    public static void getStatusPage(Context context, ApiListener listener, int page) {
        DebugLog.logDebug("page = " + page);
        ApiClient.getInstance(context, ServerConfig.adaptiveLearningHost).get("/cet/status?page=" + page, null, listener);
    }

    public static void getQuestions(Context context, String taskSpecId, ApiListener listener) {
        ApiClient.getInstance(context, ServerConfig.adaptiveLearningHost).get("/cet/questions?task_spec_id="
                + taskSpecId, null, listener);
    }

    /**
     * Takes no listener: the response goes to a ContextJsonCallback built from the same context.
     * When offline, nothing is sent.
     */
    public static void completeTask(Context context, String taskId, String spendTime) {

        if (NetworkUtils.isNetworkAvailable(context)) {
            // The id and the spent time are passed on as strings; TestReadTimerCallback passes the
            // time limit in seconds.
            TaskEndCommit taskEndCommit = new TaskEndCommit(taskId, spendTime);
            Map<String, String> params = new HashMap<>();
            params.put("data", JSON.toJSONString(taskEndCommit));
            ContextJsonCallback jsonCallback = new ContextJsonCallback(context, false, context);
            ApiClient.getInstance(context, ServerConfig.adaptiveLearningHost).post("/cet/complete", params, jsonCallback);
        }
    }

    public static void submitAnswer(Context context, JSONObject data, ApiListener listener){

        // The null check runs before isNetworkAvailable, so a caller without a context sends
        // nothing and gets no callback.
        if(context != null && NetworkUtils.isNetworkAvailable(context)){
            Map<String, String> params = new HashMap<>();
            DebugLog.logDebugWithTag("casey", JSON.toJSONString(data));
            params.put("data", JSON.toJSONString(data));
            ApiClient.getInstance(context, ServerConfig.adaptiveLearningHost).post("/cet/answer", params, listener);
        }
    }

    /**
     * Same shape as submitAnswer, but it posts to /cet/answergroup.
     */
    public static void submitAnswerGroup(Context context, JSONObject data, ApiListener listener){

        if(context != null && NetworkUtils.isNetworkAvailable(context)){
            Map<String, String> params = new HashMap<>();
            DebugLog.logDebugWithTag("casey", JSON.toJSONString(data));
            params.put("data", JSON.toJSONString(data));
            ApiClient.getInstance(context, ServerConfig.adaptiveLearningHost).post("/cet/answergroup", params, listener);
        }
    }

    public static void getTestReport(Context context, String taskGroupId, ApiListener listener) {
        ApiClient.getInstance(context, ServerConfig.adaptiveLearningHost).get("/cet/testreport?task_group_id=" + taskGroupId, null, listener);
    }

    /**
     * Both ids go into the query string, task_id first and then question_id.
     */
    public static void getQuestion(Context context, String taskId, String questionId, ApiListener listener) {
        ApiClient.getInstance(context, ServerConfig.adaptiveLearningHost).get("/cet/question?task_id="
                + taskId + "&question_id=" + questionId, null, listener);
    }
}
