/*
 * A service that fetches the user's word study data from the server when it is started.
 * onStartCommand reads the "isFromMain" and "word_type_key" extras. For a logged-in user with
 * network it requests /Wordprocess for word types 1 and 2 and /sync for other types, and
 * WordProgressCallback and SyncResponseCallback handle the responses. Results are posted on
 * EventBus as a SyncMessageEvent: the string "0" or "1" when started from the main screen, and a
 * boolean otherwise. finishSync clears the static isSyncing flag, marks the word update complete
 * after the second round, and stops the service.
 */
package com.velvora.easyofflinelib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.FormStringRequest;
import com.velvora.baselib.error.ImageManager;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.baselib.util.DateUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easyofflinelib.config.ServerUrls;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.dao.UpdateTimeDao;
import com.velvora.easyofflinelib.dao.WordGroupDao;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.model.SyncMessageEvent;
import com.velvora.easyofflinelib.model.WordGroup;
import com.velvora.easyofflinelib.request.MapStringRequest;
import com.velvora.easyofflinelib.util.RawJsonValue;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OfflineDataService extends Service {

    static final String logTag = OfflineDataService.class.getSimpleName();
    private String fromMain = "";
    /**
     * Sent as last_upload_time. It stays 0 until the "word_update_complete" preference is true,
     * and only then is the stored update time loaded.
     */
    private long lastUploadTime = 0l;

    UpdateTimeDao updateTimeDao;
    OsrDao learningRecordDao;
    WordGroupDao wordGroupDao;

    private boolean wordUpdateDone;

    /**
     * Static, so it lasts as long as the process does; while it is true, new start commands with
     * network send no request, which keeps two syncs from running at once.
     */
    public static boolean isSyncing = false;
    /**
     * Counts the sync rounds started in this process; finishSync takes a count of 2 as the point
     * where the word update is complete.
     */
    static int syncRound = 0;

    int wordType = 1;

    private RequestListener wordProcessCallback = new WordProgressCallback(this);
    private RequestListener syncCallback = new SyncResponseCallback(this);

    public OfflineDataService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system delivers when it restarts the service, skips all work.
        if (intent != null) {
            if (updateTimeDao == null) {
                updateTimeDao = new UpdateTimeDao(getApplicationContext());
            }

            wordUpdateDone = PrefsUtils.getBoolean(getApplicationContext(), "word_update_complete", false);
            fromMain = intent.getStringExtra("isFromMain");

            wordType = intent.getIntExtra("word_type_key", 1);

            if (UserInfo.getInstance(getApplicationContext()).isLogin()) {
                if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    // 没有网络的情况下
                    if (!PrefsUtils.getBoolean(getApplicationContext(), "word_update_complete", false)) {
                    }
                    // Without network the caller is told the sync failed: "0" for the main screen,
                    // false otherwise.
                    if ("1".equals(fromMain)) {
                        EventBus.getDefault().post(new SyncMessageEvent("0"));
                    } else {
                        EventBus.getDefault().post(new SyncMessageEvent(false));
                    }
                } else {
                    // 有网络的情况下
                    if (!isSyncing) {
                        if (wordUpdateDone) {
                            lastUploadTime = updateTimeDao.getUpdateTime(UserInfo.getInstance(getApplicationContext()).userId);
                        }
                        // Word types 1 and 2 fetch word progress first; any other type starts a
                        // sync round at once, setting isSyncing and counting the round.
                        if (wordType == 1 || wordType == 2) {
                            requestWordProcess();
                        } else {
                            isSyncing = true;
                            syncRound++;
                            requestSync();
                        }

                    }
                }
            } else {
                EventBus.getDefault().post(new SyncMessageEvent(false));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 单词学习进度
     */
    private void requestWordProcess() {
        StringBuilder url = new StringBuilder(ServerUrls.serverUrl).append("/Wordprocess");
        Map<String, Object> params = new HashMap<>();
        params.put("wtid", wordType);
        params.put("last_upload_time", lastUploadTime);
        FormStringRequest formStringRequest = new FormStringRequest(getApplicationContext(), 1, url.toString(), params,
                new ResponseListener(wordProcessCallback, getApplicationContext(), "/Wordprocess", false));
        formStringRequest.addHeader("Cookie", UserInfo.getInstance(getApplicationContext()).requestCookieKey());
        formStringRequest.setTag(ImageManager.buildDefaultKey(logTag));
        formStringRequest.setForceUpdate(true);
        formStringRequest.setLimitRetry(false);
        formStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        ImageManager.addRequest(formStringRequest);
    }

    /**
     * 请求同步服务端数据
     */
    final void requestSync() {
        StringBuilder url = new StringBuilder(ServerUrls.serverUrl).append("/sync");
        Map<String, Object> params = new HashMap<>();
        params.put("last_upload_time", lastUploadTime);
        params.put("wtid", wordType);
        MapStringRequest mapStringRequest = new MapStringRequest(getApplicationContext(), 1, url.toString(), params,
                new ResponseListener(syncCallback, getApplicationContext(), "/sync", false));
        mapStringRequest.addHeader("Cookie", UserInfo.getInstance(getApplicationContext()).requestCookieKey());
        mapStringRequest.setTag(ImageManager.buildDefaultKey(logTag));
        mapStringRequest.setForceUpdate(true);
        mapStringRequest.setRetryEnabled(false);
        mapStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        ImageManager.addRequest(mapStringRequest);
    }

    Handler syncHandler = new ServiceHandler(this);

    /**
     * Stores a paused word group as a local learning record instead of sending it, so that it goes
     * out later with the other learning rows. The params map becomes the record's JSON parameters.
     */
    final void recordPausedGroup(WordGroup wordGroup, String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("is_pause", true);
        params.put("status", wordGroup.status);
        params.put("wtid", wordType);
        params.put("words", new RawJsonValue("[]"));
        params.put("known_words", new RawJsonValue(wordGroup.known_words));
        params.put("new_words", new RawJsonValue(wordGroup.new_words));
        params.put("timezone", DateUtils.getTimezoneOffsetHours());
        params.put("wguid", wordGroup.wguid);

        long millis = System.currentTimeMillis();
        OsrBean osrBean = new OsrBean();
        // The record spans one hour ending now: for millis 7,200,000 the start is formatted from
        // 3,600,000.
        osrBean.start_time = DateUtils.formatMillisDefault(millis - 3600 * 1000);
        osrBean.finish_time = DateUtils.getNowTimestampString();
        osrBean.type = OfflineStudyType.WORDEVENT.getName();
        osrBean.parameters = JSON.toJSONString(params);
        osrBean.uid = uid;
        // insert bean
        learningRecordDao.insertRecord(osrBean);
    }

    protected void finishSync() {
        isSyncing = false;
        // Only the second finished round sets "word_update_complete"; after that, later starts
        // send the stored update time as last_upload_time.
        if (syncRound == 2) {
            PrefsUtils.putBoolean(getApplicationContext(), "word_update_complete", true);
        }
        if ("1".equals(fromMain)) {
            EventBus.getDefault().post(new SyncMessageEvent("1"));
        } else {
            EventBus.getDefault().post(new SyncMessageEvent(true));
        }
        // The service stops after every finished round, so the next sync needs a new start
        // command.
        this.stopSelf();
    }

    /**
     * A bubble sort in place, newest create_time first. Each pass moves the oldest remaining group
     * to the end of the unsorted part, and equal times are never swapped. Times [1, 3, 2] become
     * [3, 1, 2] and then [3, 2, 1], and the final pass makes no change. Empty and single-element
     * lists skip the loop.
     */
    static void sortByCreateTimeDesc(List<WordGroup> wgs) {
        WordGroup tmp;
        int n = wgs.size() - 1;
        int i;
        long current, next;
        while (n > 0) {
            for (i = 0; i < n; i++) {
                next = wgs.get(i + 1).create_time.getTime();
                current = wgs.get(i).create_time.getTime();
                if (next > current) {
                    tmp = wgs.get(i);
                    wgs.set(i, wgs.get(i + 1));
                    wgs.set(i + 1, tmp);
                }
            }
            n--;
        }
    }

}
