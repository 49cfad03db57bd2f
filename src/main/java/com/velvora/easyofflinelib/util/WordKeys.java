/*
 * Shared constants for the offline word module: group status codes, word-list ids, group sizing,
 * time conversions, a result code, feature and operation codes, and the string keys and hint texts
 * used with them.
 */
package com.velvora.easyofflinelib.util;

public class WordKeys {
    /**
     * 单词群状态的基本值
     */
    public final static int TEMP_STATUS_NEW = 0;
    public final static int TEMP_STATUS_PAUSE = 1;
    public final static int TEMP_STATUS_FINISHED = 2;

    /**
     * 雅思单词表基本类型
     */
    public static final int WORD_TYPE_ID_IETLTS = 2;

    // 单词群中的主要参数
    public static final int WORDS_PER_GROUP = 20;//默认每组词的单词限额
    public static final int CANDIDATE_WORD_COUNT = 50;//候选单词数量
    /**
     * DateUtil.curDate shifts the clock by the caller's timezone minus this value, in hours.
     */
    public static final int SERVER_TIMEZONE = 8;//服务器默认时区

    public static final int MS_PER_HOUR = 1000*60*60; // 每小时毫秒数
    /**
     * 86,400,000 fits in an int, but DateUtil.addDate widens to long before multiplying by a day
     * count, since 25 days already exceed the int range.
     */
    public static final int MS_PER_DAY = MS_PER_HOUR*24; // 每天毫秒数

    public static final int STATE_SUCCESS = 200;//成功的状态码

    public static final int WORD_TYPE_STUDY = 2; // 学习功能
    public static final int WORD_TYPE_REVIEW = 3; // 复习功能

    public static final String WORD_TYPE_KEY = "word_type_key";
    public static final String WORD_UPDATE_COMPLETE = "word_update_complete";
    /**
     * WORD_TYPE_BASIC, WORD_TYPE_STUDY and WORD_TYPE_REVIEW take the values 1 to 3, the same
     * numbers as the word-list ids, so the two kinds of code must not be mixed up.
     */
    public static final int WORD_TYPE_BASIC = 1;

    /**
     * 单词表类型
     */
    public static final int WORD_TYPE_ID = 1;     //基础词汇

    /**
     * With WORD_TYPE_ID and WORD_TYPE_ID_IETLTS these give ids 1 to 4, the numbering documented
     * for word_type_id on WordOfflineInterface's constructor.
     */
    public static final int WORD_TYPE_ID_CET4 = 3; // cet4单词表
    public static final int WORD_TYPE_ID_CET6 = 4; // cet6单词表
    public final static String UPDATE_WORD_GROUP_DATE = "update_groups_date"; // 上次更新群的日期
    public static final String UPDATE_WORD_GROUP_TIMEZONE = "update_groups_timezone"; // 上次更新群的时区

    public static final String NEW_WORD_CARD_LAST_REVIEWED_WORD = "card_last_reviewed_word";
    public static final String NEW_WORD_TEST_KEY = "new_word_test_key";
    public static final String NEW_WORD_TEST_RIGHT_COUNT = "right_count";
    public static final String NEW_WORD_TEST_BUNDLE = "bundle";

    /**
     * 单词进度的键值
     */
    public static final String WORD_PROGRESS_REDIS_KEY = "WORD_PROGRESS";

    public static final String STUDY_HINT = "每天至少三组哦";
    public static final String REVIEW_HINT = "先温故，再知新";

    public static final int OPERATION_REMOVE = 0;
    public static final int OPERATION_ADD = 1;
}
