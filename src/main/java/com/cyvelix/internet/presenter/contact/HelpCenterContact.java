/*
 * Fetches help-center categories and runs document searches, parsing each JSON reply into a
 * HelpCenterItem list for a HelpCenterResponseAPI. getTicketCategoriesList feeds onLoadResult and
 * searchDocument feeds onLoadSearchResult; the two parsers share one shape and differ in the array
 * key ("categories" or "posts") and the callback they call. Transport and parse failures both end
 * in the response API's onError, without the error text.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.api.OnLoadHelpCenterDataListener;
import com.cyvelix.internet.presenter.response.HelpCenterResponseAPI;
import com.cyvelix.internet.request.HelpCenterPresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpCenterContact extends BaseContact implements OnLoadHelpCenterDataListener, HelpCenterPresenter {

    /**
     * May be null; each use is null-checked, so results are then dropped.
     */
    private HelpCenterResponseAPI helpCenterResponseAPI;

    public HelpCenterContact(Context context, HelpCenterResponseAPI helpCenterResponseAPI) {
        super(context);
        this.helpCenterResponseAPI = helpCenterResponseAPI;
    }

    @Override
    public void onLoadResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // An error reply still goes to onSuccess: {"error":5} is delivered as code 5, next
            // page 0 and an empty list.
            int nextPage = 0;
            List<HelpCenterItem> list = new ArrayList<>();
            if (jsonObject.has("error")) {
                // optString gives an empty message when "error" arrives without "message". The
                // feedback presenters use safeGet here instead.
                resultCode = jsonObject.getInt("error");
                resultMessage = jsonObject.optString("message");
            } else {
                // "categories" is required on success. getJSONArray throws when it is missing, and
                // the catch reports an error to the view.
                JSONArray categories = jsonObject.getJSONArray("categories");
                list.addAll(ModelManager.getInstance().getHelpCenterItemList(categories.toString()));
                // resultMessage is not assigned on success, so it keeps the value from any earlier
                // error reply on this instance.
                resultCode = 0;
                // next_page is read only after the list is built, so if building the list throws,
                // this is skipped and the catch runs.
                nextPage = KFSDKEntityBuilder.safeInt(jsonObject,"next_page");
            }
            if (helpCenterResponseAPI != null) {
                helpCenterResponseAPI.onSuccess(resultCode, resultMessage, nextPage, list);
            }
        } catch (Exception e) {
            // Parse failures call the response API directly rather than through onRequestError;
            // both end in onError.
            e.printStackTrace();
            if (helpCenterResponseAPI != null) {
                helpCenterResponseAPI.onError();
            }
        }
    }

    @Override
    public void onLoadSearchResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int nextPage = 0;
            List<HelpCenterItem> list = new ArrayList<>();
            // Same rules as onLoadResult, but "posts" is required on success and results go to
            // onSearchSuccess.
            if (jsonObject.has("error")) {
                resultCode = jsonObject.getInt("error");
                resultMessage = jsonObject.optString("message");
            } else {
                JSONArray result = jsonObject.getJSONArray("posts");
                list.addAll(ModelManager.getInstance().getHelpCenterItemList(result.toString()));
                resultCode = 0;
                nextPage = KFSDKEntityBuilder.safeInt(jsonObject,"next_page");
            }
            if (helpCenterResponseAPI != null) {
                helpCenterResponseAPI.onSearchSuccess(resultCode, resultMessage, nextPage, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (helpCenterResponseAPI != null) {
                helpCenterResponseAPI.onError();
            }
        }
    }

    /**
     * The error text is dropped; only onError is signalled.
     */
    @Override
    public void onRequestError(String error) {
        if (helpCenterResponseAPI != null) {
            helpCenterResponseAPI.onError();
        }
    }

    /**
     * page and pageSize pass through unchanged; the reply is parsed by onLoadResult.
     */
    @Override
    public void getTicketCategoriesList(boolean isNeedProgress, String loadingText, int page, int pageSize) {
        HttpRequestManager.getInstance(context).sendGetTicketCategoriesListRequest(context,
                page, pageSize,
                new HttpSubscriber(context, isNeedProgress, loadingText, new HttpResultCallBack() {
                    @Override
                    public void onError(String error) {
                        onRequestError(error);
                    }

                    @Override
                    public void onSuccess(String json) {
                        onLoadResult(json);
                    }
                }));
    }

    /**
     * query is sent as given; its reply goes to onLoadSearchResult, which writes the same
     * resultCode and resultMessage fields as onLoadResult.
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
}
