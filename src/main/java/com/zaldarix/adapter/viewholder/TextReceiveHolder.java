/*
 * Binds one incoming chat text message to its row views. The constructor finds the avatar, text
 * and date views by resource name and, if the shared chat UI config exists, applies its incoming
 * text colour, size and link colour. bindData then sets the agent avatar, renders the text with a
 * long-press listener and decides whether a timestamp shows.
 */
package com.zaldarix.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.zaldarix.adapter.listener.MessageTextLongListener;
import com.zaldarix.model.IMMessage;
import com.cyvelix.base.BaseHolder;
import com.cyvelix.config.ChatAdapterUIConfig;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.utils.CustomTextView;
import com.cyvelix.utils.ImageLoaderManager;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.CircleImageView;
import com.cyvelix.view.RichTextView;

/**接收文本消息
 */
public final class TextReceiveHolder extends BaseHolder{
    private CircleImageView headImg;
    private RichTextView contentText;
    private TextView tvDate;
    /**
     * May be null. Styling is then skipped, but the value still goes to stripUnderlines on each
     * bind.
     */
    private ChatAdapterUIConfig chatAdapterUIConfig;
    public TextReceiveHolder(View v) {
        super(v.getContext());
        try{
            chatAdapterUIConfig= CYVELIXActivityUIManager.getChatAdapterUIConfig();
            headImg=(CircleImageView)findViewByName(v,"kf5_message_item_with_text_head_img");
            contentText=(RichTextView)findViewByName(v,"kf5_message_item_with_text");
            tvDate = (TextView) findViewByName(v,"kf5_tvDate");
            // Lets the holder be recovered from a reused view through getTag.
            v.setTag(this);
            if(chatAdapterUIConfig!=null){
                contentText.setTextColor(chatAdapterUIConfig.getMsgComeTextColor());
                contentText.setTextSize(chatAdapterUIConfig.getTvContentTextSize());
                contentText.setLinkTextColor(chatAdapterUIConfig.getMsgComeLinkTextColor());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void bindData(IMMessage msg, int pos, IMMessage lastMsg) {
        try{
            ImageLoaderManager.getInstance().displayImageWithUrl("drawable://"+getDrawableID("kf5_agent"), headImg);
            CustomTextView.stripUnderlines(context, contentText, msg.getMessage(),chatAdapterUIConfig,15);
            contentText.setOnLongClickListener(new MessageTextLongListener(context,msg,pos));
            // Seconds-based times. Row 0 always shows a date, using the current time when created
            // is below 1.
            if (pos == 0) {
                if (msg.getCreated() < 1) {
                    tvDate.setText(Utils.getDetailTime(System.currentTimeMillis() / 1000));
                } else {
                    tvDate.setText(Utils.getDetailTime(msg.getCreated()));
                }
                tvDate.setVisibility(View.VISIBLE);
            } else {
                // A date appears only after a gap of more than 120 seconds, e.g. 1000 then 1121. A
                // null lastMsg hides it.
                if(lastMsg!=null && (msg.getCreated() - lastMsg.getCreated()) > 2 * 60){
                    tvDate.setText(Utils.getDetailTime(msg.getCreated()));
                    tvDate.setVisibility(View.VISIBLE);
                }else{
                    tvDate.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // Errors are printed and dropped, so a failed bind can leave the row partly updated.
            e.printStackTrace();
        }
    }
}
