/*
 * Reads the questions table through the EasyCetDbHelper singleton: the questions of one group, and
 * per-category totals that DbCopyThread stores after a copy. Each method opens the readable
 * database and closes it before returning.
 */
package com.velvora.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.db.EasyCetDbHelper;
import com.velvora.db.bean.QuestionsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionsDao {
    private EasyCetDbHelper helper;
    private SQLiteDatabase database;

    public QuestionsDao(Context context) {
        helper = EasyCetDbHelper.getInstance(context);
    }

    /**
     * Builds one QuestionsBean per row with this g_id, in ascending q_id order; an unknown g_id
     * yields an empty list, not null.
     */
    public synchronized ArrayList<QuestionsBean> getQuestions(int g_id) {
        database = helper.getReadableDatabase();
        ArrayList<QuestionsBean> questions = new ArrayList<QuestionsBean>();
        String sql = "select * from questions where g_id = " + g_id + " order by q_id asc";
        Cursor cursor = database.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            QuestionsBean questionsBean = new QuestionsBean();
            questionsBean.q_id = cursor.getInt(cursor.getColumnIndex("q_id"));
            questionsBean.g_id = cursor.getInt(cursor.getColumnIndex("g_id"));
            questionsBean.question_no = cursor.getInt(cursor.getColumnIndex("question_no"));
            questionsBean.question = cursor.getString(cursor.getColumnIndex("question"));
            questionsBean.answer = cursor.getString(cursor.getColumnIndex("answer"));
            questionsBean.describe = cursor.getString(cursor.getColumnIndex("describe"));
            questionsBean.add_time = cursor.getString(cursor.getColumnIndex("add_time"));
            questionsBean.update_time = cursor.getString(cursor.getColumnIndex("update_time"));
            questions.add(questionsBean);
        }

        cursor.close();
        database.close();

        return questions;
    }

    /**
     * 统计每个分类下的题总数
     */
    public synchronized List<Map<String, Object>> getGroupCategoryCounts() {
        database = helper.getReadableDatabase();
        List<Map<String, Object>> entry = new ArrayList<Map<String, Object>>();

        // Produces one row per group_cate, counting the questions joined to question_group on
        // g_id.
        String sql = "select group_cate,count(q_id) from question_group as g left join questions as a on g.g_id=a.g_id group by g.group_cate";
        // The left join keeps groups with no questions, and count(q_id) skips their null q_id, so
        // they add 0. With groups A (3 questions) and B (none) in category "2", the row becomes
        // the map with group_cate "2" and total 3.
        Cursor cursor = database.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Read as a string, which is what DbCopyThread compares against "1" to "6".
            String groupCate = cursor.getString(cursor.getColumnIndex("group_cate"));
            // The count is read by its literal expression name "count(q_id)" (getColumnIndex cuts
            // a name at its last '.', so no table alias there). If the select expression changes
            // or gets an alias, this key has to change with it.
            int total = cursor.getInt(cursor.getColumnIndex("count(q_id)"));
            map.put("group_cate", groupCate);
            // Stored as a boxed Integer, matching the Integer cast DbCopyThread applies to
            // "total".
            map.put("total", total);
            entry.add(map);
        }

        cursor.close();
        database.close();

        return entry;
    }
}
