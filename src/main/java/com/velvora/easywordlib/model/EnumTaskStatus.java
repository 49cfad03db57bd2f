package com.velvora.easywordlib.model;

/**
 * Status of a study task, as the task list stores it.
 */
public enum EnumTaskStatus {
    STATUS_DOING("DOING"),
    STATUS_DONE("DONE");

    private final String status;

    EnumTaskStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
