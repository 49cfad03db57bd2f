/*
 * Copies a bundled database from a raw resource into StorageManager.dataPath on a background
 * thread, and skips the copy when the file already exists. StorageManager.init must have set
 * dataPath before the thread starts. Bytes go to a temporary file, which is renamed into place
 * only after the whole stream has been written, so an interrupted copy never takes the final name.
 */
package com.velvora.framework.util;

import android.content.Context;

import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库拷贝线程，主要用于将资源目录下的数据库拷贝到数据目录下
 * 
 */
class DatabaseCopyThread extends Thread {

	final StorageManager outer;

	final Context context;

	DatabaseCopyThread(StorageManager outer, Context context) {
		this.outer = outer;
		this.context = context;
	}

	@Override
	public void run() {
		System.out.println("开始时间：" + DateTimeUtil.getCurrentTime());
		InputStream is = null;
		FileOutputStream os = null;
		try {
			String dbPath = StorageManager.dataPath + "/easy_new_words.db";
			File dataFolder = new File(StorageManager.dataPath);
			if (!dataFolder.exists()) {
				dataFolder.mkdir();
			}
			File dbfile = new File(dbPath);
			// An existing file ends the thread early; the finally block then has nothing to close,
			// and the end time is not printed on this path.
			if (dbfile.exists()) {
				return;
			}
			// 加载数据库文件
			is = context.getResources().openRawResource(
					R.raw.easy_new_words);
			File tmpFile = new File(dbPath + ".tmp");
			os = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
			os.close();
			is.close();
			if (!tmpFile.renameTo(dbfile)) {
				DebugLog.logDebug("初始化单词数据库失败");
			}
		} catch (Exception e) {
			DebugLog.logDebug("初始化单词数据库失败");
			DebugLog.logException(e);
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				DebugLog.logException(e);
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				DebugLog.logException(e);
			}
		}
		System.out.println("结束时间：" + DateTimeUtil.getCurrentTime());
	}

}
