/*
 * Holds analytics event names and page codes for the Sensors Data SDK, its endpoint and debug-mode
 * settings, and getMap, which turns positional strings into the property map for an event. Each
 * event constant that getMap handles fixes which array position becomes which property, so callers
 * must pass values in that order. Codes with no branch give an empty map, and so does
 * COURSE_DETAIL_CLOSEBOUND, whose branch adds no properties.
 */
package com.velvora.framework.util;

import com.velvora.baselib.util.DateTimeUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

public class SensorsCode {

    //-------------------------首页埋点start-----------------------
    public static final String HOME_LIVE = "home_live";

    /**
     * getMap records these home-tab events with just page_code, taken from index 0.
     */
    public static final String HOME_STUDY = "home_study";

    public static final String HOME_CURRICULUM = "home_curriculum";

    public static final String HOME_PERSONCENTER = "home_personCenter";


    //-------------------------课程详情页埋点start-----------------------
    public static final String COURSE_DETAIL_GETAUTHCODE = "course_detail_getAuthCode";

    /**
     * For the first three course-detail events getMap records only status_code from index 0. The
     * close event gets no properties.
     */
    public static final String COURSE_DETAIL_GETVOICEAUTHCODE = "course_detail_getVoiceAuthCode";

    public static final String COURSE_DETAIL_CONFIRMBOUND = "course_detail_confirmBound";

    public static final String COURSE_DETAIL_CLOSEBOUND = "course_detail_closeBound";


    //-------------------------开始上课页埋点start-----------------------
    public static final String COURSE_LESSONDETAIL_BEGINLESSON = "course_lessonDetail_beginLesson";


    //-------------------------上课页埋点start-----------------------
    public static final String COURSE_ONLESSON_ZAN = "course_onLesson_zan";

    /**
     * These in-lesson events expect lesson_id, last_page_code and page_code at indexes 0 to 2.
     * submitAnswer also takes question_id at index 3.
     */
    public static final String COURSE_ONLESSON_SEND = "course_onLesson_send";

    public static final String COURSE_ONLESSON_SUBMITANSWER = "course_onLesson_submitAnswer";

    public static final String COURSE_ONLESSON_BACK = "course_onLesson_back";

    //-------------------------课后回顾页埋点start-----------------------
    public static final String COURSE_HOMEWORK_SUBMITANSWER = "course_homework_submitAnswer";

    /**
     * These homework events take the same first three positions as the in-lesson events.
     * submitAnswer adds question_id at index 3.
     */
    public static final String COURSE_HOMEWORK_COMPLETEQUESTION = "course_homework_completeQuestion";

    //-------------------------推送埋点start-----------------------
    public static final String GETUI_PUSHMSG = "getui_pushMsg";

    /**
     * The class-reminder event puts course_id, not lesson_id, at index 0, followed by
     * last_page_code and page_code.
     */
    public static final String OTHER_ALLPAGE_CLASSREMINDER="other_allPage_classReminder";

    //-------------------------我埋点start-----------------------
    public static final String PERSONCENTER_COUPON_REDEEM = "personCenter_coupon_redeem";

    /**
     * Both coupon events put status_code at index 0, followed by last_page_code and page_code.
     */
    public static final String PERSONCENTER_COUPON_CLOSE = "personCenter_coupon_close";

    //-------------------------推荐课程-关闭按钮埋点start-----------------------
    public static final String COURSE_ONLESSON_CLOSERECOMMENDATION = "course_onLesson_closeRecommendation";

    //-------------------------live页面/学习页面/课程页面/我页面（courseList）-----------------------
    public static final String COURSE_CLASSIFY_PAGE = "course_classify";

    /**
     * Page-code strings follow. getMap has no branch for them, so passing one as the event code
     * yields an empty map.
     */
    public static final String COURSE_LIVE_PAGE = "live";

    public static final String COURSE_STUDY_PAGE = "study";

