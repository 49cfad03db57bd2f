/*
 * Runs lesson file downloads through xUtils HttpUtils and records each one in a SQLite table, so a
 * later lookup by url or file name finds the file or its progress. addNewDownload inserts a row to
 * get its id, then start either runs the download or queues it once maxDownloadThread downloads
 * are running. RecordingCallback writes each state change to the row; on success or failure it
 * calls finished, which frees the slot and starts the oldest queued download. Both the running and
 * waiting lists are guarded by the running list's monitor. find hands back the running object
 * itself when the row is running, so callers see its live state and handler.
 */
package com.velvora.framework.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lesson downloads (slide resources, teacher audio) and their records, kept per lesson in the
 * database, so that a finished file is found again and an unfinished one is resumed.
 */
public class DownloadManager {

    /**
     * Schema version 1; the columns mirror DownloadInfo's fields, and state is stored as the enum
     * name.
     */
    private static final String TABLE = "lesson_download";

    private final SQLiteOpenHelper db;
    private final List<DownloadInfo> running = new ArrayList<DownloadInfo>();
    /** Downloads past this many wait until a running one ends. */
    private int maxDownloadThread = 3;
    /**
     * Each entry is a pair {DownloadInfo, RequestCallBack<File>} kept in arrival order; it is
     * guarded by running's monitor.
     */
    private final List<Object[]> waiting = new ArrayList<Object[]>();

