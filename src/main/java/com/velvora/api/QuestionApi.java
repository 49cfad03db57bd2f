/*
 * Fetches reading and listening questions from the main API host by POST. Reading and listening
 * use separate paths. The two reading methods share /reading/question and differ only in the
 * fields sent: either category_id with questions, or type, questions and position.
 */
package com.velvora.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.core.config.CetServerAddresses;

import java.util.HashMap;
import java.util.Map;

public class QuestionApi {

    private Context context;

    public QuestionApi(Context context){
        this.context = context;
    }

    public void fetchReadingQuestions(String category_id, String questions, ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        params.put("category_id", category_id);
        params.put("questions", questions);
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).post("/reading/question", params, apiListener);
    }

    public void fetchListeningQuestions(String category_id, String questions, ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        params.put("category_id", category_id);
        params.put("questions", questions);
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).post("/listening/question", params, apiListener);
    }

    /**
     * Sends type and position instead of category_id to the same path. All values go in as the
     * strings passed, and a null value is put into the map as null.
     */
    public void fetchReadingQuestionsByPosition(String type, String questions, String position, ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("questions", questions);
        params.put("position", position);
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).post("/reading/question", params, apiListener);
    }
}
