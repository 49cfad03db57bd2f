/*
 * Event object carrying one integer login status, set at construction or later.
 */
package com.velvora.login.model;

public class RnLoginEvent {

    public int loginStatus;

    public RnLoginEvent() {
    }

    public RnLoginEvent(int loginStatus) {
        this.loginStatus = loginStatus;
    }
}
