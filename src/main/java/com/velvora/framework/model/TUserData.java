package com.velvora.framework.model;

/**
 * The user's chat account in a lesson and the lesson's chat group.
 */
public class TUserData {

    public User user;
    public Lesson lesson;
    public int msg_type;

    public static class User {
        public String identifier;
        public String signature;
    }

    public static class Lesson {
        public String group_id;
    }

}
