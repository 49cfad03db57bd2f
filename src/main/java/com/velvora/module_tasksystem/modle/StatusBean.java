/*
 * Holds the server's task-status response as plain public fields that a JSON library fills by key,
 * since the field names are spelled like the keys in the sample below. The top level has two
 * status/message pairs and a DataEntity payload. DataEntity holds a TaskDataEntity of progress and
 * paging counters, and a units → groups → tasks tree that callers walk to list or locate work. No
 * method computes anything here, so every count and index is exactly what the response held, and
 * any key that is absent leaves its field at the Java default.
 */
package com.velvora.module_tasksystem.modle;

import java.util.List;

/**
 * 任务状态
 */
public class StatusBean {


    /**
     * status : 200
     * msg :
     * data : {"task_data":{"page_size":12,"page_num":24,"total_page_num":274,"total_groups":18,"completed_groups":1,"unit_index":1,"group_index":1,"task_index":5,"current_doing_page":5,"total_usable_page_num":24,"total_usable_groups":2,"can_do_page":{"can_do_page":24,"unit_of_page_index":1,"group_of_unit_index":2},"countdown":120},"is_fine":1,"units":[{"unit_type":"GeneralEnglish","unit_title":"Unit 0","unit_desc":"冲刺训练","unit_name":"Sprint Training","groups":[{"group_type":"GeneralEnglish","group_spec_id":"BACK_REVIEW_TASK","completed_tasks":1,"total_tasks":3,"completed_questions":24,"total_questions":344,"group_title":"Unit0 第1处倾斜","group_desc":"校正单词拼写","group_name":"Basic NLBook","need_time_in_min":"5","status":"COMPLETE","task_index":0,"tasks":[{"task_spec_id":"BACK_WGID_WORD_CHOICE_TEST","task_type":"word_choice_test","need_time_in_min":"5","task_desc":"巩固基础词汇，拒绝英文学渣第一步","is_usable":1,"status":"COMPLETE","task_name":"八千词辨认"},{"task_spec_id":"BACK_DICTATION_TEST","task_type":"dictation_test","need_time_in_min":"5","task_desc":"听写考试，胜券储备","is_usable":1,"status":"COMPLETE","task_name":"听写考试"},{"task_spec_id":"BACK_WGID_WORD_SPELLING_TEST","task_type":"word_spelling_test","need_time_in_min":"3","task_desc":"拼写单词","is_usable":1,"status":"COMPLETE","task_name":"自主正误拼写"}]}]}]}
     */

    public int status;
    public String msg;
    public DataEntity data;
    /**
     * A second set of status fields sits beside status and msg. The sample response carries
     * neither is_login nor status_code nor message, so for such a response these stay false, 0 and
     * null.
     */
    public boolean is_login;
    public String message;
    public int status_code;


    /**
     * The response payload: the progress block, an is_fine flag held as an int (1 in the sample),
     * an optional device id, and the unit tree.
     */
    public static class DataEntity {
        /**
         * task_data : {"page_size":12,"page_num":24,"total_page_num":274,"total_groups":18,"completed_groups":1,"unit_index":1,"group_index":1,"task_index":5,"current_doing_page":5,"total_usable_page_num":24,"total_usable_groups":2,"can_do_page":{"can_do_page":24,"unit_of_page_index":1,"group_of_unit_index":2},"countdown":120}
         * is_fine : 1
         * units : [{"unit_type":"GeneralEnglish","unit_title":"Unit 0","unit_desc":"冲刺训练","unit_name":"Sprint Training","groups":[{"group_type":"GeneralEnglish","group_spec_id":"BACK_REVIEW_TASK","completed_tasks":1,"total_tasks":3,"completed_questions":24,"total_questions":344,"group_title":"Unit0 第1处倾斜","group_desc":"校正单词拼写","group_name":"Basic NLBook","need_time_in_min":"5","status":"COMPLETE","task_index":0,"tasks":[{"task_spec_id":"BACK_WGID_WORD_CHOICE_TEST","task_type":"word_choice_test","need_time_in_min":"5","task_desc":"巩固基础词汇，拒绝英文学渣第一步","is_usable":1,"status":"COMPLETE","task_name":"八千词辨认"},{"task_spec_id":"BACK_DICTATION_TEST","task_type":"dictation_test","need_time_in_min":"5","task_desc":"听写考试，胜券储备","is_usable":1,"status":"COMPLETE","task_name":"听写考试"},{"task_spec_id":"BACK_WGID_WORD_SPELLING_TEST","task_type":"word_spelling_test","need_time_in_min":"3","task_desc":"拼写单词","is_usable":1,"status":"COMPLETE","task_name":"自主正误拼写"}]}]}]
         */

