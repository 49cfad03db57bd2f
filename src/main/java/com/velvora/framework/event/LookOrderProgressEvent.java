/*
 * Event telling listeners whether order progress should be shown. The flag is fixed at
 * construction, has no setter, and defaults to false.
 */
package com.velvora.framework.event;

/**
 * 订单进度事件
 */
public class LookOrderProgressEvent {

    private boolean showProgress;

    public LookOrderProgressEvent() {
    }

    public LookOrderProgressEvent(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isShowProgress() {
        return showProgress;
    }
}
