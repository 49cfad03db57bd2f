/*
 * Picks a folder for a bundled word database and copies the database there from the app's raw
 * resources. initCacheDir must run first, because it sets the static WORD_CACHE_PATH that the copy
 * relies on. copyNewWordDB2SD_force then copies the resource into that folder on a background
 * thread, skipping the work when the file already exists.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Environment;

import com.velvora.baselib.util.LogUtils;
import com.velvora.framework.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DownloadUtil {

	/**
	 * Fixed folder on shared external storage, used when storage is mounted or is not removable.
	 */
	public static final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +"/easyjie";
	public static String WORD_CACHE_PATH; 
	public static final String NEW_WORD_DATABASE_FILENAME = "easy_new_words.db";
	
	public static boolean hasSDCard(){
		return (Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState());
	}
	
	public static void initCacheDir(Context context){
		if ((Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()){
			File cacheDir = new File(DATABASE_PATH);
			if (!cacheDir.exists()){
				// mkdir creates only the last level of the path; if it fails, internal storage is used.
				if (!cacheDir.mkdir() && context.getFilesDir() != null){
					cacheDir = context.getFilesDir();
				}
			}
			WORD_CACHE_PATH = cacheDir.getPath();
		}else{
			File cacheDir = context.getFilesDir();
			if (cacheDir != null){
				WORD_CACHE_PATH = cacheDir.getPath();
			}else{
				// Last resort when getFilesDir returns null.
				WORD_CACHE_PATH = Environment.getDataDirectory().getPath();
			}
		}
	}

	private DownloadUtil(){
	}
	private static DownloadUtil downloadUtil = null;
	
	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static DownloadUtil getInstance(){
		if(downloadUtil==null){
			downloadUtil = new DownloadUtil();
		}
		return downloadUtil;
	}
	

	

	
	/**
	 * 将单词数据库从资源拷贝到缓存目录，目标文件已存在则跳过
	 */
	public void copyNewWordDB2SD_force(final Context context){
		new Thread(){
			@Override
			public void run() { 
				System.out.println("开始时间："+DateTimeUtil.getCurrentTime());
				try { 
					String databaseFilename = WORD_CACHE_PATH + "/" + NEW_WORD_DATABASE_FILENAME;
					File dir = new File(WORD_CACHE_PATH); 
					if (!dir.exists()){
						dir.mkdir(); 
					} 
					File file = new File(databaseFilename); 
					if (file.exists()){
						return;
					}
					InputStream is = null;
					FileOutputStream fos = null;
					// Copying into a .tmp file and renaming it means a copy cut short never
					// appears under the final name, so the exists check above will not skip a
					// half-written database on a later run.
					File tmpFile = new File(databaseFilename + ".tmp");
					try {
						is = context.getResources().openRawResource(R.raw.easy_new_words); 
						fos = new FileOutputStream(tmpFile); 
						byte[] buffer = new byte[8192]; 
						int count = 0; 
						while ((count = is.read(buffer)) > 0){
							fos.write(buffer, 0, count); 
						} 
						fos.close(); 
						is.close(); 
						if (!tmpFile.renameTo(file)){
							// If the rename fails the temp file is removed and no database is
							// left, so the next call tries again.
							tmpFile.delete();
						}
					} finally {
						if (fos != null){
							try { fos.close(); } catch (Exception ignored) { }
						}
						if (is != null){
							try { is.close(); } catch (Exception ignored) { }
						}
					}
				} catch (Exception e) { 
					LogUtils.d("初始化单词数据库失败");
					LogUtils.exception(e);
				} 

				System.out.println("结束时间："+DateTimeUtil.getCurrentTime());
			} 
		}.start();
		
	}
	
	
	
}
