/*
 * Shared string keys, integer type codes and server category names, plus two lookups that
 * translate between them. getReadClassifyGroupType turns a question group name and a classify kind
 * into one of the numeric group codes listed in ReadClassifyGroupType, and getCateType turns a
 * numeric category id into its category name. Several keys share the same text, so they cannot be
 * told apart once stored in the same key-value store.
 */
package com.velvora.core.base;

/**
 * Has no instance members: every field is a static constant, and both methods are static and
 * depend only on their arguments.
 */
public class CetConstants {

	/**
	 * Keys are plain strings compared by value, so two constants with equal text address the same
	 * entry whatever their names.
	 */
	public static final String USED_TIME = "usedTime";
	public static final String TASK = "task";
	public static final String CURRTASK = "currTask";
	public static final String LUSER = "loginUser";
	public static final String TOTALTASK = "totalTask";
	public static final String ANSWERS = "answers";
	public static final String CURRENT_INDEX = "current_index";
	
	public static final String REPORT_VALUE_TYPE_KEY = "report_value_type_key";
	public static final String REPORT_VALUE_KEY = "report_value_key";
	public static final String FROM_REPORT = "fromReport";
	
	public static final String READ_FROM = "from";
	/**
	 * These values are plain class-name strings, so renaming a class leaves them unchanged.
	 */
	public static final String READ_FROM_VALUE = "ReadClassifyActivity";
	public static final String READ_FROM_VALUE1 = "ListenExamActivity";
	public static final String READ_FROM_VALUE2 = "ReadExamActivity";
	public static final String READ_FROM_VALUE3 = "ReadErrorActivity";
	public static final String READ_FROM_VALUE4 = "ListenPracticeMainFragment";
	public static final String READ_FROM_VALUE5 = "FanduPracticeMainFragment_WRONG";

	public static final String REFRESH_CLASSFIY_DATA_ACTION = "com.velvora.cet4.REFRESH_CLASSFIY_ACTION";

	/* 设置是否开启新词提醒 */
	public static final String NEW_WORD_REMIND = "new_word_remind";

	/* 答案解析 */
	public static final String READ_ANLYSIS = "read_anlysis";

	/** ************[[ 题组分类标识 **************/
	// 从答案解析到分类
	public static final String READ_ANLYSIS_TYPE = "answer_anlysis";
	/** ************]] 题组分类标识 **************/

	/** ************[[ 订正错题标识 **************/
	// 从ReadErrorActivity到订正 标识
	public static final String READ_ERROR_BUNDLE = "error_question_bundle";

	// 从ReadErrorActivity到订正 获取position
	public static final String READ_POSITION = "position";

	// 从Table到订正 标识
	public static final String READ_ERROR_TYPE = "error_type";

	// 从Table到订正 泛读得值
	public static final String READ_ERROR_TYPE_VALUE = "reading";
	/** ************]] 订正错题标识 **************/

	/** ************[[ 即时报告 **************/
	public static final String READ_INSTANT_REPORT_ANSWER = "intant_report_answer";
	public static final String READ_INSTANT_REPORT_BUNDLE = "answer_bundle";
	public static final String READ_INSTANT_REPORT_SUBMIT_ANSWER = "submit_answer";
	/** ************]] 即时报告 **************/

	/** ************[[ 文本中的占位标记 **************/
	public static final String READ_EDIT_LINE = "{#}";
	/**
	 * The three placeholder markers do not contain one another as substrings, so a search for one
	 * never matches inside another.
	 */
	public static final String READ_EDIT_LINE_TASK = "###";
	public static final String READ_EDIT_MERGE = "{##}";
	/** ************]] 文本中的占位标记 **************/

	/** ************[[ 阅读+1设置数据来源判断 **************/
	// 设置TabView是否可见 true为可见 false为不可见
	public static final String READ_TYPE = "type";

	// 最后一套试卷
	public static final String READ_SETDATA_ORIGIN = "origin";

	// 练习册
	public static final String READ_SETDATA_PRACTICE = "practice";

	// 单条原文
	public static final String READ_SETDATA_SINGLE_ORIGIN = "single_origin";
	/** ************]] 阅读+1设置数据来源判断 **************/

	/** ************[[ 阅读+1传入的课程id **************/
	// 阅读+课程id
	public static final String READ_ID = "category_id";
	/** ************]] 阅读+1传入的课程id **************/

	/** ************[[ 单词判断是否来自小木虫 **************/
	public static final String IS_FROM_TEST_WORD = "is_from_test_word";

