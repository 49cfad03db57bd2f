/*
 * initView wires the title bar and the attachment label, setUpData creates the presenter, and
 * onClick either opens the gallery or submits the ticket. A picked image is copied to the cache
 * and uploaded, and the tokens of successful uploads collect in attachments until they are joined
 * into the ticket's uploads field. The presenter answers through the FeedBackResponseAPI methods,
 * which post their view updates to the UI thread.
 */
package com.valvavia.cyvelix;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvelix.internet.presenter.contact.FeedBackContact;
import com.cyvelix.internet.presenter.response.FeedBackResponseAPI;
import com.cyvelix.model.Attachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A new ticket: the user describes the problem, may attach pictures (each uploaded at once), and
 * sends it with the top-right button.
 */
public class FeedBackActivity extends BaseActivity implements FeedBackResponseAPI {
    /**
     * onActivityResult checks this code to recognise the gallery pick.
     */
    private static final int REQUEST_ALBUM = 1;
    private EditText etContent;
    private TextView tvAttachment;
    private FeedBackContact presenter;
    /**
     * The list grows with each successful upload and is never cleared in this class.
     */
    private final List<Attachment> attachments = new ArrayList<>();

    @Override
    protected String getViewName() {
        return "kf5_activity_feed_back";
    }

    @Override
    protected void initView() {
        setTvTitleText("反馈问题");
        setTvRightViewText("提交");
        etContent = getWidgetByName("kf5_feed_back_content_et");
        tvAttachment = getWidgetByName("kf5_feed_back_attachment");
        // The activity itself is the listener, and onClick tells the views apart by identity.
        tvAttachment.setOnClickListener(this);
    }

    @Override
    protected void setUpData() {
        // The presenter is created here, so onClick and onActivityResult rely on setUpData having
        // run before them.
        presenter = new FeedBackContact(activity, this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == tvAttachment) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
        } else if (view == tvRightView) {
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入反馈内容");
                return;
            }
            // Tokens are joined by commas in upload order: tokens a and b give "a,b", and no
            // attachments give an empty string.
            StringBuilder uploads = new StringBuilder();
            for (Attachment attachment : attachments) {
                uploads.append(uploads.length() > 0 ? "," : "").append(attachment.getToken());
            }
            // TreeMap iterates its keys in sorted order: content, title, uploads.
            Map<String, String> map = new TreeMap<>();
            // The title is the trimmed content cut to 20 characters, so a 25-character text gives
            // its first 20 and a 12-character one is used whole.
            map.put("title", content.length() > 20 ? content.substring(0, 20) : content);
            map.put("content", content);
            map.put("uploads", uploads.toString());
            presenter.createTicket(true, "正在提交...", map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This ignores other request codes, a cancelled pick and an intent without a URI.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // The timestamp in the name keeps successive picks from overwriting one another, and
            // the file is named .jpg whatever the picked image's format.
            File file = new File(getCacheDir(), "kf5_attachment_" + System.currentTimeMillis() + ".jpg");
            // The content URI is copied into a real file because the presenter uploads a File, and
            // try-with-resources closes both streams even when copying fails.
            try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // The attachment list changes only later, in loadUploadAttachmentData, when the upload
            // succeeds.
            presenter.uploadAttachment(true, "正在上传...", file);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("添加附件失败");
        }
    }

    @Override
    public void loadUploadAttachmentData(final int resultCode, final String message, final List<Attachment> list, File file) {
        // The update is posted to the UI thread, so the list and the label are only touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == HTTP_OK) {
                    // Every attachment the server returned is appended, and the label shows the
                    // running total: two earlier plus one new shows 3.
                    attachments.addAll(list);
                    tvAttachment.setText("添加附件（已添加" + attachments.size() + "个）");
                } else {
                    showInternetRequestNotOkDialog(message);
                }
            }
        });
    }

    @Override
    public void loadCreateTicketData(final int resultCode, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == HTTP_OK) {
                    showToast("提交成功");
                    // The screen closes only on success; on failure the text and the attachments
                    // stay for another try.
                    finish();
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
                // This covers requests with no server answer, while a refused request gets the
                // dialog carrying the server's message.
                showInternetErrorToast();
            }
        });
    }
}
