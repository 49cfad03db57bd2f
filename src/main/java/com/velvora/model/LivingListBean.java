package com.velvora.model;

import java.util.List;

/** Reply of the live course list calls: the course types and the courses of one type. */
public class LivingListBean {
    public DataEntity data;

    public static class DataEntity {
        public List<TypeEntity> type;
        public List<CourseEntity> course;

        public static class TypeEntity {
            public String type_id;
            public String type_name;
        }

        public static class CourseEntity {
            public String course_id;
            public String course_name;
            /** "1" live course, "2" plan course */
            public String course_type;
            public String course_img;
            public String teacher_name;
            public String start_time;
            public String price;
            /** "1" bought */
            public String is_buy;
            public String goods_id;
            public String expiry_day;
            public String activity_code;
            public String current_lesson_id;
        }
    }
}
