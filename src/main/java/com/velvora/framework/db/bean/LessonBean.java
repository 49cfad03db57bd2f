/*
 * Serializable record for one row of the lesson table: the constants give the table and column
 * names that LessonDbHelper and LessonDao share, and the public fields carry one row's values,
 * with no field for _id.
 */
package com.velvora.framework.db.bean;

import java.io.Serializable;

public class LessonBean implements Serializable {
    private static final long serialVersionUID = 6376630998705444362L;
    public static final String TABLE_NAME = "t_lesson";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_LESSON_ID = "lesson_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_PLAYTIME = "playTime";
    public static final String COLUMN_CURRENTPAGE = "currentPage";
    public String uid;
    public String lesson_id;
    public String title;
    public int playTime;
    public int currentPage;
}
