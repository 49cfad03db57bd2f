package com.velvora.framework.event;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Hands new chat messages to the observers (chat presenters): each message the IM receives, each
 * message sent here, or null to refresh every chat.
 */
public class MessageHub extends Observable implements TIMMessageListener {

    private static volatile MessageHub instance;

    private MessageHub() {
    }

    public static MessageHub getInstance() {
        if (instance == null) {
            synchronized (MessageHub.class) {
                if (instance == null) {
                    instance = new MessageHub();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            publish(message);
        }
        return false;
    }

    public void publish(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }

    /** Drops every observer, for a new session. */
    public void reset() {
        deleteObservers();
    }
}
