/*
 * Binds one outgoing chat text message to its row views. The constructor looks up the avatar,
 * text, date, progress bar and failure area by resource name and applies colours and size from the
 * shared chat UI config. bindData then fills those views for each message: avatar, text with a
 * long-press listener, send state and an optional timestamp. Any exception in either step is
 * printed and swallowed, so a row can be left partly bound.
 */
package com.zaldarix.adapter.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarix.adapter.listener.MessageTextLongListener;
import com.zaldarix.adapter.listener.MessageTextRecendListener;
import com.zaldarix.model.IMMessage;
import com.cyvelix.base.BaseHolder;
import com.cyvelix.config.ChatAdapterUIConfig;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.utils.CustomTextView;
import com.cyvelix.utils.ImageLoaderManager;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.CircleImageView;
import com.cyvelix.view.RichTextView;

public final class AIMessageSendHolder extends BaseHolder {
    private CircleImageView headImg;
    private RichTextView contentText;
    private TextView tvDate;
    private ProgressBar progressBar;
    private RelativeLayout failLayout;
    /**
     * Read once in the constructor and may be null, in which case the text keeps its layout
     * styling; it is still passed to stripUnderlines on every bind.
     */
    private ChatAdapterUIConfig chatAdapterUIConfig;

    public AIMessageSendHolder(View v) {
        super(v.getContext());
        try{
            chatAdapterUIConfig= CYVELIXActivityUIManager.getChatAdapterUIConfig();
            headImg=(CircleImageView)findViewByName(v,"kf5_message_item_with_text_head_img");
            contentText=(RichTextView)findViewByName(v,"kf5_message_item_with_text");
            tvDate = (TextView) findViewByName(v,"kf5_tvDate");
            progressBar=(ProgressBar) findViewByName(v,"kf5_progressbar");
            failLayout=(RelativeLayout)findViewByName(v,"kf5_progress_layout");
            // Stores the holder on the view so it can be fetched back with getTag when the view is
            // reused.
            v.setTag(this);
            if(chatAdapterUIConfig!=null){
                contentText.setTextColor(chatAdapterUIConfig.getMsgSendTextColor());
                contentText.setTextSize(chatAdapterUIConfig.getTvContentTextSize());
                contentText.setLinkTextColor(chatAdapterUIConfig.getMsgSendLinkTextColor());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void bindData(IMMessage msg, int pos, IMMessage lastMsg) {
        try{
            ImageLoaderManager.getInstance().displayImageWithUrl("drawable://"+getDrawableID("kf5_end_user"), headImg);
            CustomTextView.stripUnderlines(context, contentText, msg.getMessage(), chatAdapterUIConfig, 15);
            contentText.setOnLongClickListener(new MessageTextLongListener(context, msg,pos));
            //判断消息发送的状态，如果是发送中，就显示发送进度条
            //如果消息发送失败，就显示为发送失败的图标
            failLayout.setOnClickListener(null);
            // The resend listener is cleared just above so a reused row that last showed a failed
            // message stops retrying. Status 0 hides the bar, and any value other than 1, 0 or -1
            // leaves the bar and background as the previous bind set them.
            if(msg.getStatus() == 1){
                progressBar.setVisibility(View.VISIBLE);
                failLayout.setBackgroundColor(Color.TRANSPARENT);
            }else if(msg.getStatus() == 0){
                progressBar.setVisibility(View.GONE);
                failLayout.setBackgroundColor(Color.TRANSPARENT);
            }else if(msg.getStatus() == -1){
                progressBar.setVisibility(View.GONE);
                // A failed message gets the failure drawable as its background, and a tap resends
                // by list position.
                failLayout.setBackgroundDrawable(context.getResources().getDrawable(getDrawableID("kf5_message_send_failed_img_drawable")));
                failLayout.setOnClickListener(new MessageTextRecendListener(context,pos));
            }
            // Created times are in seconds. The first row always shows a date, and falls back to
            // the current time when created is 0 or less.
            if (pos == 0) {
                if (msg.getCreated() < 1) {
                    tvDate.setText(Utils.getDetailTime(System.currentTimeMillis() / 1000));
                } else {
                    tvDate.setText(Utils.getDetailTime(msg.getCreated()));
                }
                tvDate.setVisibility(View.VISIBLE);
            } else {
                // Later rows show a date only after a gap of more than 120 seconds. For example,
                // 1121 after 1000 shows it, but 1120 does not; a null lastMsg hides it.
                if(lastMsg!=null && (msg.getCreated() - lastMsg.getCreated()) > 2 * 60){
                    tvDate.setText(Utils.getDetailTime(msg.getCreated()));
                    tvDate.setVisibility(View.VISIBLE);
                }else{
                    tvDate.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
