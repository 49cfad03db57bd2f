/*
 * Keeps one learner's vocabulary study state: it picks new candidate words, creates word groups,
 * records practice results, keeps daily progress rows, and builds the home-page, agenda and group
 * summaries. Dictionary words are read straight from the e_word table through the given database,
 * while groups, completed-word lists, progress rows and practice events go through four DAOs. A
 * group's status climbs from 1 (learning) through 2–7 (reviews) as practice passes and as
 * updateGroupsForTimezones advances due groups once per day, and updateReviewDate spaces the
 * review dates. Call order matters: completed words must be merged before updateProgress runs,
 * because updateProgress recounts completed words from the stored list.
 */
package com.velvora.easyofflinelib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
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

public class StudyDataStore {
	/**
	 * Formats and parses calendar days as yyyy-MM-dd in the device's default time zone;
	 * updateProgress uses it to decide whether a progress row belongs to today, and
	 * updateGroupsForTimezones uses it for the saved last-update day.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * May be null; every e_word query below is then skipped, so word loads come back empty and the
	 * active count is 0.
	 */
	private SQLiteDatabase database;
	private Context context;

	private CompleteWordsDao2 completeWordsDao;
	private WordGroupDao wordGroupDao;
	private ProgressDao progressDao;
	private WordEventDao wordEventDao;

	public StudyDataStore(Context context, SQLiteDatabase database) {
		this.context = context;
		this.database = database;
		// The DAOs are fetched through getInstance(context) and do not use the database argument,
		// so only the e_word queries in this class read that handle.
		completeWordsDao = CompleteWordsDao2.getInstance(context);
		wordGroupDao = WordGroupDao.getInstance(context);
		progressDao = ProgressDao.getInstance(context);
		wordEventDao = WordEventDao.getInstance(context);
	}

	/**
	 * 从e_word表加载所有活动的单词
	 * 
	 * @return 按等级分组的活动单词Set列表，依次为等级1、2、3
	 */
	private List<Set<Word>> loadActiveWordLevels() {
		// When database is null this list stays empty rather than holding three empty sets, and
		// collectCandidateLists then produces no level lists at all.
		List<Set<Word>> retVal = new ArrayList<Set<Word>>();

		if (database != null) {
			Cursor cursor = database.rawQuery(
					"select word_id,word,level from e_word where is_active = 1", null);
			Set<Word> levelOne = new HashSet<Word>();
			Set<Word> levelTwo = new HashSet<Word>();
			Set<Word> levelThree = new HashSet<Word>();
			while (cursor.moveToNext()) {
				Word word = new Word();
				word.wordId = cursor.getInt(cursor.getColumnIndex("word_id"));
				word.word = cursor.getString(cursor.getColumnIndex("word"));
				int level = cursor.getInt(cursor.getColumnIndex("level"));
				// Rows whose level is not 1, 2 or 3 are read but placed in no set, so they can
				// never become candidates.
				switch (level) {
				case 1:
					word.level = 1;
					levelOne.add(word);
					break;
				case 2:
					word.level = 2;
					levelTwo.add(word);
					break;
				case 3:
					word.level = 3;
					levelThree.add(word);
					break;
				default:
					break;
				}

			}
			// The positions are fixed: index 0 holds level 1, index 1 level 2 and index 2 level 3,
			// and collectCandidateLists keeps this order when it builds its shuffled lists.
			retVal.add(levelOne);
			retVal.add(levelTwo);
			retVal.add(levelThree);
			cursor.close();
		}
		return retVal;
	}

	/**
	 * 从e_word表加载所有活动的单词
	 * 
	 * @return Set
	 */
	private Set<Word> loadActiveWords() {
		// Each call runs a fresh query, so callers that need the active set several times, such as
		// buildStudyWords or the loop in buildBasicGroups, query e_word once per call.
		Set<Word> retVal = new HashSet<Word>();

		if (database != null) {
			Cursor cursor = database.rawQuery(
					"select word_id,word from e_word where is_active = 1", null);
			while (cursor.moveToNext()) {
				Word word = new Word();
				word.wordId = cursor.getInt(cursor.getColumnIndex("word_id"));
				word.word = cursor.getString(cursor.getColumnIndex("word"));
				retVal.add(word);
			}
			cursor.close();
		}
		return retVal;
	}

