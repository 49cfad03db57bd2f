/*
 * One question within a task, held as public fields, together with the database table and column
 * names used to store it. question_desc and question_data stay as raw fastjson JSONObjects rather
 * than typed fields.
 */
package com.velvora.easywordlib.model;

import android.provider.BaseColumns;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class TaskQuestion implements Serializable{
    
    /**
     * Pinned so serialized copies stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 3612112448837168746L;
    
    public String uid;
    public String task_id;
    /**
     * Each row carries uid, task_id and question_set_id alongside its own question_id, matching
     * the column constants below.
     */
    public String question_id;
    public String question_set_id;
    public String question_type;
    /**
     * Spelled question_isrigth, and its column constant uses the same spelling, so the field and
     * column names match.
     */
    public boolean question_isrigth;
    public JSONObject question_desc;
    public JSONObject question_data;

    
    @Override
    public String toString() {
        // Lists all eight fields and quotes the string ones.
        return "TaskQuestion{" +
                "uid='" + uid + '\'' +
                ", task_id='" + task_id + '\'' +
                ", question_id='" + question_id + '\'' +
                ", question_set_id='" + question_set_id + '\'' +
                ", question_type='" + question_type + '\'' +
                ", question_isrigth=" + question_isrigth +
                ", question_desc=" + question_desc +
                ", question_data=" + question_data +
                '}';
    }
    
    //////////TB_TASK_QUESTION：任务包含的题目///////////
    /** 表名称 */
    public static final String TABLE_NAME = "t_task_question";
    /** ID列 */
    public static final String COLUMN_ID = BaseColumns._ID;
    /** 用户ID */
    public static final String COLUMN_UID = "uid";
    /** 任务ID */
    public static final String COLUMN_TASK_ID = "task_id";
    /** 题目ID */
    public static final String COLUMN_QUESTION_ID = "question_id";
    /** 题库ID */
    public static final String COLUMN_QUESTION_SET_ID = "question_set_id";
    /** 题型 */
    public static final String COLUMN_QUESTION_TYPE = "question_type";
    /** 正确，错误 */
    public static final String COLUMN_QUESTION_ISRIGTH = "question_isrigth";
    /** 解题说明,试题描述 */
    public static final String COLUMN_QUESTION_DESC = "question_desc";
    /** 答案文案集合 */
    public static final String COLUMN_QUESTION_DATA = "question_data";    
}
