/*
 * Turns a list of IMMessage into chat rows of three kinds: text the user sent, text received, and
 * one shared row for pictures, voice notes, files and system lines. getItemViewType picks the kind
 * from the message's type and isCom flag. getView inflates or reuses the layout for that kind.
 * Text rows are handed to their holder's bindData, and upload rows are filled here by bindUpload.
 * Each row also gets the previous message, so its date can be hidden when the two are close in
 * time. The list is held by reference, so changes to it show only after the adapter is notified.
 */
package com.zaldarix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvelix.utils.ImageLoaderManager;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.Utils;
import com.zaldarix.adapter.listener.MessageFileClickListener;
import com.zaldarix.adapter.listener.MessageFileLongClickListener;
import com.zaldarix.adapter.listener.MessageImageListener;
import com.zaldarix.adapter.listener.MessageImageLongListener;
import com.zaldarix.adapter.listener.MessageImageResendListener;
import com.zaldarix.adapter.listener.MessageVoiceRecendListener;
import com.zaldarix.adapter.viewholder.AIMessageSendHolder;
import com.zaldarix.adapter.viewholder.TextReceiveHolder;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;

import java.io.File;
import java.util.List;

/**
 * The chat's rows: text the user sent (AIMessageSendHolder), text that came (TextReceiveHolder),
 * and pictures, voice, files and system lines in one upload row, each with its click, long-press
 * and resend actions.
 */
public class ChatAdapter extends BaseAdapter {
    /**
     * The view-type ids must stay within 0 to getViewTypeCount() - 1, because ListView uses them
     * as indexes into its recycled-view pools.
     */
    private static final int TEXT_SEND = 0;
    private static final int TEXT_RECEIVE = 1;
    private static final int UPLOAD = 2;
    private final Context context;
    /**
     * The caller's own list, not a copy: rows read it live on every getView call.
     */
    private final List<IMMessage> list;
    /**
     * Called when a voice row's text is tapped; it is never checked for null, so voice rows need a
     * real player.
     */
    private final VoicePlayer voicePlayer;

    /** Plays a voice message when its row is tapped. */
    public interface VoicePlayer {
        void play(IMMessage message);
    }

