/*
 * A BaseResponse subclass for task playback data. It holds one TaskPlayBean with ids, a task type,
 * an int correct rate, a description object and an untyped question list.
 */
package com.velvora.module_tasksystem.modle;

import com.velvora.baselib.core.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Description  任务回放数据
 */

public class TaskPlayRecordData extends BaseResponse implements Serializable {

    public TaskPlayBean data;

    public static class TaskPlayBean implements Serializable {
        public String task_id;
        public String lession_id;
        public String goods_id;
        public String course_id;
        public String task_type;
        public int correct_rate;

        public QuestionSetDescBean question_set_desc;

        /**
         * This class declares no fields, so whatever keys question_set_desc contains have nowhere
         * to be stored in this model.
         */
        public static class QuestionSetDescBean implements Serializable {

        }

        /**
         * The element type is unspecified, so readers must cast or inspect each element
         * themselves.
         */
        public List<?> questions;

    }

}
