/*
 * Stores learning-session records in the t_osr table and returns them in batches for the current
 * user, whose id comes from UserInfo. queryRecords returns, as maxID, the _id of the last row it
 * read. deleteRecordsUpTo takes that value and removes that user's rows with _id up to it, and
 * countRecords reports how many rows the user has. Inserts run inside a transaction; reads and
 * deletes do not. None of these methods closes the database handle it fetches.
 */
package com.velvora.easyofflinelib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.easyofflinelib.helper.OfflineDbHelper;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.LocalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * osr 学习记录的数据库操作类
 */
public class OsrDao {
    private SQLiteDatabase db;
    /**
     * Static and reassigned by every constructor call, so all instances share the most recent
     * helper.
     */
    private static OfflineDbHelper dbHelper;

    /**
     * Kept so deleteRecordsUpTo can look up the user without a Context passed in by the caller.
     */
    private final Context appContext;

    public OsrDao(Context context) {
        dbHelper = OfflineDbHelper.getInstance(context);
        appContext = context.getApplicationContext();
    }

    /**
     * 插入学习记录
     */
    public synchronized void insertRecord(OsrBean learningRecord) {
        boolean transactionStarted = false;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Set only after beginTransaction returns, so the finally block never ends a
            // transaction that was never started.
            transactionStarted = true;

            StringBuilder sql = new StringBuilder();
            String table = "t_osr";
            sql.append("insert into ").append(table).append(" (");
            sql.append("finish_time").append(", ");
            sql.append("parameters").append(", ");
            sql.append("start_time").append(", ");
            sql.append("type").append(", ");
            sql.append("uid").append(") ");
            sql.append("values (?,?,?,?,?)");
            db.execSQL(sql.toString(), new Object[]{learningRecord.finish_time, learningRecord.parameters, learningRecord.start_time, learningRecord.type, learningRecord.uid});
            // Reached only if execSQL succeeded; otherwise endTransaction rolls the insert back.
            // Exceptions are logged and swallowed, so the caller gets no sign of failure.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugLog.logException(e);
        } finally {
            if (transactionStarted) {
                db.endTransaction();
            }
        }
    }

    /**
     * 查询学习记录
     *
     * @param flag 查询标志位：true为全查，false为查10条
     * @return 返回一个Map，key:"maxID"对应读取到的最后一条记录的_id，key:"learningRecord"对应具体学习记录
     */
    public synchronized Map<String, Object> queryRecords(Context context, boolean flag) {
        UserInfo userInfoEntity = UserInfo.getInstance(context);
        int userId = userInfoEntity.userId;

        db = dbHelper.getReadableDatabase();
        Cursor cursor;

        if (flag) {
            cursor = db.query("t_osr", null, "uid=?", new String[]{userId + ""}, null, null, null);
        } else {
            // The eighth argument is the LIMIT clause, so at most 10 rows come back. With no ORDER
            // BY, which 10 rows are returned is left to SQLite.
            cursor = db.query("t_osr", null, "uid=?", new String[]{userId + ""}, null, null, null, "10");
        }

        String maxId = null;
        Map<String, Object> map = null;

        if (cursor != null) {
            map = new HashMap<String, Object>();

            // With rows, the map holds maxID (the _id text of the last row the cursor produced)
            // and learningRecord. With no rows it is an empty map, and neither key is present.
            if (cursor.moveToFirst()) {
                List<LocalData.LearningRecordEntity> learningRecordEntityList = new ArrayList<>();

                do {
                    LocalData.LearningRecordEntity learningRecordEntity = new LocalData.LearningRecordEntity();
                    maxId = cursor.getString(cursor.getColumnIndex("_id"));
                    learningRecordEntity.uid = cursor.getString(cursor.getColumnIndex("uid"));
                    learningRecordEntity.type = cursor.getString(cursor.getColumnIndex("type"));
                    learningRecordEntity.start_time = cursor.getString(cursor.getColumnIndex("start_time"));

                    // The stored parameters text is parsed back into a fastjson object.
                    learningRecordEntity.parameters = JSONObject.parseObject(cursor.getString(cursor.getColumnIndex("parameters")));
                    learningRecordEntity.finish_time = cursor.getString(cursor.getColumnIndex("finish_time"));
                    learningRecordEntityList.add(learningRecordEntity);
                } while (cursor.moveToNext());

                map.put("maxID", maxId);
                map.put("learningRecord", learningRecordEntityList);
            }

        }
        cursor.close();
        return map;
    }

    /**
     * 查询 osr 学习记录 执行次数
     */
    public synchronized int countRecords(Context context) {
        db = dbHelper.getReadableDatabase();

        UserInfo userInfoEntity = UserInfo.getInstance(context);
        int userId = userInfoEntity.userId;

        Cursor cursor = db.query("t_osr", null, "uid=?", new String[]{userId + ""}, null, null, null);

        int size = 0;
        if (cursor != null) {
            // Counts by running the full select and reading the cursor size, not with a COUNT
            // query.
            size = cursor.getCount();
        }
        cursor.close();
        return size;
    }

    /**
     * 删除_id不大于maxId的学习记录
     */
    public synchronized void deleteRecordsUpTo(String maxId) {
        db = dbHelper.getWritableDatabase();
        int userId = UserInfo.getInstance(appContext).userId;
        // Only the current user's rows with _id up to maxId are removed.
        String whereClause = "_id <= ? and uid=?";
        String[] whereArgs = new String[]{maxId, userId + ""};
        db.delete("t_osr", whereClause, whereArgs);
        DebugLog.logInfo("删除数据<=" + maxId);
    }

}
