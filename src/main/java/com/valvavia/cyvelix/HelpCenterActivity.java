/*
 * Lists help-centre categories in a pull-to-refresh list and opens the chosen one in
 * HelpCenterTypeActivity, passing the item's key as id and its value as title. setUpData creates
 * the HelpCenterContact presenter and asks for page 1 with up to 100 items, with a progress
 * indicator; onRefresh repeats the request without one. The presenter answers through onSuccess,
 * onSearchSuccess or onError. Each of these moves to the UI thread, stops the refresh animation,
 * and then either replaces the whole list or reports the failure.
 */
package com.valvavia.cyvelix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvelix.adapter.HelpCenterAdapter;
import com.cyvelix.internet.presenter.contact.HelpCenterContact;
import com.cyvelix.internet.presenter.response.HelpCenterResponseAPI;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The help centre's categories; a category opens its forums (HelpCenterTypeActivity with its id).
 */
public class HelpCenterActivity extends BaseActivity implements HelpCenterResponseAPI, RefreshListView.OnRefreshListener {
    private RefreshListView listView;
    /**
     * Backing list shared with the adapter. It is refilled in place rather than reassigned, so the
     * adapter built in initView keeps seeing the current rows.
     */
    private final List<HelpCenterItem> listItem = new ArrayList<>();
    private HelpCenterAdapter adapter;
    private HelpCenterContact presenter;

    @Override
    protected String getViewName() {
        return "kf5_activity_help_center";
    }

    @Override
    protected void initView() {
        setTvTitleText("帮助中心");
        listView = getWidgetByName("kf5_help_center_listview");
        adapter = new HelpCenterAdapter(listItem, activity, null);
        listView.addFooterView();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's item comes from the parent's adapter, and its key and value
                // become the next screen's id and title extras.
                HelpCenterItem item = (HelpCenterItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(activity, HelpCenterTypeActivity.class);
                intent.putExtra("id", item.getKey());
                intent.putExtra("title", item.getValue());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setUpData() {
        presenter = new HelpCenterContact(activity, this);
        // The first load passes true where onRefresh passes false. Both ask for page 1 with up to
        // 100 items, so only one page is ever shown and the nextPage in the reply goes unused.
        presenter.getTicketCategoriesList(true, "", 1, 100);
    }

    @Override
    public void onRefresh() {
        presenter.getTicketCategoriesList(false, "", 1, 100);
    }

    @Override
    public void onSuccess(final int resultCode, final String message, int nextPage, final List<HelpCenterItem> list) {
        // The presenter's reply may come from another thread, so list and view changes are posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The refresh indicator is stopped on success and failure alike, so a failed pull
                // does not leave it spinning.
                listView.onRefreshComplete();
                if (resultCode == HTTP_OK) {
                    // A good reply replaces the rows rather than appending them, so a
                    // pull-to-refresh never duplicates categories.
                    listItem.clear();
                    listItem.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    showInternetRequestNotOkDialog(message);
                }
            }
        });
    }

    @Override
    public void onSearchSuccess(int resultCode, String message, int nextPage, List<HelpCenterItem> list) {
        // Search results are shown exactly like the ordinary list and replace it.
        onSuccess(resultCode, message, nextPage, list);
    }

    @Override
    public void onError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
                showInternetErrorToast();
            }
        });
    }
}
