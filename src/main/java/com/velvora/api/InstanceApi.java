/*
 * Static helpers for the instance endpoints on the main API host. Six of them go through ApiClient
 * with an empty map and report to an ApiListener. submitUserInfo builds a form POST itself: it
 * queues a FormStringRequest on ImageManager, with a ResponseListener that wraps the caller's
 * RequestListener. No state is kept between calls, so each call takes the Context it needs.
 */
package com.velvora.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.baselib.error.FormStringRequest;
import com.velvora.baselib.error.ImageManager;
import com.velvora.baselib.util.DebugLog;
import com.velvora.core.config.CetServerAddresses;
import com.velvora.model.Policy;

import java.util.HashMap;
import java.util.Map;

public class InstanceApi {

    /**
     * The agreement and the agreement detail come from two separate paths, each requested with no
     * parameters.
     */
    public static void fetchAgreement(Context context, ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/instance/agreement", params, apiListener);
    }

    public static void fetchAgreementDetail(Context context, ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/instance/agreementdetail", params, apiListener);
    }

    public static void fetchPolicy(Context context, ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/instance/policy", params, apiListener);
    }

    /**
     * Sends six fields of the policy content as form values. policyContent must not be null,
     * because its fields are read directly. The map holds Object values, so each field goes in
     * with its own type rather than as a string.
     */
    public static void submitUserInfo(Context context, Policy.PolicyContent policyContent, RequestListener requestListener){

        Map<String, Object> params = new HashMap<>();

        params.put("insured_name", policyContent.insured_name);
        params.put("insured_id_number", policyContent.insured_id_number);
        params.put("insured_mobile", policyContent.insured_mobile);
        params.put("university", policyContent.university);
        params.put("major", policyContent.major);
        params.put("entry_year", policyContent.entry_year);

        // only the keys are logged, the values are personal data
        DebugLog.logDebug("params:"+params.keySet().toString());
        // The URL is built by hand with the https scheme, because this request does not go through
        // ApiClient. It uses the same path that GrantApi.fetchUserInfo reads with a GET.
        StringBuilder urlBuilder = new StringBuilder("https://"+CetServerAddresses.cetApiHost).append("/instance/userinfo");
        // method 1 is POST
        ImageManager.addRequest(new FormStringRequest(context, 1, urlBuilder.toString(), params, new ResponseListener(requestListener, context, "", false)));
    }

    public static void fetchUserStatus(Context context, ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/instance/userstatus", params, apiListener);
    }

    public static void fetchInstanceIntroduction(Context context, ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/instance/introduction", params, apiListener);
    }

    public static void fetchGoods(Context context, ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/instance/goods", params, apiListener);
    }
}
