/*
 * Carries optional pre-test info. The no-argument constructor leaves it null, so callers of
 * getPreTestInfo must handle null.
 */
package com.velvora.module_tasksystem.modle;

/**
 * 当需要做测试时的Event
 *
 */
public class EventNeedTest {

    private HomePreTestInfo preTestInfo;

    public EventNeedTest() {
    }

    public EventNeedTest(HomePreTestInfo homePreTestInfo) {
        this.preTestInfo = homePreTestInfo;
    }

    public HomePreTestInfo getPreTestInfo() {
        return preTestInfo;
    }
}
