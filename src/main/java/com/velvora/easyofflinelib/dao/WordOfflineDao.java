/*
 * Runs an offline word-study service on top of a SQLite word table (e_word) and four helper DAOs
 * for finished words, word groups, progress and word events. Candidate words are the active words
 * minus the user's finished words and the words in groups still being studied; they are split by
 * level, shuffled and sampled. createWordGroup starts a group, and updateWordGroup records passed
 * words and finishes each stage. updateAgendas advances stages by date, and reaching completion at
 * status 7 moves the group's words into the finished list. Home-page, progress, agenda and review
 * views read the same group status, temp_status and Progress counters.
 */
package com.velvora.easyofflinelib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.easyofflinelib.model.AgendaListJson;
import com.velvora.easyofflinelib.model.AgendaUnit;
import com.velvora.easyofflinelib.model.BasicGroupJson;
import com.velvora.easyofflinelib.model.BasicGroupsJson;
import com.velvora.easyofflinelib.model.CandidateWords;
import com.velvora.easyofflinelib.model.CommonResponse;
import com.velvora.easyofflinelib.model.CompleteGroupJson;
import com.velvora.easyofflinelib.model.CompleteWordJson;
import com.velvora.easyofflinelib.model.CompleteWords;
import com.velvora.easyofflinelib.model.HomePage;
import com.velvora.easyofflinelib.model.Progress;
import com.velvora.easyofflinelib.model.ProgressJson;
import com.velvora.easyofflinelib.model.StudyGroupJson;
import com.velvora.easyofflinelib.model.StudyWordJson;
import com.velvora.easyofflinelib.model.Word;
import com.velvora.easyofflinelib.model.WordEvent;
import com.velvora.easyofflinelib.model.WordGroup;
import com.velvora.easyofflinelib.util.DateUtil;
import com.velvora.easyofflinelib.util.JsonUtil;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WordOfflineDao{
	/**
	 * Used only to read and write the shared preferences that store the timezone and date of the
	 * last updateGroupStatus run.
	 */
	private	Context			mContext;
	private WordCompleteDao wordCompleteDao;
	private WordGroupDao wordGroupDao;
	private ProgressDao progressDao;
	private WordEventDao wordEventDao;
	/**
	 * May be null; every query method then skips the SQL and returns an empty set, an empty list
	 * or zero.
	 */
	private SQLiteDatabase database;
	/**
	 * Day-level pattern shared by all instances. It compares a Progress create_time with today and
	 * stores or parses the last status-update date. It uses the JVM's default time zone, not a
	 * user timezone argument.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");

	public WordOfflineDao(Context context, SQLiteDatabase database) {
		super();
		this.mContext = context;
		this.database = database;
		wordCompleteDao = WordCompleteDao.getInstance(context);
		wordGroupDao = WordGroupDao.getInstance(context);
		progressDao = ProgressDao.getInstance(context);
		wordEventDao = WordEventDao.getInstance(context);
	}

	/*
	* 基于sql按level分类查询单词并其封装上下文，返回一个3元素set的数据
	*/
	private List<Set<Word>> findWordByLevel() {
		// Empty when the database is null; otherwise it holds exactly three sets, for levels 1, 2
		// and 3 in that order.
		List<Set<Word>> by_level = new ArrayList<>();
		if (database != null) {
			String wordSql = "select word_id,word,level from e_word where is_active = 1";
			Cursor cursor = database.rawQuery(wordSql, null);
			Set<Word> level_1_candidate = new HashSet<>();
			Set<Word> level_2_candidate = new HashSet<>();
			Set<Word> level_3_candidate = new HashSet<>();
			while (cursor.moveToNext()) {
				Word word = new Word();
				word.wordId = cursor.getInt(cursor.getColumnIndex("word_id"));
				word.word = cursor.getString(cursor.getColumnIndex("word"));
				// A level other than 1 to 3 matches no case, so that word is dropped from every
				// set.
				switch (cursor.getInt(cursor.getColumnIndex("level"))) {
					case 1:
						word.level = 1;
						level_1_candidate.add(word);
						break;
					case 2:
						word.level = 2;
						level_2_candidate.add(word);
						break;
					case 3:
						word.level = 3;
						level_3_candidate.add(word);
						break;
				}
			}
			// The order of these adds fixes index 0 as level 1, which getCandidateWordList keeps
			// when it builds its per-level lists.
			by_level.add(level_1_candidate);
			by_level.add(level_2_candidate);
			by_level.add(level_3_candidate);
			cursor.close();
		}
		return by_level;
	}

	/*
	* 基于sql查询所有单词并其封装上下文，返回set
	*/
	private Set<Word> findAllWord() {
		// Fills only word_id and word; level stays at its default. Callers use the result only for
		// membership and intersection by id.
		Set<Word> result = new HashSet<>();
		if (database != null) {
			String wordSql = "select word_id,word from e_word where is_active = 1";
			Cursor cursor = database.rawQuery(wordSql, null);
			while (cursor.moveToNext()) {
				Word word = new Word();
				word.wordId = cursor.getInt(cursor.getColumnIndex("word_id"));
				word.word = cursor.getString(cursor.getColumnIndex("word"));
				result.add(word);
			}
			cursor.close();
		}
		return result;
	}

	/*
	* 查询单词表中所有激活的单词的数目
	*/
	public int queryCountByIsActive() {
		// Stays 0 if the database is null or the query throws, because the exception is swallowed.
		// The home-page total and getDaysLeft then see no active words.
		int candidate_count = 0;
		if (database != null) {
			try {
				String wordSql = "select count(*) from e_word where is_active = 1";
				Cursor cursor = database.rawQuery(wordSql, null);
				while (cursor.moveToNext()) {
					candidate_count = cursor.getInt(0);
				}
				cursor.close();
			} catch (Exception e) {}
		}
		return candidate_count;
	}

//接口1
	public CandidateWords getCandidateWords(Integer wordTypeId, Integer userId, Boolean isIdOnly) {
		// Builds the shuffled per-level candidate lists, then samples them into the response
		// without any client-side filtering.
		List<List<Word>> wordSet = getCandidateWordList(wordTypeId, userId);
		return getCandidateWordsFromList(wordTypeId, userId, wordSet, isIdOnly);
	}

	public CandidateWords getCandidateWords(Integer wordTypeId, Integer userId, String selectedWordIdList, Boolean isIdOnly) {
		List<List<Word>> wordSet = getCandidateWordList(wordTypeId, userId);
		//需要将客户端提交的选择过的单词过滤掉
		if (selectedWordIdList!=null) {
			Set<Word> lastGroupWords = JsonUtil.convertJsonWordIdListToSet(selectedWordIdList);
			for (List<Word> levelWordSet : wordSet) {
				levelWordSet.removeAll(lastGroupWords);
			}
		}
		return getCandidateWordsFromList(wordTypeId, userId, wordSet, isIdOnly);
	}

	/**
	 * Returns three shuffled lists of active words. Each list drops the user's finished words and
	 * the words of every group the group DAO reports as being studied. The finished list is looked
	 * up by user only, so it applies across word types.
	 */
	private List<List<Word>> getCandidateWordList(Integer wordTypeId, Integer userId) {
		List<List<Word>> wordSet = new ArrayList<>();
		//获取用户已拥有单词
		Set<Word> completeWordSet = null;
		CompleteWords completeWords = wordCompleteDao.findOne(userId);
		if (completeWords != null) {
			completeWordSet = JsonUtil.convertJsonWordIdListToSet(completeWords.word_list);
		}
		//获取当前学习中的单词
		List<String> studying_words = wordGroupDao.getNewWordLists(wordTypeId, userId);

		List<Set<Word>> all_study_words = null;
		// Each string is one group's JSON id list; a null result means there are no studying
		// groups, so nothing is excluded for them.
		if (studying_words != null) {
			all_study_words = new ArrayList<>();
			for (String studying_group : studying_words) {
				Set<Word> studying_set = JsonUtil.convertJsonWordIdListToSet(studying_group);
				all_study_words.add(studying_set);
			}
		}
		//排除已记住，以及正在学习的单词，获取候选单词列表
		List<Set<Word>> by_level_words = findWordByLevel();
		for (Set<Word> set : by_level_words) {
			// Copied so that removals do not change the set from findWordByLevel.
			Set<Word> new_word_set = new HashSet<>(set);
			if (completeWordSet != null) {
				new_word_set.removeAll(completeWordSet);
			}
			if (all_study_words != null) {
				for (Set<Word> study_set : all_study_words) {
					new_word_set.removeAll(study_set);
				}
			}
			List<Word> new_word_list = new ArrayList<>(new_word_set);
			//将各级别的候选单词打乱
			Collections.shuffle(new_word_list);
			wordSet.add(new_word_list);
		}
		return wordSet;
	}

	/**
	 * With no Progress row, both the known and new counts passed to the sampler are 0. total is
	 * the size of the sampled set, not of the full candidate lists. isIdOnly is unboxed by the
	 * negation, so it must not be null.
	 */
	private CandidateWords getCandidateWordsFromList(Integer wordTypeId, Integer userId, List<List<Word>> wordSet, Boolean isIdOnly) {
		CandidateWords candidateWords = new CandidateWords();
		Progress progress = progressDao.getProgress(wordTypeId,userId);
		Integer wordKnownCount;
		Integer new_word_count;
		if (progress == null) {
			wordKnownCount = 0;
			new_word_count = 0;
		} else {
			wordKnownCount = progress.word_known;
			new_word_count = progress.word_new;
		}
		//按级别随机抽取候选单词
		Set<Word> candidateWordSet = JsonUtil.getRandomWordsByLevel(wordSet, 50, wordKnownCount, new_word_count);
		candidateWords.total = candidateWordSet.size();
		candidateWords.uid = userId;
		candidateWords.wtid = wordTypeId;
		candidateWords.last_modified = new Date(System.currentTimeMillis());
		//转化成相应数据集合
		if(!isIdOnly) {
			candidateWords.candidates = JsonUtil.ConvertWordToBasicWordJson(candidateWordSet);
		}else{
			candidateWords.candidates = JsonUtil.ConvertWordToWordIdJson(candidateWordSet);
		}
		return candidateWords;
	}

	//接口2
	public HomePage getHomePageInfo(Integer wordTypeId, Integer userId, Integer timezone) {
		Progress progress = progressDao.getProgress(wordTypeId, userId);
		HomePage result = initProgressJson(wordTypeId, userId, progress);
		//initDaysLeft
		result.days_future = getDaysLeft(wordTypeId, userId, timezone, progress);
		List<WordGroup> todayGroups = wordGroupDao.getGroupsDueForReview(wordTypeId, userId,DateUtil.curDate(timezone));
		int[][] groupInfo = getGroupInfo(todayGroups);
		result.review = groupInfo[1][0];
		result.reviewed = groupInfo[1][2];
		result.reviewing = groupInfo[1][1];
		result.today_studied = groupInfo[0][2];
		result.today_studying = groupInfo[0][1];
		//获取进度
		if (groupInfo[1][0] != 0) {
			result.review_progress = (float) groupInfo[1][2] / groupInfo[1][0];
		} else {
			result.review_progress = 0.0f;
		}

		// Any finished group today gives 1.0. With exactly one studying group, the ratio is that
		// group's passed/new, for example 6 of 20 gives 0.3. With a zero new_word_count,
		// study_progress keeps the HomePage default. Two or more studying groups give 0.
		if (groupInfo[0][2] != 0) {
			result.study_progress = 1.0f;
		} else {
			if (groupInfo[0][1] == 1 ) {
				WordGroup studying_group = todayGroups.get(groupInfo[0][0]);
				if (studying_group.new_word_count!=0) {
					result.study_progress =  (float)studying_group.temp_passed_count / (float)studying_group.new_word_count;
				}
			} else {
				result.study_progress = 0.0f;
			}
		}
		return result;
	}

	/**
	 * Only groups with status 1 to 7 are counted, so status-8 groups (created with no new words)
	 * are ignored. A null list yields all zeros.
	 */
	private int[][] getGroupInfo(List<WordGroup> todayGroups) {
		int[][] groupInfo = new int[2][3];
		if (todayGroups != null) {
			int index = 0;
			for (WordGroup group : todayGroups) {
				Integer status = group.status;
				if (status==1) {
					if (group.temp_status==1) {
						groupInfo[0][1]++;
						// If several status-1 groups are studying, the index of the last one wins.
						groupInfo[0][0] = index;
					}
					if (group.temp_status==2) {
						groupInfo[0][2]++;
					}
				} else if (status==2) {
					// A status-2 group has just finished its first pass. It therefore counts both
					// as studied today and as a review due.
					groupInfo[0][2]++;
					groupInfo[1][0]++;
					if (group.temp_status==1){
						groupInfo[1][1]++;
					} else if(group.temp_status==2){
						groupInfo[1][2]++;
					}
				} else if (status>=3 && status < 8) {
					groupInfo[1][0]++;
					if (group.temp_status==1){
						groupInfo[1][1]++;
					} else if(group.temp_status==2){
						groupInfo[1][2]++;
					}
				}
				index ++;
			}
		}
		return groupInfo;
	}

	/**
	 * Returns -1 when there is no progress or nothing to scale by. The long arithmetic runs left to
	 * right. Example: 1000 remaining, 10 days, 200 new, 300 known, 5 groups: 1000*10*200/500/20/5
	 * + 16 = 56.
	 */
	private int getDaysLeft(Integer wordTypeId, Integer userId, Integer timezone, Progress progress) {
		int days_left;
		// This guard keeps both divisors of the estimate, word_new+word_known and wgroups, from
		// being zero.
		if (progress == null || progress.word_new+progress.word_known == 0 || progress.wgroups ==0) {
			days_left = -1;
		} else {
			// The words still untouched: active words minus finished and studying words. It can be
			// zero or negative when those counters exceed the active count.
			int notCompleteAndStudyingWords = queryCountByIsActive() - progress.word_complete - progress.word_studying;
			if (notCompleteAndStudyingWords>0) {
				// The cast to long before the first multiply keeps the count × days × new product
				// from overflowing int. Each division then truncates in turn.
				days_left = (int)((long) notCompleteAndStudyingWords * progress.days_studied *progress.word_new / (progress.word_new+progress.word_known) /20 /progress.wgroups + 16);
			} else {
				// When nothing is left to start, the result becomes the whole days until the
				// latest group's review date, plus DateUtil.getDaysLeft for that group's status.
				WordGroup lastGroup = wordGroupDao.getLatestGroup(wordTypeId, userId);
				Date curDate = DateUtil.curDate(timezone);
				// An overdue review date is clamped to today so the day difference is never
				// negative. For example, a date 3 days ahead adds 3, and 86400000 ms is one day.
				if (lastGroup.review_date.getTime() < curDate.getTime()){
					lastGroup.review_date = curDate;
				}
				days_left = (int)((lastGroup.review_date.getTime()-curDate.getTime()) / 86400000L + DateUtil.getDaysLeft(lastGroup.status));
			}
		}
		return days_left;
	}

	/**
	 * Without a Progress row, complete falls back to the user's stored finished-word count, and
	 * studying and days_studied are 0. total is always the current active-word count.
	 */
	private HomePage initProgressJson(Integer wordTypeId, Integer userId, Progress progress) {
		HomePage progressJson = new HomePage();
		progressJson.uid = userId;
		progressJson.wtid  = wordTypeId;
		progressJson.total = queryCountByIsActive();
		progressJson.review_hint =  "先温故，再知新";
		progressJson.study_hint = "每天至少三组哦";
		if (progress!=null) {
			progressJson.complete = progress.word_complete;
			progressJson.studying = progress.word_studying;
			progressJson.days_studied = progress.days_studied;
		} else {
			CompleteWords completeWords = wordCompleteDao.findOne(userId);
			progressJson.complete = completeWords==null?0:completeWords.word_count;
			progressJson.studying = 0;
			progressJson.days_studied = 0;
		}
		progressJson.last_modified = new Date(System.currentTimeMillis());
		return progressJson;
	}

	//接口3.创建新的一组单词
	public CommonResponse createWordGroup(String wgroup_guid, Integer userId, Integer wordTypeId, String knownWordIds, String newWordIds, Integer timezone) {
		WordGroup studyGroup = wordGroupDao.getActiveGroup(wordTypeId,userId);
		if (studyGroup!=null&&studyGroup.temp_status == 1){
			LogUtils.e("请求创建新的一个单词组，但是当前有一组单词正在学习，不符合业务规则");
			return null;
		}
		Set<Word> newWordSet = JsonUtil.convertJsonWordIdListToSet(newWordIds);
		Set<Word> knownWordSet = JsonUtil.convertJsonWordIdListToSet(knownWordIds);

		Set<Word> typeWordSet = findAllWord();
		if (typeWordSet.containsAll(newWordSet) && typeWordSet.containsAll(knownWordSet)) {
			WordGroup wordGroup = new WordGroup();
			wordGroup.user_id = userId;
			wordGroup.wtid = wordTypeId;
			wordGroup.known_words = knownWordIds;
			wordGroup.new_words = newWordIds;
			// The size of the submitted JSON array as given, used as the number of words to pass.
			wordGroup.new_word_count = JSON.parseArray(newWordIds).size();
			wordGroup.is_expired = false;
			wordGroup.temp_passed_count = 0;
			wordGroup.temp_passed_words = "[]";//新建的待分组的单词数组需要重置
			wordGroup.review_date = DateUtil.curDate(timezone);
			wordGroup.create_time = new Timestamp(System.currentTimeMillis());
			wordGroup.timezone = timezone;
			// A group with no new words starts finished at status 8 with temp_status 0. Otherwise
			// it starts at status 1 and is being studied.
			if (wordGroup.new_word_count ==0) {
				wordGroup.status = 8;
				wordGroup.temp_status = 0;
			} else {
				wordGroup.status = 1;
				wordGroup.temp_status = 1;
			}
			wordGroup.wguid = wgroup_guid;
			//create word group
			wordGroupDao.saveGroup(wordGroup);
			//update complete words
			addCompleteWords(userId, knownWordIds);
			//update progress
			Integer knownWordCount = JSON.parseArray(knownWordIds).size();
			// The new-word count is passed both as the increase in studying words and as the
			// new-word total. Known words add only to the known total.
			addProgress(wordTypeId, userId, wordGroup.new_word_count, knownWordCount, wordGroup.new_word_count);
			return new CommonResponse(200, "词组创建成功");
		} else {
			LogUtils.e("提交的ID不合法");
			return null;
		}
	}

	/**
	 * Returns how many ids the merge added. For example, 10 stored ids merged to 13 gives 3. A
	 * user's first record starts at count 0 with a null word_list, so the whole merged size is
	 * returned.
	 */
	public int addCompleteWords(Integer userId, String wordIdList) {
		CompleteWords completeWords = wordCompleteDao.findOne(userId);
		if (completeWords == null) {
			completeWords = new CompleteWords();
			completeWords.create_time = new Date(System.currentTimeMillis());
			completeWords.user_id = userId;
			completeWords.word_count = 0;
		}
		List<Integer> resultList = JsonUtil.mergeIdLists(completeWords.word_list, wordIdList, 1);
		int incruse = resultList.size()-completeWords.word_count;
		completeWords.word_count = resultList.size();
		completeWords.word_list = JSON.toJSONString(resultList);
		wordCompleteDao.save(completeWords);
		return incruse;
	}

	/**
	 * Keeps at most one Progress record per calendar day. A record made today is updated in place,
	 * while an older one is copied forward into a new record with days_studied + 1. Counters are
	 * cumulative deltas, except word_complete, which is recounted each time. wgroups grows only
	 * when the call brings new words.
	 */
	public Progress addProgress(Integer wordTypeId, Integer userId, Integer studyingWordCount, Integer knownWordCount, Integer new_word_count) {
		Progress oldProgress = progressDao.getProgress(wordTypeId, userId);
		Progress progress;
		Date currentDate = new Date(System.currentTimeMillis());
		Integer newCompleteWordCount = getRealCompleteCountForType(wordTypeId, userId);
		if (oldProgress != null) {
			// increase the count of studying_words
			Integer newStudyWordCount = oldProgress.word_studying + studyingWordCount;
			// Negative deltas come from completing a group, so studying is floored at 0. For
			// example, 20 - 30 stores 0.
			newStudyWordCount = newStudyWordCount>0?newStudyWordCount:0;
			Integer newWordNewCount = oldProgress.word_new + new_word_count;
			Integer newWordKnownCount = oldProgress.word_known + knownWordCount;
			// Sameness of day is judged by the shared formatter's default zone, not by the group's
			// timezone.
			if (formatter.format(oldProgress.create_time).equals(formatter.format(currentDate))) {
				// update the currentProgress
				oldProgress.word_studying = newStudyWordCount;
				oldProgress.word_complete = newCompleteWordCount;
				oldProgress.word_new = newWordNewCount;
				oldProgress.word_known = newWordKnownCount;
				if (new_word_count>0) {
					oldProgress.wgroups = oldProgress.wgroups+1;
				}
				progress = progressDao.saveProgress(oldProgress);
			} else {
				progress = new Progress();
				progress.create_time = currentDate;
				progress.user_id = userId;
				progress.wtid = wordTypeId;
				progress.days_studied = oldProgress.days_studied + 1;
				progress.word_studying = newStudyWordCount;
				progress.word_complete = newCompleteWordCount;
				progress.word_new = newWordNewCount;
				progress.word_known = newWordKnownCount;
				if (new_word_count> 0) {
					progress.wgroups = oldProgress.wgroups + 1;
				} else {
					progress.wgroups = oldProgress.wgroups;
				}
				progress = progressDao.saveProgress(progress);
			}
		} else {
			progress = new Progress();
			progress.create_time = currentDate;
			progress.user_id = userId;
			progress.wtid = wordTypeId;
			progress.word_complete = newCompleteWordCount;
			progress.word_studying = studyingWordCount>0?studyingWordCount:0;
			progress.word_known = knownWordCount;
			progress.word_new = new_word_count;
			progress.days_studied = 1;
			// The first record counts one group even when new_word_count is 0.
			progress.wgroups = 1;
			progress = progressDao.saveProgress(progress);
		}
		return progress;
	}

	/**
	 * Counts the user's finished ids that are still active words in e_word, so ids no longer
	 * active are not counted.
	 */
	private int getRealCompleteCountForType(Integer wordTypeId, Integer userId) {
		Set<Word> typeWordSet = findAllWord();
		CompleteWords completeWords = wordCompleteDao.findOne(userId);
		Set<Word> completeWordSet;
		if (completeWords!=null) {
			completeWordSet = JsonUtil.convertJsonWordIdListToSet(completeWords.word_list);
		} else {
			completeWordSet = new HashSet<>();
		}
		completeWordSet.retainAll(typeWordSet);
		return completeWordSet.size();
	}

	//接口4
	public StudyGroupJson getStudyGroup(Integer wordTypeId, Integer userId, Boolean isIdOnly) {
		StudyGroupJson studyGroup = null;
		WordGroup wordGroup = wordGroupDao.getActiveGroup(wordTypeId, userId);
		if (wordGroup == null) {
			LogUtils.d("当前没有学习中单词组");
		} else {
			studyGroup = new StudyGroupJson();
			studyGroup.uid = userId;
			studyGroup.wtid = wordTypeId;
			studyGroup.last_modified = new Date(System.currentTimeMillis());
			studyGroup.passed = wordGroup.temp_passed_count;
			studyGroup.days = DateUtil.ConvertStatusToDay(wordGroup.status);
			studyGroup.status = wordGroup.status;
			studyGroup.temp_status = wordGroup.temp_status;
			studyGroup.passed = wordGroup.temp_passed_count;
			studyGroup.total = wordGroup.new_word_count;
			studyGroup.known_words = wordGroup.known_words;
			studyGroup.new_words = wordGroup.new_words;
			studyGroup.wguid = wordGroup.wguid;
			studyGroup.words = getStudyingJsonWords(wordGroup.temp_passed_words, wordGroup.new_words, wordGroup.wtid, isIdOnly);
		}
		return studyGroup;
	}

	/**
	 * Passed words come first, then the remaining new words. Both parts are limited to active
	 * words, so ids that are no longer active drop out.
	 */
	private List<StudyWordJson> getStudyingJsonWords(String tempPassedWordIds, String newWordIds, Integer wordTypeId, Boolean isIdOnly) {
		Set<Word> passedSet = JsonUtil.convertJsonWordIdListToSet(tempPassedWordIds);
		Set<Word> newSet = JsonUtil.convertJsonWordIdListToSet(newWordIds);

		List<StudyWordJson> result = new ArrayList<>();
		Set<Word> passedWordsSet = new HashSet<>(findAllWord());
		passedWordsSet.retainAll(passedSet);
		result.addAll(JsonUtil.ConvertWordToStudyWordJson(passedWordsSet, true, isIdOnly));

		Set<Word> unpassedWordsSet = new HashSet<>(findAllWord());
		// Removing passed ids first makes each word appear in only one of the two parts.
		newSet.removeAll(passedSet);
		unpassedWordsSet.retainAll(newSet);
		result.addAll(JsonUtil.ConvertWordToStudyWordJson(unpassedWordsSet, false, isIdOnly));
		return result;
	}

	//接口5
	public ProgressJson getProgress(Integer wordTypeId, Integer userId) {
		Progress progress = progressDao.getProgress(wordTypeId,userId);
		ProgressJson progressJson = initProgressJson(wordTypeId, userId, progress);
		return progressJson;
	}

	//接口6
	public boolean judgeOwner(String wgroup_guid, Integer userId) {
		WordGroup wordGroup = wordGroupDao.getGroupByGuid(wgroup_guid);
		return !(wordGroup==null||!wordGroup.user_id.equals(userId));

	}

	/**
	 * Returns null for an unknown guid, or when the merged passed ids include one that is not
	 * among the group's new words; nothing is saved in either case. A group already finished for
	 * this stage (temp_status 2) returns success at once, without logging an event.
	 */
	public CommonResponse updateWordGroup(String wgroup_guid, Integer status, Boolean isPause, String wordSequence) {
		WordGroup wordGroup = wordGroupDao.getGroupByGuidLogged(wgroup_guid);
		if (wordGroup == null) {
			return null;
		} else {
			//对已经完成的对象直接返回成功
			if (wordGroup.temp_status == 2) {
				return new CommonResponse(200,"状态更新成功");
			}
			//保存当前日志数据
			WordEvent wordEvent = new WordEvent();
			wordEvent.practiceSequence = wordSequence;
			wordEvent.wordTypeId = wordGroup.wtid;
			wordEvent.statusFrom = wordGroup.status;
			wordEvent.wguid = wgroup_guid;

			// 更新当前状态吧
			Set<Integer> oldPassedSet = JsonUtil.addPassedIds(wordGroup.temp_passed_words, wordSequence);
			Set<Integer> allWordsSet = JsonUtil.convertJsonArrayToSet(wordGroup.new_words);
			//判断提交的单词是否都属于该单词组
			if (!allWordsSet.containsAll(oldPassedSet)) {
				return null;
			} else {
				wordGroup.temp_passed_words = JSON.toJSONString(oldPassedSet);
				wordGroup.temp_passed_count = oldPassedSet.size();
				// For example, 20 new words with 18 already passed plus 2 in this sequence reaches
				// 20, so the stage is finished. The event records status + 1 as the target.
				if (wordGroup.temp_passed_count >= wordGroup.new_word_count) {
					wordEvent.statusTo = wordGroup.status + 1;
					if (wordGroup.status == 7) {
						//最后一个阶段完成，加入已掌握单词并更新进度
						addCompleteWords(wordGroup.user_id,wordGroup.new_words);
						// Removes the group's words from the studying counter. It passes zero new
						// words, so wgroups is not incremented.
						addProgress(wordGroup.wtid, wordGroup.user_id, -wordGroup.new_word_count,0,0);
						wordGroup.temp_status = 2;

					} else if (wordGroup.status == 1) {
						//如果到了2，代表单词组真正开始学习。临时状态设置成begin的状态(注意临时数据要清空)
						wordGroup.status = 2;
						wordGroup.temp_passed_count = 0;
						wordGroup.temp_status = 0;
						wordGroup.temp_passed_words= "[]";

					} else {
						//否则的话设置成完成状态。
						wordGroup.temp_status = 2;
					}
				} else {
					//如果还未完成的话。状态设置成进行状态
					wordGroup.temp_status = 1;
					wordEvent.statusTo = wordGroup.status;
				}

				// The group is saved before the event; the event's statusFrom was captured before
				// any change.
				wordGroupDao.saveGroup(wordGroup);
				wordEventDao.saveWordEvent(wordEvent);
				return new CommonResponse(200,"状态更新成功");
			}
		}
	}

	/**
	 * Projects every remaining stage of each in-progress due group onto dates and counts the
	 * stages per date. The loaded WordGroup objects are changed in memory but not saved.
	 */
	public AgendaListJson getAgendaListJson(Integer wordTypeId, Integer userId, Date dateFrom, Date dateTo, Integer timezone) {
		Date curDate = DateUtil.curDate(timezone);
		List<WordGroup> wordGroups = wordGroupDao.getInProgressGroupsDueForReview(wordTypeId, userId, curDate);
		AgendaListJson agendaListJson = new AgendaListJson();
		agendaListJson.uid = userId;
		agendaListJson.wtid = wordTypeId;
		List<AgendaUnit> agendaUnits = new ArrayList<>();
		if (wordGroups != null && wordGroups.size()>0) {
			for (WordGroup group : wordGroups) {
				addAgendas(group, agendaUnits, curDate);
			}
		}
		agendaListJson.agenda_list = agendaUnits;
		agendaListJson.last_modified = new Date(System.currentTimeMillis());
		return agendaListJson;
	}

	/**
	 * Records the group's current status on its review date, reschedules from the following day
	 * and moves to the next status. It repeats until status exceeds 7. The do-while runs once even
	 * for a status above 7, but setStatusNum ignores that status.
	 */
	private void addAgendas(WordGroup group, List<AgendaUnit> agendaUnits, Date curDate) {
		//先把究竟的时间纠正过来
		if (group.review_date.getTime() < curDate.getTime()) {
			group.review_date = curDate;
		}
		do {
			AgendaUnit agendaUnit =  new AgendaUnit();
			agendaUnit.date = group.review_date;
			// The lookup reuses an existing unit equal to a probe holding only this date;
			// otherwise the probe is appended.
			int index = agendaUnits.indexOf(agendaUnit);
			if (index>=0) {
				agendaUnit = agendaUnits.get(index);
				setStatusNum(agendaUnit, group.status);
			} else {
				setStatusNum(agendaUnit, group.status);
				agendaUnits.add(agendaUnit);
			}
			//进行重新安排
			group.temp_status = 2;
			// reschedule reads the status before it is incremented, so the gap after each stage
			// depends on that stage. For example, a status-5 group on date D moves to
			// addDate(addDate(D,1),2).
			reschedule(group,DateUtil.addDate(group.review_date,1));
			//下一次循环
			group.status = group.status + 1;
		} while (group.status<= 7);
	}

	/**
	 * Each per-status counter starts as null, so its first hit sets 1. Statuses outside 2 to 7 (1,
	 * 8 and others) are not counted.
	 */
	private void setStatusNum(AgendaUnit agendaUnit, Integer status) {
		switch (status) {
			case 2: agendaUnit.status2 = agendaUnit.status2 == null? 1: agendaUnit.status2+1;
				break;
			case 3: agendaUnit.status3 = agendaUnit.status3 == null? 1: agendaUnit.status3+1;
				break;
			case 4: agendaUnit.status4 = agendaUnit.status4 == null? 1: agendaUnit.status4+1;
				break;
			case 5: agendaUnit.status5 = agendaUnit.status5 == null? 1: agendaUnit.status5+1;
				break;
			case 6: agendaUnit.status6 = agendaUnit.status6 == null? 1: agendaUnit.status6+1;
				break;
			case 7: agendaUnit.status7 = agendaUnit.status7 == null? 1: agendaUnit.status7+1;
				break;
		}
	}

	/**
	 * Sets review_date to remoteDate shifted by an offset chosen by the current status: 1 for
	 * status 4, 2 for status 5, 7 for status 6, and 0 for every other status.
	 */
	public void reschedule(WordGroup wordGroup, Date remoteDate) {
		int addDays;
		switch (wordGroup.status) {
			case 1:addDays = 0;break;
			case 2:addDays = 0;break;
			case 3:addDays = 0;break;
			case 4:addDays = 1;break;
			case 5:addDays = 2;break;
			case 6:addDays = 7;break;
			case 7:addDays = 0;break;
			default:addDays = 0;
		}
		wordGroup.review_date = DateUtil.addDate(remoteDate,addDays);
	}

	/**
	 * Returns null for an unknown guid. Unlike getStudyGroup, it looks the group up by guid only
	 * and takes uid and wtid from the stored group.
	 */
	public CompleteGroupJson getGroupInfo(String wgroup_guid, Boolean isIdOnly) {
		WordGroup wordGroup = wordGroupDao.getGroupByGuid(wgroup_guid);
		CompleteGroupJson completeWordsJson;
		if (wordGroup == null) {
			completeWordsJson = null;
		} else {
			completeWordsJson = new CompleteGroupJson();
			completeWordsJson.passed = wordGroup.temp_passed_count;
			completeWordsJson.days = DateUtil.ConvertStatusToDay(wordGroup.status);
			completeWordsJson.last_modified = new Date(System.currentTimeMillis());
			completeWordsJson.status = wordGroup.status;
			completeWordsJson.temp_status = wordGroup.temp_status;
			completeWordsJson.passed = wordGroup.temp_passed_count;
			completeWordsJson.uid = wordGroup.user_id;
			completeWordsJson.wtid = wordGroup.wtid;
			completeWordsJson.total = wordGroup.new_word_count;
			completeWordsJson.known_words = wordGroup.known_words;
			completeWordsJson.new_words = wordGroup.new_words;
			completeWordsJson.wguid = wordGroup.wguid;
			completeWordsJson.words = getCompleteJsonWords(wordGroup.temp_passed_words, wordGroup.new_words, wordGroup.wtid, isIdOnly);
		}
		return completeWordsJson;
	}

	/**
	 * Splits the words the same way as getStudyingJsonWords, but builds CompleteWordJson items.
	 */
	private List<CompleteWordJson> getCompleteJsonWords(String tempPassedWordIds, String newWordIds, Integer wordTypeId, Boolean isIdOnly) {
		Set<Word> passedSet = JsonUtil.convertJsonWordIdListToSet(tempPassedWordIds);
		Set<Word> newSet = JsonUtil.convertJsonWordIdListToSet(newWordIds);

		List<CompleteWordJson> result = new ArrayList<>();
		Set<Word> passedWordsSet = new HashSet<>(findAllWord());
		passedWordsSet.retainAll(passedSet);
		result.addAll(JsonUtil.ConvertWordToCompleteWordJson(passedWordsSet, true, isIdOnly));

		Set<Word> unpassedWordsSet = new HashSet<>(findAllWord());
		newSet.removeAll(passedSet);
		unpassedWordsSet.retainAll(newSet);
		result.addAll(JsonUtil.ConvertWordToCompleteWordJson(unpassedWordsSet, false, isIdOnly));
		return result;
	}

	//接口7
	public BasicGroupsJson getReviewGroups(Integer wordTypeId, Integer userId, Integer timezone) {
		// The groups are taken as of today's date in the given timezone.
		List<WordGroup> wordGroups = wordGroupDao.getInProgressGroupsDueForReview(wordTypeId, userId, DateUtil.curDate(timezone));
		return getBasicGroupsJson(wordTypeId, userId, wordGroups);
	}

	public int getReviewGroupsNum(Integer wordTypeId, Integer userId, Integer timezone) {
		int reviewgroupsnum = wordGroupDao.countGroupsDueForReview(wordTypeId, userId, DateUtil.curDate(timezone));
		return reviewgroupsnum;
	}

	/**
	 * The display numbers run from 1 in the order the DAO returns the groups. Each group's word
	 * list is converted against a fresh query of all active words.
	 */
	private BasicGroupsJson getBasicGroupsJson(Integer wordTypeId, Integer userId, List<WordGroup> wordGroups) {
		BasicGroupsJson basicGroupsJson = new BasicGroupsJson();
		basicGroupsJson.uid = userId;
		basicGroupsJson.total = wordGroups.size();
		basicGroupsJson.wtid = wordTypeId;
		basicGroupsJson.last_modified = new Date(System.currentTimeMillis());
		if (wordGroups != null) {
			int index = 1;
			basicGroupsJson.w_groups = new ArrayList<>();
			for (WordGroup wordGroup: wordGroups) {
				BasicGroupJson basicGroupJson = new BasicGroupJson();
				basicGroupJson.days =  DateUtil.ConvertStatusToDay(wordGroup.status);
				basicGroupJson.passed = wordGroup.temp_passed_count;
				basicGroupJson.temp_status = wordGroup.temp_status;
				basicGroupJson.total = wordGroup.new_word_count;
				basicGroupJson.wgid_display = index++;
				basicGroupJson.status = wordGroup.status;
				basicGroupJson.wguid =wordGroup.wguid;
				basicGroupJson.word_list = JsonUtil.convertJsonWordIdListToStringList(findAllWord(),wordGroup.new_words);
				basicGroupJson.create_time = wordGroup.create_time;
				basicGroupJson.review_date = wordGroup.review_date;
				basicGroupsJson.w_groups.add(basicGroupJson);
			}
		}
		return basicGroupsJson;
	}

	//接口8
	public void updateGroupStatus() {
		try {
			int curTimezone = Integer.valueOf(com.velvora.baselib.util.DateUtil.getLocalTimeZone());
			int timezone = PreferencesUtil.getInt(mContext, "update_groups_timezone", 8);

			java.util.Date lastDate = formatter.parse("1970-01-01");
			lastDate = formatter.parse(PreferencesUtil.getString(mContext, "update_groups_date", "1970-01-01"));
			// The shift is whole hours; for example, local zone 9 with saved zone 8 moves curDate
			// one hour earlier.
			java.util.Date curDate = new java.util.Date(System.currentTimeMillis()-(curTimezone-timezone)*60*60*1000);
			Calendar calendarLast = Calendar.getInstance();
			Calendar calendarCur = Calendar.getInstance();

			calendarLast.setTime(lastDate);
			calendarLast.set(Calendar.SECOND,0);
			calendarLast.set(Calendar.MILLISECOND,0);

			calendarCur.setTime(curDate);
			calendarCur.set(Calendar.SECOND,0);
			calendarCur.set(Calendar.MILLISECOND,0);
			//如果距离上次更新已经过去了一天,或者已经跨天了，我们进行更新动作
			for (int process_timezone=-12;process_timezone<=12;process_timezone++){
				if (calendarCur.after(calendarLast)){
					long minDelay = calendarCur.getTimeInMillis()-calendarLast.getTimeInMillis();
					int dayDelay = calendarCur.get(Calendar.DAY_OF_MONTH)- calendarLast.get(Calendar.DAY_OF_MONTH);
					// lastDate is midnight of the saved day, so any moment on a later day is at
					// least 24 hours after it. The minDelay test therefore also covers month ends,
					// where the day-of-month difference turns negative.
					if(minDelay>=(24*60*60*1000)||dayDelay > 0){
						// For local zone 8 and process_timezone -5, for example, processDate is
						// now minus 13 hours.
						Date processDate = new Date(System.currentTimeMillis()-(curTimezone-process_timezone)*60*60*1000);
						updateAgendas(processDate, process_timezone);
					}
				}
			}
			PreferencesUtil.putInt(mContext,"update_groups_timezone", curTimezone);
			PreferencesUtil.putString(mContext, "update_groups_date", formatter.format(new java.util.Date(System.currentTimeMillis())));
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtils.e("保存的更新时间错误");
		}
	}

	/**
	 * For each group the DAO reports as due for that timezone on remoteDate, it sets the next
	 * review date, advances the status and clears the per-stage temp data. It then saves the
	 * group.
	 */
	private void updateAgendas(Date remoteDate,Integer proccessTimezone) {
		LogUtils.d("start updating agendas for timezone:"+proccessTimezone);
		List<WordGroup> updateGroups = wordGroupDao.getGroupsDueByTimezone(remoteDate, proccessTimezone);
		for (WordGroup wordGroup : updateGroups) {
			// This must run before the increment, because the gap is chosen by the stage being
			// left.
			reschedule(wordGroup, remoteDate);
			wordGroup.status = wordGroup.status+1;
			wordGroup.temp_status = 0;
			wordGroup.temp_passed_count = 0;
			wordGroup.temp_passed_words = "[]";
			wordGroupDao.saveGroup(wordGroup);
		}
	}
}
