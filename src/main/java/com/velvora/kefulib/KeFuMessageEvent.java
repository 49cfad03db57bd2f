package com.velvora.kefulib;

/**
 * The help desk's unread chat messages, posted on the app's event bus: status "0" when there are
 * none, else their count.
 */
public class KeFuMessageEvent {
    private final String status;

    public KeFuMessageEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
