/*
 * Serializable data for one word question: type, id, answer state and a word description with
 * meanings, instances and options. Unlike the word-choice model, question_status is an int here,
 * and the description carries an is_passed flag.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

public class TaskWordBean implements Serializable{

    public String question_type;
    public String question_id;

    public QuestionDataBean question_data;
    public QuestionDescBean question_desc;

    public class QuestionDataBean implements Serializable{
        /**
         * Numeric status, where the word-choice model uses a string.
         */
        public int question_status;
        public String answer_result;

    }

    public class QuestionDescBean implements Serializable{
        public String word;
        public boolean is_passed;
        public String phonetic;
        public String en_phonetic;

        public List<WordMeaningBean> word_meaning;

        public List<WordInstanceBean> word_instance;

        public List<OptionsBean> options;

        public class WordMeaningBean implements Serializable{
            public String pos;
            public String text;
            public String lang;
        }

        public class WordInstanceBean implements Serializable{
            public String origin;
            public String lang;
            public String translation;
        }

        public class OptionsBean implements Serializable{
            public String select_text;
            public String select_num;
            /**
             * Option correctness as an int flag, matching the word-choice option model.
             */
            public int is_right;
        }
    }
}
