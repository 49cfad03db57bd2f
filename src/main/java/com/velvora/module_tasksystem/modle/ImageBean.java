package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 * Reply of a file request: data holds the file's URL.
 */
public class ImageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
