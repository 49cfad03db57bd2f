/*
 * Holds the course API's hosts and path suffixes as public static strings that the rest of the app
 * reads directly. A static block picks the course and ad hosts from the server environment saved
 * in AppPrefs, once, when the class is first loaded. The path constants are fixed. Because the
 * fields are not final, any of them can be reassigned at runtime.
 */
package com.velvora.framework.config;

import com.velvora.baselib.prefs.AppPrefs;

/**
 * Hosts and paths of the course API.
 */
public class ApiConfig {

    /** course API */
    public static String baseUrl = "http://course.service.example";
    /** course API as handed to the course home (React Native) */
    public static String courseBase = baseUrl;
    /**
     * Ad host, replaced in the static block like baseUrl.
     */
    public static String adBase = "http://ad.service.example";
    /** course share pages */
    public static String webBase = "http://wap.coursesite.example";
    /** live lesson push server (SockJS base; a server id, a session id and "/websocket" follow) */
    public static String socketUrl = "ws://message.service.example:19210/course/sockjs/";
    /** version check of the course home bundle */
    public static String COURSE_UPDATE_URL = "http://rhd.service.example/rn/update";

    /**
     * Path suffixes that are never changed by the environment switch.
     */
    public static String coursePath = "/ppt/ppt";
    public static String courseByTypePath = "/ppt/record";
    public static String dogParamPath = "/lesson/dogparam";
    public static String rtmpUrlPath = "/lesson/push";
    public static String postWithTypePath = "/question/newanswer";
    public static String questionPath = "/question/desc";
    public static String userDataPath = "/user/lesson";
    public static String praiseNumPath = "/lesson/praise";
    public static String likePath = "/lesson/Praiseadd";
    public static String goodsDetailPath = "/class/adpopup";
    public static String submitOrderPath = "/order/order";
    public static String orderStatusPath = "/order/order";
    public static String lessonSchedulePath = "/lesson/event";
    public static String identifierPath = "/user/user";
    public static String lessonFilePath = "/lesson/file";
    public static String lessonListPath = "/lesson/auth";
    public static String userLeavePath = "/user/action";
    public static String myCouponPath = "/Coupon/user";
    public static String couponUsePath = "/Coupon/use";
    public static String couponInstructionsPath = "/Coupon/Agreement";
    public static String monitorPath = "/monitoring";
    public static String buyPath = "/class/buy";
    public static String buyWithPushPath = "/lesson/enter";
    public static String exercisePath = "/question/question";

    // 根据服务器环境选择接口地址
    static {
        String serverEnv = AppPrefs.getInstance().getServerEnv();
        // The constant's equals keeps a null environment safe: null, or any value other than these
        // two, keeps the default hosts.
        if ("server_cn".equals(serverEnv)) {
            baseUrl = "http://courseapi.service-cn.example";
            adBase = "http://ad.service-cn.example";
        } else if ("server_180".equals(serverEnv)) {
            baseUrl = "http://courseapi180.service-cn.example:81";
            adBase = "http://ad180.service-cn.example:81";
        }
        // Needed because courseBase's initializer ran before this block and copied the default
        // baseUrl; with "server_cn" it would otherwise still point at the default host. Later
        // runtime changes to baseUrl are not copied.
        courseBase = baseUrl;
    }
}
