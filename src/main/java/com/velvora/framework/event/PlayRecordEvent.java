package com.velvora.framework.event;

/**
 * A recorded lesson was left because another device entered it.
 */
public class PlayRecordEvent extends MoreDeviceEvent {
}
