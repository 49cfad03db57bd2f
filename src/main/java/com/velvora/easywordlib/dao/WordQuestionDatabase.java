/*
 * Opens the bundled easy_word.db SQLite file from ConfigHelper's database directory, copying it
 * there first if it is missing, and reads the quiz question rows stored for a word. The
 * constructor must succeed in opening the file for queries to return anything; otherwise every
 * lookup returns an empty list.
 */
package com.velvora.easywordlib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.SharedDatabases;
import com.velvora.easywordlib.model.EwordQuestion;
import com.velvora.easywordlib.utils.ConfigHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WordQuestionDatabase {
	
	/**
	 * Stays null if the database file is still missing after the copy attempt.
	 */
	private SQLiteDatabase database;
	public WordQuestionDatabase(Context context){
		// Must run before dbDirectory is read, since the path is built from it.
		ConfigHelper.init(context);
		String databaseFilename = ConfigHelper.dbDirectory + "/easy_word.db";
		File file = new File(databaseFilename);
		if (!file.exists()) {
			ConfigHelper.getInstance().copyDatabase(context);
		}
		
		// Checked again because the copy may not have produced the file.
		if(file.exists()){
			database = SharedDatabases.open(databaseFilename);
		}
	}
	
	public List<EwordQuestion> getQuestionsByWordId(int wordId){
		List<EwordQuestion> questions = new ArrayList<EwordQuestion>();
		if(database != null){
			// Selects all columns of e_word_question for the word; the ID is bound as a string
			// argument, so wordId 42 becomes "42".
			Cursor cursor = database.query("e_word_question", null, "word_id=?", new String[]{""+wordId}, null, null, null);
			while(cursor.moveToNext()){
				EwordQuestion question = new EwordQuestion();
				question.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				question.setQuestion_type(cursor.getInt(cursor.getColumnIndex("question_type")));
				question.setQuestion_id(cursor.getInt(cursor.getColumnIndex("question_id")));
				question.setQuestions(cursor.getString(cursor.getColumnIndex("questions")));
				question.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				question.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
				questions.add(question);
			}
			// Only the cursor is closed; the database handle from SharedDatabases stays open for
			// later queries.
			cursor.close();
		}
		return questions;
	}

}
