package com.velvora.framework.event;

/**
 * 已经退出登录了，此时有设备登录了
 */
public class MoreDeviceEvent {
}
