package com.valvavia.cyvelix;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyvelix.internet.presenter.contact.FeedBackDetailsContact;
import com.cyvelix.internet.presenter.response.FeedBackDetailsResponseAPI;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.Requester;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A ticket (extra id): its replies, oldest first, and a box to reply. The top-right button shows
 * the ticket's fields (OrderAttributeActivity).
 */
public class FeedBackDetailsActivity extends BaseActivity implements FeedBackDetailsResponseAPI {
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private EditText etReply;
    private FeedBackDetailsContact presenter;

    @Override
    protected String getViewName() {
        return "kf5_activity_feed_back_details";
    }

    @Override
    protected void initView() {
        setTvTitleText(getIntent().getStringExtra("title"));
        setTvRightViewText("详情");
        ListView listView = getWidgetByName("kf5_feed_back_details_listview");
        adapter = new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
                new String[]{"author", "content"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        etReply = getWidgetByName("kf5_feed_back_details_reply_et");
        getWidgetByName("kf5_feed_back_details_reply_btn").setOnClickListener(this);
    }

    @Override
    protected void setUpData() {
        presenter = new FeedBackDetailsContact(activity, this);
        presenter.getTicketReplyDetail(true, "", getIntent().getStringExtra("id"), 1, 100);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == tvRightView) {
            Bundle extras = new Bundle();
            extras.putString("ticket_id", getIntent().getStringExtra("id"));
            startActivityWithExtras(OrderAttributeActivity.class, extras);
        } else if (view.getId() == getResID("kf5_feed_back_details_reply_btn")) {
            String content = etReply.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                Map<String, String> params = new TreeMap<>();
                params.put("id", getIntent().getStringExtra("id"));
                params.put("content", content);
                presenter.replyTicket(true, "", rows.size(), params);
            }
        }
    }

    @Override
    public void loadTicketReplyDetailData(final int resultCode, final String message, int nextPage, final List<Comment> comments, Requester requester) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCode != 0) {
                    showInternetRequestNotOkDialog(message);
                    return;
                }
                rows.clear();
                for (Comment comment : comments) {
                    Map<String, String> row = new HashMap<>();
                    row.put("author", comment.getAuthor() + "  " + comment.getCreated());
                    row.put("content", comment.getContent());
                    rows.add(row);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadReplyTicketData(final int resultCode, final String message, int position, Requester requester) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 0) {
                    etReply.setText("");
                    presenter.getTicketReplyDetail(false, "", getIntent().getStringExtra("id"), 1, 100);
                } else {
                    showInternetRequestNotOkDialog(message);
                }
            }
        });
    }

    @Override
    public void loadUploadAttachmentData(int resultCode, String message, List<Attachment> attachments, File file) {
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
