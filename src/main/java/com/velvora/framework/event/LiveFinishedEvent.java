package com.velvora.framework.event;

/**
 * The live lesson ended.
 */
public class LiveFinishedEvent {
}