	// 来自小木虫 防梅开关
	public static final String IS_FROM_TEST_KEY = "is_from_test_key";

	// 查看原文开关
	public static final String IS_LOOK_ORIGINAL_KEY = "is_look_original_key";
	/** ************]] 单词判断是否来自小木虫 **************/

	/** ************[[ 阅读+1传入的WordId **************/
	// 阅读+WordId
	public static final String READ_GID = "g_id";
	/** ************]] 阅读+1传入的WordId **************/

	/** ************[[ 阅读+1传入的ReadTotal **************/
	// 阅读+ReadTotal
	public static final String READ_TOTAL = "total";
	/** ************]] 阅读+1传入的ReadTotal **************/

	/** ************[[ 阅读+1传入的ReadStartTime **************/
	// 阅读+startTime
	public static final String READ_START_TIME = "start_time";
	/** ************]] 阅读+1传入的ReadStartTime **************/
	
	/** ************[[ 阅读+1传入的包含题目标题的intent **************/
	// 阅读+包含题目标题的intent
	public static final String QUESTION_TITLE = "question_title";
	/** ************]] 阅读+1传入的包含题目标题的intent **************/
	
	/** ************[[ 阅读+1首页图片地址 **************/
	// 阅读+首页图片地址
	public static final String READ_IMG_URL = "img_url";
	/** ************]] 阅读+1首页图片地址 **************/

	/** ************[[ 阅读原文原文下标 **************/
	// 阅读原文原文下标
	public static final String READ_ORIGIN_INDEX = "origin_index";
	/** ************]] 阅读原文原文下标 **************/

	/** ************[[ 泛读和精读开关 **************/
	public static final String READ_TYPE_KEY = "read_type_key";

	// 泛读开关
	public static final int READ_TYPE_FANDU = 0;
	
	// 精读开关
	public static final int READ_TYPE_JINGDU = 1;
	
	// TPO开关
	public static final int READ_TYPE_TPO = 2;
	
	// 答案解析开关
	public static final int READ_TYPE_ANSWER_ANALYZE = 3;
	
	// ERROR_TPO开关
	public static final int READ_TYPE_TPO_ERROR = 4;
	
	// ERROR_FANDU开关
	public static final int READ_TYPE_ERROR_FANDU = 5;
	
	// ERROR_JINGDU开关
	public static final int READ_TYPE_ERROR_JINGDU = 6;

	// niu开关
	public static final int READ_TYPE_NIU = 7;
	/** ************]] 泛读和精读开关 **************/

	/** ************[[ 听力开关 **************/
	// 听力类型开关
	public static final String LISTEN_TYPE_KEY = "listen_type_key";
	// 精听开关
	public static final int LISTENGING_TYPE_JINGTING = 8;
	/** ************]] 听力开关 **************/
	/** ************[[ 任务单号 **************/
	public static final String TASK_ID = "task_id";
	/** ************]] 任务单号 **************/

	/** ************ 任务关闭动画偏移量 **************/
	public static final int MIN_SPACE = 200;

	/**
	 * Has the same value as MIN_SPACE, so the two cannot be told apart wherever they are compared
	 * as plain ints.
	 */
	public static final int SUCCESS_CODE = 200;
	
	/**
	 * 静听的序号和长度
	 * */
	public static final String JINGTING_WORD_INDEX_KEY = "jingting_word_index_key";
	public static final String JINGTING_WORD_SIZE_KEY = "jingting_word_size_key";
	public static final String PRACTICE_TYPE = "practice_type";
	/**==========================周月难度的类型选择==============================*/
	public static final String TYPE_LISTEN = "type_listen";
	public static final String TYPE_READING = "type_reading";
	/**==========================听力和阅读的类目id==============================*/
	public static final String FROM_CATEA = "cet_listening_news"; //听力-听新闻讲座
	public static final String FROM_CATEB = "cet_listening_dialogue"; //听新闻对话
	public static final String FROM_CATEC = "cet_listening_chapter"; //听新闻篇章
	
	public static final String FROM_CATED = "cet_reading_filling"; //阅读-选词填空
	public static final String FROM_CATEE = "cet_reading_matching"; //阅读-段落匹配
	public static final String FROM_CATEF = "cet_reading_choice"; //阅读-选择
	/**
	 * FROM_CATEG has no numeric counterpart below, so getCateType never returns it.
	 */
	public static final String FROM_CATEG = "cet_listening_lecture";//词汇专题-听新闻讲座
	/**==========================听力和阅读的category_id==============================*/
	public static final int FROM_CATE1 = 1; //听力-听新闻讲座
	public static final int FROM_CATE2 = 2; //听新闻对话
	public static final int FROM_CATE3 = 3; //听新闻篇章
	
