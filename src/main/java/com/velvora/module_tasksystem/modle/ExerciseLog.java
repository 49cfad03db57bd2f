/*
 * Keeps per-user scores as one JSON array in a preferences file accessed through PrefsUtils.
 * saveScore reads the array, updates or appends the entry keyed by paragraph id joined to the user
 * id, and writes the whole array back; getScoreById reads it to find a score. Entries for all
 * users share one list and are kept apart only by that suffix. A user id of 0 from getUserId stops
 * both saving and lookup.
 */
package com.velvora.module_tasksystem.modle;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.PrefsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExerciseLog implements Serializable {

    private static final long serialVersionUID = 5252039173509712899L;

    /**
     * For example, paragraph "p3" and user 42 give "p3_42"; callers of saveScore and getScoreById
     * pass the bare paragraph id and the suffix is added there.
     */
    private String paragraphId;         //paragraphId + "_" + 用户ID 组合而成
    private String score; // 得分
    /**
     * saveScore sets this to 0 on each new entry and leaves it unchanged when updating an existing
     * one.
     */
    private long downloadId;
    /**
     * Preferences file and key under which the JSON array of all logs is stored.
     */
    public static final String EXERCISE_LOG_FILE = "exercise_log_file";
    public static final String EXERCISE_LOG_KEY = "exercise_log_key";
    public static final String PARAGRAPHID_FILE = "add_paragraph_id_file";
    public static final String PARAGRAPHID_KEY = "paragraph_id_key";

    public String getParagraphId() {
        return paragraphId;
    }

    public void setParagraphId(String paragraphId) {
        this.paragraphId = paragraphId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }


    @Override
    public String toString() {
        return "ExerciseLog [paragraphId=" + paragraphId + ", score=" + score + ", downloadId=" + downloadId + "]";
    }

    /**
     * 获取当前用户的id
     *
     * @param context
     * @return
     */
    public static int getUserId(Context context) {
        UserInfo userInfo = UserInfo.getInstance(context);
        if (userInfo != null) {
            return userInfo.userId;
        }
        return 0;
    }

    // 存储paragraphId对应的分数
    public static void saveScore(Context mContext, String paragraphId, String score) {
        int userId = getUserId(mContext);
        // With a zero user id the call returns without storing anything.
        if (userId != 0) {
            String jsonStr = PrefsUtils.getString(mContext, EXERCISE_LOG_FILE, EXERCISE_LOG_KEY, "");

            // First save: no stored text yet, so a one-entry list is built and written.
            if (TextUtils.isEmpty(jsonStr)) {
                List<ExerciseLog> exerciseLogs = new ArrayList<>();
                ExerciseLog exerciseLog = new ExerciseLog();
                exerciseLog.setParagraphId(paragraphId + "_" + userId);
                exerciseLog.setScore(score);
                exerciseLog.setDownloadId(0);
                exerciseLogs.add(exerciseLog);
                jsonStr = JSON.toJSONString(exerciseLogs);
                PrefsUtils.putString(mContext, EXERCISE_LOG_FILE, EXERCISE_LOG_KEY, jsonStr);
            } else {
                // Later saves parse the full list, then change it in place or append to it.
                List<ExerciseLog> exerciseLogs = JSON.parseArray(jsonStr, ExerciseLog.class);
                // Lookup uses the suffixed key, so the same paragraph for two users yields two
                // separate entries.
                ExerciseLog logsById = isExistById(exerciseLogs, paragraphId + "_" + userId);
                if (logsById == null) {
                    ExerciseLog exerciseLog = new ExerciseLog();
                    exerciseLog.setParagraphId(paragraphId + "_" + userId);
                    exerciseLog.setScore(score);
                    exerciseLog.setDownloadId(0);
                    exerciseLogs.add(exerciseLog);
                } else {
                    // Existing entry: only the score changes, and its downloadId is kept.
                    logsById.setScore(score);
                }
                // The whole list is serialised and written back on every save, so the work grows
                // with the number of stored entries.
                jsonStr = JSON.toJSONString(exerciseLogs);
                PrefsUtils.putString(mContext, EXERCISE_LOG_FILE, EXERCISE_LOG_KEY, jsonStr);
            }
        }
    }

    /**
     * Returns null rather than an empty list when nothing is stored, so callers must check for
     * null as well as emptiness, as getScoreById does.
     */
    public static List<ExerciseLog> getLogs(Context context) {
        String jsonStrs = PrefsUtils.getString(context, EXERCISE_LOG_FILE, EXERCISE_LOG_KEY, "");

        if (TextUtils.isEmpty(jsonStrs)) {
            return null;
        } else {
            return JSON.parseArray(jsonStrs, ExerciseLog.class);
        }
    }

    /**
     * 根据paragraphId 获取score
     *
     * @param mContext
     * @param paragraphId
     * @return
     */
    public static String getScoreById(Context mContext, String paragraphId) {
        // Every miss returns "": no logs, no user, or no matching entry.
        List<ExerciseLog> exerciseLogs = getLogs(mContext);
        int userId;
        if (exerciseLogs == null || exerciseLogs.isEmpty()) {
            return "";
        } else if ((userId = getUserId(mContext)) == 0) {
            return "";
        }
        for (ExerciseLog log : exerciseLogs) {
            // The first match wins; saveScore updates existing keys instead of adding duplicates,
            // so one key has one entry.
            if ((paragraphId + "_" + userId).equals(log.getParagraphId()))
                return log.getScore();
        }
        return "";
    }

    /**
     * 判断集合中是否存在此paragraphId 存在返回此对象 否则返回null
     *
     * @param exerciseLogs
     * @param paragraphId
     * @return
     */
    public static ExerciseLog isExistById(List<ExerciseLog> exerciseLogs, String paragraphId) {
        if (exerciseLogs == null || exerciseLogs.isEmpty())
            return null;
        for (ExerciseLog exerciseLog : exerciseLogs) {
            if (paragraphId.equals(exerciseLog.getParagraphId()))
                return exerciseLog;
        }
        return null;
    }
}
