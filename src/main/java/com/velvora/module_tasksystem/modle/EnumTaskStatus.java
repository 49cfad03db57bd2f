package com.velvora.module_tasksystem.modle;

/**
 * Task status as the /cet/status rows spell it.
 */
public enum EnumTaskStatus {

    STATUS_DOING("DOING"),
    STATUS_DONE("DONE");

    private String status;

    private EnumTaskStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
