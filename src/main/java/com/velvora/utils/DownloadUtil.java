/*
 * Copies database files bundled as raw resources out to a storage directory where other code opens
 * them. initCacheDir sets WORD_CACHE_PATH, which both word copy methods read, so it must run
 * before them; getWordDBFileName does this and then copies the word database if the file is
 * absent. Every copy streams its resource in 8192-byte chunks on the calling thread, and the word
 * copies record success in a preference flag.
 */
package com.velvora.utils;

import android.content.Context;
import android.os.Environment;

import com.velvora.R;
import com.velvora.baselib.util.DateUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载相关工具类
 */
public class DownloadUtil {

	public static final String DATABASE_PATH_NAME= "/easyjie_cet4";
	public static final String DATABASE_FILENAME = "easy_dic.db";
	public static final String WORD_DATABASE_FILENAME = "easy_word.db";
	public static final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + DATABASE_PATH_NAME;
	/**
	 * Null until initCacheDir runs; before that, string concatenation puts the text null into the
	 * word database path.
	 */
	public static String WORD_CACHE_PATH;

	private static DownloadUtil downloadUtil = null;

	public static DownloadUtil getInstance(){
		if(downloadUtil == null){
			downloadUtil = new DownloadUtil();
		}
		return downloadUtil;
	}

	private DownloadUtil(){
	}

	/**
	 * Returns true if the dictionary file already exists or was just copied, false on any
	 * exception; an existing file is kept whatever its content.
	 */
	public boolean copyDB2SD(Context context){
		boolean is_fileexist = true;
		try {
			String dbFilePath = DATABASE_PATH + "/" +DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);
			if (!dir.exists()){
				// mkdir makes only the last directory and its result is ignored; if the parent is
				// missing, opening the output stream fails and the method returns false.
				dir.mkdir();
			}
			File dbFE = new File(dbFilePath);
			
			if(!dbFE.exists()){
				InputStream is = context.getResources().openRawResource(R.raw.easy_dic);
				FileOutputStream fos = new FileOutputStream(dbFilePath);
				byte[] buffer = new byte[8192];
				int count = 0;
				while ((count = is.read(buffer)) > 0){
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			is_fileexist = true;
		} catch (Exception e) {
			LogUtils.d("初始化字典数据失败");
			LogUtils.exception(e);
			is_fileexist = false;
		}
		return is_fileexist;
	}


	//拷贝单词数据库，拷完才返回：调用者随即打开它
	public void copyWordDB2SD_force(final Context context){

		// Calling run() rather than start() keeps the copy on the caller's thread.
		new Thread(){
			public void run(){

				System.out.println("开始时间：" + DateUtil.getCurrentTime());

				try {
					String dbFilePath = WORD_CACHE_PATH + "/" + WORD_DATABASE_FILENAME;
					File dir = new File(WORD_CACHE_PATH);
					if (!dir.exists()) {
						dir.mkdir();
					}
					File dbFE = new File(dbFilePath);//单词库文件名
					if (dbFE.exists()) {
						return;
					}

					// Writing to a .tmp file and renaming it only after the streams close keeps a
					// half-written copy from ever carrying the final name.
					File tmpFE = new File(dbFilePath + ".tmp");
					try (InputStream is = context.getResources().openRawResource(R.raw.easy_cet4_word);
						 FileOutputStream fos = new FileOutputStream(tmpFE)) {
						byte[] buffer = new byte[8192];
						int count = 0;
						while ((count = is.read(buffer)) > 0) {
							fos.write(buffer, 0, count);
						}
					}
					if (!tmpFE.renameTo(dbFE)) {
						throw new IOException("rename failed: " + tmpFE.getPath());
					}
					// The flag and update time are written only after a successful rename;
					// failures are only logged.
					PreferencesUtil.putBoolean(context, "word_is_exist_1", true);

					WordHomeDataUtil.putWordUpdateTime(context, WordHomeDataUtil.WORD_UPDATE_TIME_DEFAULT_VALUE);

				} catch (Exception e) {
					LogUtils.d("初始化单词数据库失败");
					LogUtils.exception(e);
				}
				System.out.println("结束时间：" + DateUtil.getCurrentTime());
			}
		}.run();
	}



	public void copyWordDB2SD(final Context context){

		// The flag alone decides: once true, a deleted file is not restored here; while false, any
		// existing file is deleted and rewritten.
		boolean is_word_db_exist = PreferencesUtil.getBoolean(context, "word_is_exist_1", false);

		if(!is_word_db_exist) {

			new Thread() {
				public void run() {

					System.out.println("开始时间：" + DateUtil.getCurrentTime());

					try {
						String dbFilePath = WORD_CACHE_PATH + "/" + WORD_DATABASE_FILENAME;

						System.out.println("*********databaseFilename********"+dbFilePath);

						File dir = new File(WORD_CACHE_PATH);
						if (!dir.exists()) {
							dir.mkdir();
						}
						File dbFE = new File(dbFilePath);//单词库文件名

						if (dbFE.exists()) {
							boolean is_delete = dbFE.delete();
							if(is_delete){
								System.out.println("存在，就删除了。");
							}
						}

						try (InputStream is = context.getResources().openRawResource(R.raw.easy_cet4_word);
							 FileOutputStream fos = new FileOutputStream(dbFilePath)) {
							byte[] buffer = new byte[8192];
							int count = 0;
							while ((count = is.read(buffer)) > 0) {
								fos.write(buffer, 0, count);
							}
						}
						PreferencesUtil.putBoolean(context, "word_is_exist_1", true);

					} catch (Exception e) {
						LogUtils.d("初始化单词数据库失败");
						LogUtils.exception(e);
					}
					System.out.println("结束时间：" + DateUtil.getCurrentTime());
				}
			}.run();
		}
	}

	/**
	 * 初始化数据库路径
	 */
	public static void initCacheDir(Context context){

		// External storage is chosen when it is mounted or built in; otherwise the app's files
		// directory, falling back to the system data directory if that is null.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {

			File dir = new File(DATABASE_PATH);
			if (!dir.exists()) {
				dir.mkdir();
			}
			WORD_CACHE_PATH =  dir.getPath();
		} else {

			File filesDir = context.getFilesDir();
			if(filesDir != null){
				WORD_CACHE_PATH = filesDir.getPath();
			}else {
				WORD_CACHE_PATH = Environment.getDataDirectory().getPath();
			}
		}
	}

	/*获取单词数据DB对应的文件信息*/
	public static String getWordDBFileName(Context context){

		String databaseFilename = "";

		initCacheDir(context);

		databaseFilename = WORD_CACHE_PATH + "/" + WORD_DATABASE_FILENAME;

		File file1 = new File(databaseFilename);//单词库文件名
		// The copy is synchronous, so the path exists on return unless the copy failed.
		if (!file1.exists()) {
			//如果文件不存在，就初始化DB
			getInstance().copyWordDB2SD_force(context);
		}

		return databaseFilename;
	}
}
