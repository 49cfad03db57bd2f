/*
 * Stores a user's vocabulary notebook in SQLite: words live in e_vocabulary, with meanings and
 * example instances in e_word_meaning and e_word_instance keyed by vocabulary_id, while
 * my_new_words links a uid to a vocabulary_id with right and wrong counts and an is_local flag.
 * One shared instance hands out a single database handle through openDatabase and closeDatabase,
 * which count nested opens so the handle closes only when the last caller releases it. Every
 * public method is synchronized on that instance and brackets its work with this open and close
 * pair. The insert methods upsert the word row and add meanings and instances only when they are
 * absent, and the read methods rebuild NewWordDetail objects from the three word tables.
 */
package com.velvora.easyofflinelib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velvora.easyofflinelib.helper.NewWordsDbHelper;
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

/**
 * 本地生词Dao
 */
public class CompleteWordsDao
{
	private SQLiteDatabase db;
	/**
	 * Static and set by the private constructor, which getInstance runs once, so the helper comes
	 * from the Context of the first call.
	 */
	private static NewWordsDbHelper dbHelper;

	private static CompleteWordsDao instance;

	// 当前open的数量
	private AtomicInteger openCount = new AtomicInteger();

	// 时间处理类
	private SimpleDateFormat dateFormat;

	/**
	 * Private so the only way to get a DAO is through getInstance, which keeps the open counter
	 * shared.
	 */
	private CompleteWordsDao(Context context)
	{
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dbHelper = NewWordsDbHelper.getInstance(context);
	}

	/**
	 * Lazily creates the singleton; Contexts passed on later calls are ignored.
	 */
	public static synchronized CompleteWordsDao getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new CompleteWordsDao(context);
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase()
	{
		// Only the first opener fetches a handle: the count goes 0 to 1 and opens, while a nested
		// call goes 1 to 2 and reuses the same db.
		if (openCount.incrementAndGet() == 1)
		{
			db = dbHelper.getReadableDatabase();
		}
		return db;
	}

	public synchronized void closeDatabase()
	{
		// Closes only when the count returns to 0, e.g. 2 to 1 leaves the handle open for the
		// outer caller.
		if (openCount.decrementAndGet() == 0)
		{
			db.close();
		}
	}

	// 添加一个生词到本地
	// 参数:生词的详细内容,该用户该生词的练习记录,uid
	public synchronized boolean insertNewWord(NewWordDetail word, VocabularyRecords record, int uid)
	{
		// Returns false without writing when the word has no key, releasing the handle first so
		// the open count stays balanced.
		db = openDatabase();
		NewWord key = word.key;
		if (key == null)
		{
			closeDatabase();
			return false;
		}
		else
		{
			long vocabulary_id = -1;
			boolean existed = false;
			// 先检查数据库中是否已存在
			Cursor c = db.query("e_vocabulary", null, " word =?", new String[] {key.word}, null, null, null);
			// The loop breaks on its first pass, so it acts as an if that takes column 0 (_id) of
			// the first exact, case-sensitive match.
			while (c.moveToFirst())
			{
				vocabulary_id = c.getInt(0);
				existed = true;
				break;
			}
			c.close();
			ContentValues update = new ContentValues();
			if (vocabulary_id != -1)
			{
				// Reusing the existing _id makes replace overwrite that same row, so meanings and
				// instances already keyed on that id stay attached.
				update.put("_id", vocabulary_id);
			}
			update.put("word", key.word.trim());
			// Phonetics are stored bracketed: "ab" becomes "[ab]", while "[ab]" is kept as is;
			// empty values are not written.
			if (!TextUtils.isEmpty(key.ph_am))
			{
				if (key.ph_am.charAt(0) == '[')
					update.put("phonetic", key.ph_am);
				else
					update.put("phonetic", "[" + key.ph_am + "]");
			}
			if (!TextUtils.isEmpty(key.ph_en))
			{
				if (key.ph_en.charAt(0) == '[')
					update.put("en_phonetic", key.ph_en);
				else
					update.put("en_phonetic", "[" + key.ph_en + "]");
			}
			update.put("create_time", dateFormat.format(new Date()));

			// replace returns the row id, or -1 on failure, in which case the method stops and
			// reports false.
			long _id = db.replace("e_vocabulary", null, update);
			if (_id == -1)
			{
				closeDatabase();
				return false;
			}
			// Meanings are added only for a newly created word; an existing word keeps its stored
			// meanings and the incoming ones are dropped.
			if (!existed)
			{
				for (NewWordMeaning m : word.meanings)
				{
					ContentValues meaningvalues = new ContentValues();
					meaningvalues.put("vocabulary_id", _id);
					meaningvalues.put("pos", m.pos.trim());
					meaningvalues.put("text", m.text.trim());
					meaningvalues.put("create_time", dateFormat.format(new Date()));

					db.insert("e_word_meaning", null, meaningvalues);
				}
			}

			String sql = "select * from e_word_instance where vocabulary_id = " + _id + " limit 2";
			Cursor c0 = db.rawQuery(sql, null);
			// Instances are added only when the word has none yet; the LIMIT 2 only bounds this
			// existence probe.
			if (c0.getCount() <= 0)
			{
				for (NewWordInstance ins : word.instances)
				{
					ContentValues instancevalues = new ContentValues();
					instancevalues.put("vocabulary_id", _id);
					instancevalues.put("origin", ins.origin.trim());
					instancevalues.put("translation", ins.translation.trim());
					instancevalues.put("create_time", dateFormat.format(new Date()));

					db.insert("e_word_instance", null, instancevalues);
				}
			}
			c0.close();

			// The wrong count is derived from the record: practice_count 5 and right_count 3 store
			// wrong_count 2. The link row is written with is_local 0, and both times are bound as
			// arguments.
			sql = "replace into my_new_words (uid,vocabulary_id, right_count,wrong_count,create_time,update_time,is_local) " + " values(" + uid + ", "
					+ _id + ", " + record.right_count + ", " + (record.practice_count - record.right_count) + ", ?, ?, 0)";
			db.execSQL(sql, new Object[] {record.create_time, record.update_time});

		}
		closeDatabase();
		return true;
	}

