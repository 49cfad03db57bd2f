/*
 * Keeps each user's new-word notebook in a local SQLite database across four tables. e_vocabulary
 * holds each word and its phonetics. e_word_meaning and e_word_instance hold meanings and example
 * sentences keyed by vocabulary_id. my_new_words links a uid to a vocabulary_id, with answer
 * counts and an is_local flag. One shared instance hands out a single database handle through a
 * reference counter: each data method calls openDatabase first and closeDatabase before it
 * returns, and every instance method is synchronized, so calls run one at a time. The save
 * overloads write a word, its meanings and sentences, then its my_new_words row, while the readers
 * rebuild NewWordDetail objects in that same order.
 */
package com.velvora.easyofflinelib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velvora.easyofflinelib.db.MyNewWordDbHelper;
import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.easyofflinelib.model.NewWordInstance;
import com.velvora.easyofflinelib.model.NewWordMeaning;
import com.velvora.easyofflinelib.model.VocabularyRecords;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MyNewWordDao {

    /**
     * The one instance built by getInstance; dbHelper is static and assigned in the constructor,
     * so it is set once, when that instance is first created.
     */
    private static MyNewWordDao instance;
    private static MyNewWordDbHelper dbHelper;
    /**
     * Handle shared by all methods; each method reassigns it from openDatabase, and after closing
     * it still points at the last handle returned.
     */
    private SQLiteDatabase db;
    /**
     * 保证多线程下使用Sqlite同步
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private MyNewWordDao(Context context) {
        dbHelper = MyNewWordDbHelper.getInstance(context);
    }

    /**
     * Lazily creates the single instance; only the context passed on the first call reaches the
     * helper, and contexts passed later are ignored.
     */
    public static synchronized MyNewWordDao getInstance(Context context) {
        if (instance == null) {
            instance = new MyNewWordDao(context);
        }
        return instance;
    }

    /**
     * 打开数据库
     */
    public synchronized SQLiteDatabase openDatabase() {

        // Only the call that raises the count from 0 to 1 opens a handle; a nested call, such as
        // delete(String) calling delete(int), raises it to 2 and reuses the same handle. The save
        // and update methods also write through this handle.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            db = dbHelper.getReadableDatabase();
        }
        return db;
    }


    /**
     * 关闭数据库
     */
    public synchronized void closeDatabase() {
        // Closes the handle only when the count falls back to zero, so each openDatabase must be
        // matched by exactly one closeDatabase for the outermost caller's close to be the one that
        // releases it.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            db.close();

        }
    }

    /**
     * 保存我的生词,用于在线情况下同步单词和生词
     * @param newWordDetail
     * @param vocabularyRecord
     * @param uid
     * @return true 保存成功 false 保存失败
     */
    public synchronized boolean save(NewWordDetail newWordDetail, VocabularyRecords vocabularyRecord, int uid) {

        // Writes the word row, then meanings for a new word only, then sentences if none are
        // stored, then the user's link row with counts from vocabularyRecord; returns false when
        // key is null or the word row cannot be written.
        boolean flag = false;
        db = openDatabase();
        NewWord key = newWordDetail.key;
        if (key == null) {
            flag = false;
        } else {
            // 添加单词到e_vocabulary
            Cursor cursor = db.query("e_vocabulary", null, " word =?",
                    new String[] { key.word }, null, null, null);
            // _id stays -1 when no row has this exact word; otherwise it takes the first column of
            // the first match and is used as the word's _id below.
            long _id = -1;
            boolean exist = false;
            if (cursor.moveToFirst()) {
                exist = true;
                _id = cursor.getInt(0);
            }
            cursor.close();
            ContentValues vocabulary = new ContentValues();
            // Putting the found _id makes replace rewrite that row under the same id, so meanings,
            // sentences and link rows that point at it still match.
            if (_id != -1)
                vocabulary.put("_id", _id);
            vocabulary.put("word", key.word.trim());
            // Phonetics are stored wrapped in brackets: "ab" becomes "[ab]", while "[ab]" is kept
            // as is; when ph_am is null or empty, no phonetic value is put at all.
            if (!TextUtils.isEmpty(key.ph_am)) {
                if (key.ph_am.charAt(0) == '[')
                    vocabulary.put("phonetic",key.ph_am);
                else
                    vocabulary.put("phonetic","[" + key.ph_am + "]");
            }
            // Same bracket rule for ph_en, which goes into en_phonetic.
            if (!TextUtils.isEmpty(key.ph_en)) {
                if (key.ph_en.charAt(0) == '[')
                    vocabulary.put("en_phonetic",key.ph_en);
                else
                    vocabulary.put("en_phonetic","[" + key.ph_en + "]");
            }
            // create_time is today's date as yyyy-MM-dd from formatter, set again on every save,
            // even for a word that already existed.
            vocabulary.put("create_time",formatter.format(new Date()));
            // replace returns the row id it wrote, or -1 on error; that id becomes the
            // vocabulary_id for every later insert in this method.
            _id = db.replace("e_vocabulary", null, vocabulary);
            if (_id == -1){
                flag = false;
            }else{

                // 添加单词释义到e_word_meaning
                if(!exist){
                    ArrayList<NewWordMeaning> meanings = newWordDetail.meanings;
                    ContentValues meaning;
                    for (NewWordMeaning word_meaning : meanings) {
                        meaning = new ContentValues();
                        meaning.put("vocabulary_id",_id);
                        meaning.put("pos",word_meaning.pos.trim());
                        meaning.put("text",word_meaning.text.trim());
                        meaning.put("create_time",formatter.format(new Date()));
                        db.insert("e_word_meaning", null, meaning);
                    }
                }

                // 添加单词例句到e_word_instance
                //限制例句最多只有2条ID
                String query4SQL = "select * from e_word_instance where vocabulary_id = " + _id + " limit 2";
                // Only the row count is used: if this word has no sentence rows, every instance in
                // the detail is inserted, however many there are. The readers below return at most
                // two.
                Cursor cursor4 = db.rawQuery(query4SQL, null);
                // 如果默认的number小于0表示表中没有数据
                if (cursor4.getCount() <= 0) {
                    ArrayList<NewWordInstance> instances = newWordDetail.instances;
                    ContentValues instance;
                    for (NewWordInstance word_instance : instances) {
                        instance = new ContentValues();
                        instance.put("vocabulary_id",_id);
                        instance.put("origin",word_instance.origin.trim());
                        instance.put("translation",word_instance.translation.trim());
                        instance.put("create_time",formatter.format(new Date()));
                        db.insert("e_word_instance", null, instance);
                    }
                }
                cursor4.close();

                // 添加单词统计记录到my_new_words
                String sql2 = "replace into my_new_words (uid,vocabulary_id, right_count,wrong_count,create_time,update_time,is_local) "
                            + " values(" +
                            uid + ", " +
                    _id + ", " +
                    vocabularyRecord.right_count + ", " +
                    (vocabularyRecord.practice_count - vocabularyRecord.right_count) + ", ?, ?, 0)";

                // wrong_count is derived as practice_count minus right_count; for example, 7
                // practices with 5 right store right 5 and wrong 2. The two times are bound as
                // strings, and is_local is written as 0, so queryLocalWordId never lists this row.
                db.execSQL(sql2, new Object[] { String.valueOf(vocabularyRecord.create_time),
                        String.valueOf(vocabularyRecord.update_time) });
                flag = true;
            }

        }
        closeDatabase();
        return flag;
    }
    /**
     * 离线状态下保存我的生词
     *
     * @param newWordDetail
     * @return true 保存成功 false 保存失败
     */
    public synchronized boolean save(NewWordDetail newWordDetail, int uid, int is_local) {

        // Handles the word, meanings and sentences with the same steps as the other save. Only the
        // my_new_words row differs: it sets uid, vocabulary_id, create_time and the caller's
        // is_local, and leaves the counts and update_time to the table.
        boolean flag = false;
        db = openDatabase();
        NewWord key = newWordDetail.key;
        if (key == null) {
            flag = false;
        } else {
            // 添加单词到e_vocabulary
            Cursor cursor = db.query("e_vocabulary", null, " word =?",
                    new String[] { key.word }, null, null, null);
            long _id = -1;
            boolean exist = false;
            if (cursor.moveToFirst()) {
                exist = true;
                _id = cursor.getInt(0);
            }
            cursor.close();
            ContentValues vocabulary = new ContentValues();
            if (_id != -1)
                vocabulary.put("_id", _id);
            vocabulary.put("word", key.word.trim());
            if (!TextUtils.isEmpty(key.ph_am)) {
                if (key.ph_am.charAt(0) == '[')
                    vocabulary.put("phonetic",key.ph_am);
                else
                    vocabulary.put("phonetic","[" + key.ph_am + "]");
            }
            if (!TextUtils.isEmpty(key.ph_en)) {
                if (key.ph_en.charAt(0) == '[')
                    vocabulary.put("en_phonetic",key.ph_en);
                else
                    vocabulary.put("en_phonetic","[" + key.ph_en + "]");
            }
            vocabulary.put("create_time",formatter.format(new Date()));
            _id = db.replace("e_vocabulary", null, vocabulary);
            if (_id == -1){
                flag = false;
            }else{

                // 添加单词释义到e_word_meaning
                if(!exist){
                    ArrayList<NewWordMeaning> meanings = newWordDetail.meanings;
                    ContentValues meaning;
                    for (NewWordMeaning word_meaning : meanings) {
                        meaning = new ContentValues();
                        meaning.put("vocabulary_id",_id);
                        meaning.put("pos",word_meaning.pos.trim());
                        meaning.put("text",word_meaning.text.trim());
                        meaning.put("create_time",formatter.format(new Date()));
                        db.insert("e_word_meaning", null, meaning);
                    }
                }

                // 添加单词例句到e_word_instance
                //限制例句最多只有2条ID
                String query4SQL = "select * from e_word_instance where vocabulary_id = " + _id + " limit 2";
                Cursor cursor4 = db.rawQuery(query4SQL, null);
                // 如果默认的number小于0表示表中没有数据
                if (cursor4.getCount() <= 0) {
                    ArrayList<NewWordInstance> instances = newWordDetail.instances;
                    ContentValues instance;
                    for (NewWordInstance word_instance : instances) {
                        instance = new ContentValues();
                        instance.put("vocabulary_id",_id);
                        instance.put("origin",word_instance.origin.trim());
                        instance.put("translation",word_instance.translation.trim());
                        instance.put("create_time",formatter.format(new Date()));
                        db.insert("e_word_instance", null, instance);
                    }
                }
                cursor4.close();

                // 添加单词统计记录到my_new_words
                String sql2 = "replace into my_new_words (uid,vocabulary_id, create_time,is_local) "
                        + " values(" +
                        uid + ", " +
                        _id + ", '" +
                        new Date() + "', " + is_local + ")";
                // Passing is_local as 1 makes the row show up in queryLocalWordId.
                db.execSQL(sql2);
                flag = true;
            }

        }
        closeDatabase();
        return flag;
    }

    /**
     * 我的生词
     *
     * @return map key:英文字母(0-9,A-Z), Value:生词列表
     */
    public synchronized LinkedHashMap<Character, List<NewWordDetail>> query(int uid) {
        // Groups the user's words by the upper-cased first character, in lower(word) order;
        // because LinkedHashMap keeps insertion order, the groups come out in that sorted order.
        LinkedHashMap<Character, List<NewWordDetail>> map = new LinkedHashMap<>();
        db = openDatabase();
        // 查询生词id列表
        String query1SQL = "select vocabulary_id from my_new_words where uid = " + uid;
        Cursor cursor1 = db.rawQuery(query1SQL, null);
        // Builds a comma list of ids: rows 3, 8, 12 give "3,8,12", and the isLast check stops a
        // trailing comma.
        StringBuffer ids = new StringBuffer();
        while (cursor1.moveToNext()) {
            ids.append(cursor1.getInt(0));
            if (!cursor1.isLast())
                ids.append(",");
        }
        cursor1.close();
        // A user with no link rows leaves ids empty, so the word query is skipped and an empty map
        // is returned.
        if (!TextUtils.isEmpty(ids)) {
            // 查询生词列表
            String query2SQL = "select * from e_vocabulary where _id in ( " + ids.toString() + ") order by lower(word)";
            Cursor cursor2 = db.rawQuery(query2SQL, null);
            List<NewWordDetail> detailList = null;
            // key is the character of the group being filled; detailList is that group, and it is
            // null between groups.
            char key = 0;
            while (cursor2.moveToNext()) {
                NewWordDetail detail = new NewWordDetail();
                NewWord word = new NewWord();
                word.vocabulary_id = cursor2.getInt(0);
                word.word = cursor2.getString(1);
                word.ph_am = cursor2.getString(2);
                word.ph_en = cursor2.getString(3);
                // An empty American phonetic falls back to the English one, so callers can read
                // ph_am alone.
                if (TextUtils.isEmpty(word.ph_am))
                    word.ph_am = word.ph_en;
                detail.key = word;
                char letter = Character.toUpperCase(word.word.charAt(0));
                // A change of character stores the finished group under its character and clears
                // the list, so a new list is started below. For apple, ant, bee: A gets [apple,
                // ant] when bee arrives, then B is opened.
                if (letter != key && detailList != null) {
                    map.put(key, detailList);
                    detailList = null;
                }
                // 查询生词词意列表
                ArrayList<NewWordMeaning> meanings = new ArrayList<>();
                String query3SQL = "select * from e_word_meaning where vocabulary_id = " + word.vocabulary_id;
                Cursor cursor3 = db.rawQuery(query3SQL, null);
                while (cursor3.moveToNext()) {
                    NewWordMeaning meaning = new NewWordMeaning();
                    // Columns are read by position, so this relies on the table order 1
                    // vocabulary_id, 2 pos, 3 text.
                    meaning.vocabulary_id = cursor3.getInt(1);
                    meaning.pos = cursor3.getString(2);
                    meaning.text = cursor3.getString(3);
                    meanings.add(meaning);
                }
                cursor3.close();
                detail.meanings = meanings;

                // 查询生词例句列表
                ArrayList<NewWordInstance> instances = new ArrayList<>();
                String query4SQL = "select * from e_word_instance where vocabulary_id = " + word.vocabulary_id + " limit 2";
                Cursor cursor4 = db.rawQuery(query4SQL, null);
                while (cursor4.moveToNext()) {
                    NewWordInstance instance = new NewWordInstance();
                    instance.vocabulary_id = cursor4.getInt(1);
                    instance.origin = cursor4.getString(2);
                    instance.translation = cursor4.getString(3);
                    instances.add(instance);
                }
                detail.instances = instances;
                cursor4.close();

                if (detailList == null) {
                    detailList = new ArrayList<>();
                    key = letter;
                }
                detailList.add(detail);
                // The last row stores the open group, since no later change of character would
                // store it.
                if (cursor2.isLast()) {
                    map.put(key, detailList);
                }
            }
            cursor2.close();
        }
        closeDatabase();
        return map;
    }

    /**
     * 从生词列表中移除
     *
     * @param vocabulary_id
     */
    public synchronized void delete(int vocabulary_id,int uid) {
        db = openDatabase();

        // Removes only this user's link row; the word, its meanings and its sentences stay in
        // their tables.
        String sql = "delete from my_new_words where uid = " + uid + " and vocabulary_id = " + vocabulary_id;
        db.execSQL(sql);
        closeDatabase();
    }

    /**
     * 获取20个单词(1.先获取答对数少的 2.更新时间早的)
     */
    public synchronized ArrayList<NewWordDetail> queryWordsForTest(int uid) {
        ArrayList<NewWordDetail> newWordDetails = new ArrayList<NewWordDetail>();
        db = openDatabase();
        // Picks up to 20 words, fewest right answers first and, on equal counts, the oldest
        // update_time first; for example, counts 0, 0 and 3 give both zero-count words first.
        String sql = "select vocabulary_id,right_count from my_new_words where uid = " + uid + " order by right_count asc, update_time asc limit 20";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            NewWordDetail detail = new NewWordDetail();
            // rightCount is set before the word lookup; if the vocabulary row is missing, this
            // detail is never added, so fewer than 20 may come back.
            detail.rightCount = cursor.getInt(1);
            String query2SQL = "select * from e_vocabulary where _id = " + cursor.getInt(0);
            Cursor cursor2 = db.rawQuery(query2SQL, null);
            while (cursor2.moveToNext()) {
                NewWord word = new NewWord();
                word.vocabulary_id = cursor2.getInt(0);
                word.word = cursor2.getString(1);
                word.ph_am = cursor2.getString(2);
                word.ph_en = cursor2.getString(3);
                if (TextUtils.isEmpty(word.ph_am))
                    word.ph_am = word.ph_en;
                detail.key = word;
                // 查询生词词意列表
                ArrayList<NewWordMeaning> meanings = new ArrayList<>();
                String query3SQL = "select * from e_word_meaning where vocabulary_id = " + word.vocabulary_id;
                Cursor cursor3 = db.rawQuery(query3SQL, null);
                while (cursor3.moveToNext()) {
                    NewWordMeaning meaning = new NewWordMeaning();
                    meaning.vocabulary_id = cursor3.getInt(1);
                    meaning.pos = cursor3.getString(2);
                    meaning.text = cursor3.getString(3);
                    meanings.add(meaning);
                }
                cursor3.close();
                detail.meanings = meanings;
                // 查询生词例句列表
                ArrayList<NewWordInstance> instances = new ArrayList<>();
                String query4SQL = "select * from e_word_instance where vocabulary_id = " + word.vocabulary_id + "  limit 2";
                Cursor cursor4 = db.rawQuery(query4SQL, null);
                while (cursor4.moveToNext()) {
                    NewWordInstance instance = new NewWordInstance();
                    instance.vocabulary_id = cursor4.getInt(1);
                    instance.origin = cursor4.getString(2);
                    instance.translation = cursor4.getString(3);
                    instances.add(instance);
                }
                detail.instances = instances;
                cursor4.close();
                newWordDetails.add(detail);
            }
            cursor2.close();
        }
        cursor.close();
        closeDatabase();
        return newWordDetails;
    }

    /**
     * 答对数+1
     *
     * @param uid
     * @param vocabulary_id
     */
    public synchronized void updateRightCount(int uid , int vocabulary_id){
        db = openDatabase();
        // A missing uid and vocabulary_id pair matches no rows, and the statement simply changes
        // nothing.
        String sql = "update my_new_words set right_count = right_count + 1 where uid = " + uid + " and vocabulary_id = " + vocabulary_id;
        db.execSQL(sql);
        closeDatabase();
    }

    /**
     * 答错数+1
     * @param uid
     * @param vocabulary_id
     */
    public synchronized void updateWrongCount(int uid , int vocabulary_id){
        db = openDatabase();
        // Same as updateRightCount, for wrong_count.
        String sql = "update my_new_words set wrong_count = wrong_count + 1 where uid = " + uid + " and vocabulary_id = " + vocabulary_id;
        db.execSQL(sql);
        closeDatabase();
    }

    /**
     * 查询用户的生词数量
     *
     * @return 用户单词本里的生词数量
     */
    public synchronized int queryCount(int uid) {
        db = openDatabase();
        int number = 0;
        // 查询生词id列表
        String query1SQL = "select vocabulary_id from my_new_words where uid = " + uid;
        Cursor cursor1 = db.rawQuery(query1SQL, null);
        // The count is the number of link rows the cursor holds for this uid.
        number = cursor1.getCount();
        cursor1.close();

        closeDatabase();
        return number;
    }

    /**
     * 从生词列表中移除
     *
     * @param word
     */
    public synchronized void delete(String word,int uid) {
        db = openDatabase();
        int _id = 0;
        // The word match here is exact and case-sensitive, unlike queryWord and hasWord, which
        // compare lower().
        Cursor cursor = db.query("e_vocabulary", null, " word =?", new String[]{word}, null, null, null);
        if (cursor.moveToFirst()) {
            _id = cursor.getInt(0);
            // The nested call opens and closes again, moving the counter from 2 back to 1, so the
            // handle stays open until this method's own closeDatabase.
            delete(_id, uid);
        }
        cursor.close();
        closeDatabase();
    }

    /**
     * 查询Word详情
     *
     * @param word
     */
    public synchronized NewWordDetail queryWord(String word) {
        NewWordDetail detail = null;
        db = openDatabase();
        // Matches case-insensitively and uses only the first matching row; returns null when no
        // row matches. The lookup ignores any user, so it finds words that are in no notebook.
        Cursor cursor = db.query("e_vocabulary", null, " lower(word) =lower(?) ", new String[]{word}, null, null, null);
        if (cursor.moveToFirst()) {
            detail = new NewWordDetail();
            NewWord wordd = new NewWord();
            wordd.vocabulary_id = cursor.getInt(0);
            wordd.word = cursor.getString(1);
            wordd.ph_am = cursor.getString(2);
            wordd.ph_en = cursor.getString(3);
            if (TextUtils.isEmpty(wordd.ph_am))
                wordd.ph_am = wordd.ph_en;
            detail.key = wordd;
            // 查询生词词意列表
            ArrayList<NewWordMeaning> meanings = new ArrayList<>();
            String query3SQL = "select * from e_word_meaning where vocabulary_id = " + wordd.vocabulary_id;
            Cursor cursor3 = db.rawQuery(query3SQL, null);
            while (cursor3.moveToNext()) {
                NewWordMeaning meaning = new NewWordMeaning();
                meaning.vocabulary_id = cursor3.getInt(1);
                meaning.pos = cursor3.getString(2);
                meaning.text = cursor3.getString(3);
                meanings.add(meaning);
            }
            cursor3.close();
            detail.meanings = meanings;

            // 查询生词例句列表
            ArrayList<NewWordInstance> instances = new ArrayList<>();
            String query4SQL = "select * from e_word_instance where vocabulary_id = " + wordd.vocabulary_id + " limit 2";
            Cursor cursor4 = db.rawQuery(query4SQL, null);
            while (cursor4.moveToNext()) {
                NewWordInstance instance = new NewWordInstance();
                instance.vocabulary_id = cursor4.getInt(1);
                instance.origin = cursor4.getString(2);
                instance.translation = cursor4.getString(3);
                instances.add(instance);
            }
            detail.instances = instances;
            cursor4.close();
        }
        cursor.close();
        closeDatabase();
        return detail;
    }

    /**
     * 查询Word是否已经存在
     *
     * @param word
     */
    public synchronized boolean hasWord(String word,int uid) {
        db = openDatabase();
        boolean flag = false;
        // The word must exist in e_vocabulary, case-insensitively, and this uid must also have a
        // link row for it; each branch closes the cursor and the database before returning.
        Cursor cursor = db.query("e_vocabulary", null, " lower(word) =lower(?)", new String[]{word}, null, null, null);
        int _id = -1;
        if (cursor.moveToFirst()) {
            flag = true;
            _id = cursor.getInt(0);
        }
        cursor.close();
        if(flag){
            String query = "select * from my_new_words where uid = " + uid + " and vocabulary_id = " + _id;
            Cursor cursor2 = db.rawQuery(query, null);
            if(cursor2.moveToFirst()){
                cursor2.close();
                closeDatabase();
                return true;
            }else{
                cursor2.close();
                closeDatabase();
                return false;
            }
        }else{
            closeDatabase();
            return false;
        }
    }

    /**
     * 查询本地版保存的单词id
     *
     * @return vocabulary_id
     */
    public synchronized List<Integer> queryLocalWordId(int uid) {
        db = openDatabase();
        List<Integer> ids = new ArrayList<>();
        // 查询生词id列表
        String query1SQL = "select vocabulary_id from my_new_words where uid = " + uid + " and is_local = 1";
        Cursor cursor1 = db.rawQuery(query1SQL, null);
        while (cursor1.moveToNext()) {
            ids.add(cursor1.getInt(0));
        }
        cursor1.close();
        closeDatabase();
        return ids;
    }

    /**
     * 根据单词id查询单词
     *
     * @param vocabulary_id
     */
    public synchronized String queryWord(int vocabulary_id) {
        db = openDatabase();
        String word = null;
        // Returns null when no row has this id; both branches close the cursor and the database.
        String sql = "select word from e_vocabulary where _id = " + vocabulary_id;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            word = cursor.getString(0);
            cursor.close();
            closeDatabase();
        }else{
            cursor.close();
            closeDatabase();
        }
        return word;
    }

    /**
     * Formats the yyyy-MM-dd create_time for words, meanings and sentences; it is used only inside
     * the synchronized save methods, so one thread formats at a time.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
}
