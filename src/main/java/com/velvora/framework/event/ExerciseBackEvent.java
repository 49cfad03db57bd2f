package com.velvora.framework.event;

/**
 * 离开做题通知
 */
public class ExerciseBackEvent {
}
