/*
 * Event announcing a main-screen tab change that names the tab by a string type. The field is
 * public and is also exposed through a getter.
 */
package com.velvora.framework.event;

/**
 * 进入主界面tab变化事件
 */
public class TabChangeEvent {
    public String tab_type;

    public TabChangeEvent() {
    }

    public TabChangeEvent(String tab_type) {
        this.tab_type = tab_type;
    }

    public String getTab_type() {
        return tab_type;
    }
}
