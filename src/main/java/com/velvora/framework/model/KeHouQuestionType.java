/*
 * Lists the homework question types. Each constant carries its own name as the question_type
 * string, and getQuestion_type returns that string for comparison with a question's type field.
 */
package com.velvora.framework.model;

/**
 * Question types of lesson homework.
 */
public enum KeHouQuestionType {
    READING_INTENSIVE("READING_INTENSIVE"),
    READING_SIMPLE_CHOICE("READING_SIMPLE_CHOICE"),
    SIMPLE_INTENSIVE("SIMPLE_INTENSIVE"),
    LISTENING_INTENSIVE("LISTENING_INTENSIVE"),
    LISTENING_SIMPLE_CHOICE("LISTENING_SIMPLE_CHOICE");

    private final String question_type;

    KeHouQuestionType(String question_type) {
        this.question_type = question_type;
    }

    public String getQuestion_type() {
        return question_type;
    }
}
