/*
 * Sends ticket-creation and attachment-upload requests through HttpRequestManager and turns their
 * JSON replies into calls on a FeedBackResponseAPI. Each request method wraps an
 * HttpResultCallBack in an HttpSubscriber, so a transport failure reaches onRequestError and a
 * reply body reaches the matching parse method, which then calls the response API. resultCode and
 * resultMessage are inherited instance fields written by ticket replies.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.api.OnLoadFeedBackListener;
import com.cyvelix.internet.presenter.response.FeedBackResponseAPI;
import com.cyvelix.internet.request.FeedBackPresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackContact extends BaseContact implements OnLoadFeedBackListener, FeedBackPresenter {

    /**
     * May be null; every call on it is null-checked, so replies are still parsed but nothing is
     * delivered.
     */
    private FeedBackResponseAPI responseAPI;

    public FeedBackContact(Context context, FeedBackResponseAPI responseAPI) {
        super(context);
        this.responseAPI = responseAPI;
    }

    /**
     * The error text is dropped; the view only learns that something failed. Parse failures in
     * this class end here too.
     */
    @Override
    public void onRequestError(String error) {
        if (responseAPI != null) {
            responseAPI.onError();
        }
    }

    @Override
    public void onCreateTicketSuccess(String json) {
        // A parse failure is printed and reported to responseAPI through onError.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any "error" key counts as a server failure whatever its value, so {"error":4}
            // reaches loadCreateTicketData with code 4; a reply without it is success with code 0.
            if (jsonObject.has("error")) {
                resultCode = jsonObject.getInt("error");
                resultMessage = KFSDKEntityBuilder.safeGet(jsonObject,"message");
            } else {
                // resultMessage is not assigned here, so it keeps the value an earlier error reply
                // on this instance left.
                resultCode = 0;
            }
            if (responseAPI != null) {
                responseAPI.loadCreateTicketData(resultCode, resultMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRequestError(e.getMessage());
        }
    }

    @Override
    public void onUploadAttachment(String json, final File file) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Unlike ticket creation, this reply must contain "error". getInt throws when it is
            // missing, and onError follows.
            int error = jsonObject.getInt("error");
            List<Attachment> list = new ArrayList<>();
            String message =KFSDKEntityBuilder.safeGet(jsonObject,"message");
            // A nonzero code skips "datas" and sends an empty list with the message; with code 0 a
            // missing "datas" array throws and onError runs instead.
            if (error == 0) {
                JSONArray datas = jsonObject.getJSONArray("datas");
                list.addAll(ModelManager.getInstance().buildAttachmentList(datas.toString()));
            }
            if (responseAPI != null) {
                responseAPI.loadUploadAttachmentData(error, message, list, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRequestError(e.getMessage());
        }
    }

    /**
     * file is captured by the callback and returned with the parsed reply, letting the receiver
     * tie attachments to the upload that made them.
     */
    @Override
    public void uploadAttachment(boolean isNeedProgress, String loadingText, final File file) {
        HttpRequestManager.getInstance(context).uploadAttachment(context, file,
                new HttpSubscriber(context,
                        isNeedProgress,
                        loadingText,
                        new HttpResultCallBack() {
                            @Override
                            public void onError(String error) {
                                onRequestError(error);
                            }

                            @Override
                            public void onSuccess(String json) {
                                onUploadAttachment(json, file);
                            }
                        }
                ));
    }

    @Override
    public void createTicket(boolean isNeedProgress, String loadingText, Map<String, String> map) {
        HttpRequestManager.getInstance(context).sendCreateTicketRequest(context, map, new HttpSubscriber(context, isNeedProgress, loadingText, new HttpResultCallBack() {
            @Override
            public void onError(String error) {
                onRequestError(error);
            }

            @Override
            public void onSuccess(String json) {
                onCreateTicketSuccess(json);
            }
        }));
    }
}
