/*
 * Serializable holder of seven ability ratings: grammar, word, structure, logic, position,
 * semantic and pronunciation. Each rating is a public string field read and written directly.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 * 读写三级题目中定义的Ablility
 *
 */
public class Ablility implements Serializable {
    private static final long serialVersionUID = 3490904607289693853L;
    /**
     * Grammar ability, kept as text like the other six fields.
     */
    public String  grammar;
    /** 词汇能力 */
    public String word;
    /** 结构能力 */
    public String structure;
    /** 逻辑能力*/
    public String  logic;
    /** 位置词能力  */
    public String position;
    /** 语义能力 */
    public String semantic;
    /** 发音模仿 */
    public String pronunciation;
}
