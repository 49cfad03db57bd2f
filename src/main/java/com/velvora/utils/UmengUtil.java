/*
 * Defines string identifiers for analytics tracking. The first block names screens and the block
 * after the 事件 marker names user actions such as clicks, sends and back presses. The class has no
 * methods and no state; code elsewhere uses these constants as keys. Each constant's string value,
 * not its name, is the identifier, so two constants with equal values act as one key, and several
 * names do not match their values.
 */
package com.velvora.utils;

/**
 * All members are compile-time String constants, so Java copies their values into each class that
 * uses them; after editing a value, every class that uses it must be recompiled or it keeps the
 * old string.
 */
public class UmengUtil {
	/***umeng详细统计数据************************/
	public static final String LISTENING_PAGE = "listening_page";//听力环节,访问量
	/**
	 * Page values are mostly lower snake_case ending in _page, but several break that pattern, so
	 * copy a value exactly rather than deriving it from the constant name.
	 */
	public static final String LEARNING_PAGE = "learning_page";//学习环节,访问量
	public static final String REVIEW_DETAIL_PAGE = "review_detail_page";//复习详情,访问量
	public static final String COURSELIST_PAGE = "courselist_page";//课程列表页,访问量
	public static final String MYCOURSELIST_PAGE = "myCourselist_page";//我的课程列表页,访问量
	public static final String COURSEDETAIL_PAGE = "courseDetail_page";//课程详情页,访问量
	/**
	 * Values are compared as exact strings, so the camelCase in coursePlay_page, myCourselist_page
	 * and courseDetail_page is part of the key; changing the case produces a different key.
	 */
	public static final String COURSEPLAY_PAGE = "coursePlay_page";
	public static final String CHAT_PAGE = "themeChat_page";//主题聊天教室,访问量
	/**
	 * Here and in DISCOVER_PAGE the value carries a social_ prefix that is not in the constant
	 * name; the community constants further down (home_social, social_cardDetail, social_tag)
	 * share that prefix.
	 */
	public static final String NEW_PAGE = "social_recommend";//推荐,访问量
	public static final String DISCOVER_PAGE = "social_discover";//发现,访问量
	public static final String GALLERY_PAGE = "gallery_page";//画廊,访问量
	public static final String REGISTER_FIRST_PAGE ="register_first_page";//注册第一步,访问量
	public static final String REGISTER_SECOND_PAGE ="register_second_page";//注册第二步,访问量
	public static final String RESET_PASSWORD_FIRST_PAGE = "reset_password_first_page";//重置密码第一步,访问量
	public static final String RESET_PASSWORD_SECOND_PAGE = "reset_password_second_page";//重置密码第二步,访问量
	public static final String NEEA_LOGIN_PAGE = "neea_login_page";//NEEA登录,访问量
	public static final String LOGIN_PAGE = "login_page";//登录,访问量
	public static final String WELCOME_PAGE = "welcome_page";//欢迎页,访问量
	/**
	 * The task_ group drops the _page suffix and joins words in camelCase after the prefix, with
	 * an Error suffix marking the error variant of the same task, e.g. task_jingdu and
	 * task_jingduError.
	 */
	public static final String TASK_JINGDU_PAGE = "task_jingdu";
	public static final String TASK_JINGDUERROR_PAGE = "task_jingduError";
	public static final String TASK_FANTING_PAGE = "task_fanting";
	public static final String TASK_FANDU_PAGE = "task_fandu";
	public static final String TASK_FANDUERROR_PAGE = "task_fanduError";
	public static final String TASK_JINGTING_PAGE = "task_jingting";
	public static final String TASK_JINGTING_ERROR_PAGE = "task_jingtingError";
	public static final String TASK_LEARNING_PAGE = "task_learning";
	/**
	 * Despite the doubled TASK in the constant name, the value carries the task_ prefix only once.
	 */
	public static final String TASK_TASK_REVIEWING_PAGE = "task_reviewing";
	public static final String TASK_SUBJECT_PAGE = "task_subject";
	public static final String TASK_FILTER_PAGE = "task_filter";
	public static final String TASK_FILTERFINISHED_PAGE = "task_filterFinished";
	public static final String TASK_GRAMMAR_PAGE = "task_grammar";
	public static final String TASK_GRAMMARERROR_PAGE = "task_grammarError";

