/*
 * Describes one task as public fields and also names the database table and columns that store it.
 * A TaskDetails can hold child question_sets of the same type and a list of TaskQuestion entries,
 * nesting as deep as the data goes.
 */
package com.velvora.easywordlib.model;

import android.provider.BaseColumns;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class TaskDetails implements Serializable{
    
    private static final long serialVersionUID = -7997778769250009242L;
    
    public String task_id;
    public String task_type;
    public String uid;
    public String question_set_id;
    public JSONObject question_set_desc;
    /**
     * Recursive: each child is a TaskDetails and may carry its own question_sets. No column
     * constant covers this list or questions.
     */
    public List<TaskDetails> question_sets;
    public List<TaskQuestion> questions;
    /**
     * Kept as a String, not a boolean.
     */
    public String need_new_word;
    public List<String> wguids;
    public int target_right_question_num;
    
    /** 用户使用的时间 */
    public long used_tiem;

    @Override
    public String toString() {
        // Prints only the id fields, question_set_desc and the two lists. need_new_word, wguids,
        // target_right_question_num and used_tiem are left out.
        return "TaskDetails [task_id=" + task_id + ", task_type=" + task_type
                + ", uid=" + uid + ", question_set_id=" + question_set_id
                + ", question_set_desc=" + question_set_desc
                + ", question_sets=" + question_sets + ", questions="
                + questions + "]";
    }
    
    //////////TB_TASK_DETAIL：任务信息///////////
    /** 表名称 */
    public static final String TABLE_NAME = "t_task_detail";
    /** ID列 */
    public static final String COLUMN_ID = BaseColumns._ID;
    /** 用户ID */
    public static final String COLUMN_UID = "uid";
    /** 任务ID */
    public static final String COLUMN_TASK_ID = "task_id";
    /** 题库ID */
    public static final String COLUMN_QUESTION_SET_ID = "question_set_id";
    /** 题库title描述数据集合 */
    public static final String COLUMN_QUESTION_SET_DESC = "question_set_desc";
    /** 任务类型 */
    public static final String COLUMN_TASK_TYPE = "task_type";
    /** 任务使用时间 */
    public static final String COLUMN_USED_TIEM = "used_tiem";
    public static final String COLUMN_NEED_NEW_WORD = "need_new_word";
    /**
     * The constant is named WGIDS, but its column value matches the field wguids.
     */
    public static final String COLUMN_WGIDS = "wguids";
    public static final String COLUMN_TARGET_RIGHT_QUESTION_NUM = "target_right_question_num";
}
