/*
 * Three answer outcomes, each mapped to an uppercase status string that getStatus returns, for
 * example RESULT_NONE to "NONE".
 */
package com.velvora.module_tasksystem.modle;

public enum EnumAnswerResult {

    RESULT_RIGHT("RIGHT"),
    RESULT_WRONG("WRONG"),
    RESULT_NONE("NONE");

    private String status;
    private EnumAnswerResult(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
