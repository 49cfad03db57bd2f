package com.velvora.framework.event;

/**
 * A delayed (recorded) lesson played to its end.
 */
public class RecordFinishEvent extends PlayFinishEvent {
}
