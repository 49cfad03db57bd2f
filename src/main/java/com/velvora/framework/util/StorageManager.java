package com.velvora.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储管理类，基于android存储路径，由于单词数据库包较大，故而使用该类复制存储文件
 * 
 */
public class StorageManager {

	/**
	 * 存储管理类实例
	 */
	private static StorageManager instance = null;

	/**
	 * 应用文件根目录
	 */
	public static final String appDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/easyjie";

	/**
	 * 数据主目录
	 */
	public static String dataPath;

	private StorageManager() {

	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static StorageManager getInstance() {
		if (instance == null) {
			instance = new StorageManager();
		}
		return instance;
	}

	/**
	 * 根据外部存储状态选择独立目录或者内部存储作为dataPath， 该函数最好默认在应用启动的时候调用一次
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		boolean available = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
		// External storage is used when mounted or when it is built in and its folder can be
		// created; otherwise the internal files folder, falling back to the data directory.
		File appFolder = new File(appDir);
		// mkdir creates only the last level of the path.
		if ((available || !Environment.isExternalStorageRemovable())
				&& (appFolder.exists() || appFolder.mkdir())) {
			// Should use SD card
			dataPath = appFolder.getPath();
		} else {
			appFolder = context.getFilesDir();
			if (appFolder != null) {
				dataPath = appFolder.getPath();
			} else {
				dataPath = Environment.getDataDirectory().getPath();
			}
		}
	}

	/**
	 * 在后台线程中将单词数据库文件拷贝到dataPath目录下
	 * 
	 * @param context
	 */
	public void copyDatabaseAsync(Context context) {
		// Each call starts a new thread; once the file exists, later threads return at once.
		new DatabaseCopyThread(this, context).start();
	}

}
