/*
 * Keeps a small on-device SQLite key/value table holding a stored uuid and per-app lookup results,
 * and fetches missing or stale results over HTTP. lookup reads the row for an app id and either
 * hands a fresh result straight to the callback or calls scheduleLookup. scheduleLookup queues a
 * loop on a single-thread executor that calls lookupImpl until it gets a non-empty answer, then
 * stores it with putValue and reports it. lookupImpl runs the POST on a scheduler after a delay
 * and blocks until it finishes. putValue and updateValue store values as "result:timestamp", which
 * lookup splits on the colon.
 */
package com.telteria.client.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonCache {
    /**
     * Shared instance, built once by initialize or getInstance from the stored appContext.
     */
    private static CommonCache instance;
    private static Context appContext;
    /**
     * Receives a lookup result: on a cache hit it runs on the thread that called lookup, and after
     * a fetch it runs on the executor thread.
     */
    public interface ResultCallback {
        void onResult(String url);
    }


    /**
     * Opens the "telteriaCaches" database, whose single table "common" maps a text primary key to
     * a text value.
     */
    private static class CacheDbHelper extends SQLiteOpenHelper {

        private static final int DATABASE_VERSION = 1;

        public CacheDbHelper(Context context) {
            super(context, "telteriaCaches", null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE common(key TEXT PRIMARY KEY, value TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and recreates it, so every cached row is lost.
            db.execSQL("DROP TABLE IF EXISTS common");
            onCreate(db);
        }
    }

    private final SQLiteDatabase database;
    /**
     * Shared by all lookups: each attempt multiplies it by 1.3 up to 30000 ms, and once it reaches
     * 30000 the next attempt resets it to 1000.
     */
    Long retryDelay = 1000l;
    /**
     * lookupImpl sets this when it starts, and the retry loop reads it and clears it to 0, so it
     * is volatile.
     */
    volatile Long lastLookupTime = 0l;
    private Long retryCount = 0l;
    /**
     * One thread, so queued lookups run one after another and never touch retryDelay at the same
     * time.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    private ScheduledThreadPoolExecutor scheduler;
    Random random;
    private long lastWriteTime = 0l;

    public long getLastWriteTime() {
        return lastWriteTime;
    }

    /**
     * The context is replaced on every call, but only the first call builds the instance and opens
     * the database.
     */
    public static synchronized void initialize( Context context){
        appContext = context;

        if (instance == null) {
            instance = new CommonCache(appContext);
        }
    }

    public static synchronized CommonCache getInstance() {

        if (instance == null) {
            instance = new CommonCache(appContext);
        }

        return instance;
    }

    private CommonCache(Context context) {
        scheduler = new ScheduledThreadPoolExecutor(1);
        CacheDbHelper dbHelper = new CacheDbHelper(context);
        database = dbHelper.getWritableDatabase();

        random = new Random();
    }

    /**
     * Returns the first non-empty value stored under "uuid", or null if there is none.
     */
    public synchronized String getUuid() {
        Cursor cursor = this.database.rawQuery(
                "SELECT value FROM common WHERE key = ? ",
                new String[] { "uuid" });
        while (cursor.moveToNext()) {
            String value = cursor.getString(cursor.getColumnIndex("value"));
            if (!TextUtils.isEmpty(value)) {
                cursor.close();
                return value;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * A plain insert on the primary key fails if a "uuid" row already exists, so a second save
     * returns false and keeps the old value.
     */
    public synchronized boolean saveUuid(String uuid) {
        ContentValues values = new ContentValues();
        values.put("key", "uuid");
        values.put("value", uuid);

        return database.insert("common", null, values) > 0;
    }

    public synchronized void lookup(String appId, List<String> fsts, ResultCallback callback) {

        Cursor cursor = this.database.rawQuery(
                "SELECT value FROM common WHERE key = ? ",
                new String[] { appId });

        // With no row for appId the result is always fetched.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                if (!TextUtils.isEmpty(value)) {
                    cursor.close();
                    // Stored as "result:timestamp"; entries older than two hours are looked up again
                    String[] v = value.split(":");
                    // A row written at T is refetched once now - T exceeds 7,200,000 ms, so
                    // "r1:1000" read at time 7,201,001 is fetched again.
                    if (System.currentTimeMillis() - Long.valueOf(v[1]) > 2 * 3600 * 1000) {
                        scheduleLookup(appId, fsts, callback);
                    } else {
                        callback.onResult(v[0]);
                    }

                    continue;
                }
            }
        } else {
            scheduleLookup(appId, fsts, callback);
        }

        cursor.close();
    }

    /**
     * Returns at once, and the callback is called only after some attempt yields a non-empty
     * result.
     */
    private void scheduleLookup(String appId, List<String> fsts, ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                while (TextUtils.isEmpty(result)) {
                    if (retryDelay >= 30000l)
                        retryDelay = 1000l;
                    long delay = 0;
                    // delay is the time since the previous lookupImpl started, and it is used once
                    // and then cleared.
                    if (lastLookupTime > 0) {
                        delay = System.currentTimeMillis() - lastLookupTime;
                        lastLookupTime = Long.valueOf(0);
                    }

                    long recDelay = Math.max(1, retryDelay - delay);
                    Log.e("CommonCache", "recDelay:" + random.nextInt((int) recDelay));
                    // A null or empty answer, from any network or parse failure, sends the loop
                    // around again.
                    result = lookupImpl(appId, fsts, retryDelay);
                    // The delay grows 1000, 1300, 1690, 2197 ms and so on, capped at 30000.
                    retryDelay = Math.min(30 * 1000l, (long) (retryDelay * 1.3));
                }
                // The result is written before the callback, so a later lookup finds it fresh for
                // two hours.
                putValue(appId, result);
                callback.onResult(result);
            }
        });
    }

    /**
     * Records its start time, schedules the request after delay ms and blocks in get until it
     * ends, returning null if the wait is interrupted or the task fails.
     */
    private String lookupImpl( final String appId, final List<String> fsts, Long delay) {
        lastLookupTime = System.currentTimeMillis();

        FutureTask<String> task = new FutureTask<>(new Callable() {
            @Override
            public String call() throws Exception {
                return lookup();
            }

            public String lookup() throws Exception {
                final MediaType JSON
                        = MediaType.parse("application/json; charset=utf-8");

                // Each call builds its own client with a 25-second connect timeout.
                OkHttpClient client = new OkHttpClient()
                        .newBuilder()
                        .connectTimeout(25000, TimeUnit.MILLISECONDS)
                        .build();

                Request.Builder builder = new Request.Builder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

                StringBuilder urlStr = new StringBuilder("https://ns.api.example/v1/lookup");
                urlStr.append("?appId=" + appId);
                StringBuilder fstString = new StringBuilder();
                // Joins fsts with commas, so ["a","b"] becomes "a,b", and an empty list adds no
                // fst parameter.
                for (int i = 0; i < fsts.size(); i++) {
                    if (i > 0)
                        fstString.append(",");
                    fstString.append(fsts.get(i));
                }
                if (!TextUtils.isEmpty(fstString)) {
                    urlStr.append("&fst=" + fstString.toString());
                }

                builder.url(urlStr.toString());

                // Posts an empty JSON body, and all inputs travel in the query string.
                RequestBody body = RequestBody.create(JSON, "");
                Request request = builder.post(body).build();

                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    // The body must be a JSON object with a string "nss", and anything else ends
                    // in null.
                    String ret = response.body().string();
                    JSONObject jobj = new JSONObject(ret);
                    return jobj.getString("nss");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces any existing row for key and appends the write time that lookup later checks for
     * age.
     */
    public synchronized boolean putValue(String key, String value) {
        lastWriteTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value + ":" + String.valueOf(lastWriteTime));
        return database.insertWithOnConflict("common", null, values,
                SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    /**
     * Changes only an existing row, so it returns false when no row has this key.
     */
    public synchronized boolean updateValue(String key, String value) {
        lastWriteTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();

        values.put("value", value + ":" + String.valueOf(lastWriteTime));
        return database.update("common", values, "key= ?", new String[] {key }) > 0;
    }
}
