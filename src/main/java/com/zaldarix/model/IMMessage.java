/*
 * Holds one chat line as mutable fields. ChatAdapter reads type, com, status, created and upload
 * to pick and fill a row. A new instance starts as a sent text line from this side.
 */
package com.zaldarix.model;

/**
 * One chat line. type is the server's (chat.msg, chat.upload, chat.system); value is the tag the
 * client gives a line it sends, which the server echoes; status is 1 sending, 0 sent, -1 failed.
 */
public class IMMessage {
    private int id;
    /**
     * Defaults to "chat.msg", so a message whose type is never set is drawn as a text row, not an
     * upload row.
     */
    private String type = "chat.msg";
    private String message;
    /**
     * Lets a sent line be matched with the server's echo of it.
     */
    private String value;
    /**
     * ChatAdapter compares this with the previous line's value to decide whether to show a date.
     */
    private long created;
    /**
     * True for lines from the other side; ChatAdapter puts them on the left.
     */
    private boolean com;
    /**
     * Starts at 0, so a new line counts as sent until set to 1 (sending) or -1 (failed).
     */
    private int status;
    private MessageType messageType = MessageType.TEXT;
    /**
     * May be null, e.g. for plain text; ChatAdapter replaces a null upload with an empty one.
     */
    private Upload upload;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public boolean isCom() {
        return com;
    }

    public void setCom(boolean com) {
        this.com = com;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public Upload getUpload() {
        return upload;
    }

    public void setUpload(Upload upload) {
        this.upload = upload;
    }
}
