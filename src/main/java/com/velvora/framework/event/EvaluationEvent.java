package com.velvora.framework.event;

/**
 * An evaluation changed; the course home refreshes it.
 */
public class EvaluationEvent {
}
