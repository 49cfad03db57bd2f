/*
 * Connects a ChatView to one Tencent IM conversation and to the MessageHub observable. subscribe
 * adds this presenter as a hub observer and loads the first page of history. unsubscribe removes
 * it, which is needed because an Observable keeps a reference to each registered observer.
 * sendMessage sends through the conversation. HistoryLoadCallback and MessageSendCallback report
 * results back through the package-visible view field.
 */
package com.velvora.framework.presenter;

import android.support.annotation.Nullable;

import com.velvora.framework.event.MessageHub;
import com.velvora.framework.view.ChatView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 聊天presenter
 */
public class ChatPresenter implements Observer {

    private TIMConversation conversation;
    /**
     * Package-private; the callback classes in this package call methods on it directly.
     */
    ChatView view;
    private final int pageSize = 20; // 分页条数

    public ChatPresenter(ChatView view, String mConversationIdentify, TIMConversationType mConversationType) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(mConversationType, mConversationIdentify);
    }

    /**
     * 页面初始化时，订阅消息通知
     */
    public void subscribe() {
        //注册新消息通知
        MessageHub.getInstance().addObserver(this);
        // 读取消息
        fetchHistory(null);
    }

    /**
     * 页面销毁时取消订阅
     */
    public void unsubscribe() {
        //取消注册
        MessageHub.getInstance().deleteObserver(this);
    }

    /**
     * 发送消息
     */
    public void sendMessage(TIMMessage message) {
        conversation.sendMessage(message, new MessageSendCallback(this));

        //通知消息订阅者
        MessageHub.getInstance().publish(message);
    }

    @Override
    public void update(Observable o, Object arg) {

        if (o instanceof MessageHub) {

            TIMMessage msg = (TIMMessage) arg;
            // A null argument, as MessageSendCallback publishes after a successful send, goes
            // straight to the view; otherwise only messages whose peer and type match this
            // conversation are shown.
            if (msg == null || (msg.getConversation().getPeer().equals(conversation.getPeer())
                    && msg.getConversation().getType() == conversation.getType())) {
                //刷新聊天界面
                view.onMessage(msg);
            }
        }
    }

    /**
     * 根据最后一条消息获取更多消息
     */
    public void fetchHistory(@Nullable TIMMessage lastMessage) {
        // Requests up to pageSize (20) messages; subscribe passes null for lastMessage to load the
        // first page.
        conversation.getMessage(pageSize, lastMessage, new HistoryLoadCallback(this));
    }

    /**
     * 标记消息为已读
     */
    public void markRead() {
        conversation.setReadMessage();
    }
}