	// 插入生词，is_local由参数指定
	public synchronized boolean insertNewWordLocal(NewWordDetail word, int uid, int isLocal)
	{
		// Same word upsert as insertNewWord, but the link row gets no counts and takes is_local
		// from the caller.
		db = openDatabase();
		NewWord key = word.key;
		if (key == null)
		{
			closeDatabase();
			return false;
		}
		else
		{
			long vocabulary_id = -1;
			boolean existed = false;
			// 先检查数据库中是否已存在
			Cursor c = db.query("e_vocabulary", null, " word =?", new String[] {key.word}, null, null, null);
			while (c.moveToFirst())
			{
				vocabulary_id = c.getInt(0);
				existed = true;
				break;
			}
			c.close();
			ContentValues update = new ContentValues();
			if (vocabulary_id != -1)
			{
				update.put("_id", vocabulary_id);
			}
			update.put("word", key.word.trim());
			if (!TextUtils.isEmpty(key.ph_am))
			{
				if (key.ph_am.charAt(0) == '[')
					update.put("phonetic", key.ph_am);
				else
					update.put("phonetic", "[" + key.ph_am + "]");
			}
			if (!TextUtils.isEmpty(key.ph_en))
			{
				if (key.ph_en.charAt(0) == '[')
					update.put("en_phonetic", key.ph_en);
				else
					update.put("en_phonetic", "[" + key.ph_en + "]");
			}
			update.put("create_time", dateFormat.format(new Date()));

			long _id = db.replace("e_vocabulary", null, update);
			if (_id == -1)
			{
				closeDatabase();
				return false;
			}
			if (!existed)
			{
				for (NewWordMeaning m : word.meanings)
				{
					ContentValues meaningvalues = new ContentValues();
					meaningvalues.put("vocabulary_id", _id);
					meaningvalues.put("pos", m.pos.trim());
					meaningvalues.put("text", m.text.trim());
					meaningvalues.put("create_time", dateFormat.format(new Date()));

					db.insert("e_word_meaning", null, meaningvalues);
				}
			}

			String sql = "select * from e_word_instance where vocabulary_id = " + _id + " limit 2";
			Cursor c0 = db.rawQuery(sql, null);
			if (c0.getCount() <= 0)
			{
				for (NewWordInstance ins : word.instances)
				{
					ContentValues instancevalues = new ContentValues();
					instancevalues.put("vocabulary_id", _id);
					instancevalues.put("origin", ins.origin.trim());
					instancevalues.put("translation", ins.translation.trim());
					instancevalues.put("create_time", dateFormat.format(new Date()));

					db.insert("e_word_instance", null, instancevalues);
				}
			}
			c0.close();
			// create_time here is Date.toString() text, not the yyyy-MM-dd form used for the word
			// tables.
			sql = "replace into my_new_words (uid,vocabulary_id, create_time,is_local) " + " values(" + uid + ", " + _id + ", '" + new Date() + "', "
					+ isLocal + ")";
			db.execSQL(sql);
		}
		closeDatabase();
		return true;
	}

