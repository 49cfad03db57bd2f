/*
 * Serializable bean of a photo upload reply's status and message strings, both null until set;
 * nothing here interprets the status value.
 */
package com.velvora.model;

import java.io.Serializable;

public class UploadPhotoData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
