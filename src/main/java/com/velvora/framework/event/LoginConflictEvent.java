package com.velvora.framework.event;

/**
 * The account entered a lesson on another device.
 */
public class LoginConflictEvent {
}