	public static final String TASK_LISTENTPO_PAGE= "task_listenTpo";
	/**
	 * This constant and TASK_LISTENTPOERROR_PAGE hold the identical string task_listenTpoError, so
	 * either one reports under the same key.
	 */
	public static final String TASK_LISTENTPO_ERROR_PAGE = "task_listenTpoError";
	public static final String TASK_LISTENTPOERROR_PAGE = "task_listenTpoError";
	public static final String TASK_READTPO_PAGE = "task_readTpo";
	public static final String TASK_READTPOERROR_PAGE= "task_readTpoError";
	public static final String TASK_READTPOREPORT_PAGE= "task_readTpoReport";
	/**
	 * The test_ prefix keeps test screens apart from task_ screens even where the subject matches,
	 * e.g. test_listenTest versus task_listenTpo.
	 */
	public static final String TEST_LISTENTEST_PAGE = "test_listenTest";
	public static final String TEST_READTEST_PAGE = "test_readTest";
	public static final String TEST_LEARNING_PROG_PAGE = "test_learningProg";
	public static final String TEST_SCORE_EVALUATE_PAGE = "test_scoreEvaluate";
	public static final String TASK_LISTEN_MINI_TEST_PAGE = "task_listenMiniTest" ;
	public static final String TASK_READ_MINI_TEST_PAGE = "task_readMiniTest";
	/**
	 * The values differ from the constant names: THEMATIC_SIFT_PAGE maps to themeSelection_page
	 * and THEMATIC_VOTE_PAGE to themeVote_page.
	 */
	public static final String THEMATIC_SIFT_PAGE = "themeSelection_page";
	public static final String THEMATIC_VOTE_PAGE = "themeVote_page";
	//settings
	public static final String EASYMAIN_PAGE ="easymain_page";
	public static final String PROFILE_PAGE ="profile_page";
	public static final String  SETTING_PAGE ="setting_page";
	public static final String  FEEDBACK_PAGE ="feedback_page";
	public static final String MAIN_PAGE = "main_page";//主界面，访问量
	public static final String CHECK_ANSWER_PAGE = "check_answer_page";
	public static final String ALBUM_PAGE = "album_page";
	public static final String REGISTER_PAGE = "register_page";
	public static final String MODIFY_AIM_PAGE = "modify_aim_page";
	public static final String ABOUT_US_PAGE = "about_us_page";
	public static final String IMAGEFILE_PAGE = "imagefile_page";
	public static final String MY_RPOFILE_PAGE = "my_profile_page"; //我的个人主页
	public static final String TA_RPOFILE_PAGE = "ta_profile_page"; //他人个人主页
	public static final String COMMUNITY_MAIN_PAGE = "home_social"; //社区首页
	public static final String TOPIC_PAGE = "topic_page"; //话题首页
	/**
	 * The hot and new topic tabs have their own keys besides topic_page, so the topic home and
	 * each tab can be recorded separately.
	 */
	public static final String TOPIC_HOT_PAGE = "topic_hot_page"; //话题首页,热门
	public static final String TOPIC_NEW_PAGE = "topic_new_page"; //话题首页,最新
	public static final String TOPIC_DETAILS_PAGE = "topic_details_page"; //话题详情
	public static final String POST_DETAIL_PAGE = "social_cardDetail"; //卡片详情
	public static final String MYCOMMUNITY_PAGE = "mycommunity_page"; //我的社区
	/**
	 * The three mycommunity tabs extend the mycommunity_page stem with a suffix, keeping them
	 * distinct from the parent page's key.
	 */
	public static final String MYCOMMUNITY_RELEASE_PAGE = "mycommunity_release_page"; //我的社区,我发布的
	public static final String MYCOMMUNITY_RECEIVED_PAGE = "mycommunity_received_page"; //我的社区,收到的赞
	public static final String MYCOMMUNITY_COLLECTION_PAGE = "mycommunity_collection_page"; //我的社区,我的收藏
	public static final String TAG_PAGE = "social_tag"; //标签页
	public static final String TAGDETAIL_PAGE ="social_tagDetail";
	public static final String POST_MESSAGE_PAGE ="social_cardPost";
	public static final String PERSON_REPORT_PAGE = "person_report_page"; //个人主页,举报
	public static final String SEAT_INFO_PAGE = "seat_info_page"; //座位表
	//radio
	public static final String LISTEN_MAIN_PAGE = "listen_main_page"; //电台首页
	public static final String ORALPRACTICE_PAGE = "oralpractice_page"; //口语练习
	public static final String SPECIAL_PRACTICE_PAGE = "special_practice_page"; //专项练习
	public static final String READING_PRACTICE_PAGE = "reading_practice_page"; //专项练习,阅读
	public static final String READING_CONTENT_PAGE = "reading_content_page"; //专项练习,阅读,内容
	public static final String FANTING_PRACTICE_PAGE = "fanting_practice_page"; //专项练习,泛听
	/**
	 * Seat-related screens (seat_info, rob_seat_result, seat_detail, seat_summary,
	 * my_subscribe_seat) are spread across the community and radio blocks, so search for the seat
	 * word before adding another.
	 */
	public static final String ROB_SEAT_RESULT_PAGE = "rob_seat_result_page"; //抢占座位结果页
	public static final String SEAT_DETAIL_PAGE = "seat_detail_page"; //座位详情
	public static final String  SEAT_SUMMARY_PAGE = "seat_summary_page";
	public static final String  MY_SUBSCRIBE_SEAT_PAGE = "my_subscribe_seat_page";
	public static final String  STUDY_MAIN_PAGE = "study_main_page";
	//listendownload
	public static final String LEARNING_LISTENING_PAGE = "learning_listening_page"; //听力
	public static final String LEARNING_LIST_PAGE = "learning_list_page"; //听力 ,课程表
	public static final String LEARNING_SUCCESS_PAGE = "learning_success_page"; //听力下载成功
	public static final String DOWNLOAD_EPO_PAGE = "download_epo_page"; //已下载,epo
	/**
	 * DOWNLOAD_OLD_PAGE, DOWNLOAD_TPO_PAGE and LISTEN_DOWNLOAD_PAGE carry the same trailing
	 * comment, but each value is different, so they are three separate keys.
	 */
	public static final String DOWNLOAD_OLD_PAGE = "download_old_page"; //听力
	public static final String DOWNLOAD_TPO_PAGE = "download_tpo_page"; //听力
	public static final String LISTEN_DOWNLOAD_PAGE = "listen_download_page"; //听力
	public static final String LEARNING_SUMMARY_PAGE = "learning_summary_page";
	public static final String REVIEW_SUMMARY_PAGE = "review_summary_page";
	public static final String LEARNING_ERROR_PAGE = "learning_error_page";
	public static final String REVIEW_CONTENT_PAGE = "review_content_page";
	public static final String REVIEW_FINISH_PAGE = "review_finish_page";
	public static final String WORD_FIRST_DTUDY_PAGE = "word_first_study_page"; //首次学习
	public static final String WORD_FIRST_DTUDY_SUMMARY_PAGE = "word_first_study_summary_page"; //首次学习,总结
	public static final String WORD_FIRST_DTUDY_DETAIL_PAGE = "word_first_study_detail_page"; //首次学习,学习详情
	public static final String WORD_FILTER_PAGE = "word_filter_page";
	public static final String WORD_GROUP_BUILD_PAGE = "word_group_build_page"; //乱序组建
	public static final String WORD_PARAPHRASE_PAGE = "word_paraphrase_page"; //释义选择
	public static final String WORD_PRACTICE_PAGE = "word_practice_page"; //单词练习
	/**
	 * These two values use bare camelCase with no prefix and no _page suffix.
	 */
	public static final String WORD_CORE_PAGE = "coreWord";
	public static final String LEARNED_WORD_PAGE = "learnedWord";
	//gre
	public static final String GRESPEAK_LIST_PAGE = "gre_speak_list_page";
	public static final String MY_SPEAK_LIST_PAGE="my_speak_list_page";
	public static final String MY_SPEAK_VOICE_PAGE = "my_speak_voice_page";
	public static final String GRE_RANKING_PAGE = "gre_ranking_page";

