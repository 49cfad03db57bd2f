/*
 * Shows the articles of one forum, whose id and title come in the launching intent, and opens a
 * chosen article in HelpCenterTypeDetailsActivity with its key and value as id and title. Unlike
 * the category screen, it calls HttpRequestManager directly. load sends one request for page 1
 * with up to 100 posts, with a progress indicator on the first load and none on pull-to-refresh.
 * The callback parses the reply and then posts to the UI thread to stop the refresh animation and
 * either replace the list or show the failure. Parse errors take the same onError path as network
 * failures.
 */
package com.valvavia.cyvelix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvelix.adapter.HelpCenterAdapter;
import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;
import com.cyvelix.view.RefreshListView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of a forum (extras id and title); an article opens HelpCenterTypeDetailsActivity.
 */
public class HelpCenterTypeChildActivity extends BaseActivity implements RefreshListView.OnRefreshListener {
    private RefreshListView listView;
    /**
     * Shared with the adapter and refilled in place on each successful load.
     */
    private final List<HelpCenterItem> listItem = new ArrayList<>();
    private HelpCenterAdapter adapter;

    @Override
    protected String getViewName() {
        return "kf5_activity_help_center";
    }

    @Override
    protected void initView() {
        setTvTitleText(getIntent().getStringExtra("title"));
        listView = getWidgetByName("kf5_help_center_listview");
        adapter = new HelpCenterAdapter(listItem, activity, null);
        listView.addFooterView();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HelpCenterItem item = (HelpCenterItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(activity, HelpCenterTypeDetailsActivity.class);
                intent.putExtra("id", item.getKey());
                intent.putExtra("title", item.getValue());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setUpData() {
        load(true);
    }

    @Override
    public void onRefresh() {
        load(false);
    }

    /**
     * showProgress is true when called from setUpData and false from onRefresh. The forum id is
     * read from the intent on every call, so a refresh asks for the same forum.
     */
    private void load(boolean showProgress) {
        HttpRequestManager.getInstance(activity).sendGetTicketPostByIDRequest(activity, getIntent().getStringExtra("id"), 1, 100,
                new HttpSubscriber(activity, showProgress, "", new HttpResultCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            // The reply is read into final locals before the thread hop so the
                            // Runnable can capture them.
                            JSONObject reply = new JSONObject(json);
                            final String message = KFSDKEntityBuilder.safeGet(reply, "message");
                            // A reply counts as failed whenever it has an error key, whatever that
                            // key's value. The message is read either way but shown only on
                            // failure.
                            final boolean failed = reply.has("error");
                            // The posts array is turned back into JSON text because the model
                            // parser takes a string. It is parsed even when the reply failed,
                            // though the result is then discarded.
                            final List<HelpCenterItem> list = ModelManager.getInstance().getHelpCenterItemList(KFSDKEntityBuilder.safeArray(reply, "posts").toString());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listView.onRefreshComplete();
                                    // On failure the old rows stay in place and only the dialog
                                    // appears.
                                    if (failed) {
                                        showInternetRequestNotOkDialog(message);
                                    } else {
                                        listItem.clear();
                                        listItem.addAll(list);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure reuses the network-error path, so the refresh
                            // indicator still stops and the user sees the generic error toast
                            // instead of a stuck list.
                            onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                showInternetErrorToast();
                            }
                        });
                    }
                }));
    }
}