    public static final String COURSE_CURRICULUM_PAGE = "curriculum";

    public static final String COURSE_ME_PAGE = "personCenter";

    //-------------------------首页分享数据埋点-----------------------
    public static final String COURSE_GOTO_SHARE = "curriculum_share";

    //-------------------------神策服务器配置-----------------------
    public static final String SA_SERVER_URL = "http://203.0.113.10:8006/sa?project=cetezj";
    public static final String SA_CONFIGURE_URL = "http://203.0.113.10:8006/config/?project=cetezj";

    /**
     * This second endpoint pair differs from the first only in its project query value.
     */
    public static final String SA_SERVER_URL1 = "http://203.0.113.10:8006/sa?project=default";
    public static final String SA_CONFIGURE_URL1 = "http://203.0.113.10:8006/config/?project=default";
    public static final SensorsDataAPI.DebugMode SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF; //上线环境，关闭调试
    public static final SensorsDataAPI.DebugMode SA_DEBUG_MODE1 = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;

    //-------------------------课程页面-----------------------
    public static final String COURSE_DETAIL_PAGE = "course_detail";

    public static final String COURSE_ASSISTANT_PAGE = "assistant";

    //-------------------------课后作业页面-----------------------
    public static final String COURSE_UNFINISHEDHOMEWORK_PAGE = "course_unfinishedHomework";

    public static final String COURSE_HOMEWORK_PAGE = "course_homework";

    //-------------------------课上页面-----------------------
    public static final String COURSE_LESSONDETAIL_PAGE = "course_lessonDetail";

    public static final String COURSE_ONLESSONQUESTION_PAGE = "course_onLesson";

    public static final String COURSE_ONLESSON_PAGE = "course_lessonDetail";

    //-------------------------主题课页面-----------------------
    public static final String COURSE_MYCOURSE_PAGE = "course_mycourse";

    public static final String COURSE_THEMEDETAIL_PAGE = "course_themeDetail";

    //-------------------------优惠券页面-----------------------
    public static final String PERSONCENTER_COUPON_PAGE = "personCenter_coupon";

    public static final String PERSONCENTER_PAGE = "personCenter_personCenter";

    //-------------------------推荐课程-----------------------
    public static final String COURSE_RECOMMEND_PAGE = "course_recommend";


    //-------------------------课堂回顾-通知课程埋点-----------------------
    public static final String HOME_COURSE = "home_course";


