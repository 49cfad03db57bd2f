/*
 * Wraps the grant calls on the main API host: six GET requests without parameters, for the
 * introduction, money, receive log, notice, reward log and user info, and one POST that claims an
 * amount. Each call builds its own parameter map and passes the response to its listener, so the
 * methods share no state and can be called in any order.
 */
package com.velvora.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.core.config.CetServerAddresses;

import java.util.HashMap;
import java.util.Map;

public class GrantApi{

    private Context context;

    public GrantApi(Context context){
        this.context = context;
    }

    public void fetchIntroduction(ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/grant/introduction", params, apiListener);
    }

    public void fetchMoney(ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/grant/money", params, apiListener);
    }

    public void fetchReceiveLog(ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/grant/receivelog", params, apiListener);
    }

    public void fetchNotice(ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/grant/notice", params, apiListener);
    }

    public void fetchRewardLog(ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/grant/rewardlog", params, apiListener);
    }

    /**
     * Reads /instance/userinfo, the same path that InstanceApi.submitUserInfo posts the insured
     * person's details to.
     */
    public void fetchUserInfo(ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/instance/userinfo", params, apiListener);
    }

    /**
     * The listener comes first here, unlike in the other methods. The amount and the account are
     * sent unchanged as strings, so the caller must format the amount.
     */
    public void receiveMoney(ApiListener apiListener, String receive_money, String account){
        Map<String, String> params = new HashMap<>();
        params.put("receive_money", receive_money);
        params.put("account", account);
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).post("/grant/receive", params, apiListener);
    }
}
