/*
 * On long press, asks whether to copy the message text and, on confirm, copies it through
 * Utils.copyText and shows a copied toast; a new dialog is built each time.
 */
package com.zaldarix.adapter.listener;

import android.content.Context;
import android.view.View;

import com.zaldarix.model.IMMessage;
import com.cyvelix.base.BaseLongClickListener;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.ChatDialog;

/**
 * 文本长按监听
 *
 */
public class MessageTextLongListener extends BaseLongClickListener {
    IMMessage message;
    private int position;

    public MessageTextLongListener(Context context, IMMessage message, int position) {
        super(context);
        this.position = position;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        try{
            final ChatDialog dialog = new ChatDialog(context);
            dialog.setMessage("是否复制文本?")
                    .setLeftButton("取消", null)
                    .setRightButton("复制", new ChatDialog.onClickListener() {
                        @Override
                        public void onClick(ChatDialog d) {
                            d.dismiss();
                            // The text is read when Copy is pressed.
                            Utils.copyText(message.getMessage(), context);
                            showToast("已复制");
                        }
                    }).show();
        }catch(Exception e){
            e.printStackTrace();
        }
        // True consumes the long press, so no click follows it.
        return true;
    }
}
