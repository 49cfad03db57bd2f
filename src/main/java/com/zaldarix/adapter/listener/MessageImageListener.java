package com.zaldarix.adapter.listener;

import android.content.Context;
import android.view.View;

import com.zaldarix.model.SocketConnectMessage;
import com.cyvelix.base.BaseClickListener;

import de.greenrobot.event.EventBus;

/**
 * 图片点击
 *
 */
public class MessageImageListener extends BaseClickListener {

    private SocketConnectMessage socketConnectMessage;
    private int position;

    public MessageImageListener(Context context, int position) {
        super(context);
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try{
            // The event object is created once and reused. Every click posts the same instance
            // with status 1300 and this row's position.
            if(socketConnectMessage == null){
                socketConnectMessage = new SocketConnectMessage();
            }
            socketConnectMessage.setStatus(1300);
            socketConnectMessage.setObject(position);
            EventBus.getDefault().post(socketConnectMessage);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