    /**
     * Picks the branch by comparing constants against page_code, so a null or unknown code matches
     * none and returns an empty map. Too few params raises an index error, which the catch logs,
     * and the map is returned holding whatever was put before the error. For example, BEGINLESSON
     * with three params returns lesson_id, last_page_code and page_code only.
     */
    public static Map<String, Object> getMap(String page_code, String... params) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            if (COURSE_LESSONDETAIL_BEGINLESSON.equals(page_code)) {
                //开始上课
                map.put("lesson_id", params[0]);
                map.put("last_page_code", params[1]);
                map.put("page_code", params[2]);
                // purchase_num is stored as an Integer only when the string passes the integer
                // check. For example, "12" becomes 12, while "abc" is skipped and the later
                // properties are still recorded.
                String purchase_num = params[3];
                if (StringUtils.isInteger(purchase_num)) {
                    map.put("purchase_num", Integer.parseInt(purchase_num));
                }
                // Adds a fixed ".000" fractional part to the current-time string from
                // DateTimeUtil. lesson_type then comes from index 4, so the begin-lesson event
                // needs five params.
                map.put("start_time", DateTimeUtil.getCurrentTime() + ".000");
                map.put("lesson_type", params[4]);
            } else if (COURSE_ONLESSON_ZAN.equals(page_code)) {
                //赞
                map.put("lesson_id", params[0]);
                map.put("last_page_code", params[1]);
                map.put("page_code", params[2]);

            } else if (COURSE_ONLESSON_SEND.equals(page_code)) {
                //发送
                map.put("lesson_id", params[0]);
                map.put("last_page_code", params[1]);
                map.put("page_code", params[2]);

            } else if (COURSE_ONLESSON_SUBMITANSWER.equals(page_code)) {
                //课上答题-提交答案
                map.put("lesson_id", params[0]);
                map.put("last_page_code", params[1]);
                map.put("page_code", params[2]);
                map.put("question_id", params[3]);

            } else if (COURSE_ONLESSON_BACK.equals(page_code)) {
                //课上答题-退出
                map.put("lesson_id", params[0]);
                map.put("last_page_code", params[1]);
                map.put("page_code", params[2]);

            } else if (COURSE_HOMEWORK_SUBMITANSWER.equals(page_code)) {
                //课下作业-提交作业
                map.put("lesson_id", params[0]);
                map.put("last_page_code", params[1]);
                map.put("page_code", params[2]);
                map.put("question_id", params[3]);

            } else if (COURSE_HOMEWORK_COMPLETEQUESTION.equals(page_code)) {
                //课下作业-本节作业完成
                map.put("lesson_id", params[0]);
                map.put("last_page_code", params[1]);
                map.put("page_code", params[2]);

            } else if (HOME_COURSE.equals(page_code)) {
                //我的课程
                map.put("lesson_id", params[0]);
                map.put("last_page_code", params[1]);
                map.put("page_code", params[2]);

            } else if (PERSONCENTER_COUPON_REDEEM.equals(page_code)) {
                //我-优惠券
                map.put("status_code", params[0]);
                map.put("last_page_code", params[1]);
                map.put("page_code", params[2]);

            } else if (PERSONCENTER_COUPON_CLOSE.equals(page_code)) {
                //优惠券-关闭
                map.put("status_code", params[0]);
                map.put("last_page_code", params[1]);
                map.put("page_code", params[2]);

            } else if (OTHER_ALLPAGE_CLASSREMINDER.equals(page_code)) {
                //其它-所有页面-课堂提醒点击
                map.put("course_id", params[0]);
                map.put("last_page_code", params[1]);
                map.put("page_code", params[2]);

            }else if (COURSE_DETAIL_GETAUTHCODE.equals(page_code)){
                //课程详情页-获取验证码
                map.put("status_code", params[0]);

            }else if (COURSE_DETAIL_GETVOICEAUTHCODE.equals(page_code)){
                //课程详情页-获取语音验证码
                map.put("status_code", params[0]);

            }else if (COURSE_DETAIL_CONFIRMBOUND.equals(page_code)){
                //课程详情页-确认报名
                map.put("status_code", params[0]);

            }else if (COURSE_DETAIL_CLOSEBOUND.equals(page_code)){
                //课程详情页-关闭

            }else if (GETUI_PUSHMSG.equals(page_code)){
                //推送
                map.put("jump_page", params[0]);
                if(params.length>=3){
                    map.put(params[1], params[2]);
                }
                if(params.length>=5){
                    map.put(params[3], params[4]);
                }
                if(params.length>=7){
                    map.put(params[5], params[6]);
                }

            }else if (COURSE_ONLESSON_CLOSERECOMMENDATION.equals(page_code)){
                //推荐课程-关闭
                map.put("lesson_id", params[0]);
                map.put("page_code", params[1]);

            }else if (HOME_LIVE.equals(page_code)){
                //首页-直播
                map.put("page_code", params[0]);

            }else if (HOME_STUDY.equals(page_code)){
                //首页-学习
                map.put("page_code", params[0]);

            }else if (HOME_CURRICULUM.equals(page_code)){
                //首页-课程
                map.put("page_code", params[0]);

            }else if (HOME_PERSONCENTER.equals(page_code)){
                //首页-我的
                map.put("page_code", params[0]);
            }
        } catch (Exception e) {
            LogUtils.exception(e);
        }
        return map;
    }
}
