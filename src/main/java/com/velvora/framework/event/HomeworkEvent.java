package com.velvora.framework.event;

/**
 * Homework changed; the course home refreshes it.
 */
public class HomeworkEvent {
}
