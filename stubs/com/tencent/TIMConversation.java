// Stand-in for Tencent IM's TIMConversation (com.tencent), a chat service that can't be had: a
// conversation kept on this device. Sent messages join its history, which getMessage pages
// through from the newest; no one else's messages arrive.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> history = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        msg.sender = TIMManager.getInstance().loginUser();
        msg.conversation = this;
        synchronized (history) {
            history.add(msg);
        }
        TIMManager.getInstance().answer(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(msg);
            }
        });
    }

    /** Up to count messages older than lastMsg (null: the newest), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        final List<TIMMessage> page = new ArrayList<>();
        synchronized (history) {
            int end = lastMsg == null ? history.size() : history.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(history.get(i));
            }
        }
        TIMManager.getInstance().answer(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(page);
            }
        });
    }

    public void setReadMessage() {
    }
}
