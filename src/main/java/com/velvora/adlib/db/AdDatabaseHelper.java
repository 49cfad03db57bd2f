/*
 * Opens the local ad database through one shared helper and, when the database is first created,
 * builds three tables: cached ad definitions, queued ad clicks, and the ads each user has clicked.
 */
package com.velvora.adlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDatabaseHelper extends SQLiteOpenHelper {

  /**
   * Shared by the whole process and set on the first getInstance call.
   */
  private static AdDatabaseHelper instance = null;

  private AdDatabaseHelper(Context context) {
    super(context, "toelfzj_ad.db", null, 1);
  }

  /**
   * 获取DatabaseHelper实例
   */
  public static synchronized AdDatabaseHelper getInstance(Context context) {
    if (instance == null) {
      instance = new AdDatabaseHelper(context);
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    System.out.println("创建了！！！！");
    // Every column holds text, so start and end times are stored as strings and parsed later when
    // ads are filtered. Column 0 is _id, so readers index the ad fields from 1.
    db.execSQL("CREATE TABLE IF NOT EXISTS ad_info ( "
        + "_id  INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "ad_id  VARCHAR(20), "
        + "title  VARCHAR(50), "
        + "page_code  VARCHAR(30), "
        + "position_code  VARCHAR(20), "
        + "start_time  VARCHAR(20), "
        + "end_time  VARCHAR(20), "
        + "display_duration  VARCHAR(20), "
        + "jump_url  VARCHAR(50), "
        + "jump_page  VARCHAR(50), "
        + "jump_params  VARCHAR(50), "
        + "image_url  VARCHAR(50), "
        + "temp1  VARCHAR(30), "
        + "temp2  VARCHAR(30)); ");

    db.execSQL("CREATE TABLE IF NOT EXISTS ad_click_info ( "
        + "_id  INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "ad_id  VARCHAR(20), "
        + "page  VARCHAR(50), "
        + "position  VARCHAR(30), "
        + "click_time  VARCHAR(20), "
        + "user_id  VARCHAR(20), "
        + "temp1  VARCHAR(30), "
        + "temp2  VARCHAR(30)); ");

    db.execSQL("CREATE TABLE IF NOT EXISTS user_click_info ( "
        + "_id  INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "ad_id  VARCHAR(20), "
        + "user_id  VARCHAR(20), "
        + "temp1  VARCHAR(30), "
        + "temp2  VARCHAR(30)); ");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

}
