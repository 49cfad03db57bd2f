/*
 * Maps each question kind to its type string. Every constant is named TYPE_ plus that string, for
 * example TYPE_WRITING carries "WRITING". Reading and listening each have group kinds
 * (READING_GROUP, LISTENING_GROUP) alongside the single-question kinds.
 */
package com.velvora.module_tasksystem.modle;

/**
 * Description: 题目类型枚举
 *
 */

public enum EnumQuestionType {
    /*
     * 阅读简单选择题
     */
    TYPE_READING_SIMPLE_CHOICE("READING_SIMPLE_CHOICE"),
    /*
     * 语法选择题
     */
    TYPE_READING_GRAMMAR_CHOICE("READING_GRAMMAR_CHOICE"),
    /*
     * 主旨选择题
     */
    TYPE_READING_TOPIC_CHOICE("READING_TOPIC_CHOICE"),
    /*
     * 阅读找主谓宾细节
     */
    TYPE_READING_FIND_SVO("READING_FIND_SVO"),
    /*
     * 阅读翻译
     */
    TYPE_READING_TRANSLATION("READING_TRANSLATION"),
    /*
     * 阅读泛读单词
     */
    TYPE_READING_WORDS("READING_WORDS"),

    /**
     * 写作
     */
    TYPE_WRITING("WRITING"),
    /**
     * 单词选择测试
     */
    TYPE_TEST_WORD_CHOICE("TEST_WORD_CHOICE"),

    /**
     * 听力简单选择题
     */
    TYPE_LISTENING_SIMPLE_CHOICE("LISTENING_SIMPLE_CHOICE"),

    /**
     * 听力复查选择题
     */

    TYPE_LISTENING_REVIEW_CHOICE("LISTENING_REVIEW_CHOICE"),

    /**
     * 听力翻译选择题
     */
    TYPE_LISTENING_TRANSLATION_CHOICE("LISTENING_TRANSLATION_CHOICE"),

    /**
     * 听力选词填空
     */
    TYPE_LISTENING_WORD_CHOICE("LISTENING_WORD_CHOICE"),

    /**
     * 听力专有词汇听选
     */
    TYPE_LISTENING_WORD_CHOICE_GROUP("LISTENING_WORD_CHOICE_GROUP"),

    /**
     * 听力听译填空
     */
    TYPE_LISTENING_GAP_FILLING("LISTENING_GAP_FILLING"),

    /**
     * 听力泛听
     */
    TYPE_LISTENING_EXTENSIVE("LISTENING_EXTENSIVE"),

    /**
     * 听力排序
     */

    TYPE_LISTENING_SORTING("LISTENING_SORTING"),

    /**
     * 听力复查排序
     */

    TYPE_LISTENING_REVIEW_SORTING("LISTENING_REVIEW_SORTING"),

    /**
     * 听力组合
     */
    TYPE_LISTENING_GROUP("LISTENING_GROUP"),

    /**
     * 阅读组合
     */
    TYPE_READING_GROUP("READING_GROUP"),

    /**
     * 阅读复查填空题
     */
    TYPE_READING_SUMMARY_GAP_FILLING("READING_SUMMARY_GAP_FILLING"),

    /**
     * 阅读复查选择题
     */
    TYPE_READING_SUMMARY_CHOICE("READING_SUMMARY_CHOICE");
    /**
     * Set once in the constructor and has no setter, so each constant's string is fixed.
     */
    private String type;

    private EnumQuestionType(String type) {
        this.type = type;
    }

    /**
     * To go from a string back to a constant, compare it with getType of each value. valueOf
     * expects the prefixed name, so valueOf("WRITING") throws IllegalArgumentException while
     * valueOf("TYPE_WRITING") works.
     */
    public String getType() {
        return type;
    }
}
