package com.telteria.client;

import android.text.TextUtils;

import com.telteria.client.utilities.Validation;
import com.telteria.wilddogcore.TelteriaApp;
import com.telteria.wilddogcore.utils.TelteriaAppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances are cached per app name, each with its own URL, while the appId field is static and
 * shared by all of them.
 */
public class TelteriaSync {
    private static final Map<String, TelteriaSync> instances = new HashMap<String, TelteriaSync>();
    private String syncUrl;
    private static String appId;

    /**
     * Gets the instance of TelteriaSync for the default Telteria app
     *
     * @return database
     */
    public static TelteriaSync getInstance() {
        SyncReference.setAndroidContext(TelteriaApp.getInstance().getApplicationContext());
        return getInstanceForName(TelteriaApp.getInstance().getName());
    }

    /**
     * 初始化appId,URL,返回实例
     * @param app TelteriaApp
     * @return database
     */
    public static synchronized TelteriaSync getInstance(TelteriaApp app) {
        String appName = app.getName();
        Validation.checkNotNull(appName, "appId can't be empty !");
        Validation.checkNotNull(app.getApplicationContext(),"The Context can't be null !");
        // Name and context are validated before the context is handed to SyncReference.
        SyncReference.setAndroidContext(app.getApplicationContext());
        return getInstanceForName(appName);
    }
    /**
     * @param name name
     * @return database
     */
    private static synchronized TelteriaSync getInstanceForName(String name) {
        // appId is refreshed on every call, even when a cached instance is returned, so getAppId
        // reports the app looked up last.
        appId = TelteriaAppUtil.getAppId(TelteriaApp.getInstance(name).getTelteriaOptions().getSyncUrl());
        TelteriaSync db;
        // Only the first call for a name constructs an instance, and only then is syncUrl set.
        if (!instances.containsKey(name)) {
            db = new TelteriaSync(appId);
            instances.put(name, db);
        } else {
            db = instances.get(name);
        }
        return db;
    }

    /**
     * Return appId
     * @return appId
     */
    public static String getAppId() {
        return appId;
    }

    private TelteriaSync(String appId) {
        syncUrl = String.format(SyncUrlConstants.URL_FORMAT, appId);
    }

    /**
     * Return a SyncReference to the root of this Telteria SyncTree。
     * @return SyncReference SyncReference
     * */
    public SyncReference getReference() {
        if (TextUtils.isEmpty(syncUrl)) {
            throw new RuntimeException("Your TelteriaSync hasn't getInstance,please init it !");
        }
        return new SyncReference(syncUrl);
    }

    /**
     * 返回此Wilddog SyncTree中的路径指向的SyncReference。
     * @param path SyncTree中的路径
     * @return SyncReference
     * */
    public SyncReference getReference(String path) {
        if (TextUtils.isEmpty(syncUrl)) {
            throw new RuntimeException("Your TelteriaSync hasn't getInstance,please init it !");
        }
        if(TextUtils.isEmpty(path)){
            throw new RuntimeException("Your path can't be empty !");
        }
        // syncUrl ends with a slash, so one leading slash is dropped: "/users" and "users" give
        // the same reference.
        return path.startsWith("/") ? new SyncReference(syncUrl + path.substring(1)) : new SyncReference(syncUrl + path);
    }

    /**
     * 返回此Wilddog SyncTree的Wilddog URL指向的SyncReference。
     * @param url Telteria URL
     * @return SyncReference
     * @throws RuntimeException 如果WilddogSync没有初始化
     */
    public SyncReference getReferenceFromUrl(String url) {
        if (TextUtils.isEmpty(syncUrl)) {
            throw new RuntimeException("Your TelteriaSync hasn't getInstance,please init it !");
        }
        // The url is passed on as given and is not checked against syncUrl.
        return new SyncReference(url);
    }

    /**
     * Gets the SDK Version
     * @return SDKVersion
     */
    public static String getSdkVersion(){
        return VersionInfo.SDK_VERSION;
    }
    /**
     * Resumes our connection to the Telteria, if this Sync was previously interrupted
     * by a call to goOffline().
     */
    public static void goOnline() {
        SyncReference.goOnline();
    }
    /**
     * Shuts down our connection to the Telteria until goOnline() is called.
     */
    public static void goOffline() {
        SyncReference.goOffline();
    }

    /**
     * Sets the preferred level of logging for Telteria operations.
     *
     * @param level the logging level
     */
    public synchronized void setLogLevel(Logger.Level level) {
        // Both setters change the shared default config, so they affect every instance.
        SyncReference.getDefaultConfig().setLogLevel(level);
    }
    /**
     * Allows you to use local disk storage to persist your data.
     *
     * @param enabled whether persistence is enabled
     */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        SyncReference.getDefaultConfig().enablePersistence(enabled);
    }

    /**
     * @return the default TelteriaApp
     */
    public TelteriaApp getApp() {
        return TelteriaApp.getInstance();
    }

}
