/*
 * Records error events in the t_exception table of the offline database from OfflineDbHelper.
 * insertException builds the insert statement, binds the bean's four fields as parameters and runs
 * it inside a transaction. A null bean is ignored. Any failure is logged rather than thrown, so
 * callers get no signal that the row was not written.
 */
package com.velvora.module_tasksystem.audio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.DebugLog;
import com.velvora.easyofflinelib.helper.OfflineDbHelper;
import com.velvora.easyofflinelib.model.ExceptionBean;

public class ExceptionDao {

	private static OfflineDbHelper dbHelper;
	private SQLiteDatabase db;

	public ExceptionDao(Context context) {
		this.dbHelper = OfflineDbHelper.getInstance(context);
	}

	public synchronized void insertException(ExceptionBean mExceptionBean) {
		System.out.println("插入错误事件1111");
		if (mExceptionBean != null) {
			System.out.println("插入错误事件22222");
			StringBuilder sql_content = null;
			boolean transactionStarted = false;
			try {
				db = dbHelper.getWritableDatabase();
				// 开启事务
				db.beginTransaction();
				// The flag lets the finally block end the transaction only when beginTransaction
				// was reached; if getWritableDatabase throws, there is no transaction to end.
				transactionStarted = true;

				sql_content = new StringBuilder();
				sql_content.append("insert into ").append(
						"t_exception").append(" (");
				sql_content.append("error_code")
						.append(", ");
				sql_content.append("message").append(
						", ");
				sql_content.append("uid")
						.append(", ");
				sql_content
						.append("happen_time")
						.append(") values (?,?,?,?)");

				db.execSQL(sql_content.toString(),
						new Object[] { mExceptionBean.error_code,
								mExceptionBean.message, mExceptionBean.uid,
								mExceptionBean.happen_time });
				// 提交事务
				db.setTransactionSuccessful();

			} catch (Exception e) {
				DebugLog.logException(e);
			} finally {
				// 结束事务
				if (transactionStarted) {
					db.endTransaction();
				}
			}
		}
	}
}
