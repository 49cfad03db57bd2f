/*
 * Plain holder for a share's title, text, link and image url, with a getter and setter for each
 * field. Nothing is validated, so every field stays null until it is set.
 */
package com.velvora.framework.model;

/**
 * What a share carries.
 */
public class ShareModel {

    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
