/*
 * Holds string identifiers for pages and user actions used in event tracking. Values are
 * underscore-separated, mostly an area, then a page, then an action, such as
 * course_onLesson_submitAnswer for submitting an answer on the lesson question page. The class
 * only stores constants; nothing here records events or checks that a value is unique, so a new
 * constant must not reuse an existing string or two actions would share one identifier.
 */
package com.velvora.framework.util;

/**
 * Constant names are upper-case forms of their values with underscores dropped or kept as in the
 * value; the value, not the name, is what identifies the event.
 */
public class UmengCode {

    //对应的页面Code
    public static final String ONLESSONPAGE = "course_onLesson";
    //答题页面友盟上标识code
    public static final String ONLESSONQUESTIONPAGE = "course_onLessonQuestion";

    /**
     * Page-level identifiers have two segments; action identifiers add a third segment to their
     * page's value.
     */
    public static final String MYCOURSEPAGE = "course_mycourse";

    public static final String HOMEWORKPAGE = "course_homework";

    public static final String UNFINISHEDHOMEWORKPAGE = "course_unfinishedHomework";

    public static final String LESSONDETAILPAGE = "course_lessonDetail";

    public static final String COURSERECOMMENDPAGE = "course_recommend";

    public static final String COURSETHEMEDETAILPAGE = "course_themeDetail";

    public static final String COURSECLASSIFYPAGE = "course_classify";

    public static final String PERSON_ASSISTANT = "personCenter_personCenterHome_assistant";

    public static final String COURSEDETAILPAGE = "course_detail";



    //答题课件结束页面取码
    public static final String COURSE_ONLESSON_RECOMMENDATIONWECHATPAY = "course_onLesson_recommendationWechatpay";

    //答题课件结束页面取码
    public static final String COURSE_ONLESSON_RECOMMENDATIONALIPAY = "course_onLesson_recommendationAlipay";

    //答题课件结束页面关闭提示框取码
    public static final String COURSE_ONLESSON_CLOSERECOMMENDATION = "course_onLesson_closeRecommendation";
    //答题页面，点击赞取码：
    public static final String COURSE_ONLESSON_ZAN = "course_onLesson_zan";
    //答题页面，填写单词取码：
    public static final String COURSE_ONLESSON_INPUTWORDS = "course_onLesson_inputWords";
    //答题页面，点击发送取码：
    public static final String COURSE_ONLESSON_SEND = "course_onLesson_send";
    //答题页面，展开其他人信息列表：
    public static final String COURSE_ONLESSON_SHOWOTHER = "course_onLesson_showOther";

    /**
     * Counterpart of COURSE_ONLESSON_SHOWOTHER, for collapsing the other users' information list
     * again.
     */
    public static final String COURSE_ONLESSON_HIDEOTHER = "course_onLesson_hideOther";

    //答题页面，点击单词作为答案取码：
    public static final String COURSE_ONLESSON_CLICKQUESTION = "course_onLesson_clickQuestion";

    //答题页面，提交答案取码
    public static final String COURSE_ONLESSON_SUBMITANSWER = "course_onLesson_submitAnswer";

    //答题页面，返回按钮
    public static final String COURSE_ONLESSON_BACK = "course_onLesson_back";
    //点击查看作业取码
    public static final String COURSE_HOMEWORK_SUBMITANSWER = "course_homework_submitAnswer";

    /*
    *
    * 购买分享
    * */
    public static final String COURSE_DETAIL_GETVOICEAUTHCODE = "course_detail_getVoiceAuthCode";
    /**
     * Detail-page actions in the buy-and-share flow: requesting a voice verification code, then
     * confirming the binding.
     */
    public static final String COURSE_DETAIL_CONFIRMBOUND = "course_detail_confirmBound";
    public static final String COURSE_DETAIL_ALIPAY = "course_detail_alipay";
    public static final String COURSE_DETAIL_WECHATPAY = "course_detail_wechatpay";
    /**
     * The value's spelling "sharetoThird" differs in case from the constant name and must be kept
     * exactly as stored.
     */
    public static final String COURSE_DETAIL_SHARETOTHIRD= "course_detail_sharetoThird";
    public static final String COURSE_DETAIL_CANCELSHARE = "course_detail_cancelShare";

    /**
     * Has no page segment, unlike the course detail share action above.
     */
    public static final String CURRICULUM_SHARE = "curriculum_share";

    /**
     * The middle segment allPage marks a reminder that is not tied to one page.
     */
    public static final String OTHER_CLASSREMINDER = "other_allPage_classReminder";

}
