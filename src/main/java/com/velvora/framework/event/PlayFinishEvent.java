package com.velvora.framework.event;

/**
 * Playback of a recorded lesson finished.
 */
public class PlayFinishEvent {
}
