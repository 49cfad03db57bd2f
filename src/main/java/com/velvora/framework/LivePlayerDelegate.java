package com.velvora.framework;

import android.os.Bundle;
import android.os.Message;

import cn.nodemedia.LivePlayer;

/**
 * Passes the live player's events, from the player's thread, to a PlayerMessageHandler as
 * messages with the event code and its text under "msg".
 */
class LivePlayerDelegate implements LivePlayer.LivePlayerDelegate {
    final PlayerMessageHandler handler;

    LivePlayerDelegate(PlayCourseActivity activity) {
        handler = new PlayerMessageHandler(activity);
    }

    @Override
    public void onEventCallback(int event, String msg) {
        Message message = handler.obtainMessage(event);
        Bundle data = new Bundle();
        data.putString("msg", msg);
        message.setData(data);
        handler.sendMessage(message);
    }
}