    public ChatAdapter(Context context, List<IMMessage> list, VoicePlayer voicePlayer) {
        this.context = context;
        this.list = list;
        this.voicePlayer = voicePlayer;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct ids getItemViewType can return (TEXT_SEND,
        // TEXT_RECEIVE, UPLOAD).
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = list.get(position);
        // Upload and system lines are tested before isCom, so a system line from either side gets
        // the centred upload row. TextUtils.equals accepts null, so a null type falls through to a
        // text row.
        if (TextUtils.equals("chat.upload", message.getType()) || TextUtils.equals("chat.system", message.getType())) {
            return UPLOAD;
        }
        // Lines from the other side (isCom true) use the left-hand receive layout; all others use
        // the right-hand send layout.
        return message.isCom() ? TEXT_RECEIVE : TEXT_SEND;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage message = list.get(position);
        // For row 0 there is no previous message, so the binders get null and the first row always
        // shows its date.
        IMMessage last = position > 0 ? list.get(position - 1) : null;
        int type = getItemViewType(position);
        if (type == TEXT_SEND) {
            // ListView passes back only a convertView of the same view type, so reusing it with
            // the send layout is sound; a new holder is built when the tag isn't already one.
            View view = convertView != null ? convertView : inflate("kf5_message_item_with_text_right", parent);
            AIMessageSendHolder holder = view.getTag() instanceof AIMessageSendHolder ? (AIMessageSendHolder) view.getTag() : new AIMessageSendHolder(view);
            holder.bindData(message, position, last);
            return view;
        }
        if (type == TEXT_RECEIVE) {
            View view = convertView != null ? convertView : inflate("kf5_message_item_with_text_left", parent);
            TextReceiveHolder holder = view.getTag() instanceof TextReceiveHolder ? (TextReceiveHolder) view.getTag() : new TextReceiveHolder(view);
            holder.bindData(message, position, last);
            return view;
        }
        // Upload rows keep no holder; bindUpload looks up their views by name on every bind.
        View view = convertView != null ? convertView : inflate("kf5_message_item_with_upload", parent);
        bindUpload(view, message, position, last);
        return view;
    }

    /**
     * Every view state that any message kind changes is reset first, so a recycled row carries
     * nothing from the message it showed before. The method then takes one of four branches:
     * system, image, AMR voice or other file.
     */
    private void bindUpload(View view, IMMessage message, int position, IMMessage last) {
        LinearLayout row = (LinearLayout) find(view, "kf5_message_item_row");
        ImageView image = (ImageView) find(view, "kf5_message_item_with_image");
        TextView text = (TextView) find(view, "kf5_message_item_with_text");
        ProgressBar progressBar = (ProgressBar) find(view, "kf5_progressbar");
        View failLayout = find(view, "kf5_progress_layout");
        TextView date = (TextView) find(view, "kf5_tvDate");
        // The date shows for the first row or when the gap to the previous line is more than 2*60
        // units of created. For example, created 1000 after 1100 would be a negative gap and stay
        // hidden; 1121 after 1000 gives 121 and is shown.
        boolean showDate = last == null || message.getCreated() - last.getCreated() > 2 * 60;
        date.setVisibility(showDate ? View.VISIBLE : View.GONE);
        date.setText(Utils.getDetailTime(message.getCreated()));
        row.setGravity((message.isCom() ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
        // Clears text and fail-area listeners and the fail background, so a reused row doesn't
        // keep a resend or file action from another message.
        text.setOnClickListener(null);
        text.setOnLongClickListener(null);
        failLayout.setOnClickListener(null);
        failLayout.setBackgroundColor(Color.TRANSPARENT);
        // Status 1 means sending, so the spinner shows only then; this is decided before the
        // branches, so system lines get it too.
        progressBar.setVisibility(message.getStatus() == 1 ? View.VISIBLE : View.GONE);
        // System lines are centred text only, and they return before the upload is read, so a null
        // upload never matters here.
        if (TextUtils.equals("chat.system", message.getType())) {
            row.setGravity(Gravity.CENTER);
            image.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(message.getMessage());
            return;
        }
        // A missing upload is replaced by an empty one, so the getters below return null instead
        // of throwing.
        Upload upload = message.getUpload() != null ? message.getUpload() : new Upload();
        boolean isImage = Utils.isImage(upload.getType());
        image.setVisibility(isImage ? View.VISIBLE : View.GONE);
        text.setVisibility(isImage ? View.GONE : View.VISIBLE);
        if (isImage) {
            String local = upload.getLocalPath();
            String uri = local != null && new File(local).exists() ? "file://" + local : upload.getUrl();
            ImageLoaderManager.getInstance().displayImageWithUrl(uri, image);
            image.setOnClickListener(new MessageImageListener(context, position));
            image.setOnLongClickListener(new MessageImageLongListener(context, message, position));
            // Status -1 marks a failed send: the fail area gets its marker and a tap on it resends
            // this position.
            if (message.getStatus() == -1) {
                failed(failLayout, new MessageImageResendListener(context, position));
            }
        } else if (Utils.isAMR(upload.getType())) {
            text.setText("[语音] 点击播放");
            // Captured by the listener below, so a tap plays the message this row was bound to.
            final IMMessage voice = message;
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voicePlayer.play(voice);
                }
            });
            if (message.getStatus() == -1) {
                failed(failLayout, new MessageVoiceRecendListener(context, position));
            }
        } else {
            // File rows take no failed state: no branch here calls failed, so they never show the
            // resend marker.
            text.setText("[文件] " + upload.getName());
            text.setOnClickListener(new MessageFileClickListener(context, message));
            text.setOnLongClickListener(new MessageFileLongClickListener(context, message));
        }
    }

    /**
     * Gives the fail area its failed drawable and a resend action; bindUpload clears both again
     * before every bind.
     */
    private void failed(View failLayout, View.OnClickListener resend) {
        failLayout.setBackgroundResource(ResourceIDFinder.getResDrawableID("kf5_message_send_failed_img_drawable"));
        failLayout.setOnClickListener(resend);
    }

    /**
     * attachToRoot is false, so the parent supplies layout params while ListView attaches the row
     * itself.
     */
    private View inflate(String layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID(layout), parent, false);
    }

    /**
     * Ids are resolved by name at run time through ResourceIDFinder, like the layouts and
     * drawables.
     */
    private static View find(View view, String id) {
        return view.findViewById(ResourceIDFinder.getResIdID(id));
    }
}
