/*
 * A background service that repeatedly uploads locally stored learning and behavior records.
 * onStartCommand calls scheduleSync, which sends message 30 or 31 to a ConnectionHandler running
 * on a private HandlerThread. That handler builds the JSON payload with buildSyncPayload and sends
 * it with uploadCollectedData, and CollectCallback deletes the uploaded rows once the server
 * confirms them. After each round the handler waits 30 seconds and posts pollRunnable, which
 * rechecks the network and repeats the cycle. The package-private fields are the state these
 * classes share, so onCreate must run before any message is handled.
 */
package com.velvora.easyofflinelib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.error.ImageManager;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DeviceUtils;
import com.velvora.baselib.util.Md5Utils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.easyofflinelib.config.ServerUrls;
import com.velvora.easyofflinelib.dao.BehaviorRecordDao;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.request.EncryptedStringRequest;
import com.velvora.easyofflinelib.util.ListUtils;
import com.igexin.sdk.PushManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 数据自动同步服务
 */
public class ConnectionService extends Service {
    private NetworkInfo mobileNetworkInfo;
    private NetworkInfo wifiNetworkInfo;
    private ConnectivityManager connectivityManager;
    private TaskExecutor taskExecutor;
    /**
     * Bound to the HandlerThread looper in onCreate, so every sync message runs on that thread and
     * not on the main thread.
     */
    Handler handler;
    /**
     * The highest learning row id covered by the pending requestBody, or "deleteSuccess" when
     * nothing is pending; CollectCallback deletes rows up to it after a confirmed upload.
     */
    String learningMaxId;
    String behaviorMaxId;
    protected String requestBody;
    /**
     * Set by CollectCallback: empty after a confirmed upload, otherwise a copy of requestBody.
     */
    protected String syncData;

    /**
     * Taken from the "is_quit" extra of each start intent. It is passed to the learning query and,
     * after a successful upload, turned into a QuitEvent.
     */
    boolean quitRequested;
    private LocalData localData;
    private final String emptyValue = "";
    private HandlerThread handlerThread;
    protected String localDataKey;
    private final int defaultPort = 8282;

    OsrDao learningRecordDao;
    BehaviorRecordDao behaviorRecordDao;

    private TaskExecutor dataManager;

    public ConnectionService() {
        dataManager = TaskExecutor.getInstance();

        // Created here so that it exists before onStartCommand removes it from the handler.
        pollRunnable = new PollTask(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        DebugLog.logInfo(emptyValue);

        // With both markers at "deleteSuccess", the first message 30 queries fresh records.
        learningMaxId = "deleteSuccess";
        behaviorMaxId = "deleteSuccess";
        localDataKey = Md5Utils.md5("ENCRYPT_KEYsendLocalDataENCRYPT_KEY");
        // Keeps characters 8 through 23 of the hash string.
        localDataKey = localDataKey.substring(8, 24);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        taskExecutor = TaskExecutor.getInstance();
        learningRecordDao = new OsrDao(getApplicationContext());
        DebugLog.logError(learningRecordDao.toString());
        behaviorRecordDao = new BehaviorRecordDao(getApplicationContext());

        handlerThread = new HandlerThread("myHandlerThread");
        handlerThread.start();

        Looper myLooper = handlerThread.getLooper();
        handler = new ConnectionHandler(this, myLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (handler != null) {
            // Drops a waiting poll, so starting the service again does not stack a second polling
            // loop on top of the first.
            handler.removeCallbacks(pollRunnable);
        }
        if (intent != null) {
            quitRequested = intent.getBooleanExtra("is_quit", false);
        }
        //有网络就发送数据
        scheduleSync();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the loop, and messages or a delayed pollRunnable still queued
        // on it no longer run.
        handlerThread.quit();
        DebugLog.logInfo(emptyValue);
    }

    final void uploadCollectedData() {
        StringBuilder url = new StringBuilder(ServerUrls.serverUrl).append("/collect");
        // Reads requestBody at call time; the response reaches CollectCallback through
        // ResponseListener, and both its success and error paths send message 32.
        EncryptedStringRequest encryptedStringRequest = new EncryptedStringRequest(getApplicationContext(), 1, url.toString(), requestBody,
                new ResponseListener(new CollectCallback(this), getApplicationContext(), "/collect", false));
        encryptedStringRequest.addHeader("Cookie", UserInfo.getInstance(getApplicationContext()).requestCookieKey());
        encryptedStringRequest.setForceUpdate(true);
        encryptedStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);

        ImageManager.addRequest(encryptedStringRequest);
    }


    /**
     * Called from onStartCommand and for message 33; it uses the handler, so it must not run
     * before onCreate.
     */
    final void scheduleSync() {
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            DebugLog.logError(emptyValue);

            // 没有网络,稍后重试
            handler.sendEmptyMessage(31);
        } else {
            DebugLog.logError(emptyValue);
            // 开始同步
            handler.sendEmptyMessage(30);
        }
    }

