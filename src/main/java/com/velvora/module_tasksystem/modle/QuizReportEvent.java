/*
 * Carries an int status, 0 by default or the value given to the constructor.
 */
package com.velvora.module_tasksystem.modle;

public class QuizReportEvent {

    public int status =  0;

    public QuizReportEvent() {

    }

    public QuizReportEvent(int status) {

        this.status = status;
    }
}