	// 全部生词分组显示
	public synchronized LinkedHashMap<Character, List<NewWordDetail>> getWordsGroupedByLetter(int uid)
	{
		LinkedHashMap<Character, List<NewWordDetail>> result = new LinkedHashMap<Character, List<NewWordDetail>>();
		db = openDatabase();
		// First collects the user's vocabulary ids, then loads those words in one query.
		String sql = "select vocabulary_id from my_new_words where uid = " + uid;
		Cursor c = db.rawQuery(sql, null);
		StringBuffer vocaIdsBuffer = new StringBuffer();
		while (c.moveToNext())
		{
			vocaIdsBuffer.append(c.getInt(0));
			// Commas go between ids only, so ids 3, 7, 9 give "3,7,9".
			if (!c.isLast())
			{
				vocaIdsBuffer.append(",");
			}
		}
		c.close();
		// With no linked words the second query is skipped and an empty map is returned.
		if (!TextUtils.isEmpty(vocaIdsBuffer))
		{
			// Sorting by lower(word) keeps words with the same first letter contiguous regardless
			// of case, which the change-detection grouping below depends on.
			sql = "select * from e_vocabulary where _id in ( " + vocaIdsBuffer.toString() + ") order by lower(word)";
			Cursor c1 = db.rawQuery(sql, null);
			char last = 0;
			List<NewWordDetail> wordList = null;
			while (c1.moveToNext())
			{
				NewWordDetail word = new NewWordDetail();
				NewWord key = new NewWord();
				// Columns are read by position, assuming e_vocabulary is ordered _id, word,
				// phonetic, en_phonetic.
				key.vocabulary_id = c1.getInt(0);
				key.word = c1.getString(1);
				key.ph_am = c1.getString(2);
				key.ph_en = c1.getString(3);
				// When the American phonetic is empty, the British one is shown in its place.
				if (TextUtils.isEmpty(key.ph_am))
				{
					key.ph_am = key.ph_en;
				}
				word.key = key;

				char letter = Character.toUpperCase(key.word.charAt(0));
				// A new first letter closes the previous group: for apple, Axe, bee, the list
				// [apple, Axe] is stored under 'A' when bee arrives.
				if (letter != last)
				{
					if (wordList != null)
					{
						result.put(last, wordList);
						wordList = null;
					}
				}
				ArrayList<NewWordMeaning> meanings = new ArrayList<NewWordMeaning>();
				sql = "select * from e_word_meaning where vocabulary_id = " + key.vocabulary_id;
				Cursor c2 = db.rawQuery(sql, null);
				while (c2.moveToNext())
				{
					NewWordMeaning meaning = new NewWordMeaning();
					meaning.vocabulary_id = c2.getInt(1);
					meaning.pos = c2.getString(2);
					meaning.text = c2.getString(3);
					meanings.add(meaning);
				}
				c2.close();
				word.meanings = meanings;
				ArrayList<NewWordInstance> instances = new ArrayList<NewWordInstance>();
				sql = "select * from e_word_instance where vocabulary_id = " + key.vocabulary_id + " limit 2";
				Cursor c3 = db.rawQuery(sql, null);
				while (c3.moveToNext())
				{
					NewWordInstance ins = new NewWordInstance();
					ins.vocabulary_id = c3.getInt(1);
					ins.origin = c3.getString(2);
					ins.translation = c3.getString(3);
					instances.add(ins);
				}
				word.instances = instances;
				c3.close();
				if (wordList == null)
				{
					wordList = new ArrayList<NewWordDetail>();
				}
				wordList.add(word);
				// The last row flushes the open group, so in that example [bee] is stored under
				// 'B'; without this the final group would be lost.
				if (c1.isLast())
				{
					result.put(letter, wordList);
				}
				last = letter;
			}
			c1.close();
		}
		closeDatabase();
		return result;
	}

