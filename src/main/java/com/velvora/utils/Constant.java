/*
 * Holds the app's server base URLs, relative request paths and preference names as static strings.
 * The eight base URLs are chosen once, while the class initialises, from the server environment
 * stored by SharedPrefHelper; every other constant is fixed. Each relative path starts with a
 * slash so it can be appended to a base URL, and two of them end in a trailing slash or an open
 * query parameter for the caller to complete. Some constants are not paths at all but preference
 * file or key names, a header name, a full share address and a content URI.
 */
package com.velvora.utils;

import android.net.Uri;

import com.velvora.baselib.spfs.SharedPrefHelper;

/**
 * No methods; every member is a static field read directly, and no constant is built from another.
 */
public class Constant {

	/**
	 * A preference file name rather than a path; renaming it leaves values stored under the old
	 * name unreachable.
	 */
	public static final String USER_INFO_PREF_NAME = "user_info_preferences_file";

    /**
     * Java runs these field initializers before the static block below, and each of that block's
     * three branches reassigns all eight base URLs, so these starting values are always replaced;
     * they match the default branch. The fields stay public and non-final, so other code can still
     * change them after initialisation.
     */
    public static String BASE_URL = "http://mainapi.example";
    public static String BASE_URL2 = "http://userapi.example";
    public static String BASE_URL3 = "http://community.example";
	public static String BASE_URL4 = "http://course.example";
	public static String BASE_URL5 = "http://messageapi.example";
	public static String AD_BASE_URL = "http://ad.example";
	public static String DATA_BASE_URL = "http://data.example";
	public static String TASK_BASE_URL = "http://adaptivelearningapi.example";

	//选择服务器环境
	static {
		// Runs once per class load, so a server environment saved later takes effect only when the
		// class is loaded again, such as in a new process; if this call throws, class
		// initialisation fails and Constant cannot be used.
		String serverEnv = SharedPrefHelper.getInstance().getServerEnv();
		// Calling equals on the literal keeps a null environment from throwing: null matches
		// neither name and lands in the default branch.
		if ("server_cn".equals(serverEnv)) {
			BASE_URL = "http://mainapi.cn.example";
			BASE_URL2 = "http://userapi.cn.example";
			BASE_URL3 = "http://community.cn.example";
			BASE_URL4 = "http://course.cn.example";
			BASE_URL5 = "http://messageapi.cn.example";
			AD_BASE_URL = "http://ad.cn.example";
			DATA_BASE_URL = "http://data.cn.example";
			TASK_BASE_URL = "http://adaptivelearningapi.cn.example";
		} else if ("server_180".equals(serverEnv)) {
			// Only this environment uses its own host names, all on port 81; the other two use the
			// default HTTP port 80.
			BASE_URL = "http://mainapi180.cn.example:81";
			BASE_URL2 = "http://userapi180.cn.example:81";
			BASE_URL3 = "http://community180.cn.example:81";
			BASE_URL4 = "http://course180.cn.example:81";
			BASE_URL5 = "http://messageapi180.cn.example:81";
			AD_BASE_URL = "http://ad180.cn.example:81";
			DATA_BASE_URL = "http://data180.cn.example:81";
			TASK_BASE_URL = "http://adaptivelearningapi180.cn.example:81";
		} else {
			// Any other value, for example null or a misspelt name, selects these hosts.
			BASE_URL = "http://mainapi.example";
			BASE_URL2 = "http://userapi.example";
			BASE_URL3 = "http://community.example";
			BASE_URL4 = "http://course.example";
			BASE_URL5 = "http://messageapi.example";
			AD_BASE_URL = "http://ad.example";
			DATA_BASE_URL = "http://data.example";
			TASK_BASE_URL = "http://adaptivelearningapi.example";
		}
	}
	/**
	 * A full address, not a path, and not switched by the environment block above.
	 */
	public static final String COMMUNITY_SHARE_URL = "http://wap.cn.example";
    public static final String WORD_NEWS = "/word/news"; // 单词资讯

