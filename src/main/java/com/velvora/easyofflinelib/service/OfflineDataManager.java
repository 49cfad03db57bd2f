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
 * Returns store results as JSON strings, scoped to this instance's mode and the current user.
 */
public class OfflineDataManager {

    private static OfflineDataManager instance = null;
    private Context context;
    private int mode = 1;
    private UserInfo userInfo;
    private StudyDataStore store;

    /**
     * The context, mode and path from the first call are kept. Later arguments are ignored.
     */
    public static OfflineDataManager getInstance(Context context, int mode, String path) {
        if (instance == null) {
            instance = new OfflineDataManager(context, mode, path);
        }
        return instance;
    }

    private OfflineDataManager(Context context, int mode, String path) {
        this.context = context;
        this.mode = mode;
        SQLiteDatabase datebase = null;
        // A missing file leaves the database null, so no new file is created at this path.
        if (new File(path).exists()) {
            datebase = SQLiteDatabase.openOrCreateDatabase(path, null);
        }
        this.store = new StudyDataStore(context, datebase);
        // The user object is kept, but userId is read again on every call.
        this.userInfo = UserInfo.getInstance(this.context);
    }

    public String listWordGroups() {
        return JSON.toJSONString(store.buildCandidates(this.mode, this.userInfo.userId, true));
    }

    public String listGroupWords(String id) {
        return JSON.toJSONString(store.buildCandidatesExcluding(this.mode, this.userInfo.userId, id, true));
    }

    public String listGroupsByStatus(Integer status) {
        return JSON.toJSONString(store.getHomePage(this.mode, this.userInfo.userId, status));
    }

    public String queryWords(String keyword, String kind, String scope, Integer limit) {
        return JSON.toJSONString(store.createWordGroup(keyword, this.userInfo.userId, this.mode, kind, scope, limit));
    }

    public String queryByDateRange(Date start, Date end, Integer limit) {
        return JSON.toJSONString(store.getAgenda(this.mode, this.userInfo.userId, start, end, limit));
    }

    public String listPendingGroups() {
        return JSON.toJSONString(store.getStudyGroup(this.mode, this.userInfo.userId, true));
    }

    public String listWordDetails(String gid) {
        // Groups the user doesn't own return an empty string instead of JSON.
        if (!store.isGroupOwnedBy(gid, this.userInfo.userId)) {
            return "";
        }
        return JSON.toJSONString(this.store.getCompleteGroup(gid, true));
    }

    public String listGroupRecords(Integer status) {
        return JSON.toJSONString(this.store.getBasicGroups(this.mode, this.userInfo.userId, status));
    }

    public String uploadWordGroup(String gid, Integer status, Boolean finished, String velocity) {
        if (!store.isGroupOwnedBy(gid, this.userInfo.userId)) {
            return "";
        }
        CommonResponse response = store.updateGroupStatus(gid, status, finished, velocity);
        // On a null response nothing is stored and an empty string is returned.
        if (response == null) {
            return "";
        }
        if (this.context != null) {
            // Recorded only after the status update returned a response.
            PrefsUtils.putString(this.context, "last_update_wguid", gid);
        }
        return JSON.toJSONString(response);
    }

    public void release() {
        this.store.updateGroupsForTimezones();
    }

    public int countWords(Integer mode) {
        // The argument goes to the store's third parameter. The word type still comes from the
        // mode field.
        return this.store.countGroupsForDay(this.mode, this.userInfo.userId, mode);
    }
}
