/*
 * Opens the login.db SQLite file at version 1. It creates the user_info table, with a unique index
 * on uid, when the database is first created. getInstance hands out one shared helper.
 */
package com.velvora.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoginDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "login.db";
	private static final int DATABASE_VERSION = 1;
	private static LoginDbHelper instance = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public LoginDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 单例获取该Helper
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized LoginDbHelper getInstance(Context context) {

		// Created on the first call and kept afterwards; later calls ignore their Context and
		// return the helper built with the first one.
		if (instance == null) {
			instance = new LoginDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 用户信息 user_info
		db.execSQL("CREATE TABLE IF NOT EXISTS user_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid VARCHAR(30),nick_name VARCHAR(30),mobile VARCHAR(50),email VARCHAR(50),sex VARCHAR(10),head_url VARCHAR(50),login_key VARCHAR(50),islogin INTEGER,temp1 VARCHAR(50),temp2 VARCHAR(50));");
		// Enforces one row per uid, which UserInfoDao's uid lookups and updates rely on.
		db.execSQL("CREATE UNIQUE INDEX user_index ON user_info (uid);");

	}

	/**
	 * Empty: raising DATABASE_VERSION calls this with the old and new numbers, and any schema
	 * change has to be made here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