    DownloadManager(Context context) {
        db = new SQLiteOpenHelper(context, "course_download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, lesson_id TEXT,"
                        + " url TEXT, file_name TEXT, file_save_path TEXT, state TEXT, auto_resume INTEGER, auto_rename INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Only later start and finished calls check this limit. Lowering it stops nothing that is
     * already running, and raising it starts nothing until a download ends.
     */
    public void setMaxDownloadThread(int maxDownloadThread) {
        this.maxDownloadThread = maxDownloadThread;
    }

    public DownloadInfo getDownloadInfoByFilename(String fileName, String lessonId) {
        // Returns the newest matching row, or null if there is none.
        return find("file_name = ? AND lesson_id = ?", fileName, lessonId);
    }

    public DownloadInfo getDownloadInfoByUrl(String url, String lessonId) {
        return find("url = ? AND lesson_id = ?", url, lessonId);
    }

    /** Records a file that is already complete. */
    public void addFinishDownload(String fileName, String fileSavePath, String lessonId) throws DbException {
        // id stays 0, so save inserts a new row. It has no url and is never started, so it only
        // marks the file as present.
        DownloadInfo info = new DownloadInfo();
        info.lessonId = lessonId;
        info.fileName = fileName;
        info.fileSavePath = fileSavePath;
        info.state = HttpHandler.State.SUCCESS;
        save(info);
    }

    public void addNewDownload(String url, String fileName, String target, boolean autoResume, boolean autoRename,
                               String lessonId, RequestCallBack<File> callback) throws DbException {
        DownloadInfo info = new DownloadInfo();
        info.lessonId = lessonId;
        info.downloadUrl = url;
        info.fileName = fileName;
        info.fileSavePath = target;
        info.autoResume = autoResume;
        info.autoRename = autoRename;
        // The insert comes first so info.id is set; the save inside start then updates this same
        // row.
        save(info);
        start(info, callback);
    }

    public void resumeDownload(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
        start(info, callback);
    }

    /** Stops the download and forgets it. */
    public void removeDownload(DownloadInfo info) throws DbException {
        // Stopping first frees the slot, so a queued download can start, before the row is
        // deleted.
        stop(info);
        try {
            db.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(info.id)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void updateDownloadUrl(DownloadInfo info) throws DbException {
        save(info);
    }

    /** Stops every running download of the lesson; they stay recorded as cancelled. */
    public void stopAllDownload(String lessonId) throws DbException {
        synchronized (running) {
            // Walking from the end keeps index removal from skipping entries. A null lessonId
            // matches every lesson. Queued entries are dropped before anything is stopped, so the
            // finished calls below cannot start this lesson's queued downloads.
            for (int i = waiting.size() - 1; i >= 0; i--) {
                DownloadInfo info = (DownloadInfo) waiting.get(i)[0];
                if (lessonId == null || lessonId.equals(info.lessonId)) {
                    waiting.remove(i);
                }
            }
        }
        // Iterates a copy because stop calls finished, which removes from running while the loop
        // is still going.
        for (DownloadInfo info : new ArrayList<DownloadInfo>(running)) {
            if (lessonId == null || lessonId.equals(info.lessonId)) {
                stop(info);
                // Set after stop, so the saved row reads CANCELLED.
                info.state = HttpHandler.State.CANCELLED;
                save(info);
            }
        }
    }

    private void start(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
        // Saved before the limit check, so a queued download's row reads WAITING until it actually
        // starts.
        info.state = HttpHandler.State.WAITING;
        save(info);
        synchronized (running) {
            // For example, with a limit of 3 and three running, a fourth call queues its pair and
            // returns with no handler. When one of the three ends, finished starts it.
            if (running.size() >= maxDownloadThread) {
                waiting.add(new Object[]{info, callback});
                return;
            }
            running.add(info);
        }
        RequestParams params = new RequestParams();
        // Asks the server for an uncompressed body, so the bytes saved on disk are the file
        // itself.
        params.addHeader("Accept-Encoding", "identity");
        // The handler is kept so stop can cancel it. The callback wraps the caller's callback so
        // that state is recorded first.
        info.handler = new HttpUtils().download(info.downloadUrl, info.fileSavePath, params, info.autoResume,
                info.autoRename, new RecordingCallback(info, callback));
    }

    private void stop(DownloadInfo info) {
        finished(info);
        if (info.handler != null) {
            info.handler.cancel();
        }
    }

    /** Takes the download off the running list and starts the next waiting one. */
    @SuppressWarnings("unchecked")
    private void finished(DownloadInfo info) {
        // The next download is chosen under the lock but started after the lock is released, so
        // the database write and request setup run outside it.
        Object[] next = null;
        synchronized (running) {
            running.remove(info);
            for (int i = waiting.size() - 1; i >= 0; i--) {
                // An identity match, which works because find returns the same running object that
                // was queued or started.
                if (waiting.get(i)[0] == info) {
                    waiting.remove(i);
                }
            }
            // Takes the oldest entry only when a slot is really free. One finish starts at most
            // one queued download.
            if (!waiting.isEmpty() && running.size() < maxDownloadThread) {
                next = waiting.remove(0);
            }
        }
        if (next != null) {
            try {
                start((DownloadInfo) next[0], (RequestCallBack<File>) next[1]);
            } catch (DbException e) {
                // the next download stays recorded as waiting
            }
        }
    }

    private DownloadInfo find(String where, String... args) {
        // The id DESC order with limit "1" picks the most recent matching row.
        Cursor c = db.getReadableDatabase().query(TABLE, null, where, args, null, null, "id DESC", "1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            long id = c.getLong(c.getColumnIndexOrThrow("id"));
            // A running download is returned as its live object, with its handler, instead of a
            // new copy read from the row.
            synchronized (running) {
                for (DownloadInfo info : running) {
                    if (info.id == id) {
                        return info;
                    }
                }
            }
            DownloadInfo info = new DownloadInfo();
            info.id = id;
            info.lessonId = c.getString(c.getColumnIndexOrThrow("lesson_id"));
            info.downloadUrl = c.getString(c.getColumnIndexOrThrow("url"));
            info.fileName = c.getString(c.getColumnIndexOrThrow("file_name"));
            info.fileSavePath = c.getString(c.getColumnIndexOrThrow("file_save_path"));
            // Reads back the name written by save. An unknown name throws
            // IllegalArgumentException.
            info.state = HttpHandler.State.valueOf(c.getString(c.getColumnIndexOrThrow("state")));
            info.autoResume = c.getInt(c.getColumnIndexOrThrow("auto_resume")) == 1;
            info.autoRename = c.getInt(c.getColumnIndexOrThrow("auto_rename")) == 1;
            return info;
        } finally {
            c.close();
        }
    }

    /**
     * id 0 means the download was never stored, so save inserts; otherwise it updates that row.
     * Any SQLite RuntimeException is rethrown as DbException.
     */
    void save(DownloadInfo info) throws DbException {
        ContentValues values = new ContentValues();
        values.put("lesson_id", info.lessonId);
        values.put("url", info.downloadUrl);
        values.put("file_name", info.fileName);
        values.put("file_save_path", info.fileSavePath);
        values.put("state", info.state.name());
        values.put("auto_resume", info.autoResume ? 1 : 0);
        values.put("auto_rename", info.autoRename ? 1 : 0);
        try {
            SQLiteDatabase d = db.getWritableDatabase();
            if (info.id == 0) {
                // Stores the new row id on the info, so every later save updates this row instead
                // of inserting a new one.
                info.id = d.insertOrThrow(TABLE, null, values);
            } else {
                d.update(TABLE, values, "id = ?", new String[]{String.valueOf(info.id)});
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Keeps the record's state in step with the download, then hands each step on. */
    private class RecordingCallback extends RequestCallBack<File> {
        private final DownloadInfo info;
        private final RequestCallBack<File> callback;

        RecordingCallback(DownloadInfo info, RequestCallBack<File> callback) {
            this.info = info;
            this.callback = callback;
        }

        private void record(HttpHandler.State state) {
            info.state = state;
            try {
                save(info);
            } catch (DbException e) {
                // the record keeps its last state
            }
        }

        @Override
        public void onStart() {
            record(HttpHandler.State.STARTED);
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Only the first progress call writes LOADING, which keeps the database from being
            // written on every progress tick.
            if (info.state != HttpHandler.State.LOADING) {
                record(HttpHandler.State.LOADING);
            }
            if (callback != null) {
                callback.onLoading(total, current, isUploading);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // The order is: record the end state, free the slot and start the next download, then
            // notify the caller.
            record(HttpHandler.State.SUCCESS);
            finished(info);
            if (callback != null) {
                callback.onSuccess(responseInfo);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            record(HttpHandler.State.FAILURE);
            finished(info);
            if (callback != null) {
                callback.onFailure(error, msg);
            }
        }
    }
}
