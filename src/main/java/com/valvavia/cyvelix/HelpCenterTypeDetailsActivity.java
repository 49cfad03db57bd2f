/*
 * Loads one help-centre article by the id extra through HelpCenterTypeDetailsContact and fills the
 * title, creation date and body views. The request is sent once from setUpData. The presenter
 * answers on onLoadResult or onError, and both move to the UI thread before touching views. There
 * is no refresh, so a failed load leaves the views empty apart from the dialog or toast.
 */
package com.valvavia.cyvelix;

import android.text.Html;
import android.widget.TextView;

import com.cyvelix.internet.presenter.contact.HelpCenterTypeDetailsContact;
import com.cyvelix.internet.presenter.response.HelpCenterTypeDetailsResponseAPI;
import com.cyvelix.model.Post;

/**
 * A help-centre article (extra id): its title, date and text.
 */
public class HelpCenterTypeDetailsActivity extends BaseActivity implements HelpCenterTypeDetailsResponseAPI {
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvContent;

    @Override
    protected String getViewName() {
        return "kf5_activity_help_center_type_details";
    }

    @Override
    protected void initView() {
        setTvTitleText("文档详情");
        tvTitle = getWidgetByName("kf5_post_title");
        tvDate = getWidgetByName("kf5_post_date");
        tvContent = getWidgetByName("kf5_post_content");
    }

    @Override
    protected void setUpData() {
        // The presenter is not kept in a field. It is built for this single request, with progress
        // shown.
        new HelpCenterTypeDetailsContact(activity, this).sendGetPostDetailRequest(true, "", getIntent().getStringExtra("id"));
    }

    @Override
    public void onLoadResult(final int resultCode, final String message, final Post post) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An OK code with a null post is treated as a failure and shows the message
                // dialog.
                if (resultCode == HTTP_OK && post != null) {
                    tvTitle.setText(post.getTitle());
                    tvDate.setText(post.getCreated());
                    // The body arrives as HTML and goes through Html.fromHtml, so tags become
                    // styled text instead of raw markup.
                    tvContent.setText(Html.fromHtml(post.getContent()));
                } else {
                    showInternetRequestNotOkDialog(message);
                }
            }
        });
    }

    @Override
    public void onError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInternetErrorToast();
            }
        });
    }
}