	/**
	 * The gre_exp_ keys share a stem and differ only in the last word, so a filter on the gre_exp_
	 * prefix gathers all four.
	 */
	public static final String GRE_EXP_WHAT_PAGE = "gre_exp_what_page";
	public static final String GRE_EXP_COLLECT_PAGE = "gre_exp_collect_page";
	public static final String GRE_EXP_DETAIL_PAGE = "gre_exp_detail_page";
	public static final String GRE_EXP_PDF_PAGE = "gre_exp_pdf_page";

    public static final String NEEA_PROTOCOL_PAGE="neea_protocol_page";

	public static final String OFFLINE_MANAGE_PAGE = "offline_manage_page";//缓存管理

	/**事件**/
	public static final String CLICK_COURSELIST_FIRSTITEMCLICK = "courseList_firstItemClick"; //第一次进入该页面进入教室按钮点击次数
	/**
	 * Counts item clicks other than the first-visit one reported under courseList_firstItemClick,
	 * so the two keys together give all clicks on the list.
	 */
	public static final String CLICK_COURSELIST_ITEMCLICK = "courseList_itemClick"; //除了第一次进入教室的item总item点击次数

	public static final String CLICK_COURSEDETAIL_ENTERCLICK = "courseDetail_enterClick";//课程详情页,进入教室点击

