package com.velvora.model;

/** One option of a practice question's answer list; is_right is "true" or "false". */
public class AnswerInfo {
    public String text;
    public String is_right;
}
