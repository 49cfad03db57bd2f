/*
 * Decides at startup whether the prebuilt question database must be copied into place, and is the
 * shared SQLiteOpenHelper the question DAOs read through. Callers get it from getInstance, set a
 * CopyListener, then call initDatabase. The listener hears true at once, on the calling thread,
 * when the file is already current, or later from DbCopyThread once a copy ends.
 */
package com.velvora.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvora.application.MyApplication;
import com.velvora.baselib.util.PrefsUtils;

public class EasyCetDbHelper extends SQLiteOpenHelper {
    static final int DATABASE_VERSION = 2;
    static final String DB_NAME = "easy_cet.db";
    /**
     * Starts as a fixed path and is replaced by the real database folder on every getInstance
     * call.
     */
    static String DB_DIR = "/data/data/com.velvora.cet4/databases/";

    private static EasyCetDbHelper instance = null;
    static Context appContext;

    private EasyCetDbHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each call overwrites appContext and DB_DIR, even once the instance exists; the helper itself
     * is built only once, on the application context.
     */
    public static synchronized EasyCetDbHelper getInstance(Context context) {
        appContext = context;
        // The copy goes where the helper opens it: the app's database folder on this host.
        DB_DIR = context.getDatabasePath(DB_NAME).getParent() + "/";
        if (instance == null) {
            instance = new EasyCetDbHelper(MyApplication.getInstance());
        }
        return instance;
    }

    public static interface CopyListener {
        public void onCopyFinished(boolean isSuccess);
    }

    /**
     * Must be set before initDatabase, or no outcome is reported.
     */
    CopyListener copyListener;

    public void initDatabase() {
        if (databaseExists()) {
            // The stored version defaults to 1, so a file present before any version was saved
            // counts as outdated: 1 differs from 2, the file is deleted and copied again.
            if (DATABASE_VERSION != PrefsUtils.getInt(appContext, "version_code", 1)) {
                deleteOldDatabase();
                startCopy();
            } else {
                if (copyListener != null) {
                    copyListener.onCopyFinished(true);
                }
            }
        } else {
            getReadableDatabase();
            // 只是为了创建一个空数据库
            close();
            startCopy();
        }
    }

    private boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        // A file that is missing or cannot be opened read-only raises SQLiteException, leaves
        // checkDB null and counts as absent.
        try {
            checkDB = SQLiteDatabase.openDatabase(DB_DIR + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB == null ? false : true;
    }

    private void startCopy() {
        new DbCopyThread(this).start();
    }

    public boolean deleteOldDatabase() {
        Context context = MyApplication.getInstance();
        return context.deleteDatabase(DB_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("升级了！！！！");
    }

    public void setCopyListener(CopyListener copyListener) {
        this.copyListener = copyListener;
    }

}
