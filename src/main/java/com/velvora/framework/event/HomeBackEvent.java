package com.velvora.framework.event;

/**
 * 离开首页通知
 */
public class HomeBackEvent {
}
