/*
 * Stores the word-study home screen's numbers and flags in app preferences through
 * PreferencesUtil, one static read or write per key constant, with no state held in the class. The
 * counters follow a pattern: a put method reads the stored value and adds to it, a put...0 method
 * resets it, and a get returns it with a default when absent. putWordSaveDate stamps the current
 * date so that isTodayData can tell whether the stored figures belong to today. The home data
 * object is kept as a JSON string via fastjson and read back as null when it is missing or
 * unparsable.
 */
package com.velvora.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.util.DateUtil;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.model.WordHomeData;

public class WordHomeDataUtil {
	public static final String WORD_HOME_DATA = "word_home_date";//记录单词学习首页数据
	public static final String WORD_SAVE_DATE = "word_save_date";//记录存入数据的日期
	public static final String WORD_TODAY_STUDIED = "word_today_studied";//记录今天学习的单词个数
	public static final String WORD_TODAY_STUDYING = "word_today_studying";//记录今天学到的单词index
	public static final String WORD_STUDYING_NUM = "word_studying_num";
	public static final String WORD_REVIEW_NUM = "word_review_num";
	public static final String WORD_REVIEWED_NUM = "word_reviewed_num";//记录已复习的单词个数

	public static final String WORD_MASTER_NUM = "word_master_num";//记录已掌握单词数

	public static final String WORD_DAYS_FUTURE = "days_future";//还有多少天学习完

	public static final String HEIGHT_TITLE_BAR = "height_title_bar";
	public static final String HEIGHT_MENU_BAR = "height_menu_bar";
	public static final String OFFLINE_HOMEPAGE = "offline_homepage";//下载首页
	public static final String OFFLINE_HEARING = "offline_hearing";//下载听力
	public static final String WORD_UPDATE_TIME_KEY = "word_update_time_1";
	/**
	 * Returned by getWordUpdateTime until putWordUpdateTime stores a value.
	 */
	public static final String WORD_UPDATE_TIME_DEFAULT_VALUE = "1464777069";//"word_update_time_1" 的默认值
	public static final String WORD_HAVE_UPDATE = "word_have_update";//记录上一次更新后，有没有改动数据
	public static final String WORD_IS_EXIST = "word_is_exist_1";//记录词库有没有被删除

	public static void putOfflineHomepage(Context context,boolean bool) {
		PreferencesUtil.putBoolean(context, OFFLINE_HOMEPAGE, bool);
	}

	public static boolean getOfflineHomepage(Context context) {
		return PreferencesUtil.getBoolean(context, OFFLINE_HOMEPAGE, false);
	}

	public static void putOfflineHearing(Context context,boolean bool) {
		PreferencesUtil.putBoolean(context, OFFLINE_HEARING, bool);
	}

	public static boolean getOfflineHearing(Context context) {
		return PreferencesUtil.getBoolean(context, OFFLINE_HEARING, false);
	}

	public static void putWordUpdateTime(Context context,String updateTime) {
		PreferencesUtil.putString(context, WORD_UPDATE_TIME_KEY, updateTime);
	}

	public static String getWordUpdateTime(Context context) {
		return PreferencesUtil.getString(context, WORD_UPDATE_TIME_KEY, WORD_UPDATE_TIME_DEFAULT_VALUE);
	}

	public static void putWordHaveUpdate(Context context,boolean have_update) {
		PreferencesUtil.putBoolean(context, WORD_HAVE_UPDATE, have_update);
	}

	public static boolean getWordHaveUpdate(Context context) {
		return PreferencesUtil.getBoolean(context, WORD_HAVE_UPDATE, false);
	}

	public static void putWordSaveDate(Context context) {
		// isTodayData compares this stored string with a fresh call to the same DateUtil method,
		// so both sides share one format.
		String dateStr = DateUtil.getCurrentTimeYYYYMMDD();
		PreferencesUtil.putString(context, WORD_SAVE_DATE, dateStr);
	}

	public static boolean isTodayData(Context context) {
		// With no stamp saved the default is returned, which differs from the current date, so
		// absent data counts as not from today.
		String saveDate = PreferencesUtil.getString(context, WORD_SAVE_DATE, "2000-01-01");
		String dateStr = DateUtil.getCurrentTimeYYYYMMDD();
		return saveDate.equals(dateStr);
	}