	/**
	 * The standard HTTP Cookie header name, not a path.
	 */
	public static final String  COOKIE_KEY = "Cookie";

    public static final String REGISTER_PATH = "/user/register"; //注册

    public static final String LOGIN_PATH = "/user/login"; //登录

	public static final String WEIXINLOGIN_PATH = "/user/wxlogin"; //微信第三方登陆

	//修改密码
	public static final String RESETPASSWORD_PATH = "/user/resetpassword";

    public static final String LOGOUT_PATH = "/user/logout"; //退出登录

    /**
     * Phone and email each have their own send path here and their own check path below.
     */
    public static final String PHONE_GET_ZHANZHENGMA_PATH = "/user/sendsmscode"; //获取手机验证码

	public static final String EMAIL_GET_ZHANZHENGMA_PATH = "/user/sendemailcode"; //获取邮箱验证码
	//校验手机验证码
	public static final String CHECKSMSCODE_PATH = "/user/checksmscode";
	//校验邮箱验证码
	public static final String CHECKEMAILCODE_PATH = "/user/checkemailcode";

	public static final String CLASSIFIES_PATH = "/question/classifies";//小分类标签

	public static final String CATEGORIES_PATH = "/question/categories";//大分类标签

	public static final String EPO_DATA_PATH = "/question/epos";//EPO细项列表

	public static final String TPO_DATA_PATH = "/question/tpos";

	/**
	 * Despite its TPO prefix it sits under /data, not /question like the paths around it.
	 */
	public static final String TPO_UPDATE_PATH = "/data/infos";

	public static final String EPOQUESTIONS_PATH = "/question/epoquestions";

	public static final String QUESTIONS_PATH = "/question/questions";//新题接口

	/**
	 * Keeps a capital T, as does TOEFLPRACTICE_TASKS_INFO, while TOEFLPRACTICE_TASKS_BASETYPE uses
	 * lower case; nothing here normalises case, so copy each string exactly.
	 */
	public static final String ORALCONTENTQUESTION_PATH = "/toeflpractice/Tasks"; //口语HOME题目列表

	public static final String PLAY_PATH = "/toeflpractice/voices/getvoiceurl";  //提交音频

	public static final String FEED_BACK_PATH = "/feedback/feedbacks";//用户意见反馈接口

	public static final String GRERANKING_PATH = "/toeflexp/ranks"; //GRE排行榜

	public static final String USER_PROFILE = "/user/profile";

	public static final String CONTENT_NEWS = "/content/news"; //首页动态

	public static final String PRAISEVOICE_PATH = "/toeflpractice/voices/praisevoice"; //点赞

	public static final String VOICE_PATH = "/toeflpractice/voices"; //获取语言列表

	public static final String COLLECT_PATH = "/toeflpractice/collections"; //同步题目收藏状态至后台

	public static final String SPEAK_QUESTION_PREDICT = "/toeflpractice/question/predict"; //口语热点预测

	public static final String LEARNING_PROCESS_PATH = "/learning/processes"; //学习进程

	/**
	 * Two separate retry paths, tryagain and newtryagain, exist side by side.
	 */
	public static final String LEARNING_TRYAGAIN = "/learning/tryagain";

	public static final String LEARNING_NEWTRYAGAIN = "/learning/newtryagain";

	public static final String LEARNING_TYPEREADING = "/learning/typereading";

	//新接口
	public static final String HOME_HOME = "/home/home"; //各种状态

	/**
	 * The capital D in Daily is part of the literal.
	 */
	public static final String HOME_DAILY = "/home/Daily"; //home页每日例句

	public static final String WORD_AGENDA_GLOBAL = "/word/agenda/global"; //全局单词计划

	public static final String WORD_HOMEPAGE = "/word/homepage"; //单词主页

	public static final String WORD_AGENDA = "/word/agenda"; //个人计划

	public static final String WORD_GROUP = "/word/group"; //单词分组情况

	public static final String WORD_GROUPSTATE = "/word/groupstate"; //单词进度情况

	public static final String WORD_CADIDATE = "/word/candidate"; //选词

