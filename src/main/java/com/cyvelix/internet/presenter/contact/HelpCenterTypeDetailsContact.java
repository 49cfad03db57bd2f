/*
 * Fetches one help-center post by id and hands the parsed Post to a
 * HelpCenterTypeDetailsResponseAPI. The request, its HttpResultCallBack and the JSON parsing all
 * sit in sendGetPostDetailRequest, with no separate listener method. Every failure path, from
 * transport errors to bad JSON or a missing field, ends in responseAPI.onError.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.presenter.response.HelpCenterTypeDetailsResponseAPI;
import com.cyvelix.internet.request.HelpCenterTypeDetailsPresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.Post;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;

import org.json.JSONObject;

public class HelpCenterTypeDetailsContact extends BaseContact implements HelpCenterTypeDetailsPresenter {

    /**
     * Package-private and may be null; each use is null-checked, so a null receiver drops every
     * result.
     */
    HelpCenterTypeDetailsResponseAPI responseAPI;

    public HelpCenterTypeDetailsContact(Context context, HelpCenterTypeDetailsResponseAPI responseAPI) {
        super(context);
        this.responseAPI = responseAPI;
    }

    /**
     * postId is sent as given; the reply writes the inherited resultCode and resultMessage fields
     * before onLoadResult reads them.
     */
    @Override
    public void sendGetPostDetailRequest(boolean isNeedProgress, String loadingText, String postId) {
        HttpRequestManager.getInstance(context).sendGetPostDetailRequest(context,postId,new HttpSubscriber(context, isNeedProgress, loadingText, new HttpResultCallBack() {
            // Transport failure: the error text is dropped and only onError is signalled.
            @Override
            public void onError(String error) {
                if (responseAPI != null) {
                    responseAPI.onError();
                }
            }

            @Override
            public void onSuccess(String json) {
                // The outer try catches a reply that is not valid JSON. The inner try covers
                // missing fields and the callback itself. Both print and then report the failure
                // to responseAPI through onError.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // post stays null on an error reply, so {"error":1} reaches onLoadResult as
                    // code 1 with a null post.
                    Post post = null;
                    try {
                        if (jsonObject.has("error")) {
                            resultCode = jsonObject.getInt("error");
                            resultMessage = KFSDKEntityBuilder.safeGet(jsonObject,"message");
                        } else {
                            // getJSONObject throws when "post" is missing, which skips
                            // onLoadResult; the catch reports onError.
                            JSONObject object = jsonObject.getJSONObject("post");
                            // resultMessage is not assigned on this branch, so it keeps any
                            // earlier error's text.
                            resultCode = 0;
                            post = ModelManager.getInstance().buildPost(object.toString());
                        }
                        if (responseAPI != null) {
                            responseAPI.onLoadResult(resultCode, resultMessage, post);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (responseAPI != null) {
                            responseAPI.onError();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (responseAPI != null) {
                        responseAPI.onError();
                    }
                }
            }
        }));
    }
}
