/*
 * Posts this row's position on the EventBus with status 2300 when the resend-voice button is
 * clicked, using a fresh SocketConnectMessage for each click.
 */
package com.zaldarix.adapter.listener;

import android.content.Context;
import android.view.View;

import com.zaldarix.model.SocketConnectMessage;
import com.cyvelix.base.BaseClickListener;

import de.greenrobot.event.EventBus;

/**
 * 点击重发语音
 *
 */
public class MessageVoiceRecendListener extends BaseClickListener {

    private int position;

    public MessageVoiceRecendListener(Context context, int position) {
        super(context);
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try{
            SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
            // This value differs from the ones the other listeners here post.
            socketConnectMessage.setStatus(2300);
            socketConnectMessage.setObject(position);
            EventBus.getDefault().post(socketConnectMessage);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
