/*
 * One SVO answer pair made of a type letter and a value. The no-argument constructor leaves both
 * null for later assignment.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 *
 *五级阅读中读句找SVO的答案类
 *
 */
public class QuestionSvoAnswer implements Serializable{
    private static final long serialVersionUID = 1L;

    public QuestionSvoAnswer(){}
    public QuestionSvoAnswer(String answer_type, String answer_value){
        this.answer_type = answer_type;
        this.answer_value = answer_value;
    }
    //答案类型 S（subject),V（verb),O(object)
    public String answer_type;

    //答案从Begin到End
    public String answer_value;
}