	public static final int FROM_CATE4 = 4; //阅读-选词填空
	public static final int FROM_CATE5 = 5; //阅读-段落匹配
	public static final int FROM_CATE6 = 6; //阅读-选择
	
	
	/**
	 * Same text as READ_ID, just as PARAMS_POSITION equals READ_POSITION and PARAMS_TYPE equals
	 * READ_TYPE, so each pair addresses one and the same entry.
	 */
	public static final String PARAMS_CATEGORY_ID = "category_id";// 请求参数类目id
	public static final String PARAMS_POSITION = "position";// 分类列表position参数
	/**
	 * PARAMS_QUESTIONS and PARAMS_QUESTION_TYPE differ only by a suffix, so a mistyped key
	 * silently reads the other entry.
	 */
	public static final String PARAMS_TYPE = "type";// 问卷调查是否显示上一步、提交按钮参数
	public static final String PARAMS_QUESTIONS = "questions";// 问卷调查问卷参数
	public static final String PARAMS_QUESTION_TYPE = "question_type";// 问卷类型
	
	public static final String IS_YOUYUANWEN = "is_youyuanwen";// 有源文
	public static final String IS_ZHUZHI = "is_zhuzhi";// 有注释
	
	/**
	 * 任务的开关
	 */
	public static final String TASK_KEY = "task_key";
	
	/**
	 * 上次预测总提升天数
	 */
	public final static String LISTEN_LEVEL_EXPECTED_UPGRADE_DAYS = "listen_level_expected_upgrade_days";
	public final static String READ_LEVEL_EXPECTED_UPGRADE_DAYS = "read_level_expected_upgrade_days";
	
	/**
	 * 是否有用户引导页面
	 */
	public final static String GUILD_IS_SHOW = "guild_is_show_";
	
	/**===========================***********课业任务状态********=====================*/
	/**
	 * 课业任务的新词类型
	 */
	public static final String TASK_IS_NEW_WORD_KEY = "task_is_new_word_key";
	public static final String TASK_NEW_WORD_KEY = "task_new_word_key";
	
	public static final String TASK_DATA_TIME_KEY = "task_word_data_time_key";
	
	/**
	 * TASK_STATUS_KEY and TASK_STATUS are distinct strings, while TASK_ID_KEY further down repeats
	 * the text of TASK_ID.
	 */
	public static final String TASK_STATUS_KEY = "task_status_key";
	
	public static final String TASK_STATUS = "task_status";
	/**
	 * 课业任务的任务id
	 */
	public static final String TASK_ID_KEY = "task_id";
	
	/**
	 * 课业任务实体类
	 */
	public static final String TASK_BEAN_KEY = "task_bean_key";
	
	/**
	 * 前测的value值
	 */
	public static final String PRE_TEST_VALUE_KEY = "pre_test_value_key";
	
	/**
	 * 任务课程的单词名称
	 */
	public static final String WORD = "word";
	
	/**===========================***********课业任务状态********=====================*/
	
	public static final String LEARNING_TYPE_LISTENING="LISTENING";
	public static final String LEARNING_TYPE_READING = "READING";

	/**==========重新排序的阅读题目分类，静读有这些类型==========*/
	public static class ReadClassifyType {
		// 听力
		public static final String LISTENING_GROUP = "LISTENING_GROUP";
		// 阅读
		public static final String READING_GROUP = "READING_GROUP";
		// 选择
		public static final String CHOICE = "CHOICE";
		// 图表
		public static final String CHART_COMPLETION = "CHART_COMPLETION";
		// 匹配
		public static final String MATCHING = "MATCHING";
		// 配样
		public static final String LIST_OF_HEADINGS = "LIST_OF_HEADINGS";
		// 对错
		public static final String TRUE_OR_FALSE = "TRUE_OR_FALSE";
		// 概括
		public static final String SUMMARY = "SUMMARY";
		// 填空
		public static final String SENTENCE_COMPLETION = "SENTENCE_COMPLETION";
		// 简答
		public static final String SHORT_ANSWER = "SHORT_ANSWER";
	}