	// 删除单词
	public synchronized void removeNewWord(int vocabulary_id, int uid)
	{
		db = openDatabase();
		String sql = "delete from my_new_words where uid = " + uid + " and vocabulary_id = " + vocabulary_id;
		db.execSQL(sql);
		closeDatabase();
	}

	// 按正确次数和更新时间升序获取最多20个生词用于复习
	public synchronized ArrayList<NewWordDetail> getReviewWords(int uid)
	{
		ArrayList<NewWordDetail> result = new ArrayList<NewWordDetail>();
		db = openDatabase();
		// Picks the 20 weakest words first: fewest right answers, then the oldest update_time.
		String sql = "select vocabulary_id,right_count from my_new_words where uid = " + uid + " order by right_count asc, update_time asc limit 20";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext())
		{
			NewWordDetail word = new NewWordDetail();
			// The count comes from the link row, not from e_vocabulary.
			word.rightCount = c.getInt(1);
			sql = "select * from e_vocabulary where _id = " + c.getInt(0);
			Cursor c1 = db.rawQuery(sql, null);
			while (c1.moveToNext())
			{
				NewWord key = new NewWord();
				key.vocabulary_id = c1.getInt(0);
				key.word = c1.getString(1);
				key.ph_am = c1.getString(2);
				key.ph_en = c1.getString(3);
				if (TextUtils.isEmpty(key.ph_am))
				{
					key.ph_am = key.ph_en;
				}
				word.key = key;
				ArrayList<NewWordMeaning> meanings = new ArrayList<NewWordMeaning>();
				sql = "select * from e_word_meaning where vocabulary_id = " + key.vocabulary_id;
				Cursor c2 = db.rawQuery(sql, null);
				while (c2.moveToNext())
				{
					NewWordMeaning meaning = new NewWordMeaning();
					meaning.vocabulary_id = c2.getInt(1);
					meaning.pos = c2.getString(2);
					meaning.text = c2.getString(3);
					meanings.add(meaning);
				}
				c2.close();
				word.meanings = meanings;
				ArrayList<NewWordInstance> instances = new ArrayList<NewWordInstance>();
				sql = "select * from e_word_instance where vocabulary_id = " + key.vocabulary_id + "  limit 2";
				Cursor c3 = db.rawQuery(sql, null);
				while (c3.moveToNext())
				{
					NewWordInstance ins = new NewWordInstance();
					ins.vocabulary_id = c3.getInt(1);
					ins.origin = c3.getString(2);
					ins.translation = c3.getString(3);
					instances.add(ins);
				}
				word.instances = instances;
				c3.close();
				result.add(word);
			}
			c1.close();
		}
		c.close();
		closeDatabase();
		return result;
	}

	// 正确次数+1
	public synchronized void increaseRightCount(int uid, int vocabulary_id)
	{
		db = openDatabase();
		// Does nothing when no link row matches the uid and id.
		String sql = "update my_new_words set right_count = right_count + 1 where uid = " + uid + " and vocabulary_id = " + vocabulary_id;
		db.execSQL(sql);
		closeDatabase();
	}

	// 错误次数+1
	public synchronized void increaseWrongCount(int uid, int vocabulary_id)
	{
		db = openDatabase();
		String sql = "update my_new_words set wrong_count = wrong_count + 1 where uid = " + uid + " and vocabulary_id = " + vocabulary_id;
		db.execSQL(sql);
		closeDatabase();
	}

	// 生词总数
	public synchronized int countNewWords(int uid)
	{
		db = openDatabase();
		String sql = "select vocabulary_id from my_new_words where uid = " + uid;
		Cursor c = db.rawQuery(sql, null);
		// The count is the number of link rows for this uid.
		int result = c.getCount();
		c.close();
		closeDatabase();
		return result;
	}

	// 通过单词删除生词
	public synchronized void removeNewWordByWord(String word, int uid)
	{
		db = openDatabase();
		Cursor c = db.query("e_vocabulary", null, " word =?", new String[] {word}, null, null, null);
		// The nested removeNewWord call re-enters this lock and raises the open count from 1 to 2
		// and back to 1, so the handle stays open until the outer closeDatabase.
		while (c.moveToFirst())
		{
			removeNewWord(c.getInt(0), uid);
			break;
		}
		c.close();
		closeDatabase();
	}

	// 获取某个生词的细节
	public synchronized NewWordDetail getWordDetail(String word)
	{
		db = openDatabase();
		// Case-insensitive lookup that returns null when no word matches; only the first match is
		// used.
		Cursor c0 = db.query("e_vocabulary", null, " lower(word) =lower(?) ", new String[] {word}, null, null, null);
		NewWordDetail detail = null;
		if (c0.moveToFirst())
		{
			detail = new NewWordDetail();
			NewWord key = new NewWord();
			key.vocabulary_id = c0.getInt(0);
			key.word = c0.getString(1);
			key.ph_am = c0.getString(2);
			key.ph_en = c0.getString(3);
			if (TextUtils.isEmpty(key.ph_am))
			{
				key.ph_am = key.ph_en;
			}
			detail.key = key;

			ArrayList<NewWordMeaning> meanings = new ArrayList<NewWordMeaning>();
			String sql = "select * from e_word_meaning where vocabulary_id = " + key.vocabulary_id;
			Cursor c2 = db.rawQuery(sql, null);
			while (c2.moveToNext())
			{
				NewWordMeaning meaning = new NewWordMeaning();
				meaning.vocabulary_id = c2.getInt(1);
				meaning.pos = c2.getString(2);
				meaning.text = c2.getString(3);
				meanings.add(meaning);
			}
			c2.close();
			detail.meanings = meanings;

			ArrayList<NewWordInstance> instances = new ArrayList<NewWordInstance>();
			sql = "select * from e_word_instance where vocabulary_id = " + key.vocabulary_id + " limit 2";
			Cursor c3 = db.rawQuery(sql, null);
			while (c3.moveToNext())
			{
				NewWordInstance ins = new NewWordInstance();
				ins.vocabulary_id = c3.getInt(1);
				ins.origin = c3.getString(2);
				ins.translation = c3.getString(3);
				instances.add(ins);
			}
			detail.instances = instances;
			c3.close();
		}
		c0.close();
		closeDatabase();
		return detail;
	}

	// 是否是生词
	public synchronized boolean isNewWord(String word, int uid)
	{
		db = openDatabase();
		Cursor c0 = db.query("e_vocabulary", null, " lower(word) =lower(?)", new String[] {word}, null, null, null);
		int vocabulary_id = -1;
		// Takes only the first case-insensitive match.
		while (c0.moveToFirst())
		{
			vocabulary_id = c0.getInt(0);
			break; // 只取第一个
		}
		c0.close();
		if (vocabulary_id != -1)
		{
			String sql = "select * from my_new_words where uid = " + uid + " and vocabulary_id = " + vocabulary_id;
			Cursor c1 = db.rawQuery(sql, null);
			// Any link row for this uid and word makes it a new word.
			while (c1.moveToFirst())
			{
				c1.close();
				closeDatabase();
				return true;
			}
			c1.close();
		}
		closeDatabase();
		return false;
	}

	// 获取所有本地添加的单词的id
	public synchronized List<Integer> getLocalVocabularyIds(int uid)
	{
		db = openDatabase();
		List<Integer> ids = new ArrayList<Integer>();
		// Only rows flagged is_local = 1: insertNewWord always writes 0, while insertNewWordLocal
		// writes the caller's value.
		String sql = "select vocabulary_id from my_new_words where uid = " + uid + " and is_local = 1";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext())
		{
			ids.add(c.getInt(0));
		}
		c.close();
		closeDatabase();
		return ids;
	}

	/*
	 * 通过本地id查单词
	 */
	public synchronized String getWordById(int vocabulary_id)
	{
		String word = null;
		db = openDatabase();
		// Returns null when no row has this id.
		String sql = "select word from e_vocabulary where _id = " + vocabulary_id;
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToFirst())
		{
			word = c.getString(0);
			break;
		}
		// 关闭数据库
		c.close();
		closeDatabase();
		return word;
	}

}
