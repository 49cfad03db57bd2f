/*
 * Wraps StudyDataStore as a process-wide singleton and serializes each store result to a JSON
 * string with fastjson. The constructor opens the database and reads the UserInfo once; every
 * later call reads wtid and userInfo.userId from these fields. Calls that take a group id check
 * ownership first and return an empty string instead of JSON when the check fails.
 */
package com.velvora.easyofflinelib.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.model.UserInfo;
import com.velvora.easyofflinelib.dao.StudyDataStore;
import com.velvora.easyofflinelib.model.CommonResponse;

import java.io.File;
import java.sql.Date;

/**
 * Returns store results as JSON strings, scoped to this instance's word type and the current user.
 */
public class OfflineDataManager {

    private static OfflineDataManager instance = null;
    private Context context;
    /**
     * The default of 1 is always overwritten by the constructor.
     */
    private int wtid = 1;
    /**
     * Obtained once in the constructor; each query reads userId from this object when it runs.
     */
    private UserInfo userInfo;
    private StudyDataStore store;

    /**
     * The context, word type and path from the first call are kept. Later arguments are ignored.
     */
    public static OfflineDataManager getInstance(Context context, int wtid, String path) {
        if (instance == null) {
            instance = new OfflineDataManager(context, wtid, path);
        }
        return instance;
    }

    private OfflineDataManager(Context context, int wtid, String path) {
        this.context = context;
        this.wtid = wtid;
        SQLiteDatabase datebase = null;
        // The database is opened only if the file already exists; otherwise the store is built
        // with a null database.
        if (new File(path).exists()) {
            datebase = SQLiteDatabase.openOrCreateDatabase(path, null);
        }
        this.store = new StudyDataStore(context, datebase);
        this.userInfo = UserInfo.getInstance(this.context);
    }

    public String buildCandidates() {
        return JSON.toJSONString(store.buildCandidates(this.wtid, this.userInfo.userId, true));
    }

    public String buildCandidatesExcluding(String wordIds) {
        return JSON.toJSONString(store.buildCandidatesExcluding(this.wtid, this.userInfo.userId, wordIds, true));
    }

    public String getHomePage(Integer timezoneOffset) {
        return JSON.toJSONString(store.getHomePage(this.wtid, this.userInfo.userId, timezoneOffset));
    }

    public String createWordGroup(String wguid, String knownWords, String newWords, Integer timezoneOffset) {
        return JSON.toJSONString(store.createWordGroup(wguid, this.userInfo.userId, this.wtid, knownWords, newWords, timezoneOffset));
    }

    public String queryByDateRange(Date start, Date end, Integer timezoneOffset) {
        return JSON.toJSONString(store.getAgenda(this.wtid, this.userInfo.userId, start, end, timezoneOffset));
    }

    public String listPendingGroups() {
        return JSON.toJSONString(store.getStudyGroup(this.wtid, this.userInfo.userId, true));
    }

    public String listWordDetails(String gid) {
        // An empty string, not JSON, is returned when isGroupOwnedBy is false, so callers must
        // handle "" as well as JSON.
        if (!store.isGroupOwnedBy(gid, this.userInfo.userId)) {
            return "";
        }
        return JSON.toJSONString(this.store.getCompleteGroup(gid, true));
    }

    public String listGroupRecords(Integer timezoneOffset) {
        return JSON.toJSONString(this.store.getBasicGroups(this.wtid, this.userInfo.userId, timezoneOffset));
    }

    public String updateGroupStatus(String gid, Integer status, Boolean isPaused, String wordSequence) {
        if (!store.isGroupOwnedBy(gid, this.userInfo.userId)) {
            return "";
        }
        CommonResponse response = store.updateGroupStatus(gid, status, isPaused, wordSequence);
        // A null response returns "" and skips the preference write below.
        if (response == null) {
            return "";
        }
        // last_update_wguid is written only after a non-null update result and only when a context
        // was given.
        if (this.context != null) {
            PrefsUtils.putString(this.context, "last_update_wguid", gid);
        }
        return JSON.toJSONString(response);
    }

    /**
     * Passes no word type or user, unlike the other calls.
     */
    public void updateGroupsForTimezones() {
        this.store.updateGroupsForTimezones();
    }

    /**
     * Returns the store's count directly, without JSON.
     */
    public int countGroupsForDay(Integer timezoneOffset) {
        return this.store.countGroupsForDay(this.wtid, this.userInfo.userId, timezoneOffset);
    }
}
