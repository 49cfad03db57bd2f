package com.velvora.framework.event;

/**
 * 离开课表通知
 */
public class CourseBackEvent {
}