    /**
     * Returns null when the learning query returns null or both lists are empty, which makes
     * ConnectionHandler end the round with message 32. Each DAO map is read by its record key and
     * "maxID", and a max id is updated only when its list is present, so the ids mark exactly what
     * this payload covers.
     */
    final synchronized String buildSyncPayload() {
        localData = new LocalData();
        Map<String, Object> learningMap = learningRecordDao.queryRecords(getApplicationContext(), quitRequested);
        Map<String, Object> behaviorMap = behaviorRecordDao.queryRecords(getApplicationContext());

        System.out.println(learningMap);
        System.out.println(behaviorMap);

        if (learningMap == null) {
            return null;
        } else {
            if (learningMap.get("learningRecord") != null) {
                learningMaxId = (String) learningMap.get("maxID");
                localData.learning_record = (List<LocalData.LearningRecordEntity>) learningMap.get("learningRecord");
            }
            if (behaviorMap.get("behaviorRecord") != null) {
                behaviorMaxId = (String) behaviorMap.get("maxID");
                localData.behavior_record = (List<LocalData.BehaviorRecordEntity>) behaviorMap.get("behaviorRecord");
            }
            if (ListUtils.isEmpty(localData.learning_record) && ListUtils.isEmpty(localData.behavior_record)) {
                return null;
            } else {
                // 填充用户属性
                localData.headers = buildHeaders(getApplicationContext());
                DebugLog.logInfo(emptyValue);

                String localDataStr = JSON.toJSONString(localData);

                // Removes newlines, including a newline followed by one space, so the body is a
                // single line.
                return localDataStr.replaceAll("\n ", "").replaceAll("\n", "");
            }
        }
    }

    /**
     * Fills the header block from app, device, push client and user data; if reading the version
     * name throws, build_number stays null and the other fields are still filled.
     */
    private LocalData.HeadersEntity buildHeaders(Context context) {
        LocalData.HeadersEntity headersEntity = new LocalData.HeadersEntity();
        headersEntity.app_name = AppPrefs.getInstance().getCurrentAppName();
        try {
            headersEntity.build_number = DeviceUtils.getVersionName(context);
        } catch (Exception ex) {

        }
        headersEntity.device = DeviceUtils.getDeviceModel(context);
        headersEntity.device_id = DeviceUtils.getDeviceId(context);
        headersEntity.system_version = DeviceUtils.getOsVersion(context);
        headersEntity.system = "Android";
        headersEntity.channel_name = DeviceUtils.getChannelName(context);
        headersEntity.android_cid = PushManager.getInstance().getClientid(context);
        headersEntity.android_md5_sign = emptyValue;
        headersEntity.login_key = UserInfo.getInstance(getApplicationContext()).login_key;
        headersEntity.uid = UserInfo.getInstance(getApplicationContext()).userId + "";
        headersEntity.umeng_open_id = DeviceUtils.getDeviceInfoJson(context);
        return headersEntity;
    }

    Runnable pollRunnable;
}
