/*
 * Event carrying the tab bar's visibility as a string. SHOW and HIDE are the provided values, but
 * the field is not restricted to them and defaults to null.
 */
package com.velvora.framework.event;

/**
 * tabbar显隐
 */
public class TabbarVisibleEvent {

    public static final String SHOW = "show";
    public static final String HIDE = "hide";

    public String showStr;

    public TabbarVisibleEvent() {
    }

    public TabbarVisibleEvent(String showStr) {
        this.showStr = showStr;
    }
}
