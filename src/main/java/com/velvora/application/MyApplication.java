/*
 * Application entry point that configures the app's libraries in a fixed order on creation. The
 * order is ImageManager and ImageLoader, logging, KeFuUtils, the word library with its
 * dictionaries and speech engine, then the server environment, analytics and the sync client.
 * initTelteria and initUserServices both branch on the stored server environment. MultiDex is
 * installed in attachBaseContext, before onCreate runs.
 */
package com.velvora.application;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.velvora.R;
import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.error.ImageManager;
import com.velvora.baselib.util.DebugLog;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.framework.NativeBridge;
import com.velvora.kefulib.KeFuUtils;
import com.velvora.utils.DictionaryManager;
import com.iflytek.cloud.SpeechUtility;
import com.mob.tools.log.MobUncaughtExceptionHandler;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telteria.wilddogcore.TelteriaApp;
import com.telteria.wilddogcore.TelteriaOptions;

public class MyApplication extends WordApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        ImageManager.init(this);

        AppPrefs.getInstance().setCurrentAppName("velvora.android.cet4ezj");
        initImageLoader();
        initLogging();

        KeFuUtils.init(this);// 客服参数
        initWordLib();// 四级词汇

        // This must stay before initUserServices and initTelteria, because both read the server
        // env. With "server_com" they take the non-test branch.
        AppPrefs.getInstance().setServerEnv("server_com");//正式

        initUserServices();// 数据统计初始化
        initTelteria();

    }

    /**
     * Chooses the sync URL from the stored server env: "server_180" or "server_cn" gives the test
     * URL, and any other value, null included, gives the main one.
     */
    private void initTelteria() {

        String syncUrl;
        String server_env = AppPrefs.getInstance().getServerEnv();
        if ("server_180".equals(server_env) || "server_cn".equals(server_env)) {
            syncUrl = "https://sync-test.example";
        } else {
            syncUrl = "https://sync-main.example";
        }
        TelteriaOptions options = new TelteriaOptions.Builder().setSyncUrl(syncUrl).build();
        TelteriaApp.initializeApp(this, options); // 初始化野狗
    }

    /**
     * 词汇数据
     */
    private void initWordLib() {
        // android工程构建标识
        WordApplication.log("easyjie_cet4");
        // 期数表示
        WordApplication.setCurrentPage(3);
        WordApplication.setUnitIndex(R.raw.easy_dic);// 词典单元表
        WordApplication.setStudyIndex(R.raw.easy_cet4_word);// 学习单词表
        WordApplication.setReviewIndex(R.raw.easy_new_words);// 复习单词表

        // ConfigHelper.init comes before the getInstance calls, which then load config, settings
        // and state in that order.
        ConfigHelper.init(this);
        ConfigHelper.getInstance().loadConfig(this);
        ConfigHelper.getInstance().loadSettings(this);
        ConfigHelper.getInstance().loadState(this);
        // init dictionary data dir.
        DictionaryManager.initDataDir(getApplicationContext());

        WordApplication.setUnitIndex(R.raw.easy_dic);

        // copy dictionary from raw to data dir
        DictionaryManager.getInstance().copyDictionaryFromRaw(this);

        // The init parameter string is built as "appid=" plus the app_id resource, then a comma,
        // then "engine_mode=msc".
        SpeechUtility.createUtility(
                this,
                new StringBuffer()
                        .append("appid=" + getString(R.string.app_id)).append(",")
                        .append("engine_mode=msc").toString());
    }

    /**
     * 初始化数据统计
     */
    private void initUserServices() {
        String server_env = AppPrefs.getInstance().getServerEnv();
        // Passes true to initSensorsData for the same two env values that pick the test URL in
        // initTelteria, and false otherwise; login state is tracked only after that init.
        if ("server_180".equals(server_env) || "server_cn".equals(server_env)) {
            NativeBridge.initSensorsData(this, true);
        } else {
            NativeBridge.initSensorsData(this, false);
        }
        NativeBridge.trackLoginState(this);
    }

    public void initImageLoader() {
        // The isInited guard means repeated calls leave the first configuration in place. Limits:
        // memory cache 15 * 1024 * 1024 = 15,728,640 bytes, disk cache 104,857,600 bytes, and 5
        // loader threads at priority NORM_PRIORITY - 2 = 3. Timeouts are 5,000 ms to connect and
        // 30,000 ms to read, and LIFO loads the most recently queued image first.
        if (!ImageLoader.getInstance().isInited()) {
            // 创建配置ImageLoader
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                    // maxwidth and max height
                    .memoryCacheExtraOptions(800, 1280)
                    .threadPoolSize(5)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .defaultDisplayImageOptions(
                            new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                                    .build())
                    .memoryCache(new UsingFreqLimitedMemoryCache(15 * 1024 * 1024))
                    .diskCacheSize(100 * 1024 * 1024) // 100 Mb
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    // connectTimeout, readTimeout (milliseconds)
                    .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                    .build();
            // Initialize ImageLoader with configuration.
            ImageLoader.getInstance().init(configuration);
        }
    }

    /**
     * DebugLog's flag is set up here, ahead of the KeFuUtils, word library and analytics setup
     * that follow in onCreate.
     */
    private void initLogging() {
        // 不统计崩溃日志
        MobUncaughtExceptionHandler.closeLog();

        DebugLog.initDebugFlag(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs after super.attachBaseContext, since it needs the base context,
        // and before onCreate so that classes in secondary dex files can load.
        MultiDex.install(this);
    }

}
