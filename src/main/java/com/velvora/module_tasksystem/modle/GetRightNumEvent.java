/*
 * Carries one int count, set at construction and read as a public field.
 */
package com.velvora.module_tasksystem.modle;

public class GetRightNumEvent {
    public int isRightNum;

    public GetRightNumEvent(int isRightNum) {
        this.isRightNum = isRightNum;
    }
}