	public static final String WORD_PROGRESS = "/word/progress"; //进程接口

	public static final String WORD_STUDYING = "/word/studying"; //沉浸模式

	/**
	 * The nested topic/topic segment means this path is TOPIC_FIRST followed by /history.
	 */
	public static final String TOPIC_HISTORY = "/topic/topic/history";//题库项目（FREE中）

	public static final String TOPIC_SPEAKINDEX = "/topic/speakindex";//口语（FREE)

	public static final String TOPIC_FIRST = "/topic/topic";//听写（FREE\中）

	public static final String TASK_NEWTASKGROUP = "/tasks/newtaskgroup";//打卡接口

	public static final String TASK_PRETEST_ANSWER = "/pretest/answer";//新用户测试M

	public static final String TASK_PRETEST_QUESTION = "/pretest/question";//新用户测试题目M

	public static final String TASK_TASKS_QUESTIONS = "/tasks/questions";//获取用户任务单词列表

	public static final String TASK_TASKS_ANSWER = "/tasks/answer";//提交用户测试结果接口M

	public static final String TASK_INFO = "/tasks/taskinfo"; //FREE M预习请求

	public static final String TIME_OUT = "/pretest/timeout"; //M应试
	//更新每日目标
	public static final String UPDATE_DAY_AIM_PATH = "/learning/dailyaims";

	public static final String AD_TIMESTAMP = "/ad/timestamp";

	public static final String AD_LIST = "/ad/ad";

	public static final String AD_CLICK = "/ad/click";

	public static final String TASK_USER_STATS = "/user/stats";

	public static final String TASK_USER_STATUS = "/user/status";

	public static final String TASK_GETURL = "/data/file";

	public static final String END_TASK = "/tasks/complete";

	//消息提醒
	public static final String MESSAGE_MESSAGE = "/message/message";

	//活动提醒
	public static final String ACTIVITIES_EVENT = "/activities/event";
	public static final String ACTIVITIES_ACTIVITIES = "/activities/activities";



    public static final String TOEFLEXP_DETAILS = "/toeflexp/details"; //Essay详情
    public static final String TOEFLEXP_COLLECT = "/toeflpractice/collects"; //Essay收藏
    public static final String TOEFLEXP_HISTORYS = "/toeflexp/historys"; //Essay历史
    public static final String TOEFLPRACTICE_EXPDETAILS = "/toeflpractice/expdetails"; //口语详情
    public static final String TOEFLPRACTICE_EXPHISTORYS = "/toeflpractice/exphistorys"; //口语历史
    public static final String TOEFLPRACTICE_MYVOICES = "/toeflpractice/myvoices"; //个人声音列表
    public static final String TOEFLPRACTICE_TASKS_BASETYPE = "/toeflpractice/tasks/basetype"; //口语基础形式，以及允许使用的模板id集合
    public static final String TOEFLPRACTICE_TASKS_INFO = "/toeflpractice/Tasks/info";

    public static final String TPOLISTENING_EPOLIST = "/tpolistening/epolist"; //获取epoid列表数据
    public static final String TPOLISTENING_LISTENLIST = "/tpolistening/listenlist"; //听题列表标签
    public static final String TPOLISTENING_LISTENINFO = "/tpolistening/listeninfo"; //听题列表数据
    /**
     * TPOSPEAK_TASK is TPOSPEAK_TASKS followed by /task.
     */
    public static final String TPOSPEAK_TASK = "/tpospeak/tasks/task";
    public static final String TPOSPEAK_TASKS = "/tpospeak/tasks";
    /**
     * The /tpospeak counterpart of VOICE_PATH, which points under /toeflpractice.
     */
    public static final String VOICE_TPO_PATH = "/tpospeak/voices"; //获取语言列表
    public static final String TPOSPEAK_CATEGORY = "/tpospeak/category"; //主题标签列表
    /**
     * The /tpospeak counterpart of PRAISEVOICE_PATH.
     */
    public static final String PRAISEVOICE_SPEAK_PATH = "/tpospeak/voices/praisevoice"; //口语点赞

