package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskGroupDescBean implements Serializable {


    /**
     * group_id : 中考模考试卷1
     * category_id : 1
     * group_type : LISTENING_VAGUE_SINGLE_MC
     * question_id : 2469
     * question_text : Peter and Sue are talking about facial makeup.Todays students can choose from a huge selection of masks and foundations.But students in ancient china did not have many choices.After putting something 
     * on their faces,they would cover it withs some powder.Gentlemen,or man would paint noses marks with a black pencil.Then they would apply blush to
     * their cheeks or paint their lips in red.Very few women in China today follow this practice.Born yesterday sets out the steps ofgetting ready for a formal occasion in ancientchina.putting on make-up is one of the steps:官CD P37
     * 1.Ladies-in-waiting dress the bride in a special wedding dress and give her a heavily padded but comfortable headdress.They place the pad on the bride s head so that it looks much more beautiful than an ord
     * inary person's.After covering the pad with a specially made cloth,they fix various kinds of hair ornaments and artificial flowers on the cloth to make her look even more beautiful.2.Then they cover the bride's face and head with a big piece of red cloth to prevent anyone from seeing her wholentll after the ceremonyin the church.This cloth is called the guo-tou,which means "put over the head" in Chinese.3.The ladies-in-waiting then dress the bride in a cover.This part of the dress is called the xia-pi.You know,people who live in the cooler part of Chin used to wear more.

     */

    public String group_id;
    public String category_id;
    public String group_type;
    public String question_id;
    public String member_question_class;
    public String question_text;
    public String audio;
    public QuestionDataEntity question_data;
    public String content;
    public List<String> group_img;

    public List<QuestionsEntity> member_questions;

    public List<BlanksEntity> blanks;
    public int type = 0;

    public static class QuestionDataEntity implements Serializable {
        public List<String> answer = new ArrayList<>();
        public String question_status;
        public String answer_result;
    }

    public static class QuestionsEntity implements Serializable {
        public String question_id;
        public String question_type;

        /**
         * choice_type : RADIO
         * question_stem : 91 ma yun is looking at his baby of four.He is planning to spend_____days fishing with him..
         * question_num : 1
         * question_explanation : abc
         */

        public QuestionDescEntity question_desc;
        /**
         * answer : ["A"]
         */

        public QuestionDataEntity question_data;

        public static class QuestionDescEntity implements Serializable {
            public String choice_type;
            public String question_stem;
            public String question_num;
            public String question_explanation;

            /**
             * select_num : A
             * select_text : 25
             */

            public List<OptionsEntity> options;
            /**
             * question_explanation : abc
             */

            public List<BlanksEntity> blanks;

            public static class OptionsEntity implements Serializable {
                public String select_num;
                public String select_text;
                public String is_right;
            }

            public static class BlanksEntity implements Serializable {
                public String question_explanation;
                public String question_num;
                public List<String> key;
            }
        }
    }

    public static class BlanksEntity implements Serializable {
        public String question_id;
        public String question_num;
        public String question_explanation;

        /**
         * select_num : A
         * select_text : 25
         */

        public List<OptionsEntity> options;
        /**
         * answer : ["A"]
         */

        public QuestionDataEntity question_data = new QuestionDataEntity();
        public List<String> key;

        public static class OptionsEntity implements Serializable {
            public String select_num;
            public String select_text;
            public int is_right;
        }
    }
}
