/*
 * A post's id, title, content and creation time as strings, plus its attachments. As in Comment,
 * the attachment list starts empty and is filled only through the list getAttachments returns;
 * ModelManager.buildPost adds the parsed attachments that way.
 */
package com.cyvelix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A help-centre article.
 */
public class Post {
    private String id;
    private String title;
    private String content;
    private String created;
    private List<Attachment> attachments = new ArrayList<>();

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
