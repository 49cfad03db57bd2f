/*
 * Requests a ticket's fields through HttpRequestManager, wrapped in an HttpSubscriber that can
 * show progress, and turns the JSON reply into UserField objects for OrderAttributeResponseAPI.
 * The reply's code and message are kept in the fields inherited from BaseContact, so they reflect
 * the last reply handled.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.presenter.response.OrderAttributeResponseAPI;
import com.cyvelix.internet.request.OrderAttributePresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.UserField;
import com.cyvelix.model.service.KFSDKEntityBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for a ticket's fields: loads them and hands them to the screen as name and value.
 */
public class OrderAttributeContact extends BaseContact implements OrderAttributePresenter {
    private final OrderAttributeResponseAPI responseAPI;

    public OrderAttributeContact(Context context, OrderAttributeResponseAPI responseAPI) {
        super(context);
        this.responseAPI = responseAPI;
    }

    @Override
    public void getTicketAttribute(boolean isNeedProgress, String loadingText, String ticketId) {
        HttpRequestManager.getInstance(context).sendGetTicketAttributeRequest(context, ticketId, new HttpSubscriber(context, isNeedProgress, loadingText, new HttpResultCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    List<UserField> list = new ArrayList<>();
                    // A missing or zero error counts as success; {"error":3,"message":"m"} gives
                    // code 3, message m and an empty list.
                    if (jsonObject.has("error") && jsonObject.getInt("error") != 0) {
                        resultCode = jsonObject.getInt("error");
                        resultMessage = KFSDKEntityBuilder.safeGet(jsonObject, "message");
                    } else {
                        resultCode = 0;
                        resultMessage = "";
                        // Fields [{"name":"N","value":"V"}] give one UserField with name N and
                        // value V.
                        JSONArray fields = KFSDKEntityBuilder.safeArray(jsonObject, "fields");
                        for (int i = 0; i < fields.length(); i++) {
                            UserField field = new UserField();
                            field.setName(KFSDKEntityBuilder.safeGet(fields.getJSONObject(i), "name"));
                            field.setValue(KFSDKEntityBuilder.safeGet(fields.getJSONObject(i), "value"));
                            list.add(field);
                        }
                    }
                    // Reached on both paths, so an error reply still delivers a result, just with
                    // an empty list.
                    responseAPI.onLoadResult(resultCode, resultMessage, list);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseAPI.onError();
                }
            }

            @Override
            public void onError(String error) {
                // Transport errors carry text, but the screen only learns that the call failed.
                responseAPI.onError();
            }
        }));
    }
}
