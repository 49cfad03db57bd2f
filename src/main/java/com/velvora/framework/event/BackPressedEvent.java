package com.velvora.framework.event;

/**
 * Back press that the course home's JS left unhandled.
 */
public class BackPressedEvent {
}
