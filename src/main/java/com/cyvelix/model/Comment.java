/*
 * A reply's id, text, author and creation time as strings, plus the attachments that came with it.
 * The attachment list is created with the object and has no setter, so callers add to the list
 * getAttachments returns, as ModelManager.getCommentList does.
 */
package com.cyvelix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply on a ticket, from the requester or an agent.
 */
public class Comment {
    private String id;
    private String content;
    private String author;
    private String created;
    private List<Attachment> attachments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