	/**
	 * 获得词典中有效单词的总数
	 * 
	 * @return 有效单词的总数
	 */
	public int countActiveWords() {
		// Any exception during the query is swallowed and the result is 0; count(*) returns a
		// single row, so the loop runs at most once in practice.
		int count = 0;
		if (database != null) {
			try {
				Cursor cursor = database.rawQuery(
						"select count(*) from e_word where is_active = 1", null);
				while (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * 获取候选词序列，用于学习新词组
	 * 
	 * @param wtid
	 *            词库ID
	 * @param uid
	 *            用户ID
	 * @param is_detailed
	 *            是否需要引文内容
	 * @return CandidateWords
	 */
	public CandidateWords buildCandidates(Integer wtid, Integer uid,
			Boolean is_detailed) {
		List<List<Word>> candidateWords = collectCandidateLists(wtid, uid);
		return buildCandidateWords(wtid, uid, candidateWords, is_detailed);
	}

	/**
	 * 获取候选词序列，并排除wordIDs中给出的单词
	 *
	 * @param wtid
	 * @param uid
	 * @param wordIDs
	 * @return CandidateWords
	 */
	public CandidateWords buildCandidatesExcluding(Integer wtid, Integer uid, String wordIDs, Boolean is_detailed) {
		// The exclusions are applied after the per-level shuffle but before weighting, so the
		// excluded words are already gone from the lists passed to the picker.
		List<List<Word>> candidateWords = collectCandidateLists(wtid, uid);
		if (wordIDs != null) {
			Set<Word> excludedWords = JsonUtil.convertJsonWordIdListToSet(wordIDs);
			for (List<Word> words : candidateWords) {
				words.removeAll(excludedWords);
			}
		}
		return buildCandidateWords(wtid, uid, candidateWords, is_detailed);
	}

	/**
	 * 收集候选词，并返回分等级后并打乱的单词列表
	 * 
	 * @param wtid
	 * @param uid
	 * @return 随机排列的单词列表
	 */
	private List<List<Word>> collectCandidateLists(Integer wtid, Integer uid) {
		// Filtering is skipped for whichever source is missing: with no completed-word record or
		// no current group lists, every active word of a level stays a candidate.
		List<List<Word>> candidates = new ArrayList<List<Word>>();
		// 获得已掌握生词列表
		CompleteWords completeWords = completeWordsDao.getCompleteWords(uid);
		// 转成Set，方便进行单词查询
		Set<Word> completeWordSet = null;
		if (completeWords != null) {
			completeWordSet = JsonUtil.convertJsonWordIdListToSet(completeWords.word_list);
		}
		// 获得当前学习词组
		List<String> newWordList = wordGroupDao.getNewWordLists(wtid, uid);
		List<Set<Word>> newWordSets = null;
		if (newWordList != null) {
			newWordSets = new ArrayList<Set<Word>>();
			for (String words : newWordList) {
				newWordSets.add(JsonUtil.convertJsonWordIdListToSet(words));
			}
		}
		// 获得全部可用单词列表，并按等级分类
		List<Set<Word>> activeWordLevels = loadActiveWordLevels();
		for (Set<Word> wordSet : activeWordLevels) {
			// Each level set is copied so the removals below never touch the set returned by
			// loadActiveWordLevels.
			Set<Word> words = new HashSet<Word>(wordSet);
			// 根据已掌握和新词组，过滤出候选词列表
			if (completeWordSet != null) {
				words.removeAll(completeWordSet);
			}
			if (newWordSets != null) {
				for (Set<Word> set : newWordSets) {
					words.removeAll(set);
				}
			}
			List<Word> resultList = new ArrayList<Word>(words);
			// The shuffle happens on every call, so two calls with the same data usually return
			// different orders.
			Collections.shuffle(resultList);
			candidates.add(resultList);
		}

		return candidates;
	}

	/**
	 * 从打乱后的单词列表中选出候选词
	 * 
	 * @param wtid
	 *            词库ID
	 * @param uid
	 *            用户ID
	 * @param shuffledList
	 *            打乱后的单词列表
	 * @param is_detailed
	 *            是否需要引文内容
	 * @return CandidateWords
	 */
	private CandidateWords buildCandidateWords(Integer wtid, Integer uid,
			List<List<Word>> shuffledList, Boolean is_detailed) {
		CandidateWords candidateInfo = new CandidateWords();

		Progress progress = progressDao.getProgress(wtid, uid);

		// With no progress row both weights are 0, and the weighted pick then gets no history from
		// the learner.
		Integer known_weight = 0;
		Integer new_weight = 0;
		if (progress == null) {
			known_weight = 0;
			new_weight = 0;
		} else {
			known_weight = progress.word_known;
			new_weight = progress.word_new;
		}

		// Asks for 50 words across the level lists; total is taken from the size actually
		// returned, so it can be smaller when fewer candidates remain.
		Set<Word> words = JsonUtil.getRandomWordsByLevel(
				shuffledList, 50, known_weight, new_weight);
		candidateInfo.total = words.size();
		candidateInfo.uid = uid;
		candidateInfo.wtid = wtid;
		candidateInfo.last_modified = new Date(System.currentTimeMillis());
		// is_detailed is unboxed here, so it must not be null; false sends only word ids, true
		// sends basic word details.
		if (!is_detailed) {
			candidateInfo.candidates = JsonUtil.ConvertWordToWordIdJson(words);
		} else {
			candidateInfo.candidates = JsonUtil.ConvertWordToBasicWordJson(words);
		}

		return candidateInfo;
	}

	/**
	 * 生成首页状态
	 * 
	 * @param wtid
	 *            词库ID
	 * @param uid
	 *            用户ID
	 * @param timezoneOffset
	 *            当前用户的时区
	 * @return HomePage
	 */
	public HomePage getHomePage(Integer wtid, Integer uid, Integer timezoneOffset) {
		HomePage homeInfo = null;
		Progress progress = progressDao.getProgress(wtid, uid);
		homeInfo = createHomePage(wtid, uid, progress);
		// The progress row fetched once above feeds both the counts in createHomePage and the day
		// estimate, so both describe the same snapshot.
		homeInfo.days_future = estimateDaysFuture(wtid, uid,
				timezoneOffset, progress);
		List<WordGroup> list = wordGroupDao.getGroupsDueForReview(wtid, uid,
				DateUtil.curDate(timezoneOffset));
		// Row 0 describes today's learning groups and row 1 the review groups, laid out as
		// documented on countGroupStatuses.
		int[][] statusArray = countGroupStatuses(list);
		homeInfo.review = statusArray[1][0];
		homeInfo.reviewed = statusArray[1][2];
		homeInfo.reviewing = statusArray[1][1];
		homeInfo.today_studied = statusArray[0][2];
		homeInfo.today_studying = statusArray[0][1];
		// For example, 4 groups due for review with 2 finished gives review_progress 0.5; with
		// nothing due it is 0 instead of dividing by zero.
		if (statusArray[1][0] != 0) {
			homeInfo.review_progress = (float) statusArray[1][2]
					/ statusArray[1][0];
		} else {
			homeInfo.review_progress = 0f;
		}

		// Any group that finished learning today gives full study progress. Only when exactly one
		// group is in learning does progress become that group's passed/new ratio, for example 6
		// of 12 words gives 0.5. Any other case gives 0.
		if (statusArray[0][2] != 0) {
			homeInfo.study_progress = 1f;
		} else if (statusArray[0][1] == 1) {
			WordGroup studyingGroup = list.get(statusArray[0][0]);
			if (studyingGroup.new_word_count != 0) {
				homeInfo.study_progress = (float) (studyingGroup.temp_passed_count)
						/ studyingGroup.new_word_count;
			}
		} else {
			homeInfo.study_progress = 0f;
		}

		return homeInfo;
	}

	/**
	 * 计算各种状态组数 [0][0] 今天正在学习的组在序列中的位置 [0][1] 今天正在学习的组数 [0][2]
	 * 今天已经学习完成的组数 [1][0] 今天需要复习的短语组数 [1][1] 正在复习的组数 [1][2] 已经复习完的组数
	 * 
	 * @param list
	 *            复习短语组序列
	 * @return 状态数组
	 */
	private int[][] countGroupStatuses(List<WordGroup> list) {
		// A status 1 group counts toward learning and marks its list index in [0][0], which holds
		// the last such group seen. Status 2 counts both as learning finished today and as a due
		// review. Statuses 3–7 count only as reviews, and status 8 or any other value is ignored.
		int[][] statusArray = new int[2][3];
		if (list != null) {
			int i = 0;
			for (WordGroup wg : list) {
				if (wg.status == 1) {
					if (wg.temp_status == 1) {
						statusArray[0][1]++;
						statusArray[0][0] = i;
					}
					if (wg.temp_status == 2) {
						statusArray[0][2]++;
					}
				} else if (wg.status == 2) {
					statusArray[0][2]++;
					statusArray[1][0]++;
					if (wg.temp_status == 1) {
						statusArray[1][1]++;
					} else if (wg.temp_status == 2) {
						statusArray[1][2]++;
					}
				} else if (wg.status >= 3 && wg.status < 8) {
					statusArray[1][0]++;
					if (wg.temp_status == 1) {
						statusArray[1][1]++;
					} else if (wg.temp_status == 2) {
						statusArray[1][2]++;
					}
				}
				i++;
			}
		}
		return statusArray;
	}

	/**
	 * 按当前进展估计剩余天数
	 * 
	 * @param wtid
	 *            词库ID
	 * @param uid
	 *            用户ID
	 * @param timezoneOffset
	 *            当前用户的时区
	 * @param progress
	 *            当前进度
	 * @return 剩余天数
	 */
	private int estimateDaysFuture(Integer wtid, Integer uid,
			Integer timezoneOffset, Progress progress) {
		// Returns -1 when there is no progress row, no judged words yet, or no groups, since the
		// formula below would then divide by zero.
		int days_future = -1;
		if (progress == null || progress.word_new + progress.word_known == 0
				|| progress.wgroups == 0) {
			days_future = -1;
		} else {
			// The words still to learn are the active total minus completed and in-study words.
			// countActiveWords runs its query again for each use in this branch.
			if (countActiveWords() - progress.word_complete
					- progress.word_studying > 0) {
				// Integer arithmetic runs left to right. For example, word_new 100, remaining
				// 1000, days_studied 10, new+known 200 and wgroups 5 give 1,000,000/200 = 5000,
				// /20 = 250, /5 = 50, +16 = 66 days.
				days_future = progress.word_new
						* (countActiveWords() - progress.word_complete - progress.word_studying)
						* progress.days_studied
						/ (progress.word_new + progress.word_known) / 20
						/ progress.wgroups + 16;
			} else {
				// When no unlearned words remain, the estimate is the whole days until the latest
				// group's review date, clamped to today, plus the days that DateUtil.getDaysLeft
				// gives for that group's status.
				WordGroup latestGroup = wordGroupDao.getLatestGroup(wtid,
						uid);
				Date today = DateUtil.curDate(timezoneOffset);
				if (latestGroup.review_date.getTime() < today.getTime()) {
					latestGroup.review_date = today;
				}
				// The millisecond difference is divided by one day and truncated, so a partial day
				// counts as 0.
				days_future = (int) ((latestGroup.review_date.getTime() - today
						.getTime()) / (1000L * 60 * 60 * 24));
				days_future += DateUtil.getDaysLeft(latestGroup.status);
			}
		}
		return days_future;
	}

	private HomePage createHomePage(Integer wtid, Integer uid,
			Progress progress) {
		HomePage retVal = new HomePage();
		retVal.uid = uid;
		retVal.wtid = wtid;
		retVal.total = countActiveWords();
		retVal.review_hint = "先温故，再知新";
		retVal.study_hint = "每天至少三组哦";
		// Without a progress row the completed count falls back to the stored completed-word
		// record, or 0 if there is none.
		if (progress != null) {
			retVal.complete = progress.word_complete;
			retVal.studying = progress.word_studying;
			retVal.days_studied = progress.days_studied;
		} else {
			CompleteWords completeWords = completeWordsDao.getCompleteWords(uid);
			retVal.complete = completeWords == null ? 0 : completeWords.word_count;
			retVal.studying = 0;
			retVal.days_studied = 0;
		}
		retVal.last_modified = new Date(System.currentTimeMillis());
		return retVal;
	}

	/**
	 * 客户端新建一个单词组
	 * 
	 * @param user_id
	 *            当前登录用户的ID
	 * @param wtid
	 *            词库ID
	 * @param known_words
	 *            用户认识的单词，JSON数组格式
	 * @param new_words
	 *            新词，JSON数组格式
	 * @param timezoneOffset
	 *            当前用户的时区
	 * @return 提交结果，如果已经有单词在学习中，或者未通过校验则返回空
	 */
	public CommonResponse createWordGroup(String wguid, Integer user_id, Integer wtid,
			String known_words, String new_words, Integer timezoneOffset) {
		CommonResponse response = null;
		WordGroup activeGroup = wordGroupDao.getActiveGroup(wtid, user_id);
		// A new group is refused only while the active group is still in learning (temp_status 1);
		// with no active group, or one in any other temp state, creation goes ahead.
		if (activeGroup == null || activeGroup.temp_status != 1) {
			// 验证流程
			Set<Word> new_word_set = JsonUtil.convertJsonWordIdListToSet(new_words);
			Set<Word> known_word_set = JsonUtil.convertJsonWordIdListToSet(known_words);
			Set<Word> active_word_set = loadActiveWords();
			// 验证提交的单词是否在词典中，且都是有效单词
			if (active_word_set.containsAll(new_word_set)
					&& active_word_set.containsAll(known_word_set)) {
				// 生成word_group
				WordGroup wordGroup = new WordGroup();
				wordGroup.user_id = user_id;
				wordGroup.wtid = wtid;
				wordGroup.known_words = known_words;
				wordGroup.new_words = new_words;
				// The new-word count is the raw length of the submitted JSON array.
				wordGroup.new_word_count = JSON.parseArray(new_words).size();
				wordGroup.is_expired = false;
				wordGroup.temp_passed_count = 0;
				wordGroup.temp_passed_words = "[]";
				wordGroup.review_date = DateUtil
						.curDate(timezoneOffset);
				wordGroup.create_time = new Timestamp(System.currentTimeMillis());
				wordGroup.timezone = timezoneOffset;
				// A group with no new words is stored at status 8 with temp_status 0, so it never
				// shows up as learning or review in countGroupStatuses.
				if (wordGroup.new_word_count == 0) {
					wordGroup.status = 8;
					wordGroup.temp_status = 0;
				} else {
					wordGroup.status = 1;
					wordGroup.temp_status = 1;
				}
				wordGroup.wguid = wguid;
				wordGroupDao.saveGroup(wordGroup);
				// 更新认识的词组
				addKnownWords(user_id, known_words);
				// 更新Progress
				Integer known_word_count = JSON.parseArray(known_words).size();
				// The new-word count serves both as the studying increase and as word_new, so this
				// call also bumps wgroups whenever at least one new word was submitted.
				updateProgress(wtid, user_id, wordGroup.new_word_count, known_word_count,
						wordGroup.new_word_count);
				response = new CommonResponse(200, "词组创建成功");
			} else {
				DebugLog.logError("提交的ID不合法");
			}
		} else {
			DebugLog.logError("请求创建新的一个单词组，但是当前有一组单词正在学习，不符合业务规则");
		}
		return response;
	}

	/**
	 * *已完成的单词时，将它们补齐到CompleteWords
	 * 
	 * @param user_id
	 * @param word_list
	 * @return 新增的单词数
	 */
	public int addKnownWords(Integer user_id, String word_list) {
		CompleteWords completeWords = completeWordsDao.getCompleteWords(user_id);
		if (completeWords == null) {
			completeWords = new CompleteWords();
			completeWords.create_time = new Date(System.currentTimeMillis());
			completeWords.user_id = user_id;
			completeWords.word_count = 0;
		}
		// The merged id list replaces the stored one and word_count is reset to its size.
		List<Integer> completeList = JsonUtil.mergeIdLists(completeWords.word_list,
				word_list, 1);
		// The return value is the growth in list size; for example, 40 stored ids merging to 45
		// returns 5.
		int complete_new = completeList.size() - completeWords.word_count;
		completeWords.word_count = completeList.size();
		completeWords.word_list = JSON.toJSONString(completeList);
		completeWordsDao.saveCompleteWords(completeWords);
		return complete_new;
	}

	/**
	 * 更新进度
	 * 
	 * @param wtid
	 * @param user_id
	 * @param studyingDelta
	 * @param word_known
	 * @param word_new
	 * @return
	 */
	public Progress updateProgress(Integer wtid, Integer user_id, Integer studyingDelta, Integer word_known,
			Integer word_new) {
		Progress progress = null;
		Progress oldProgress = progressDao.getProgress(wtid, user_id);
		Date current = new Date(System.currentTimeMillis());
		// Completed words are counted before any row is written, so callers must first save the
		// completed-word list, as createWordGroup and updateGroupStatus do.
		Integer completeCount = countCompletedWords(wtid, user_id);
		if (oldProgress != null) {
			// studyingDelta is added to word_studying and may be negative; the result is floored at 0.
			// Example: 30 studying with studyingDelta = -40 gives 0.
			Integer studying = oldProgress.word_studying + studyingDelta;
			studying = studying > 0 ? studying : 0;
			Integer newCount = oldProgress.word_new + word_new;
			Integer knownCount = oldProgress.word_known + word_known;
			String oldDate = dateFormat
					.format(oldProgress.create_time);
			String currentDate = dateFormat.format(current);
			// Rows are one per calendar day: on the same day the existing row is updated in place,
			// and on a new day a fresh row is created with days_studied one higher and the running
			// totals carried forward.
			if (oldDate.equals(currentDate)) {
				oldProgress.word_studying = studying;
				oldProgress.word_complete = completeCount;
				oldProgress.word_new = newCount;
				oldProgress.word_known = knownCount;
				// wgroups grows only when new words are added, so the completion call from
				// updateGroupStatus, which passes word_new 0, does not count as a new group.
				if (word_new > 0) {
					oldProgress.wgroups = oldProgress.wgroups + 1;
				}
				progress = progressDao.saveProgress(oldProgress);
			} else {
				progress = new Progress();
				progress.create_time = current;
				progress.user_id = user_id;
				progress.wtid = wtid;
				progress.days_studied = oldProgress.days_studied + 1;
				progress.word_studying = studying;
				progress.word_complete = completeCount;
				progress.word_new = newCount;
				progress.word_known = knownCount;
				if (word_new > 0) {
					progress.wgroups = oldProgress.wgroups + 1;
				} else {
					progress.wgroups = oldProgress.wgroups;
				}
				progress = progressDao.saveProgress(progress);
			}
		} else {
			// The first row for this learner and word bank starts at day 1 with one group, and a
			// negative studyingDelta is floored at 0.
			progress = new Progress();
			progress.create_time = current;
			progress.user_id = user_id;
			progress.wtid = wtid;
			progress.word_complete = completeCount;
			progress.word_studying = studyingDelta > 0 ? studyingDelta : 0;
			progress.word_known = word_known;
			progress.word_new = word_new;
			progress.days_studied = 1;
			progress.wgroups = 1;
			progress = progressDao.saveProgress(progress);
		}
		return progress;
	}

	/**
	 * 统计已完成的单词数
	 * 
	 * @param wtid
	 * @param user_id
	 * @return
	 */
	private int countCompletedWords(Integer wtid, Integer user_id) {
		// Only ids that are still active dictionary words count, so completed words later
		// deactivated drop out of word_complete.
		Set<Word> activeWords = loadActiveWords();
		CompleteWords completeWords = completeWordsDao
				.getCompleteWords(user_id);
		Set<Word> completedWordSet = null;
		if (completeWords != null) {
			completedWordSet = JsonUtil.convertJsonWordIdListToSet(completeWords.word_list);
		} else {
			completedWordSet = new HashSet<Word>();
		}
		completedWordSet.retainAll(activeWords);
		return completedWordSet.size();
	}

	/**
	 * 取得当前学习中的词组
	 * 
	 * @param wtid
	 * @param user_id
	 * @param isDetailed
	 * @return
	 */
	public StudyGroupJson getStudyGroup(Integer wtid,
			Integer user_id, Boolean isDetailed) {
		StudyGroupJson json = null;
		// Returns null when there is no active group; the word list joins passed and unpassed
		// words from the group's stored JSON.
		WordGroup wordGroup = wordGroupDao.getActiveGroup(wtid,
				user_id);
		if (wordGroup == null) {
			DebugLog.logDebug("当前没有学习中单词组");
		} else {
			json = new StudyGroupJson();
			json.uid = user_id;
			json.wtid = wtid;
			json.last_modified = new Date(System.currentTimeMillis());
			json.passed = wordGroup.temp_passed_count;
			json.days = DateUtil.ConvertStatusToDay(wordGroup.status);
			json.status = wordGroup.status;
			json.temp_status = wordGroup.temp_status;
			json.passed = wordGroup.temp_passed_count;
			json.total = wordGroup.new_word_count;
			json.known_words = wordGroup.known_words;
			json.new_words = wordGroup.new_words;
			json.wguid = wordGroup.wguid;
			json.words = buildStudyWords(wordGroup.temp_passed_words,
					wordGroup.new_words, wordGroup.wtid, isDetailed);
		}
		return json;
	}

	/**
	 * 根据已测试词语列表和提交词语列表生成WordGroupJson
	 * 
	 * @param passed_words
	 * @param new_words
	 * @return
	 */
	private List<StudyWordJson> buildStudyWords(String passed_words,
			String new_words, Integer wtid, Boolean letDetailed) {
		// Passed words come first and are flagged true, followed by submitted words not yet passed
		// and flagged false. Both sets are limited to active words, and the detail flag is passed
		// on negated.
		Set<Word> passedSet = JsonUtil.convertJsonWordIdListToSet(passed_words);
		Set<Word> submittedSet = JsonUtil.convertJsonWordIdListToSet(new_words);
		List<StudyWordJson> wordJsons = new ArrayList<StudyWordJson>();
		Set<Word> passed = new HashSet<Word>(loadActiveWords());
		passed.retainAll(passedSet);
		wordJsons.addAll(JsonUtil.ConvertWordToStudyWordJson(passed, true, !letDetailed));
		Set<Word> unPassed = new HashSet<Word>(loadActiveWords());
		// submittedSet is a local copy parsed from JSON, so removing the passed ids does not
		// change the group.
		submittedSet.removeAll(passedSet);
		unPassed.retainAll(submittedSet);
		wordJsons.addAll(JsonUtil.ConvertWordToStudyWordJson(unPassed, false, !letDetailed));
		return wordJsons;
	}

	/**
	 * 判断given_uid是否拥有wguid指定的词组
	 * 
	 * @param wguid
	 * @param given_uid
	 * @return
	 */
	public boolean isGroupOwnedBy(String wguid, Integer given_uid) {
		WordGroup group = wordGroupDao.getGroupByGuid(wguid);
		// An unknown wguid is treated as not owned.
		return group != null ? group.user_id.equals(given_uid) : false;
	}

	/**
	 * 更新组状态，如果状态更细成功或者状态已经为100%，则返回OK
	 * 
	 * @param wguid
	 * @param status
	 * @param isPause
	 * @param practice_sequence
	 * @return
	 */
	public CommonResponse updateGroupStatus(String wguid, Integer status,
			Boolean isPause, String practice_sequence) {
		CommonResponse response = null;
		WordGroup wordGroup = wordGroupDao
				.getGroupByGuidLogged(wguid);
		if (wordGroup != null) {
			// A group already finished for the current stage (temp_status 2) reports success again
			// without changing the group or writing an event.
			if (wordGroup.temp_status == 2) {
				response = new CommonResponse(200, "状态更新成功");
			} else {
				WordEvent event = new WordEvent();
				event.practiceSequence = practice_sequence;
				event.wordTypeId = wordGroup.wtid;
				event.statusFrom = wordGroup.status;
				event.wguid = wguid;
				// The ids from practice_sequence are merged into the already-passed ids, and the
				// update proceeds only if every merged id belongs to the group's new words;
				// otherwise nothing is saved and null is returned.
				Set<Integer> passedSet = JsonUtil.addPassedIds(
						wordGroup.temp_passed_words, practice_sequence);
				Set<Integer> submittedSet = JsonUtil.convertJsonArrayToSet(wordGroup.new_words);
				if (submittedSet.containsAll(passedSet)) {
					wordGroup.temp_passed_words = JSON.toJSONString(passedSet);
					wordGroup.temp_passed_count = passedSet.size();
					// When all new words are passed the event records status+1, but only a status
					// 1 group changes its stored status here. It moves to 2 with its pass state
					// cleared for the first review. A status 7 group moves its words to completed,
					// takes them off the studying count and is marked done, and statuses 2–6 are
					// only marked done until updateGroupsForTimezones advances them.
					if (wordGroup.temp_passed_count >= wordGroup.new_word_count) {
						event.statusTo = wordGroup.status + 1;
						if (wordGroup.status == 7) {
							addKnownWords(wordGroup.user_id,
									wordGroup.new_words);
							updateProgress(wordGroup.wtid, wordGroup.user_id,
									-wordGroup.new_word_count, 0, 0);
							wordGroup.temp_status = 2;
						} else if (wordGroup.status == 1) {
							wordGroup.status = 2;
							wordGroup.temp_passed_count = 0;
							wordGroup.temp_status = 0;
							wordGroup.temp_passed_words = "[]";
						} else {
							wordGroup.temp_status = 2;
						}
					} else {
						// A partial pass keeps the group in progress and the event records an
						// unchanged status.
						wordGroup.temp_status = 1;
						event.statusTo = wordGroup.status;
					}
					// The group is saved before its event, so a stored event always follows a
					// saved group change.
					wordGroupDao.saveGroup(wordGroup);
					wordEventDao.saveWordEvent(event);
					response = new CommonResponse(200, "状态更新成功");
				}
			}
		}
		return response;
	}

	/**
	 * 获取复习计划 暂时假设start_date和end_date都没用
	 * 
	 * @param wtid
	 * @param uid
	 * @param start_date
	 * @param end_date
	 * @return
	 */
	public AgendaListJson getAgenda(Integer wtid, Integer uid,
			Date start_date, Date end_date, Integer timezoneOffset) {
		Date today = DateUtil.curDate(timezoneOffset);
		// The start_date and end_date arguments are not used; the agenda covers only in-progress
		// groups from the DAO for today.
		List<WordGroup> groupList = wordGroupDao.getInProgressGroupsDueForReview(
				wtid, uid, today);
		AgendaListJson agendaJson = new AgendaListJson();
		agendaJson.uid = uid;
		agendaJson.wtid = wtid;
		ArrayList<AgendaUnit> agenda_list = new ArrayList<AgendaUnit>();
		if (groupList != null && groupList.size() > 0) {
			for (WordGroup group : groupList) {
				addGroupToAgenda(group, agenda_list, today);
			}
		}
		agendaJson.agenda_list = agenda_list;
		agendaJson.last_modified = new Date(System.currentTimeMillis());
		return agendaJson;
	}

	/**
	 * 将group加入复习表
	 * 
	 * @param group
	 * @param agenda
	 */
	private void addGroupToAgenda(WordGroup group, List<AgendaUnit> agenda,
			Date today) {
		// Groups whose review date is overdue are projected starting today. The group object is
		// changed only in memory here and is never saved.
		if (group.review_date.getTime() < today.getTime()) {
			group.review_date = today;
		}
		// The group is walked from its current status through 7, adding one count to the agenda
		// unit of each projected review date. For example, status 2 due on day D is counted on D,
		// status 3 on D+1, status 4 on D+2, status 5 on D+4, status 6 on D+7 and status 7 on D+15.
		do {
			AgendaUnit tempUnit = new AgendaUnit();
			tempUnit.date = group.review_date;
			// An existing unit for the same date is found through indexOf, which depends on how
			// AgendaUnit defines equality; without a match a new unit is appended.
			int index = agenda.indexOf(tempUnit);
			if (index >= 0) {
				tempUnit = agenda.get(index);
				countStatusInUnit(tempUnit, group.status);
			} else {
				countStatusInUnit(tempUnit, group.status);
				agenda.add(tempUnit);
			}
			group.temp_status = 2;
			Date reviewDate = DateUtil.addDate(group.review_date, 1);
			updateReviewDate(group, reviewDate);
			group.status = group.status + 1;
		} while (group.status <= 7);
	}

	/**
	 * 在unit上直接累加对应状态的组数
	 * 
	 * @param unit
	 * @param status
	 */
	private void countStatusInUnit(AgendaUnit unit, Integer status) {
		// Statuses outside 2–7 change no counter, and an unset counter starts at 1.
		switch (status) {
		case 2:
			unit.status2 = unit.status2 != null ? unit.status2 + 1 : 1;
			break;
		case 3:
			unit.status3 = unit.status3 != null ? unit.status3 + 1 : 1;
			break;
		case 4:
			unit.status4 = unit.status4 != null ? unit.status4 + 1 : 1;
			break;
		case 5:
			unit.status5 = unit.status5 != null ? unit.status5 + 1 : 1;
			break;
		case 6:
			unit.status6 = unit.status6 != null ? unit.status6 + 1 : 1;
			break;
		case 7:
			unit.status7 = unit.status7 != null ? unit.status7 + 1 : 1;
			break;
		default:
			break;
		}
	}

	/**
	 * review_date+n天，n由group的状态决定
	 * 
	 * @param group
	 * @param review_date
	 */
	public void updateReviewDate(WordGroup group, Date review_date) {
		// The added offset depends on the status before it is incremented: status 4 adds 1 day, 5
		// adds 2, 6 adds 7, and any other status adds none. addGroupToAgenda passes a date already
		// moved forward one day, while advanceGroupsForTimezone passes the target day itself.
		int offset = 0;
		switch (group.status) {
		case 4:
			offset = 1;
			break;
		case 5:
			offset = 2;
			break;
		case 6:
			offset = 7;
			break;
		default:
			break;
		}
		group.review_date = DateUtil.addDate(review_date, offset);
	}

	/**
	 * 取得wguid指定的词组
	 * 
	 * @param wguid
	 * @param isDetailed
	 * @return
	 */
	public CompleteGroupJson getCompleteGroup(String wguid, Boolean isDetailed) {
		CompleteGroupJson json = null;
		// Unlike getStudyGroup, this finds any group by its wguid whatever its status, and returns
		// null when none exists.
		WordGroup wordGroup = wordGroupDao.getGroupByGuid(wguid);
		if (wordGroup == null) {
			json = null;
		} else {
			json = new CompleteGroupJson();
			json.passed = wordGroup.temp_passed_count;
			json.days = DateUtil.ConvertStatusToDay(wordGroup.status);
			json.last_modified = new Date(System.currentTimeMillis());
			json.status = wordGroup.status;
			json.temp_status = wordGroup.temp_status;
			json.passed = wordGroup.temp_passed_count;
			json.uid = wordGroup.user_id;
			json.wtid = wordGroup.wtid;
			json.total = wordGroup.new_word_count;
			json.known_words = wordGroup.known_words;
			json.new_words = wordGroup.new_words;
			json.wguid = wordGroup.wguid;
			json.words = buildCompleteWords(wordGroup.temp_passed_words,
					wordGroup.new_words, wordGroup.wtid, isDetailed);
		}
		return json;
	}

	/**
	 * 根据已测试词语列表和提交词语列表生成WordGroupJson
	 * 
	 * @param passed_words
	 * @param new_words
	 * @param letDetailed
	 * @return
	 */
	private List<CompleteWordJson> buildCompleteWords(String passed_words,
			String new_words, Integer wtid, Boolean letDetailed) {
		// Uses the same ordering and active-word filtering as buildStudyWords, but produces
		// complete-word JSON.
		Set<Word> passedSet = JsonUtil.convertJsonWordIdListToSet(passed_words);
		Set<Word> submittedSet = JsonUtil.convertJsonWordIdListToSet(new_words);
		List<CompleteWordJson> wordJsons = new ArrayList<CompleteWordJson>();
		Set<Word> passed = new HashSet<Word>(loadActiveWords());
		passed.retainAll(passedSet);
		wordJsons.addAll(JsonUtil.ConvertWordToCompleteWordJson(passed, true, !letDetailed));
		Set<Word> unPassed = new HashSet<Word>(loadActiveWords());
		submittedSet.removeAll(passedSet);
		unPassed.retainAll(submittedSet);
		wordJsons.addAll(JsonUtil.ConvertWordToCompleteWordJson(unPassed, false, !letDetailed));
		return wordJsons;
	}

	/**
	 * 获取用户当天时区下的词组列表
	 **/
	public BasicGroupsJson getBasicGroups(Integer wtid,
			Integer uid, Integer timezoneOffset) {

		List<WordGroup> groups = wordGroupDao
				.getInProgressGroupsDueForReview(wtid, uid,
						DateUtil.curDate(timezoneOffset));
		BasicGroupsJson groupsJson = buildBasicGroups(wtid, uid, groups);
		return groupsJson;
	}

	/**
	 * Counts the groups due on the user's current local day, using the DAO's count query rather
	 * than loading the groups.
	 */
	public int countGroupsForDay(Integer wtid, Integer uid,
			Integer timezoneOffset) {
		return wordGroupDao.countGroupsDueForReview(wtid,
				uid, DateUtil.curDate(timezoneOffset));
	}

	/**
	 * 根据词组列表生成BasicGroupsJson对象
	 * 
	 * @param wtid
	 * @param uid
	 * @param groups
	 * @return
	 */
	private BasicGroupsJson buildBasicGroups(Integer wtid, Integer uid,
			List<WordGroup> groups) {
		BasicGroupsJson groupsJson = new BasicGroupsJson();
		groupsJson.uid = uid;
		groupsJson.total = groups.size();
		groupsJson.wtid = wtid;
		groupsJson.last_modified = new Date(System.currentTimeMillis());
		if (groups != null) {

			groupsJson.w_groups = new ArrayList<BasicGroupJson>();
			// wgid_display is the 1-based position of the group in the DAO's returned order.
			int wgid_display = 1;
			for (WordGroup group : groups) {
				BasicGroupJson basicGroupJson = new BasicGroupJson();
				basicGroupJson.days = DateUtil.ConvertStatusToDay(group.status);
				basicGroupJson.passed = group.temp_passed_count;
				basicGroupJson.temp_status = group.temp_status;
				basicGroupJson.total = group.new_word_count;
				basicGroupJson.wgid_display = wgid_display;
				basicGroupJson.status = group.status;
				basicGroupJson.wguid = group.wguid;
				// Each group's new-word ids are turned into word strings against a fresh
				// active-word set, so inactive ids are handled by JsonUtil against that set.
				basicGroupJson.word_list = JsonUtil.convertJsonWordIdListToStringList(loadActiveWords(),
						group.new_words);
				basicGroupJson.create_time = group.create_time;
				basicGroupJson.review_date = group.review_date;
				groupsJson.w_groups.add(basicGroupJson);
				wgid_display++;
			}
		}

		return groupsJson;
	}

	/**
	 * 距上次更新已过一天时，按各时区推进到期词组的状态
	 */
	public void updateGroupsForTimezones() {
		try {
			// The current device offset in hours is compared with the offset saved on the last
			// run, which defaults to 8 when nothing is saved yet.
			int curTimezoneDiff = Integer.valueOf(
					com.velvora.baselib.util.DateUtils.getTimezoneOffsetHours()).intValue();
			int lastTimezoneDiff = PrefsUtils.getInt(this.context,
					"update_groups_timezone", 8);
			java.util.Date lastDate = dateFormat.parse("1970-01-01");
			String lastDateStr = PrefsUtils.getString(this.context,
					"update_groups_date", "1970-01-01");
			lastDate = dateFormat.parse(lastDateStr);
			// The current time is shifted by the change in offset. For example, with 9 now and 8
			// saved, the time is moved one hour earlier before it is compared with the saved day.
			java.util.Date curDate = new java.util.Date(
					System.currentTimeMillis()
							- (curTimezoneDiff - lastTimezoneDiff) * 3600L
							* 1000L);
			Calendar lastCal = Calendar.getInstance();
			Calendar curCal = Calendar.getInstance();
			lastCal.setTime(lastDate);
			// Seconds and milliseconds are cleared, so both stamps are compared without seconds.
			lastCal.set(Calendar.SECOND, 0);
			lastCal.set(Calendar.MILLISECOND, 0);
			curCal.setTime(curDate);
			curCal.set(Calendar.SECOND, 0);
			curCal.set(Calendar.MILLISECOND, 0);
			for (int i = -12; i <= 12; i++) {
				// The test does not use i, so either all 25 offsets from -12 to 12 are advanced in
				// one pass or none are. It fires after 24 hours or when the day of the month is
				// larger than on the saved date, which is parsed as midnight.
				if (curCal.after(lastCal)
						&& ((curCal.getTimeInMillis() - lastCal
								.getTimeInMillis() >= 86400000L)
								|| (curCal.get(Calendar.DAY_OF_MONTH) > lastCal.get(Calendar.DAY_OF_MONTH)))) {
					// Each offset i gets its own local time: now minus (current offset − i) hours.
					// For example, with the device at +8 and i = -5, the time is now minus 13
					// hours, and due groups in that zone are advanced to that date.
					Date date = new Date(System.currentTimeMillis()
							- (curTimezoneDiff - i) * 3600L * 1000L);
					advanceGroupsForTimezone(date, i);
				}
			}
			// The offset and today's date are saved after every run, even when nothing was
			// advanced, so the next run measures from today; on a ParseException neither is saved.
			PrefsUtils.putInt(this.context,
					"update_groups_timezone", curTimezoneDiff);
			PrefsUtils.putString(this.context,
					"update_groups_date",
					dateFormat.format(new java.util.Date(System
							.currentTimeMillis())));
		} catch (ParseException e) {
			e.printStackTrace();
			DebugLog.logError("保存的更新时间错误");
		}
	}

	/**
	 * 把timezoneoffset指定的时区在date之前的agenda更新到date当天
	 * 
	 * @param date
	 * @param timezoneoffset
	 */
	private void advanceGroupsForTimezone(Date date, Integer timezoneoffset) {
		DebugLog.logDebug("start updating agendas for timezone:"
				+ timezoneoffset);
		List<WordGroup> groups = wordGroupDao.getGroupsDueByTimezone(
				date, timezoneoffset);
		// Each due group moves up one status with its pass state cleared, so the next stage's
		// practice starts fresh. Its next review date is the given day plus the status-based
		// offset.
		for (WordGroup group : groups) {
			updateReviewDate(group, date);
			group.status = group.status + 1;
			group.temp_status = 0;
			group.temp_passed_count = 0;
			group.temp_passed_words = "[]";
			wordGroupDao.saveGroup(group);
		}
	}
}
