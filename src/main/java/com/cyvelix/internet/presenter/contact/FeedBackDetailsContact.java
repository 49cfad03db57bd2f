/*
 * Loads a ticket's reply thread, posts replies and uploads attachments, delivering parsed results
 * to a FeedBackDetailsResponseAPI. Each request method sends through HttpRequestManager with an
 * HttpSubscriber whose callback routes a transport failure to onRequestError and a reply body to
 * the matching parser. The parsers build Comment, Requester and Attachment objects through
 * ModelManager and KFSDKEntityBuilder before calling the response API. Only the upload parser
 * reports its own parse failures through onError; the other two print them and deliver nothing.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.api.OnLoadFeedBackDetailsDataListener;
import com.cyvelix.internet.presenter.response.FeedBackDetailsResponseAPI;
import com.cyvelix.internet.request.FeedBackDetailsPresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.Requester;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackDetailsContact extends BaseContact implements OnLoadFeedBackDetailsDataListener, FeedBackDetailsPresenter {
    /**
     * May be null; every call on it is null-checked, so results are then parsed and dropped.
     */
    private FeedBackDetailsResponseAPI responseAPI;

    public FeedBackDetailsContact(Context context, FeedBackDetailsResponseAPI responseAPI) {
        super(context);
        this.responseAPI = responseAPI;
    }

    /**
     * Only signals failure; the error text is not forwarded.
     */
    @Override
    public void onRequestError(String error) {
        if (responseAPI != null) {
            responseAPI.onError();
        }
    }

    @Override
    public void onLoadGetTicketReplyDetailData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Defaults kept on an error reply: {"error":2} yields loadTicketReplyDetailData with
            // code 2, page 0, an empty comment list and a null requester.
            int nextPage = 0;
            List<Comment> list = new ArrayList<>();
            Requester requester = null;
            if (jsonObject.has("error")) {
                resultCode = jsonObject.getInt("error");
                resultMessage = KFSDKEntityBuilder.safeGet(jsonObject,"message");
            } else {
                // A success reply supplies the next page, the ticket's requester under "request"
                // and the thread under "comments", read through the KFSDKEntityBuilder helpers
                // rather than JSONObject getters.
                nextPage = KFSDKEntityBuilder.safeInt(jsonObject,"next_page");
                JSONObject request = KFSDKEntityBuilder.safeObject(jsonObject,"request");
                requester = ModelManager.getInstance().buildRequester(request.toString());
                JSONArray comments = KFSDKEntityBuilder.safeArray(jsonObject,"comments");
                list.addAll(ModelManager.getInstance().getCommentList(comments));
                // resultMessage is not assigned on this branch, so it keeps whatever an earlier
                // error reply on this instance left.
                resultCode = 0;
            }
            if (responseAPI != null) {
                responseAPI.loadTicketReplyDetailData(resultCode, resultMessage, nextPage, list, requester);
            }
        } catch (Exception e) {
            // Only printed: a malformed reply gives the view no callback at all for this request.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadUploadAttachmentData(String json, final File file) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt requires "error" to be present. Without it the catch runs and only the error
            // callback is delivered.
            int error = jsonObject.getInt("error");
            List<Attachment> list = new ArrayList<>();
            String message = KFSDKEntityBuilder.safeGet(jsonObject, "message");
            // A nonzero code skips "datas" and passes an empty list with the message; code 0
            // without a "datas" array throws into the catch.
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

    @Override
    public void onLoadReplyTicketData(String json, int position) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Locals, not the inherited fields, carry the result here, so message is null on
            // success and resultCode is untouched.
            int error = 0;
            String message = null;
            Requester requester = null;
            if (jsonObject.has("error")) {
                error = jsonObject.getInt("error");
                message = KFSDKEntityBuilder.safeGet(jsonObject, "message");
            } else {
                // getJSONObject throws when a success reply lacks "request"; the catch only
                // prints, so no callback reaches the view.
                JSONObject request = jsonObject.getJSONObject("request");
                requester = ModelManager.getInstance().buildRequester(request.toString());
            }
            if (responseAPI != null) {
                responseAPI.loadReplyTicketData(error, message, position, requester);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is not sent to the server; the callback captures it and hands it back with the
     * parsed reply.
     */
    @Override
    public void replyTicket(boolean isNeedProgress, String loadingText, final int position, Map<String, String> params) {
        HttpRequestManager.getInstance(context).sendReplyTicketRequest(context,
                params,
                new HttpSubscriber(context, isNeedProgress, loadingText,
                        new HttpResultCallBack() {
                            @Override
                            public void onError(String error) {
                                onRequestError(error);
                            }

                            @Override
                            public void onSuccess(String json) {
                                onLoadReplyTicketData(json, position);
                            }
                        }));
    }

    /**
     * requestId, page and pageSize go to the request as given; the reply is parsed by
     * onLoadGetTicketReplyDetailData.
     */
    @Override
    public void getTicketReplyDetail(boolean isNeedProgress, String loadingText, String requestId, int page, int pageSize) {
        HttpRequestManager.getInstance(context).sendGetTicketReplyDetailRequest(context, requestId,
                page, pageSize, new HttpSubscriber(context, isNeedProgress, loadingText, new HttpResultCallBack() {
                    @Override
                    public void onError(String error) {
                        onRequestError(error);
                    }

                    @Override
                    public void onSuccess(String json) {
                        onLoadGetTicketReplyDetailData(json);
                    }
                }));
    }

    /**
     * file is captured and passed back with the parsed upload result.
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
                                onLoadUploadAttachmentData(json, file);
                            }
                        }
                ));
    }
}
