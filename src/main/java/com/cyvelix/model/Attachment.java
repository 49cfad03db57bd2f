/*
 * Holds one attachment's id, file name, download URL and token, filled in by ModelManager from a
 * reply's attachments array; when built there, each field is an empty string rather than null for
 * a missing key.
 */
package com.cyvelix.model;

/**
 * A file attached to a ticket or a post.
 */
public class Attachment {
    private String id;
    private String name;
    private String url;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
