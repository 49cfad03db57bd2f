/*
 * Walks the question groups of one category backwards and loads a group's row from question_group,
 * optionally with its questions from QuestionsDao. Groups are ordered by g_no, then g_id;
 * navigation scans that order from the highest, and g_id 0 serves as "none", which falls back to
 * the last group. Every method opens the shared readable database, reads, and closes it before
 * returning.
 */
package com.velvora.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.db.EasyCetDbHelper;
import com.velvora.db.bean.QuestionGroupBean;
import com.velvora.model.QuestionGroupData;

public class QuestionGroupDao {
    /**
     * Static, so every new DAO reassigns it, each time to the same EasyCetDbHelper singleton.
     */
    private static EasyCetDbHelper dbHelper;
    private SQLiteDatabase database;
    private QuestionsDao questionsDao;

    public QuestionGroupDao(Context context) {
        dbHelper = EasyCetDbHelper.getInstance(context);
        questionsDao = new QuestionsDao(context);
    }

    /**
     * Loads the group before g_id in its category, or the last one when g_id is 0 or nothing comes
     * before it. With g_no 1, 2, 3 on g_ids 10, 20, 30: g_id 20 gives 10, g_id 10 falls back to
     * 30, and g_id 0 gives 30.
     */
    public synchronized QuestionGroupData getQuestionGroupData(int g_id, int group_cate) {
        int g;
        if (0 == g_id) {
            g = getLastGroupId(group_cate);
        } else {
            g = findPreviousGroupId(g_id, group_cate); // 从数据库查找该题的上一题G_Id
            if (0 == g) {
                g = getLastGroupId(group_cate);
            }
        }
        database = dbHelper.getReadableDatabase();
        QuestionGroupData questionGroupData = new QuestionGroupData();
        QuestionGroupBean questionGroupBean = new QuestionGroupBean();
        // When the category has no groups g is 0 here, and the method returns null unless some row
        // has g_id 0.
        String sql = "select * from question_group where group_cate = "
                + group_cate + " and g_id = " + g;
        Cursor cursor = database.rawQuery(sql, null);
        // Only the first matching row is used, and every field is read by column name.
        if (cursor.moveToNext()) {

            questionGroupBean.g_id = cursor.getInt(cursor
                    .getColumnIndex("g_id"));
            questionGroupBean.group_name = cursor.getString(cursor
                    .getColumnIndex("group_name"));
            questionGroupBean.group_cate = cursor.getString(cursor
                    .getColumnIndex("group_cate"));
            questionGroupBean.title = cursor.getString(cursor
                    .getColumnIndex("title"));
            questionGroupBean.title_en = cursor.getString(cursor
                    .getColumnIndex("title_en"));
            questionGroupBean.origins = cursor.getString(cursor
                    .getColumnIndex("origins"));
            questionGroupBean.audio = cursor.getString(cursor
                    .getColumnIndex("audio"));
            questionGroupBean.content = cursor.getString(cursor
                    .getColumnIndex("content"));
            questionGroupBean.add_time = cursor.getString(cursor
                    .getColumnIndex("add_time"));
            questionGroupBean.update_time = cursor.getString(cursor
                    .getColumnIndex("update_time"));

            questionGroupData.group = questionGroupBean;
            // The group's questions come ordered by q_id; a group with none gets an empty list.
            questionGroupData.questions = questionsDao
                    .getQuestions(questionGroupBean.g_id);

            cursor.close();
            database.close();
        } else {
            cursor.close();
            database.close();
            questionGroupData = null;
        }

        return questionGroupData;
    }

    /**
     * Picks the group exactly as getQuestionGroupData does, but returns only its row without
     * questions, or null when none matches.
     */
    public synchronized QuestionGroupBean getQuestionGroupBean(int g_id, int group_cate) {
        int g;
        if (0 == g_id) {
            g = getLastGroupId(group_cate);
        } else {
            g = findPreviousGroupId(g_id, group_cate); // 从数据库查找该题的上一题G_Id
            if (0 == g) {
                g = getLastGroupId(group_cate);
            }
        }
        database = dbHelper.getReadableDatabase();
        QuestionGroupBean questionGroupBean = new QuestionGroupBean();
        String sql = "select * from question_group where group_cate = "
                + group_cate + " and g_id = " + g;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            questionGroupBean.g_id = cursor.getInt(cursor
                    .getColumnIndex("g_id"));
            questionGroupBean.group_name = cursor.getString(cursor
                    .getColumnIndex("group_name"));
            questionGroupBean.group_cate = cursor.getString(cursor
                    .getColumnIndex("group_cate"));
            questionGroupBean.title = cursor.getString(cursor
                    .getColumnIndex("title"));
            questionGroupBean.title_en = cursor.getString(cursor
                    .getColumnIndex("title_en"));
            questionGroupBean.origins = cursor.getString(cursor
                    .getColumnIndex("origins"));
            questionGroupBean.audio = cursor.getString(cursor
                    .getColumnIndex("audio"));
            questionGroupBean.content = cursor.getString(cursor
                    .getColumnIndex("content"));
            questionGroupBean.add_time = cursor.getString(cursor
                    .getColumnIndex("add_time"));
            questionGroupBean.update_time = cursor.getString(cursor
                    .getColumnIndex("update_time"));

            cursor.close();
            database.close();
        } else {
            cursor.close();
            database.close();
            questionGroupBean = null;
        }

        return questionGroupBean;
    }

    // 获取某分类下最后一题的G_Id
    private synchronized int getLastGroupId(int group_cate) {
        int gid = 0;
        database = dbHelper.getReadableDatabase();
        // Highest g_no first, with g_id breaking ties; the result stays 0 when the category has no
        // groups.
        String sql = "select * from question_group where group_cate = "
                + group_cate + " order by g_no desc, g_id desc";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            gid = cursor.getInt(cursor.getColumnIndex("g_id"));
        }
        cursor.close();
        database.close();
        return gid;
    }

    // 查找该题的上一题g_Id
    private synchronized int findPreviousGroupId(int g_id, int group_cate) {
        int gid = 0;
        database = dbHelper.getReadableDatabase();
        String sql = "select * from question_group where group_cate = "
                + group_cate + " order by g_no desc, g_id desc";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            if (g_id == cursor.getInt(cursor.getColumnIndex("g_id"))) {
                // If the match is the final row this moveToNext fails, the while loop then ends,
                // and gid stays 0.
                if (cursor.moveToNext()) {
                    gid = cursor.getInt(cursor.getColumnIndex("g_id"));
                    break;
                }
            }
        }
        cursor.close();
        database.close();
        return gid;
    }

    // 获取某分类下第一题的G_Id
    public synchronized int getFirstGroupId(int group_cate) {
        int gid = 0;
        database = dbHelper.getReadableDatabase();
        String sql = "select * from question_group where group_cate = "
                + group_cate + " order by g_no asc, g_id asc";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            gid = cursor.getInt(cursor.getColumnIndex("g_id"));
        }
        cursor.close();
        database.close();
        return gid;
    }

}