	public static final String CLICK_CHAT_SENDTEXT = "chat_sendText";//主题聊天教室,发送的文本消息
	public static final String CLICK_CHAT_DETAIL = "chat_detail";//主题聊天教室,右上角详情点击
	public static final String CLICK_CHAT_FINISH = "chat_finish";//主题聊天教室,结束
	/**
	 * The full-screen toggle is split into two keys, Off and On, rather than one event carrying a
	 * value.
	 */
	public static final String CLICK_PLAYCOURSE_FULLSCREENOFF="playCourse_fullScreenOff";
	public static final String CLICK_PLAYCOURSE_FULLSCREENON="playCourse_fullScreenOn";
	public static final String CLICK_PLAYCOURSE_STARTCLICK="playCourse_startClick";
	public static final String CLICK_PLAYCOURSE_INPUTCLICK="playCourse_inputClick";
	public static final String CLICK_PLAYCOURSE_SENDTEXT="playCourse_sendText";
	public static final String CLICK_PLAYCOURSE_CHATTOOTHERBTN="playCourse_chatToOtherBtn";
	public static final String CLICK_PLAYCOURSE_ZANCLICK="playCourse_zanClick";
	/**
	 * Back presses on the play screen are split into three keys by play stage: before playing,
	 * while playing and after playing.
	 */
	public static final String CLICK_PLAYCOURSEBACK_BEFOREPLAYING = "playCourseBack_beforePlaying";
	public static final String CLICK_PLAYCOURSEBACK_PLAYING = "playCourseBack_playing"; //课程开始任意地方出现的置顶进行中的点击返回按钮
	public static final String CLICK_PLAYCOURSEBACK_AFTERPLAYING = "playCourseBack_afterPlaying";
	/**
	 * This value has no screen prefix and begins with capitals, unlike the other event values.
	 */
	public static final String CLICK_ADREMOVEALERT="ADRemoveAlert"; // 广告弹框点击
	/**
	 * The social_cardDetail_ events extend POST_DETAIL_PAGE's value social_cardDetail, tying the
	 * tag, report and delete actions to the card detail screen by name.
	 */
	public static final String CLICK_POSTDETAIL_TAG = "social_cardDetail_tagClick"; // 社区中卡片详情标签点击
	public static final String CLICK_POSTDETAIL_REPORT = "social_cardDetail_report";
	public static final String CLICK_POSTDETAIL_DELETE = "social_cardDetail_delete";
	public static final String CLICK_HOMECOURSE_ADCLICK="homeCourse_ADClick";//广告点击次数
	public static final String CLICK_HOMECOURSE_MYCOURSE="homeCourse_myCourse";//我的课程点击次数
	public static final String CLICK_MYCOURSE_ITEMCLICK="myCourse_itemClick";//我的课程列表点击次数
	/**
	 * The guide_ group is declared final static rather than static final; the modifier order makes
	 * no difference in Java.
	 */
	public final static String GUIDE_SHOW_TIME = "guide_showTime"; //引导页显示次数
	public final static String GUIDE_ENTER = "guide_enter"; //引导页点击进入
	public final static String GUIDE_SCREENSHOT_NUM = "guide_screenShotNum";

}
