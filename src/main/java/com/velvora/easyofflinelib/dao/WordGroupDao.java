/*
 * Reads and writes rows of the e_word_group table through one shared instance, turning each row
 * into a WordGroup by column position. Most query methods get the connection from openDatabase,
 * run their SQL, copy cursor columns 0 to 13 into a WordGroup, close the cursor and then call
 * closeDatabase, so openCount rises and falls in pairs. Stored dates are text and are parsed back
 * with the two SimpleDateFormat fields. Every instance method is synchronized on the instance, so
 * openCount, the database field and the formats change under one lock.
 */
package com.velvora.easyofflinelib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.DebugLog;
import com.velvora.easyofflinelib.helper.WordOfflineDbHelper;
import com.velvora.easyofflinelib.model.WordGroup;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WordGroupDao {

	/**
	 * Set by the constructor from WordOfflineDbHelper.getInstance and read by openDatabase and
	 * countGroupsDueForReview.
	 */
	private static WordOfflineDbHelper dbHelper;

	private static WordGroupDao instance;
	/**
	 * Holds the connection fetched by openDatabase; each query method also assigns its own result
	 * back here.
	 */
	private SQLiteDatabase database;



	/**
	 * SimpleDateFormat keeps parse state between calls, so these are used only inside methods
	 * synchronized on this instance.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private WordGroupDao(Context context) {
		dbHelper = WordOfflineDbHelper.getInstance(context);
	}

	/**
	 * The context from the first call is kept, and later contexts are ignored.
	 */
	public static synchronized WordGroupDao getInstance(Context context) {
		if (instance == null) {
			instance = new WordGroupDao(context);
		}
		return instance;
	}

	/**
	 * Counts the callers that currently hold the database. For example, two nested opens take it
	 * to 2; the first close leaves 1 and keeps the connection, and the second close brings it to 0
	 * and closes it.
	 */
	private AtomicInteger openCount = new AtomicInteger();

    public synchronized SQLiteDatabase openDatabase(){
        // getReadableDatabase runs only when the count moves from 0 to 1; later callers get the
        // same object back.
        if(openCount.incrementAndGet()==1){
            database = dbHelper.getReadableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase(){
        // Each call must pair with an earlier openDatabase, because the connection closes only
        // when the count returns to exactly zero.
        if(openCount.decrementAndGet() == 0){
            database.close();
        }
    }

	/**
	 * 获取所有未掌握的单词
	 *
	 * @param wordTypeId, 单词类型
	 * @param userId,     用户ID
	 */
	public synchronized List<String> getNewWordLists(int wordTypeId, int userId) {
		// Returns one new_word_list string per matching row, or an empty list if none match;
		// expired groups and groups with status 8 are left out.
		database = openDatabase();
		List<String> newWordlist = new ArrayList<String>();
		String sql = "select new_word_list from e_word_group where user_id = "
				+ userId + " and word_type_id = " + wordTypeId
				+ " and is_expired=0 and status!=8";
		Cursor c = database.rawQuery(sql, null);
		while (c.moveToNext()) {
			newWordlist.add(c.getString(0));
		}

		c.close();
		closeDatabase();
		return newWordlist;
	}

	/**
	 * 获取当前等待处理的组
	 * @param wordTypeId 单词类型
	 * @param userId 用户ID
	 */
	public synchronized WordGroup getLatestGroup(Integer wordTypeId, Integer userId) {
		// With order by review_date, create_time desc, the earliest review date wins and ties go
		// to the newest create_time; the result is null when no row matches.
		database = openDatabase();
		WordGroup group = null;
		String sql = "select * from e_word_group where user_id = " + userId
				+ " and word_type_id = " + wordTypeId
				+ " and is_expired=0 order by review_date,create_time desc limit 1";
		Cursor c = database.rawQuery(sql, null);
		// The column indexes assume select * returns the table's columns in the order saveGroup
		// writes them, from wgroup_guid at 0 to create_time at 13.
		if (c.moveToNext()) {
			group = new WordGroup();
			group.wguid = c.getString(0);
			group.wtid = c.getInt(1);
			group.user_id = c.getInt(2);
			group.new_word_count = c.getInt(3);
			group.temp_passed_count = c.getInt(4);
			group.new_words = c.getString(5);
			group.known_words = c.getString(6);
			group.temp_passed_words = c.getString(7);
			group.status = c.getInt(8);
			group.temp_status = c.getInt(9);
			// is_expired is stored as an integer, and any nonzero value reads as true.
			group.is_expired = c.getInt(10) != 0;
			group.timezone = c.getInt(11);
			// If review_date fails to parse, create_time is never reached, so both keep whatever
			// the new WordGroup held; the group is still returned.
			try {
				group.review_date = new Date(dateFormat.parse(c.getString(12))
						.getTime());
				group.create_time = new Timestamp(dateTimeFormat.parse(
						c.getString(13)).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		c.close();
		closeDatabase();
		return group;
	}

	public synchronized List<WordGroup> getGroupsDueForReview(Integer wordTypeId,
															  Integer userId, Date date) {
		database = openDatabase();
		List<WordGroup> groupList = new ArrayList<WordGroup>();
		// java.sql.Date.toString gives yyyy-MM-dd, so this becomes a text comparison, which
		// follows date order for zero-padded year-month-day values.
		String sql = "select * from e_word_group where user_id = " + userId
				+ " and review_date <= '" + date + "'"
				+ " and is_expired=0" 
				+ " and word_type_id = " + wordTypeId;
		Cursor c = database.rawQuery(sql, null);
		while (c.moveToNext()) {
			WordGroup group = new WordGroup();
			group.wguid = c.getString(0);
			group.wtid = c.getInt(1);
			group.user_id = c.getInt(2);
			group.new_word_count = c.getInt(3);
			group.temp_passed_count = c.getInt(4);
			group.new_words = c.getString(5);
			group.known_words = c.getString(6);
			group.temp_passed_words = c.getString(7);
			group.status = c.getInt(8);
			group.temp_status = c.getInt(9);
			group.is_expired = c.getInt(10) != 0;
			group.timezone = c.getInt(11);
			try {
				group.review_date = new Date(dateFormat.parse(c.getString(12))
						.getTime());
				group.create_time = new Timestamp(dateTimeFormat.parse(
						c.getString(13)).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Rows whose dates fail to parse are still added to the list.
			groupList.add(group);
		}
		c.close();
		closeDatabase();
		return groupList;
	}

	/**
	 * Returns the first non-expired group with status 1, or null; there is no order by, so if
	 * several rows match, SQLite decides which one is returned.
	 */
	public synchronized WordGroup getActiveGroup(Integer wordTypeId, Integer userId) {
        database = openDatabase();
		WordGroup group = null;

		String sql = "select * from e_word_group where user_id = " + userId
				+ " and word_type_id = " + wordTypeId
				+ " and status=1 and is_expired=0 limit 1";
		Cursor c = database.rawQuery(sql, null);
		if (c.moveToNext()) {
			group = new WordGroup();
			group.wguid = c.getString(0);
			group.wtid = c.getInt(1);
			group.user_id = c.getInt(2);
			group.new_word_count = c.getInt(3);
			group.temp_passed_count = c.getInt(4);
			group.new_words = c.getString(5);
			group.known_words = c.getString(6);
			group.temp_passed_words = c.getString(7);
			group.status = c.getInt(8);
			group.temp_status = c.getInt(9);
			group.is_expired = c.getInt(10) != 0;
			group.timezone = c.getInt(11);
			try {
				group.review_date = new Date(dateFormat.parse(c.getString(12))
						.getTime());
				group.create_time = new Timestamp(dateTimeFormat.parse(
						c.getString(13)).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		c.close();
        closeDatabase();
		return group;
	}

	public synchronized void saveGroup(WordGroup group) {
		database = openDatabase();
		StringBuffer sb = new StringBuffer();
		// values are bound, so quotes inside word lists cannot break the statement
		Object[] bindArgs;

		// A null update_time picks the 14-column form, and any other value adds update_time as a
		// 15th column. With replace into, a row that clashes on a unique key is deleted before the
		// insert, so a column left out of the list takes its default and does not keep the old
		// value.
		if (group.update_time == null) {
			sb.append("replace into e_word_group (wgroup_guid,word_type_id, user_id, "
					+ "new_word_count, temp_passed_count, new_word_list, known_word_list,"
					+ "temp_passed_list, status, temp_status, is_expired, timezone, "
					+ "review_date, create_time)  values(");
			sb.append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?");
			sb.append(")");
			// String.valueOf turns a null field into the text "null", not SQL NULL. The expression
			// 1 - (is_expired ? 0 : 1) stores 1 for true and 0 for false. The dates are written as
			// their toString text, which the readers parse back.
			bindArgs = new Object[] { String.valueOf(group.wguid),
					group.wtid, group.user_id, group.new_word_count,
					group.temp_passed_count, String.valueOf(group.new_words),
					String.valueOf(group.known_words),
					String.valueOf(group.temp_passed_words), group.status,
					group.temp_status, 1 - (group.is_expired ? 0 : 1),
					group.timezone, String.valueOf(group.review_date),
					String.valueOf(group.create_time) };
		} else {
			sb.append("replace into e_word_group (wgroup_guid,word_type_id, user_id, "
					+ "new_word_count, temp_passed_count, new_word_list, known_word_list,"
					+ "temp_passed_list, status, temp_status, is_expired, timezone, "
					+ "review_date, create_time,update_time)  values(");
			sb.append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?");
			sb.append(")");
			bindArgs = new Object[] { String.valueOf(group.wguid),
					group.wtid, group.user_id, group.new_word_count,
					group.temp_passed_count, String.valueOf(group.new_words),
					String.valueOf(group.known_words),
					String.valueOf(group.temp_passed_words), group.status,
					group.temp_status, 1 - (group.is_expired ? 0 : 1),
					group.timezone, String.valueOf(group.review_date),
					String.valueOf(group.create_time),
					String.valueOf(group.update_time) };
		}
		// The placeholders are filled from bindArgs in order, so the array must match the column
		// list one to one.
		database.execSQL(sb.toString(), bindArgs);
		closeDatabase();
	}

	public synchronized WordGroup getGroupByGuid(String wguid) {
		database = openDatabase();
		WordGroup group = null;
		String sql = "select * from e_word_group where wgroup_guid = ?";
		// String.valueOf turns a null wguid into "null", which matches only a row whose guid is
		// that text.
		Cursor c = database.rawQuery(sql, new String[] { String.valueOf(wguid) });
		if (c.moveToNext()) {
			group = new WordGroup();
			group.wguid = c.getString(0);
			group.wtid = c.getInt(1);
			group.user_id = c.getInt(2);
			group.new_word_count = c.getInt(3);
			group.temp_passed_count = c.getInt(4);
			group.new_words = c.getString(5);
			group.known_words = c.getString(6);
			group.temp_passed_words = c.getString(7);
			group.status = c.getInt(8);
			group.temp_status = c.getInt(9);
			group.is_expired = c.getInt(10) != 0;
			group.timezone = c.getInt(11);
			try {
				group.review_date = new Date(dateFormat.parse(c.getString(12))
						.getTime());
				group.create_time = new Timestamp(dateTimeFormat.parse(
						c.getString(13)).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
				// Besides the stack trace, a parse failure is also written through DebugLog.
				DebugLog.logError("review_date or create_time 时间格式错误");
			}
		}
		c.close();
		closeDatabase();
		return group;
	}
	
	/**
	 * Runs the same query, mapping and logging as getGroupByGuid.
	 */
	public synchronized WordGroup getGroupByGuidLogged(String wguid) {
        database = openDatabase();
		WordGroup group = null;
		String sql = "select * from e_word_group where wgroup_guid = ?";
		Cursor c = database.rawQuery(sql, new String[] { String.valueOf(wguid) });
		if (c.moveToNext()) {
			group = new WordGroup();
			group.wguid = c.getString(0);
			group.wtid = c.getInt(1);
			group.user_id = c.getInt(2);
			group.new_word_count = c.getInt(3);
			group.temp_passed_count = c.getInt(4);
			group.new_words = c.getString(5);
			group.known_words = c.getString(6);
			group.temp_passed_words = c.getString(7);
			group.status = c.getInt(8);
			group.temp_status = c.getInt(9);
			group.is_expired = c.getInt(10) != 0;
			group.timezone = c.getInt(11);
			try {
				group.review_date = new Date(dateFormat.parse(c.getString(12))
						.getTime());
				group.create_time = new Timestamp(dateTimeFormat.parse(
						c.getString(13)).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
				DebugLog.logError("review_date or create_time 时间格式错误");
			}
		}
		c.close();
        closeDatabase();
		return group;
	}

    public synchronized List<WordGroup> getInProgressGroupsDueForReview(
            Integer wordTypeId, Integer userId, Date date) {
        // The list is created before opening, so a query with no matches returns it empty, never
        // null.
        List<WordGroup> groupList = new ArrayList<WordGroup>();
        database = openDatabase();
        // Keeps groups with status 2 to 7 inclusive whose review date is on or before the given
        // date, newest create_time first.
        String sql = "select * from e_word_group where user_id = " + userId
                + " and review_date <= '" + date + "'" + " and is_expired=0"
                + " and word_type_id = " + wordTypeId
                + " and status>=2 and status<8 order by create_time desc";
        Cursor c = database.rawQuery(sql, null);
        WordGroup group;
        while (c.moveToNext()) {
            group = new WordGroup();
            group.wguid = c.getString(0);
            group.wtid = c.getInt(1);
            group.user_id = c.getInt(2);
            group.new_word_count = c.getInt(3);
            group.temp_passed_count = c.getInt(4);
            group.new_words = c.getString(5);
            group.known_words = c.getString(6);
            group.temp_passed_words = c.getString(7);
            group.status = c.getInt(8);
            group.temp_status = c.getInt(9);
            group.is_expired = c.getInt(10) != 0;
            group.timezone = c.getInt(11);
            try {
                group.review_date = new Date(dateFormat.parse(c.getString(12))
                        .getTime());
                group.create_time = new Timestamp(dateTimeFormat.parse(
                        c.getString(13)).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                DebugLog.logError("review_date or create_time 时间格式错误");
            }
            groupList.add(group);
        }
        c.close();
        closeDatabase();
        return groupList;
    }

	public synchronized List<WordGroup> getGroupsDueByTimezone(Date date,
			Integer toTimezone) {
        database = openDatabase();
		List<WordGroup> groupList = new ArrayList<WordGroup>();
		// Not limited to a user or word type: this returns every non-expired group in the given
		// timezone that is due and has status or temp_status equal to 2.
		String sql = "select * from e_word_group where is_expired = 0 and review_date <= '"
				+ date + "' and timezone =  " + toTimezone + " and (temp_status=2 or status=2)";
		Cursor c = database.rawQuery(sql, null);
		while (c.moveToNext()) {
			WordGroup group = new WordGroup();
			group.wguid = c.getString(0);
			group.wtid = c.getInt(1);
			group.user_id = c.getInt(2);
			group.new_word_count = c.getInt(3);
			group.temp_passed_count = c.getInt(4);
			group.new_words = c.getString(5);
			group.known_words = c.getString(6);
			group.temp_passed_words = c.getString(7);
			group.status = c.getInt(8);
			group.temp_status = c.getInt(9);
			group.is_expired = c.getInt(10) != 0;
			group.timezone = c.getInt(11);
			try {
				group.review_date = new Date(dateFormat.parse(c.getString(12))
						.getTime());
				group.create_time = new Timestamp(dateTimeFormat.parse(
						c.getString(13)).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
				DebugLog.logError("review_date or create_time 时间格式错误");
			}
			groupList.add(group);
		}
		c.close();
        closeDatabase();
		return groupList;
	}	


	public synchronized int countGroupsDueForReview(Integer wordTypeId,
                                                    Integer userId, Date date) {
		int count = 0;
		// Unlike the other queries, this takes the connection straight from the helper, leaving
		// openCount untouched, and never calls closeDatabase.
		database = dbHelper.getReadableDatabase();
		String sql = "select count(*) from e_word_group where user_id = "
				+ userId + " and review_date <= '" + date + "'"
				+ " and is_expired=0" 
				+ " and word_type_id = " + wordTypeId
                + " and status>=2 and status<8 order by create_time desc";
		Cursor c = database.rawQuery(sql, null);
		// count(*) yields exactly one row, so the loop reads it once; with no matching rows that
		// value is 0.
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}
}
