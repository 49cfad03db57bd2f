package com.zaldarix.model;

/**
 * Who answers a chat line: the human desk (TEXT) or the robot (AI_MESSAGE).
 */
public enum MessageType {
    TEXT,
    AI_MESSAGE
}
