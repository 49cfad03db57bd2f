package com.velvora.framework.event;

/**
 * A live lesson was left because another device entered it.
 */
public class PlayCourseEvent extends MoreDeviceEvent {
}
