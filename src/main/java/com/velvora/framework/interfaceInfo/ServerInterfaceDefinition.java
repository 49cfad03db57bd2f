/*
 * Holds the server base addresses and the relative endpoint paths that request code joins to them.
 * The static initializer reads the stored server environment once and copies one of three address
 * sets into the active base fields. The environment is applied when the class is first
 * initialized, so a value saved to preferences after that point takes effect only in a new
 * process.
 */
package com.velvora.framework.interfaceInfo;

import com.velvora.baselib.spfs.SharedPrefHelper;

public class ServerInterfaceDefinition {

    //课程
    public static String API_COURSE_BASE = "http://course.service.example";

    public static String API_RHD_BASE = "http://rhd.service.example";

    /**
     * Like the course base, both socket addresses are reassigned in every environment branch
     * below.
     */
    public static String wsuri = "ws://203.0.113.10:19100/course/websocket";
    public static String wsuri_sockjs = "ws://203.0.113.20:19210/course/sockjs/";

    // 广告
    public static String AD_BASE_URL = "http://ad.service.example";

    public static final String COMMUNITY_SHARE_URL1 = "http://wap.service-cn.example";
    public static final String COMMUNITY_SHARE_URL180 = "http://wap180.service-cn.example:81";

    /**
     * Compile-time constant true, so the guarded assignment in the "server_cn" branch always runs.
     */
    public static final boolean userSockjs = true;

    /**
     * Source values for the active fields: suffix 1 is chosen for "server_cn", 180 for
     * "server_180" and 2 for any other stored value.
     */
    public static String API_RHD_BASE1 = "http://rhd.service-cn.example";
    public static String API_RHD_BASE180 = "http://rhd180.service-cn.example:81";
    public static String API_RHD_BASE2 = "http://rhd.service.example";

    public static String API_COURSE_BASE1 = "http://courseapi.service-cn.example";
    public static String API_COURSE_BASE180 = "http://courseapi180.service-cn.example:81";
    public static String API_COURSE_BASE2 = "http://course.service.example";

    public static String COMMUNITY_SHARE_URL = "http://wap.service-cn.example";

    //通用
    public static String AUTH_PPT = "/ppt/ppt";//获得ppt
    public static String AUTH_PPT_RECORDING = "/ppt/record";//获得录音

    //答题
    public static String AUTH_QUESTION = "/question/question";//获得答题
    public static String AUTH_QUESTION_SPEAK = "/question/speakingquestion";
    /**
     * Holds the same string as AUTH_QUESTION_SPEAKING, so a change to one does not change the
     * other.
     */
    public static String AUTH_QUESTION_SPEAK_DECODE = "/Question/Speaking";
    public static String AUTH_QUESTION_SPEAKINGLIST = "/Question/Speakinglist";
    public static String AUTH_QUESTION_SPEAKINGVOTE = "/Question/Speakingvote";
    public static String AUTH_QUESTION_SPEAKING = "/Question/Speaking";
    public static String AUTH_PPT_PUSH_PATH = "/lesson/push";

    //提交答案
    public static String AUTH_QUESTION_SUBMIT = "/question/newanswer";
    public static String AUTH_QUESTION_ANSWER_LIST = "/question/desc";

    public static String AUTH_TUSER_ID = "/user/lesson";

    //获取点赞的数量
    public static String AUTH_PRAISE_NUM = "/lesson/praise";
    public static String AUTH_PRAISE = "/lesson/Praiseadd";
    public static String AUTH_HEADERIMG = "/user/user";
    public static String AUTH_USER_AGREEMENT = "/user/agreement";

    public static String LESSON_EVENT = "/lesson/event";
    public static String USER_LIVE = "/user/live";
    public static String LESSON_AUTH = "/lesson/auth";
    public static String USER_ACTION = "/user/action";

    /////优惠券/////
    //登录用户下得优惠券
    public static String COUPON_USER = "/Coupon/user";
    public static String COUPON_USE = "/Coupon/use";
    public static String COUPON_INFO = "/Coupon/Agreement";

    public static String MONITOR = "/monitoring";
    public static String COURSE_NEED_PAY="/class/adpopup";

    //创建订单
    public static String ADD_ORDER = "/order/order";
    //查询订单
    public static String LOOK_ORDER = "/order/order";


    //进入课堂
    public static String ENTER_LESSON = "/lesson/enter";

    //购买课程
    public static String CLASS_BUY = "/class/buy";

    static {
        // A null or unrecognised environment value matches neither equals check and falls through
        // to the default branch.
        final String serverEnv = SharedPrefHelper.getInstance().getServerEnv();
        if ("server_cn".equals(serverEnv)) {
            API_COURSE_BASE = API_COURSE_BASE1;
            API_RHD_BASE = API_RHD_BASE1;
            // In this environment the plain and SockJS socket addresses share one host and port.
            wsuri = "ws://10.10.30.4:19210/course/websocket";
            if(userSockjs){
                wsuri_sockjs = "ws://10.10.30.4:19210/course/sockjs/";
            }
            AD_BASE_URL = "http://ad.service-cn.example";
            COMMUNITY_SHARE_URL = COMMUNITY_SHARE_URL1;
        } else if ("server_180".equals(serverEnv)) {
            API_COURSE_BASE = API_COURSE_BASE180;
            API_RHD_BASE = API_RHD_BASE180;
            wsuri = "ws://203.0.113.20:19210/course/websocket";
            // Unlike the "server_cn" branch, this assignment is not guarded by userSockjs.
            wsuri_sockjs = "ws://203.0.113.20:19210/course/sockjs/";
            AD_BASE_URL = "http://ad180.service-cn.example:81";
            COMMUNITY_SHARE_URL = COMMUNITY_SHARE_URL180;
        } else {
            API_COURSE_BASE = API_COURSE_BASE2;
            API_RHD_BASE = API_RHD_BASE2;
            wsuri = "ws://message.service.example:19210/course/websocket";
            wsuri_sockjs = "ws://message.service.example:19210/course/sockjs/";
            AD_BASE_URL = "http://ad.service.example";
            COMMUNITY_SHARE_URL = COMMUNITY_SHARE_URL1;
        }
    }

    /**
     * HTTP header name under which a cookie value is sent.
     */
    public static final String COOKIE_KEY = "Cookie";
    
}
