/*
 * Stores and reads accounts in the user_info SQLite table through the shared LoginDbHelper, with
 * islogin 1 marking the current account. getLoggedInUser scans getAllUsers for the first such row,
 * and isLoggedIn and logout build on it. logout writes the row back through updateUser, keyed by
 * uid. Every public method is synchronized on the dao instance, and methods that run SQL close the
 * database when they finish.
 */
package com.velvora.login.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.login.db.LoginDbHelper;
import com.velvora.login.model.UserDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 将登录用户信息存储到数据库中
 * 
 * 
 */
public class UserInfoDao {

	/**
	 * Static, so all instances share the helper set by the latest constructor; getInstance returns
	 * the same singleton in any case.
	 */
	private static LoginDbHelper dbHelper;
	/**
	 * Reassigned at the start of each method, so it holds whichever handle was opened most
	 * recently.
	 */
	private SQLiteDatabase database;

	public UserInfoDao(Context context) {
		dbHelper = LoginDbHelper.getInstance(context);
	}

	/**
	 * 判断是否登录
	 * 
	 * @return
	 */
	public synchronized boolean isLoggedIn() {
		database = dbHelper.getReadableDatabase();
		UserDetail detail = getLoggedInUser();
		// getLoggedInUser returns an empty UserDetail rather than null when no row is flagged, so
		// the islogin check is what decides the result.
		return detail != null && detail.islogin == 1;
	}

	/**
	 * 注销登录用户，更新islogin
	 * 
	 */
	public synchronized void logout() {
		UserDetail detail = getLoggedInUser();
		// Clears the flag on the row that getLoggedInUser found, and updateUser writes it back by
		// matching its uid.
		detail.islogin = 0;
		updateUser(detail);
	}

	/**
	 * 将所有的用户从数据库中提取出来
	 * 
	 * @return 用户的集合
	 */
	public synchronized List<UserDetail> getAllUsers() {
		database = dbHelper.getReadableDatabase();
		List<UserDetail> list = new ArrayList<UserDetail>();
		Cursor cursor = null;
		try {
			// The transaction is marked successful only if every row is read without an exception.
			database.beginTransaction();
			cursor = database.rawQuery("select * from user_info", null);
			while (cursor.moveToNext()) {
				UserDetail detail = new UserDetail();
				// Column indexes follow the CREATE TABLE order in LoginDbHelper: 0 is _id and is
				// skipped, 1 (uid) through 8 (islogin) map in order, and 9 is temp1, which holds
				// is_certified.
				detail.uid = cursor.getString(1);
				detail.nick_name = cursor.getString(2);
				detail.mobile = cursor.getString(3);
				detail.email = cursor.getString(4);
				detail.sex = cursor.getString(5);
				detail.head_url = cursor.getString(6);
				detail.login_key = cursor.getString(7);
				detail.islogin = cursor.getInt(8);
				detail.is_certified = cursor.getString(9);

				list.add(detail);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			// Errors are only logged, and the method still returns the rows read before the
			// failure.
			e.printStackTrace();
		} finally {
			// Runs even after an error, ending the transaction and closing the handle; the next
			// method call opens the database again.
			database.endTransaction();
			cursor.close();
			database.close();
		}
		return list;
	}

	public synchronized UserDetail getLoggedInUser() {
		database = dbHelper.getReadableDatabase();
		UserDetail detail = new UserDetail();
		List<UserDetail> list = getAllUsers();
		// The first match wins, so later rows flagged islogin 1 are ignored. With no match, the
		// new empty UserDetail is returned and never null.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).islogin == 1) {
				detail = list.get(i);
				break;
			}
		}

		return detail;
	}

	/**
	 * 判断用户是否已经存在
	 * 
	 * @param uid
	 *            用户id
	 * @return 有这个用户返回true,否则返回false
	 */
	public synchronized boolean hasUser(String uid) {
		boolean hasUser = false;
		database = dbHelper.getReadableDatabase();
		// uid is bound as a query argument, and the unique index on uid means at most one row can
		// match.
		Cursor cursor = database.rawQuery("select * from user_info where uid=?", new String[] { uid });
		if (cursor.moveToNext()) {
			hasUser = true;
		}
		cursor.close();
		database.close();
		return hasUser;
	}

	/**
	 * 根据uid更新用户
	 * 
	 * @param detail
	 *            用户对象
	 */
	public synchronized void updateUser(UserDetail detail) {
		database = dbHelper.getWritableDatabase();
		// is_certified is written to temp1, matching insertUser and the read in getAllUsers; a uid
		// with no row updates nothing.
		database.execSQL("update user_info set nick_name=?,mobile=?,email=?,sex=?,head_url=?,login_key=?,islogin=?,temp1=? where uid=?",
				new Object[] { detail.nick_name, detail.mobile, detail.email, detail.sex, detail.head_url, detail.login_key,
						detail.islogin, detail.is_certified, detail.uid });
		database.close();
	}

	/**
	 * 向数据库中添加一新用户
	 * 
	 * @param detail
	 */
	public synchronized void insertUser(UserDetail detail) {
		database = dbHelper.getWritableDatabase();
		// The unique index on uid makes a second insert with the same uid throw an SQLException,
		// so check hasUser first and use updateUser for an existing uid.
		database.execSQL(
				"insert into user_info (uid,nick_name,mobile,email,sex,head_url,login_key,islogin,temp1) values(?,?,?,?,?,?,?,?,?)",
				new Object[] { detail.uid, detail.nick_name, detail.mobile, detail.email, detail.sex, detail.head_url,
						detail.login_key, detail.islogin, detail.is_certified });
		database.close();
	}

}
