/*
 * Stores chat messages in a local SQLite table through one lazily opened helper that all the
 * static methods share. A message is written once by insertMessage and then updated by its tag as
 * sending goes on: the server's id and time arrive through updateMessageByTag, while status and
 * upload token change separately. Reads go a page at a time through getPageMessages, with read
 * rebuilding each row. close drops the helper, so the next call opens the database again.
 */
package com.cyvelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldarix.model.IMMessage;
import com.zaldarix.model.MessageType;
import com.zaldarix.model.Upload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat's messages on the device, one row a message, found by the server's id or by the tag
 * (value) the client gave a message it sent. Pages hold 20 messages, newest page first.
 */
public class IMSQLManager {
    private static final String TABLE = "im_message";
    private static final int PAGE_SIZE = 20;
    private static Helper helper;

    /**
     * Opens the kf5_chat.db file at version 1 through the application context, so the helper does
     * not keep an activity alive.
     */
    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context.getApplicationContext(), "kf5_chat.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is the local row key that breaks ties in page order; id is the server's message
            // id, and tag is the client's own mark for a message it sent.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, tag TEXT,"
                    + " type TEXT, message TEXT, created INTEGER, is_com INTEGER, status INTEGER, message_type TEXT,"
                    + " upload_url TEXT, upload_type TEXT, upload_name TEXT, upload_token TEXT, upload_local_path TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so that concurrent callers create only one helper; getWritableDatabase opens
     * the file on first use and returns the open database after that.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new Helper(context);
        }
        return helper.getWritableDatabase();
    }

    /**
     * Setting helper to null makes the next db call build a new helper, so reads and writes can
     * still follow a close.
     */
    public static synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public static void reset(Context context) {
        db(context).delete(TABLE, null, null);
    }

    public static void insertMessage(Context context, IMMessage message) {
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        values.put("tag", message.getValue());
        values.put("type", message.getType());
        values.put("message", message.getMessage());
        values.put("created", message.getCreated());
        // Stored as 1 or 0; read treats only 1 as true.
        values.put("is_com", message.isCom() ? 1 : 0);
        values.put("status", message.getStatus());
        // A null message type is stored as TEXT, so every row written here holds a name that
        // MessageType.valueOf can read back.
        values.put("message_type", message.getMessageType() == null ? MessageType.TEXT.name() : message.getMessageType().name());
        Upload upload = message.getUpload();
        // Without an upload the five upload columns stay NULL, which read uses to decide that the
        // message has no upload.
        if (upload != null) {
            values.put("upload_url", upload.getUrl());
            values.put("upload_type", upload.getType());
            values.put("upload_name", upload.getName());
            values.put("upload_token", upload.getToken());
            values.put("upload_local_path", upload.getLocalPath());
        }
        db(context).insert(TABLE, null, values);
    }

    public static void deleteMessageByTag(Context context, String tag) {
        db(context).delete(TABLE, "tag = ?", new String[]{String.valueOf(tag)});
    }

    /**
     * Both the text and the tag must match; a row with the same tag but other text stays.
     */
    public static void deleteMessageByMarkAndContent(Context context, String content, String tag) {
        db(context).delete(TABLE, "message = ? AND tag = ?", new String[]{String.valueOf(content), String.valueOf(tag)});
    }

    public static int getLastMessageId(Context context) {
        Cursor cursor = db(context).rawQuery("SELECT MAX(id) FROM " + TABLE, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The id > 0 clause means an id of 0 or below is never reported as present:
     * isContainThisMessage(ctx, 0) is false even if rows hold id 0.
     */
    public static boolean isContainThisMessage(Context context, int id) {
        Cursor cursor = db(context).query(TABLE, new String[]{"_id"}, "id = ? AND id > 0", new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Updates the row sent under tag with what the server stored: its id, time and file. */
    public static void updateMessageByTag(Context context, String tag, IMMessage message) {
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        values.put("created", message.getCreated());
        // Status goes back to 0, and only the upload url and type change; name, token and local
        // path keep their stored values.
        values.put("status", 0);
        if (message.getUpload() != null) {
            values.put("upload_url", message.getUpload().getUrl());
            values.put("upload_type", message.getUpload().getType());
        }
        db(context).update(TABLE, values, "tag = ?", new String[]{String.valueOf(tag)});
    }

    public static void updateMessageSendStatus(Context context, String tag, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        db(context).update(TABLE, values, "tag = ?", new String[]{String.valueOf(tag)});
    }

    public static void updateUploadTokenByTag(Context context, String tag, String token) {
        ContentValues values = new ContentValues();
        values.put("upload_token", token);
        db(context).update(TABLE, values, "tag = ?", new String[]{String.valueOf(tag)});
    }

    /** Page 1 is the newest 20 messages; each page comes oldest first. */
    public static List<IMMessage> getPageMessages(Context context, long page) {
        List<IMMessage> list = new ArrayList<>();
        // Newest first, with ties on created broken by the later _id, using LIMIT offset,count:
        // page 1 gives 0,20 and page 3 gives 40,20.
        Cursor cursor = db(context).query(TABLE, null, null, null, null, null, "created DESC, _id DESC",
                ((page - 1) * PAGE_SIZE) + "," + PAGE_SIZE);
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        // Reversed so the page reads oldest to newest; rows created at 30, 20 and 10 come back as
        // 10, 20, 30.
        Collections.reverse(list);
        return list;
    }

    private static IMMessage read(Cursor cursor) {
        IMMessage message = new IMMessage();
        message.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        message.setValue(cursor.getString(cursor.getColumnIndexOrThrow("tag")));
        message.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        message.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
        message.setCreated(cursor.getLong(cursor.getColumnIndexOrThrow("created")));
        message.setCom(cursor.getInt(cursor.getColumnIndexOrThrow("is_com")) == 1);
        message.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        // valueOf throws on null or on a name that is not a MessageType constant; rows from
        // insertMessage always hold a name.
        message.setMessageType(MessageType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("message_type"))));
        String type = cursor.getString(cursor.getColumnIndexOrThrow("upload_type"));
        String localPath = cursor.getString(cursor.getColumnIndexOrThrow("upload_local_path"));
        // An upload is rebuilt only when its type or local path is set, so a row with just a url
        // or a token gets no upload.
        if (type != null || localPath != null) {
            Upload upload = new Upload();
            upload.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("upload_url")));
            upload.setType(type);
            upload.setName(cursor.getString(cursor.getColumnIndexOrThrow("upload_name")));
            upload.setToken(cursor.getString(cursor.getColumnIndexOrThrow("upload_token")));
            upload.setLocalPath(localPath);
            message.setUpload(upload);
        }
        return message;
    }
}
