package com.velvora.baselib.util;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * One open handle per database file, shared by the DAOs that read it, instead of one left open
 * per DAO instance. A handle found closed is opened again.
 */
public class SharedDatabases {

	private static final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	public static synchronized SQLiteDatabase open(String path) {
		SQLiteDatabase database = databases.get(path);
		if (database == null || !database.isOpen()) {
			database = SQLiteDatabase.openOrCreateDatabase(path, null);
			databases.put(path, database);
		}
		return database;
	}
}
