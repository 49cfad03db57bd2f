/*
 * Lists the user's tickets in two-line rows, title above status, and offers a right-side title
 * button that opens FeedBackActivity. The list is fetched in every onResume: on first show and
 * again whenever the user returns, for example after writing a new ticket. The reply's requests
 * array is turned into string maps inside the callback, and only the swap into the shared tickets
 * list runs on the UI thread. A parse failure or a request failure shows the generic network-error
 * toast and keeps the old rows.
 */
package com.valvavia.cyvelix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.subscriber.Subscriber;
import com.cyvelix.model.service.KFSDKEntityBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's tickets, newest first: title and status. A ticket opens its replies; the top-right
 * button writes a new one.
 */
public class LookFeedBackActivity extends BaseActivity {
    /**
     * One map per ticket, keyed by id, title and status. The adapter binds only title and status,
     * to text1 and text2 of the platform's two-line layout, so id is stored but not shown.
     */
    private final List<Map<String, String>> tickets = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected String getViewName() {
        return "kf5_activity_look_feed_back";
    }

    @Override
    protected void initView() {
        setTvTitleText("我的反馈");
        setTvRightViewText("反馈");
        ListView listView = getWidgetByName("kf5_look_feed_back_listview");
        // The adapter holds this same list object, so the clear-and-add in onResume shows up after
        // notifyDataSetChanged.
        adapter = new SimpleAdapter(activity, tickets, android.R.layout.simple_list_item_2,
                new String[]{"title", "status"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 with up to 100 tickets. Later pages are never requested.
        HttpRequestManager.getInstance(activity).sendGetTicketListRequest(activity, 1, 100, new Subscriber() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray requests = KFSDKEntityBuilder.safeArray(new JSONObject(result), "requests");
                    // Rows are built into a separate list, and only the final clear-and-add runs
                    // on the UI thread, so the adapter never sees a half-filled list.
                    final List<Map<String, String>> list = new ArrayList<>();
                    for (int i = 0; i < requests.length(); i++) {
                        JSONObject request = requests.getJSONObject(i);
                        Map<String, String> row = new HashMap<>();
                        row.put("id", KFSDKEntityBuilder.safeGet(request, "id"));
                        row.put("title", KFSDKEntityBuilder.safeGet(request, "title"));
                        row.put("status", KFSDKEntityBuilder.safeGet(request, "status"));
                        list.add(row);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replacing rather than appending keeps each onResume from duplicating
                            // the tickets.
                            tickets.clear();
                            tickets.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInternetErrorToast();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInternetErrorToast();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs first for the base activity's own views. Only the right title view is
        // handled here.
        if (view == tvRightView) {
            startActivityWithoutExtras(FeedBackActivity.class);
        }
    }
}