	/**
	 * Codes are digit strings, not ints, and they are not contiguous, whereas
	 * getReadClassifyGroupType returns the same numbers as ints, so comparing its result with
	 * these values means converting one side first.
	 */
	public static class ReadClassifyGroupType {
		// 单选
		public static final String SINGLE_CHOICE = "1";
		// 多选
		public static final String MULTIPLE_CHOICE = "2";
		// 带表格图表
		public static final String TAB_CHART_COMPLETION = "3";
		// 不带表格图表
		public static final String NO_TAB_CHART_COMPLETION = "10";
		// 匹配
		public static final String MATCHING = "4";
		// 配样
		public static final String LIST_OF_HEADINGS = "5";
		// 对错
		public static final String TRUE_OR_FALSE = "6";
		// 有表格概括
		public static final String TAB_SUMMARY = "13";
		// 无表格概括
		public static final String SUMMARY = "7";
		// 带表格填空
		public static final String TAB_SENTENCE_COMPLETION = "14";
		// 无表格填空
		public static final String SENTENCE_COMPLETION = "9";
		// 简答
		public static final String SHORT_ANSWER = "8";
		// 看图回答
		public static final String CHOICE_PICTURE = "12";
	}

	/**
	 * 泛读分类配置转换为服务器定义的分类标识<br/>
	 * 
	 * @param groupType
	 *            请求服务器的分类参数
	 * @param classifyType
	 *            收集过来的配置参数
	 */
	public static int getReadClassifyGroupType(String groupType, String classifyType) {
		// Zero is the fallback for any unmatched pair, null arguments included, because every
		// comparison is called on a constant and equals or equalsIgnoreCase on null just returns
		// false.
		int rtnType = 0;
		// Only the classify kind is matched ignoring case; group names must match exactly, in
		// upper case.
		if (ReadClassifyType.CHOICE.equalsIgnoreCase(classifyType)) {
			if (ReadClassifyType.CHOICE.equals(groupType)) {
				// VOLUMINOUS further down also yields 1, so two group names share the
				// single-choice code.
				rtnType = 1;
			} else if (ReadClassifyType.CHART_COMPLETION.equals(groupType)) {
				rtnType = 3;
			} else if (ReadClassifyType.MATCHING.equals(groupType)) {
				rtnType = 4;
			} else if (ReadClassifyType.LIST_OF_HEADINGS.equals(groupType)) {
				rtnType = 5;
			} else if (ReadClassifyType.TRUE_OR_FALSE.equals(groupType)) {
				rtnType = 6;
			} else if ("TAB_SUMMARY".equals(groupType)) {
				rtnType = 13;
			} else if (ReadClassifyType.SENTENCE_COMPLETION.equals(groupType)) {
				// Under CHOICE the completion groups get the table variants 3 and 14, while under
				// FILLING the same names give 10 and 9; for example (SENTENCE_COMPLETION,
				// "Choice") returns 14 but (SENTENCE_COMPLETION, "filling") returns 9.
				rtnType = 14;
			} else if ("VOLUMINOUS".equals(groupType)) {
				rtnType = 1;
			}
		} else if ("FILLING".equalsIgnoreCase(classifyType)) {
			// The FILLING branch covers only four names; CHOICE, MATCHING, TRUE_OR_FALSE and the
			// rest fall through to 0 here.
			if (ReadClassifyType.SUMMARY.equals(groupType)) {
				rtnType = 7;
			} else if (ReadClassifyType.SHORT_ANSWER.equals(groupType)) {
				rtnType = 8;
			} else if (ReadClassifyType.SENTENCE_COMPLETION.equals(groupType)) {
				rtnType = 9;
			} else if (ReadClassifyType.CHART_COMPLETION.equals(groupType)) {
				rtnType = 10;
			}
		}
		// The codes 2 (multiple choice) and 12 (picture) from ReadClassifyGroupType are never
		// produced by this method.
		return rtnType;
	}

	/**
	 * Inverse of the FROM_CATE ids; the switch can use them as case labels because they are
	 * constant expressions.
	 */
	public static String getCateType(int cate_id) {
		// Starts empty, so any id outside 1 to 6, such as 0 or 7, returns an empty string rather
		// than null; for example 5 returns cet_reading_matching.
		String category = "";
		switch (cate_id) {
			case FROM_CATE1:
				category = FROM_CATEA;
				break;
			case FROM_CATE2:
				category = FROM_CATEB;
				break;
			case FROM_CATE3:
				category = FROM_CATEC;
				break;
			case FROM_CATE4:
				category = FROM_CATED;
				break;
			case FROM_CATE5:
				category = FROM_CATEE;
				break;
			case FROM_CATE6:
				category = FROM_CATEF;
				break;
		}
		return category;
	}
}
