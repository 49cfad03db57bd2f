/*
 * Event carrying whether a quit succeeded; the no-argument constructor leaves isSuccess false.
 */
package com.velvora.model;

/**
 * 退出事件
 */
public class QuitEvent {
    private boolean isSuccess;

    public QuitEvent() {
        
    }
    
    public QuitEvent(boolean isSuccess) {
    	this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }
}
