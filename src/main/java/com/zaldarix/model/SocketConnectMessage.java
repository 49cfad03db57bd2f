package com.zaldarix.model;

/**
 * What the chat engine posts on the event bus: a status code and what goes with it.
 */
public class SocketConnectMessage {
    private int status;
    private Object object;

    public SocketConnectMessage() {
    }

    public SocketConnectMessage(int status, Object object) {
        this.status = status;
        this.object = object;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