        public TaskDataEntity task_data;
        /**
         * Not present in the sample data, so it stays null unless the response supplies it.
         */
        public String last_update_device_id;
        public int is_fine;
        /**
         * unit_type : GeneralEnglish
         * unit_title : Unit 0
         * unit_desc : 冲刺训练
         * unit_name : Sprint Training
         * groups : [{"group_type":"GeneralEnglish","group_spec_id":"BACK_REVIEW_TASK","completed_tasks":1,"total_tasks":3,"completed_questions":24,"total_questions":344,"group_title":"Unit0 第1处倾斜","group_desc":"校正单词拼写","group_name":"Basic NLBook","need_time_in_min":"5","status":"COMPLETE","task_index":0,"tasks":[{"task_spec_id":"BACK_WGID_WORD_CHOICE_TEST","task_type":"word_choice_test","need_time_in_min":"5","task_desc":"巩固基础词汇，拒绝英文学渣第一步","is_usable":1,"status":"COMPLETE","task_name":"八千词辨认"},{"task_spec_id":"BACK_DICTATION_TEST","task_type":"dictation_test","need_time_in_min":"5","task_desc":"听写考试，胜券储备","is_usable":1,"status":"COMPLETE","task_name":"听写考试"},{"task_spec_id":"BACK_WGID_WORD_SPELLING_TEST","task_type":"word_spelling_test","need_time_in_min":"3","task_desc":"拼写单词","is_usable":1,"status":"COMPLETE","task_name":"自主正误拼写"}]}]
         */

        public List<UnitsEntity> units;

        /**
         * Paging and position counters are kept as raw ints exactly as sent. For example, the
         * sample gives page_size 12, page_num 24 and total_page_num 274. Nothing here checks how
         * these values relate to each other, so a caller that pages through data must not assume
         * they are consistent.
         */
        public static class TaskDataEntity {
            /**
             * page_size : 12
             * page_num : 24
             * total_page_num : 274
             * total_groups : 18
             * completed_groups : 1
             * unit_index : 1
             * group_index : 1
             * task_index : 5
             * current_doing_page : 5
             * total_usable_page_num : 24
             * total_usable_groups : 2
             * can_do_page : {"can_do_page":24,"unit_of_page_index":1,"group_of_unit_index":2}
             * countdown : 120
             */

            public int page_size;
            public int page_num;
            public int total_page_num;
            public int total_groups;
            public int completed_groups;
            public int unit_index;
            public int group_index;
            /**
             * Not the same value as GroupsEntity.task_index. In the sample this one is 5 while the
             * group's task_index is 0, so code that reads a task position must pick the field at
             * the right level.
             */
            public int task_index;
            public int current_doing_page;
            public int total_usable_page_num;
            public int total_usable_groups;
            /**
             * A nested object whose own first field is also called can_do_page. Code must read
             * task_data.can_do_page.can_do_page to reach the int (24 in the sample).
             */
            public CanDoPageEntity can_do_page;
            public int countdown;

