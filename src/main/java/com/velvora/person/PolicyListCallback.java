/*
 * Fills PolicyInfoActivity's policy list from the response. The body is parsed into Policy and its
 * data is stored on the activity. A null or empty list, or any parse error, hides the list and
 * shows the empty layout instead. A non-empty list gets a new PolicyAdapter. Request failures
 * change nothing on screen.
 */
package com.velvora.person;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.model.Policy;
import com.lidroid.xutils.exception.HttpException;

class PolicyListCallback implements ApiListener{
    final PolicyInfoActivity activity;

    PolicyListCallback(PolicyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long l, long l1, boolean b) {

    }

    @Override
    public void onSuccess(String response) {
        try{
            Policy policy;
                policy = JSON.parseObject(response, Policy.class);

                activity.policies = policy.data;

                if(activity.policies==null||activity.policies.size()==0){
                    activity.policyList.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                }else{
                    // A new adapter is built for each response and replaces any earlier one.
                    activity.policyList.setAdapter(new PolicyAdapter(activity.context,activity.policies));
                }
        }catch (Exception e){
            e.printStackTrace();
            activity.policyList.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