	/**
	 * These DATA_ paths are bare segments, some capitalised, unlike DATA_UPDATE and DATA_REPORT,
	 * which carry a /data prefix.
	 */
	public static final String DATA_SYNC = "/sync";

	public static final String DATA_UPDATE = "/data/update";
	public static final String DATA_REPORT = "/data/report";
	public static final String DATA_COLLECT = "/collect";
	public static final String DATA_LISTENING = "/Listening";
	public static final String DATA_DAILYERROR = "/Dailyerror";

	public static final String DATA_READINGCATEGORY = "/Readingcategory";
	public static final String DATA_READING = "/Reading";
	public static final String DATA_WORDPROCESS = "/Wordprocess";

	//数据
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	//课程主页
	public static final String	COURSE_INTRODUCTION="/course/course";

	//老师列表
	public static final String COURSE_TEACHER="/course/teacher";

	//课程表
	public static final String COURSE_SCHEDULE="/course/schedule";

	//课程表加入
	public static final String COURSE_SCHEDULE_JOIN="/course/schedule/join";

	//我的课程表
	public static final String MY_COURSE_SCHEDULE="/course/mycourses";

	//我的课程信息
	public static final String MY_COURSE_INFO="/course/mycourseinfo";

	//课程评价
	public static final String COURSE_VOTE="/course/vote";

	//进入课程
	public static final String COURSE_ENTERCOURSE="/course/entercourse";

	/**
	 * Sits under /community even though its name starts with CUSTOMS.
	 */
	public static final String CUSTOMS_POSTTAGS = "/community/clearancepost"; //分享成功后获得真题通关码

	//------------------社区-----------------

    public static final String COMMUNITY_VOTEUSERPHOTO = "/community/voteuserphoto"; //主题最热作品及历史最高分

    /**
     * Although named COMMUNITY_, this and several following constants point under /thematic, not
     * /community.
     */
    public static final String COMMUNITY_CHOICENESS = "/thematic/choiceness"; //精选展示

    public static final String COMMUNITY_VOTES = "/thematic/votes"; //获取用户提交的高分作品

    public static final String COMMUNITY_PRAISE = "/thematic/praise"; //投票
    public static final String COMMUNITY_REPORT = "/community/report"; //举报

    public static final String COMMUNITY_THEMATIC = "/thematic/thematic"; //主询

    public static final String COMMUNITY_FAVORITE = "/community/favorite"; //收藏修改
    //社区获取我得收藏列表
    public static final String COMMUNITY_FAVORITES = "/community/myfavorites";

    public static final String COMMUNITY_USERPOST = "/community/userpost"; //获取用户的答案列表

    public static final String COMMUNITY_AGREEMENT = "/community/agreement"; //协议

    public static final String COMMUNITY_MYPOSTS = "/community/myposts"; //数量获取

    public static final String COMMUNITY_HOTPOSTS = "/community/recommend"; //展示推荐发帖

    //选题发帖接口
    public static final String COMMUNITY_FINDPOSTS = "/community/found"; //搜索发帖

    //发帖，编辑更新文章列表数据
    public static final String COMMUNITY_POSTS = "/community/posts";
    /**
     * Same value as COMMUNITY_TAGPOSTS on the next line; the two are separate fields, so editing
     * one leaves the other unchanged.
     */
    public static final String COMMUNITY_POSTTAGS = "/community/tagposts";
    public static final String COMMUNITY_TAGPOSTS = "/community/tagposts"; //标签获取数据
    public static final String COMMUNITY_TOPICS = "/community/topics";
    public static final String COMMUNITY_HOTTAGS = "/community/hottags";
    public static final String COMMUNITY_NORMALTAGS = "/community/tags";
    public static final String COMMUNITY_MYMESSAGE = "/community/mymessage";
    public static final String UPDATE_POSTTAGS = "/community/rankpost"; //修改答案排名接口
    public static final String COMMUNITY_VOTE = "/community/vote"; //用户获取投票数据
    /**
     * The capital U in Userprofile is part of the literal and differs from the lower-case profile
     * in USER_PROFILE.
     */
    public static final String COMMUNITY_USERPROFILE = "/community/Userprofile"; //获取用户头像及历史最高分
    public static final String COMMUNITY_COMMENT = "/community/comment"; //获取文章评论列表
    public static final String COMMUNITY_CHAT = "/thematic/chats";
    public static final String COMMUNITY_POST = "/community/tagpost"; //获取打包后的帖文以及评论
    public static final String COMMUNITY_TAGCOMMENT = "/community/tagcomment"; //获取用户是否评论接口
    public static final String COMMUNITY_TASKPOST = "/community/taskpost"; //获取最热作品树
    /**
     * Ends with an open learning_type parameter, so the caller appends the value; appending an
     * empty string sends the parameter with no value.
     */
    public static final String CUSTOMS_DATA_URL = "/tasks/clearinfo?learning_type=";
    public static final String UPGRADE_DATA_URL = "/tasks/upgradeinfo?learning_type=";