	public static void putWordHomeData(Context context,WordHomeData wordHomeData) {
		// A null argument stores an empty string, which getWordHomeData turns back into null, so
		// storing null reads back as null.
		if(wordHomeData!= null){
			PreferencesUtil.putString(context, WORD_HOME_DATA, JSON.toJSONString(wordHomeData));
		}else{
			PreferencesUtil.putString(context, WORD_HOME_DATA, "");
		}

	}

	public static WordHomeData getWordHomeData(Context context) {
		WordHomeData wordHomeData = null;

		String wordHomeDataStr = PreferencesUtil.getString(context, WORD_HOME_DATA, "");
		if(TextUtils.isEmpty(wordHomeDataStr)){
			wordHomeData = null;
		}else{
			try {
				// A parse failure is caught and ignored, leaving null, so callers get null for
				// both missing and unreadable data.
				wordHomeData = JSON.parseObject(wordHomeDataStr,WordHomeData.class);
			} catch (Exception e) {
			}
		}

		return wordHomeData;
	}

	public static void putTodayStudied(Context context) {
		// Reads the stored count, 0 if absent, and writes it back plus one, e.g. 4 becomes 5.
		PreferencesUtil.putInt(context, WORD_TODAY_STUDIED, getTodayStudied(context)+1);
	}
	public static void putTodayStudied0(Context context) {
		PreferencesUtil.putInt(context, WORD_TODAY_STUDIED, 0);
	}

	public static int getTodayStudied(Context context) {
		return PreferencesUtil.getInt(context,  WORD_TODAY_STUDIED, 0);
	}

	public static void putTodayStudying(Context context,int index) {
		PreferencesUtil.putInt(context, WORD_TODAY_STUDYING, index);
	}

	public static void putTodayStudying_1(Context context) {
		// -1 is also getTodayStudying's default, so this reads the same as never having stored an
		// index.
		PreferencesUtil.putInt(context, WORD_TODAY_STUDYING, -1);
	}

	public static int getTodayStudying(Context context) {
		return PreferencesUtil.getInt(context,  WORD_TODAY_STUDYING, -1);
	}

	public static void putReviewNum(Context context,int num) {
		// Adds num to the stored total instead of replacing it: a stored 10 and a num of 3 give
		// 13; putReviewNum0 resets it to 0.
		PreferencesUtil.putInt(context, WORD_REVIEW_NUM, getReviewNum(context)+num);
	}
	public static void putReviewNum0(Context context) {
		PreferencesUtil.putInt(context, WORD_REVIEW_NUM, 0);
	}

	public static int getReviewNum(Context context) {
		return PreferencesUtil.getInt(context,  WORD_REVIEW_NUM, 0);
	}

	public static void putReviewedNum(Context context) {
		PreferencesUtil.putInt(context, WORD_REVIEWED_NUM, getReviewedNum(context)+1);
	}
	public static void putReviewedNum0(Context context) {
		PreferencesUtil.putInt(context, WORD_REVIEWED_NUM, 0);
	}

	public static int getReviewedNum(Context context) {
		return PreferencesUtil.getInt(context,  WORD_REVIEWED_NUM, 0);
	}

	public static void putWordStudyingNum(Context context,int num) {
		// Accumulates like putReviewNum; the matching reader is getWordStudingNum.
		PreferencesUtil.putInt(context, WORD_STUDYING_NUM, getWordStudingNum(context)+num);
	}
	public static void putWordStudyingNum0(Context context) {
		PreferencesUtil.putInt(context, WORD_STUDYING_NUM, 0);
	}

	public static int getWordStudingNum(Context context) {
		return PreferencesUtil.getInt(context,  WORD_STUDYING_NUM, 0);
	}

	public static void putWordMasterNum(Context context,int num) {
		PreferencesUtil.putInt(context, WORD_MASTER_NUM, getWordMasterNum(context)+num);
	}
	public static void putWordMasterNum0(Context context) {
		PreferencesUtil.putInt(context, WORD_MASTER_NUM, 0);
	}

	public static int getWordMasterNum(Context context) {
		return PreferencesUtil.getInt(context, WORD_MASTER_NUM, 0);
	}
	public static void putWordDaysFuture(Context context,int days) {
		PreferencesUtil.putInt(context, WORD_DAYS_FUTURE, days);
	}

	public static int getWordDaysFuture(Context context) {
		// Defaults to -1 so that an unset value differs from a stored 0 days.
		return PreferencesUtil.getInt(context, WORD_DAYS_FUTURE, -1);
	}
}
