/*
 * Plain holder of a ticket's id, title, content, status and creation time, all kept as strings;
 * nothing here parses the status or the date. ModelManager.buildRequester fills each field, giving
 * an empty string for any key that is missing or null in the JSON.
 */
package com.cyvelix.model;

/**
 * A ticket as its requester sees it.
 */
public class Requester {
    private String id;
    private String title;
    private String content;
    private String status;
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
