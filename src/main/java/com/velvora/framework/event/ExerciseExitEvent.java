package com.velvora.framework.event;

/**
 * The homework screen was left.
 */
public class ExerciseExitEvent extends ExerciseBackEvent {
}
