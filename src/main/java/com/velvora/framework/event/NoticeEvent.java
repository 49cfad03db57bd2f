package com.velvora.framework.event;

/**
 * Event without payload.
 */
public class NoticeEvent {
}