            /**
             * Three ints copied from the nested can_do_page object. The class has no logic, so the
             * values are not checked against the outer counters.
             */
            public static class CanDoPageEntity {
                /**
                 * can_do_page : 24
                 * unit_of_page_index : 1
                 * group_of_unit_index : 2
                 */

                public int can_do_page;
                public int unit_of_page_index;
                public int group_of_unit_index;

            }
        }

        /**
         * One unit of the tree: four display strings plus its groups. If the response omits the
         * groups key, groups stays null rather than an empty list, so callers iterating it need a
         * null check.
         */
        public static class UnitsEntity {
            public String unit_type;
            public String unit_title;
            public String unit_desc;
            public String unit_name;
            /**
             * group_type : GeneralEnglish
             * group_spec_id : BACK_REVIEW_TASK
             * completed_tasks : 1
             * total_tasks : 3
             * completed_questions : 24
             * total_questions : 344
             * group_title : Unit0 第1处倾斜
             * group_desc : 校正单词拼写
             * group_name : Basic NLBook
             * need_time_in_min : 5
             * status : COMPLETE
             * task_index : 0
             * tasks : [{"task_spec_id":"BACK_WGID_WORD_CHOICE_TEST","task_type":"word_choice_test","need_time_in_min":"5","task_desc":"巩固基础词汇，拒绝英文学渣第一步","is_usable":1,"status":"COMPLETE","task_name":"八千词辨认"},{"task_spec_id":"BACK_DICTATION_TEST","task_type":"dictation_test","need_time_in_min":"5","task_desc":"听写考试，胜券储备","is_usable":1,"status":"COMPLETE","task_name":"听写考试"},{"task_spec_id":"BACK_WGID_WORD_SPELLING_TEST","task_type":"word_spelling_test","need_time_in_min":"3","task_desc":"拼写单词","is_usable":1,"status":"COMPLETE","task_name":"自主正误拼写"}]
             */

            public List<GroupsEntity> groups;

            /**
             * One group within a unit. It keeps done and total counts for tasks and questions side
             * by side (1 of 3 tasks and 24 of 344 questions in the sample), so a progress ratio
             * has to be computed by the caller. When the total is 0, that division needs a guard.
             */
            public static class GroupsEntity {
                public String group_type;
                public String group_spec_id;
                public int completed_tasks;
                public int total_tasks;
                public int completed_questions;
                public int total_questions;

                public String group_title;
                public String group_desc;
                public String group_name;
                /**
                 * Held as a String ("5" in the sample), so callers must parse it before doing any
                 * arithmetic, and must handle a null or non-numeric value.
                 */
                public String need_time_in_min;
                /**
                 * A free-form string such as "COMPLETE". No enum limits its values, so comparisons
                 * are exact string matches.
                 */
                public String status;
                public int task_index;
                /**
                 * task_spec_id : BACK_WGID_WORD_CHOICE_TEST
                 * task_type : word_choice_test
                 * need_time_in_min : 5
                 * task_desc : 巩固基础词汇，拒绝英文学渣第一步
                 * is_usable : 1
                 * status : COMPLETE
                 * task_name : 八千词辨认
                 */

                public List<TasksEntity> tasks;

                /**
                 * One task leaf. Its sample fields are joined by page_num, two icon URLs and
                 * group_spec_id, none of which the sample carries, so those stay null or 0 when
                 * they are absent.
                 */
                public static class TasksEntity {
                    public String task_spec_id;
                    public String task_type;
                    public String need_time_in_min;
                    public String task_desc;
                    /**
                     * An int flag (1 in the sample), not a boolean, so tests must compare it
                     * against a number.
                     */
                    public int is_usable;
                    public String status;
                    public String task_name;
                    public int page_num;
                    public String task_doing_icon_url;
                    public String task_icon_url;
                    public String group_spec_id;

                }

                /**
                 * A field of GroupsEntity even though it is declared after the nested TasksEntity.
                 * It is missing from the sample, so it defaults to 0.0f.
                 */
                public float correct_rate;
            }
        }
    }
}