    //--------------已订阅考位模块--------------------
    public static final String NEW_SUBSCRIBE_SEAR_PATH = "/toeflseat/subscriptions"; //已订阅
	/**
	 * Same path as NEW_SUBSCRIBE_SEAR_PATH above; either field yields /toeflseat/subscriptions.
	 */
	public static final String My_SEAT_SUBSCRIBE_PATH = "/toeflseat/subscriptions"; //我的订阅
    /**
     * Preference names, not request paths.
     */
    public static final String ALREADY_SUBSCRIBE_SEAT_LIST = "already_subscribe_seat_list";
    public static final String ALREADY_SUBSCRIBE_SEAT_KEY = "already_subscribe_seat_key";

    //--------------SEAT模块-----------------
    //老接口
    public static final String TOTAL_SEAT_PATH = "/seat/toelfseats";
    /**
     * The only path here ending in a slash, so a segment appended to it forms a sub-path with no
     * extra separator.
     */
    public static final String DETAIL_SEAT_PATH = "/seat/toelfseatdetails/";
    public static final String CITY_DATA_PATH = "/seat/toelfseatprovinces";
    public static final String SEAT_SUBSCRIBE_PATH = "/seat/toelfseatsubscriptions";

    //新接口
    public static final String TOTAL_SEAT_PATH2 = "/toeflseat/seats";
    /**
     * Newer /toeflseat counterparts of the /seat paths above, kept side by side; DETAIL_SEAT_PATH2
     * has no trailing slash, unlike DETAIL_SEAT_PATH.
     */
    public static final String DETAIL_SEAT_PATH2 = "/toeflseat/details";
    public static final String CITY_DATA_PATH2 = "/toeflseat/provinces";
    public static final String SEATINFO_PATH = "/toeflseat/registers";

	/**
	 * A list name and key stored as preferences, not request paths.
	 */
	public static final String PREFERENCE_SHARE_LIST = "preference_share_list"; //分享收藏
	public static final String PREFERENCE_SHARE_KEY = "preference_share_key";

    // TOEFL报名
    public static final String TOEFLAPPLY_PROCESS_PATH = "/toeflapply/processes"; //toefl报名流程数据
    /**
     * Register and login each have their own captcha path, separate from the generic
     * TOEFLAPPLY_CAPTCHAS.
     */
    public static final String TOEFLAPPLY_CAPTCHAS = "/toeflapply/captchas";
    public static final String TOEFLAPPLY_REG_CAPTCHAS = "/toeflapply/registercaptchas";
    public static final String TOEFLAPPLY_REG = "/toeflapply/registers";
    public static final String TOEFLAPPLY_LOGIN_CAPTCHAS = "/toeflapply/logincaptchas";
    public static final String TOEFLAPPLY_LOGIN = "/toeflapply/logins";

    /** city */
    public static final String CITY_DATA_PREF_KEY = "seat_city_preferences_file";

    /** 记录已经订阅的考位ID */
    public static final String SEAT_SUBSCRIBE_KEY_FILE = "seat_subscribe_key_file";

}
