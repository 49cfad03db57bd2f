/*
 * Installs the prebuilt easy_cet.db from the app's raw resources and keeps it matched to
 * DB_VERSION. createDataBase is the entry point: it checks whether the file opens and compares the
 * version saved in preferences with DB_VERSION. It then either reports ready at once, or deletes
 * the file and copies it again on a background thread. After a copy, the question totals for each
 * category go into the practice preferences, the new version is saved, and OnInitDataListener is
 * told whether it worked. The helper's own onCreate and onUpgrade add nothing, because the schema
 * comes inside the copied file.
 */
package com.velvora.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvora.R;
import com.velvora.application.MyApplication;
import com.velvora.baselib.util.DateUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.db.dao.QuestionsDao;
import com.velvora.practice.SharePrefPracticeHelper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 复制基础数据数据库
 */
public class BaseDataDBHelper extends SQLiteOpenHelper {
	private static BaseDataDBHelper dbOpenHelper = null;
	/**
	 * checkDataBase and copyDataBase use this fixed path, while deleteDataBase and
	 * getReadableDatabase reach the file through the application context. Both routes must name
	 * the same file.
	 */
	private static String DB_PATH = "/data/data/com.velvora.cet4/databases/";
	private static final String DB_NAME = "easy_cet.db";
	/**
	 * Replaced on every getInstance call. The copy thread reads it later for preferences and for
	 * QuestionsDao.
	 */
	private static Context mContext;
    private static final String VERSION_CODE = "version_code";
    
    private OnInitDataListener onInitDataListener;
	
	/**
	 * 升级需要修改数据库版本号
	 */
	private static final int DB_VERSION = 2;
	
	private BaseDataDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized BaseDataDBHelper getInstance(Context context) {
		mContext = context;
        if (dbOpenHelper == null) {   
            dbOpenHelper = new BaseDataDBHelper(MyApplication.getInstance());
        }
        return dbOpenHelper; 
	}
	
	/**
	 * Set the listener with setOnInitDataListener before calling this, or the result is not
	 * reported. Example: preferences hold nothing, so beforeVersion is 1, which differs from
	 * DB_VERSION 2, so the file is deleted and copied again. The copy then stores 2, so the next
	 * call reports true at once. When the versions match, the listener runs on the caller's
	 * thread; after a copy, it runs on the copy thread.
	 */
	public void createDataBase() {
		boolean dbExist = checkDataBase();
		if (dbExist) {
            int beforeVersion = PreferencesUtil.getInt(mContext, VERSION_CODE, 1);  //xml中取不到，返回1
            if (DB_VERSION != beforeVersion) {
            	deleteDataBase();
            	copyDataBase();
            } else if (onInitDataListener != null) {
    			onInitDataListener.onInit(true);
    		}
		} else {
			// Opening through the helper lets the framework create the database folder and an
			// empty file. Closing it before the copy leaves no open connection on the file that is
			// about to be overwritten.
			getReadableDatabase();
			close();
			copyDataBase();
		}
	}
	
	
	/**
	 * Returns true only when the file at DB_PATH opens read-only. A missing or unreadable file
	 * throws SQLiteException, which is treated as "no database".
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}
	
	/**
	 * The work runs on a new thread so the caller is not blocked. The listener is called from that
	 * thread, so UI code must switch threads itself.
	 */
	private void copyDataBase() {
		new Thread() {
			public void run() {
				System.out.println("开始时间：" + DateUtil.getCurrentTime());
				try {
					String outFileName = DB_PATH + DB_NAME;
					
					int id = R.raw.easy_cet; //数据库文件easy_cet放在raw文件夹下
					
					InputStream inputStream = MyApplication.getInstance().getResources().openRawResource(id);
					FileOutputStream fileOutputStream = null;
					try {
						fileOutputStream = new FileOutputStream(outFileName);
						
						byte[] buffer = new byte[8192];
						int count = 0;
						// Copies in 8 KB chunks until read returns no more bytes.
						while ((count = inputStream.read(buffer)) > 0) {
							fileOutputStream.write(buffer, 0, count);
						}
						fileOutputStream.flush();
					} finally {
						// The nested finally still closes the input stream if closing the output
						// stream throws.
						try {
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}
						} finally {
							inputStream.close();
						}
					}
					
					
					//模式题：创建完数据库后将个题型总数加入xml
					QuestionsDao dao = new QuestionsDao(BaseDataDBHelper.mContext);
	    			List<Map<String, Object>> maps = dao.getGroupCategoryCounts();
	    			// A row's group_cate string from 1 to 6 picks the matching total slot, and any
	    			// other value is skipped. A null group_cate, or a total that is not an
	    			// Integer, throws into the catch below and is reported as false.
	    			for (int i = 0; i < maps.size(); i++) {
						if (maps.get(i).get("group_cate").equals("1")) {
							SharePrefPracticeHelper.getInstance().setTotal(1, (Integer) maps.get(i).get("total"));
						} else if (maps.get(i).get("group_cate").equals("2")) {
							SharePrefPracticeHelper.getInstance().setTotal(2, (Integer) maps.get(i).get("total"));
						} else if (maps.get(i).get("group_cate").equals("3")) {
							SharePrefPracticeHelper.getInstance().setTotal(3, (Integer) maps.get(i).get("total"));
						} else if (maps.get(i).get("group_cate").equals("4")) {
							SharePrefPracticeHelper.getInstance().setTotal(4, (Integer) maps.get(i).get("total"));
						} else if (maps.get(i).get("group_cate").equals("5")) {
							SharePrefPracticeHelper.getInstance().setTotal(5, (Integer) maps.get(i).get("total"));
						} else if (maps.get(i).get("group_cate").equals("6")) {
							SharePrefPracticeHelper.getInstance().setTotal(6, (Integer) maps.get(i).get("total"));
						}
					}
	    			
	    			//数据库创建完成后将版本号放入xml
		            PreferencesUtil.putInt(mContext, VERSION_CODE, DB_VERSION);
		            
		            // Reached only after the copy, the totals and the version save have all
		            // succeeded. A failure skips the version save, so the next createDataBase
		            // still sees a different version and copies again.
		            if (onInitDataListener != null) {
		            	onInitDataListener.onInit(true);
		            }
				} catch (Exception e) {
					LogUtils.d("复制基础数据 数据库失败");
					LogUtils.exception(e);
					
					if (onInitDataListener != null) {
						onInitDataListener.onInit(false);
					}
				}
				System.out.println("结束时间：" + DateUtil.getCurrentTime());
			}
		}.start();
	}
	
	/**
	 * Deletes the file through the application context and returns whether it was removed.
	 */
	public boolean deleteDataBase() {
		return MyApplication.getInstance().deleteDatabase(DB_NAME);
	}
	
	/**
	 * Left empty because the tables come from the copied resource file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)  { 
		System.out.println("升级了！！！！");
	}
	
	//接口，用于通知界面初始化数据成功
	public void setOnInitDataListener(OnInitDataListener onInitDataListener) {
		// Each helper holds one listener, so a later call replaces the earlier one.
		this.onInitDataListener = onInitDataListener;
	}
	
	/**
	 * flag is true when the database is ready, and false when the copy or the totals step threw.
	 */
	public interface OnInitDataListener {
		public void onInit(boolean flag);
	}
}
