/*
 * Loads help-center forums, either paged or by a parent id, and runs document searches for a
 * HelpCenterTypeResponseAPI. getTicketForumList and getTicketForumByID both route replies to
 * onLoadTicketForum, so the callback alone does not tell which request produced a result;
 * searchDocument routes to onLoadSearchResult. Both parsers fill a HelpCenterItem list through
 * ModelManager, and any transport or parse failure goes through onRequestError to the response
 * API's onError.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.api.OnLoadHelpCenterTypeDataListener;
import com.cyvelix.internet.presenter.response.HelpCenterTypeResponseAPI;
import com.cyvelix.internet.request.HelpCenterTypePresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpCenterTypeContact extends BaseContact implements OnLoadHelpCenterTypeDataListener, HelpCenterTypePresenter {

    /**
     * May be null; every use is null-checked, dropping results.
     */
    private HelpCenterTypeResponseAPI helpCenterTypeResponseAPI;

    public HelpCenterTypeContact(Context context, HelpCenterTypeResponseAPI helpCenterTypeResponseAPI) {
        super(context);
        this.helpCenterTypeResponseAPI = helpCenterTypeResponseAPI;
    }

    @Override
    public void onLoadTicketForum(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Error replies keep these defaults: {"error":7,"message":"m"} reaches
            // onLoadTicketForum as code 7, message "m", page 0 and an empty list.
            int nextPage = 0;
            List<HelpCenterItem> list = new ArrayList<>();
            if (jsonObject.has("error")) {
                resultCode = jsonObject.getInt("error");
                // getString throws when "message" is missing from an error reply. The catch then
                // prints and reports the failure through onRequestError.
                resultMessage = jsonObject.getString("message");
            } else {
                // getJSONArray throws when a success reply lacks "forums", and the catch reports
                // onError.
                JSONArray forums = jsonObject.getJSONArray("forums");
                list.addAll(ModelManager.getInstance().getHelpCenterItemList(forums.toString()));
                // resultMessage is left as it was on success, so it may still hold an earlier
                // error's text.
                resultCode = 0;
                nextPage = KFSDKEntityBuilder.safeInt(jsonObject,"next_page");
            }
            if (helpCenterTypeResponseAPI != null) {
                helpCenterTypeResponseAPI.onLoadTicketForum(resultCode, resultMessage, nextPage, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // e.toString() carries the exception class as well as its message, though
            // onRequestError does not forward either.
            onRequestError(e.toString());
        }
    }

    @Override
    public void onLoadSearchResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int nextPage = 0;
            List<HelpCenterItem> list = new ArrayList<>();
            // Same rules as onLoadTicketForum: "message" is required with "error", "posts" is
            // required on success, and results go to onSearchSuccess.
            if (jsonObject.has("error")) {
                resultCode = jsonObject.getInt("error");
                resultMessage = jsonObject.getString("message");
            } else {
                JSONArray result = jsonObject.getJSONArray("posts");
                list.addAll(ModelManager.getInstance().getHelpCenterItemList(result.toString()));
                resultCode = 0;
                nextPage = KFSDKEntityBuilder.safeInt(jsonObject,"next_page");
            }
            if (helpCenterTypeResponseAPI != null) {
                helpCenterTypeResponseAPI.onSearchSuccess(resultCode, resultMessage, nextPage, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRequestError(e.toString());
        }
    }

    /**
     * The error text is dropped; only onError reaches the view.
     */
    @Override
    public void onRequestError(String error) {
        if (helpCenterTypeResponseAPI != null) {
            helpCenterTypeResponseAPI.onError();
        }
    }

    /**
     * query is sent as given; the reply is parsed by onLoadSearchResult.
     */
    @Override
    public void searchDocument(boolean isNeedProgress, String loadingText, String query) {
        HttpRequestManager.getInstance(context).sendSearchDocumentRequest(context,
                query, new HttpSubscriber(context, isNeedProgress, loadingText, new HttpResultCallBack() {
                    @Override
                    public void onError(String error) {
                        onRequestError(error);
                    }


                    @Override
                    public void onSuccess(String json) {
                        onLoadSearchResult(json);
                    }
                }));
    }

    /**
     * parentId, page and pageSize pass through unchanged; the reply shares onLoadTicketForum with
     * getTicketForumList, so both arrive at the same callback.
     */
    @Override
    public void getTicketForumByID(boolean isNeedProgress, String loadingText, String parentId, int page, int pageSize) {
        HttpRequestManager.getInstance(context).sendGetTicketForumByIDRequest(context,
                parentId, page, pageSize, new HttpSubscriber(context, isNeedProgress, loadingText, new HttpResultCallBack() {
                    @Override
                    public void onError(String error) {
                        onRequestError(error);
                    }

                    @Override
                    public void onSuccess(String json) {
                        onLoadTicketForum(json);
                    }
                }));
    }

    /**
     * page and pageSize pass through unchanged; no parent id is sent.
     */
    @Override
    public void getTicketForumList(boolean isNeedProgress, String loadingText, int page, int pageSize) {
        HttpRequestManager.getInstance(context).sendGetTicketForumListRequest(context,
                page, pageSize,
                new HttpSubscriber(context, isNeedProgress, loadingText, new HttpResultCallBack() {
                    @Override
                    public void onError(String error) {
                        onRequestError(error);
                    }

                    @Override
                    public void onSuccess(String json) {
                        onLoadTicketForum(json);
                    }
                }));
    }
}
