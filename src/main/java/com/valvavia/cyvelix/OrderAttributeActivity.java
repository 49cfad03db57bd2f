/*
 * Shows a ticket's field entries in a list screen, driven by the base activity's lifecycle hooks.
 * getDataIntent reads the ticket id and UI config, initWidget binds an adapter to an empty list,
 * and setUpData applies the title and fires a single request through the presenter. The presenter
 * reports back through onLoadResult or onError, and both switch to the UI thread before touching
 * widgets.
 */
package com.valvavia.cyvelix;

import android.text.TextUtils;
import android.widget.ListView;

import com.cyvelix.adapter.UserFieldAdapter;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.OrderAttributeActivityUIConfig;
import com.cyvelix.internet.presenter.contact.OrderAttributeContact;
import com.cyvelix.internet.presenter.response.OrderAttributeResponseAPI;
import com.cyvelix.internet.request.OrderAttributePresenter;
import com.cyvelix.model.UserField;

import java.util.ArrayList;
import java.util.List;

public class OrderAttributeActivity extends BaseActivity implements OrderAttributeResponseAPI {
    private OrderAttributeActivityUIConfig uiConfig;
    private ListView listview;
    /**
     * Backing list owned by the adapter; results are appended to it in place, so the adapter only
     * shows them after notifyDataSetChanged.
     */
    List<UserField> list;
    UserFieldAdapter adapter;
    private OrderAttributePresenter orderAttributeRequestAPI;
    private String ticket_id;

    @Override
    protected void getDataIntent() {
        super.getDataIntent();
        ticket_id = getIntent().getStringExtra("ticket_id");
        uiConfig = CYVELIXActivityUIManager.getOrderAttributeActivityUIConfig();
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        try {
            setViewInitialData();
            // The presenter must exist before sendRequest runs, because sendRequest silently skips
            // the request when it is null.
            orderAttributeRequestAPI = new OrderAttributeContact(this, this);
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initView() {
        initWidget();
    }

    @Override
    protected String getViewName() {
        return "kf5_activity_order_attribute";
    }

    private void setViewInitialData() {
        //显示标题
        try {
            // With no config the title is left untouched; a visible title with empty content keeps
            // whatever text it already had.
            if (uiConfig != null) {
                if (uiConfig.isTvTitleVisible()) {
                    if (!TextUtils.isEmpty(uiConfig.getTvTitleContent())) {
                        setTvTitleText(uiConfig.getTvTitleContent());
                    }
                } else {
                    setTvTitleInvisible();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initWidget() {
        try {
            listview = (ListView) getWidgetByName("kf5_activity_order_attr_list_view");
            list = new ArrayList<UserField>();
            adapter = new UserFieldAdapter(list, activity);
            listview.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendRequest() {
        if (orderAttributeRequestAPI != null) {
            // ticket_id is null when the intent carried no "ticket_id" extra, and it is passed on
            // unchanged.
            orderAttributeRequestAPI.getTicketAttribute(true, "", ticket_id);
        }
    }

    @Override
    public void onLoadResult(final int resultCode, final String message, final List<UserField> userFieldList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (resultCode == HTTP_OK) {
                        // Appends to any existing entries rather than replacing them; a null list
                        // throws here and is caught below.
                        list.addAll(userFieldList);
                        adapter.notifyDataSetChanged();
                    } else {
                        showInternetRequestNotOkDialog(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is left as it was; only a toast is shown.
                showInternetErrorToast();
            }
        });
    }
}
