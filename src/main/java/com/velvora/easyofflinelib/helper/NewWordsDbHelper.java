/*
 * Opens one shared SQLite database for a per-user new-word book and creates four tables on first
 * open. my_new_words links a user to vocabulary ids and keeps right and wrong counts. e_vocabulary
 * holds the words, and e_word_instance and e_word_meaning point back to it through vocabulary_id,
 * with no declared foreign keys. getInstance gives every caller the same helper, so all readers
 * and writers share it.
 */
package com.velvora.easyofflinelib.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库帮助类
 */
public class NewWordsDbHelper extends SQLiteOpenHelper{

    public final static String DB_NAME     = "my_new_words.db";
    /**
     * Saved by SQLite as the file's user version. onCreate runs only when no version is stored
     * yet, so editing the statements below does not change databases already created at version 1.
     */
    public final static int    DB_VERSION  = 1 ;
    /**
     * The single helper, created lazily in getInstance while the class lock is held.
     */
    private static NewWordsDbHelper instance = null ;
    
    /**
     * synchronized makes two threads calling at once still build only one helper. The context
     * passed on any later call is ignored.
     */
    public static synchronized NewWordsDbHelper getInstance(Context context){
        if(null == instance){
            instance = new NewWordsDbHelper(context) ;
        }
        return instance ;
    }
    
    /**
     * Private so the only way to get a helper is getInstance. A null cursor factory means the
     * default cursors.
     */
    private NewWordsDbHelper(Context context){
        super(context , DB_NAME , null , DB_VERSION) ;
    }
    
    /**
     * Called by the framework only when the database file is first created, before any caller gets
     * a database handle.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    	// The composite primary key on uid and vocabulary_id lets a user hold each word once.
    	// Inserting the same pair again fails unless a conflict clause is given. IF NOT EXISTS
    	// stops a table that is already present from making execSQL throw.
    	System.out.println("创建了！！！！");
        
        /**新词本表**/
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS my_new_words("
                + "  uid  INTEGER NOT NULL,"
                + "  vocabulary_id  INTEGER NOT NULL,"
                + "  create_time  TIMESTAMP NOT NULL,"
                + "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"
                + "  right_count  INTEGER NOT NULL DEFAULT 0,"
                + "  wrong_count  INTEGER NOT NULL DEFAULT 0,"
                + "  is_local  INTEGER NOT NULL DEFAULT 0,"
                + "  temp1  TEXT,"
                + "  temp2  TEXT,"
                + "  PRIMARY KEY(uid,vocabulary_id) "
                + " ); ");
        
        /**单词中央库,单词字典表**/
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS e_vocabulary("
                + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "  word  TEXT NOT NULL,"
                + "  phonetic  TEXT,"
                + "  en_phonetic  TEXT,"
                + "  create_time  DATE NOT NULL,"
                + "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP "
                + " ); ");
        
        /**单词实例表**/
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS e_word_instance("
                + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "  vocabulary_id  INTEGER NOT NULL,"
                + "  origin  TEXT NOT NULL,"
                + "  translation  TEXT NOT NULL,"
                + "  create_time  DATE NOT NULL,"
                + "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"
                + "  temp1  TEXT,"
                + "  temp2  TEXT "
                + " ); ");
        
        /**单词解释表**/
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS e_word_meaning("
                + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "  vocabulary_id  INTEGER NOT NULL,"
                + "  pos  TEXT NOT NULL,"
                + "  text  TEXT NOT NULL,"
                + "  create_time  DATE NOT NULL,"
                + "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"
                + "  temp1  TEXT,"
                + "  temp2  TEXT "
                + " ); ");
    }

    /**
     * Empty, so opening a file stored at a lower version only records the new version number and
     * leaves every table as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
