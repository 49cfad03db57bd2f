/*
 * Turns a push's jump fields into an Intent for the screen to open, or null when nothing should
 * open, and can report the push to tracking. A non-empty URI wins and becomes a plain ACTION_VIEW
 * intent with no tracking. Otherwise the trimmed page name is matched against a chain of known
 * names. Only some names produce an intent, some with extras such as a lesson id, and one also
 * records a monitoring event. The caller must handle null, as EZPushReceiver does by opening
 * MainActivity3.
 */
package com.velvora.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valvavia.cyvelix.ZaldaRixActivity;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.PlayCourseActivity;
import com.velvora.framework.PlayRecordActivity;
import com.velvora.framework.helper.DataCollectRequest;
import com.velvora.framework.helper.LessonEvent;
import com.velvora.framework.util.EventParams;
import com.velvora.main.MainActivity3;
import com.velvora.person.BuyPageActivity;
import com.velvora.person.MyConfirmedActivity;

/**
 * Push跳转帮助类
 */
public class PushJumpHelper {
    /**
     * Returns null for the "summaryTag" page, for a blank page with no URI, and for any page name
     * that no branch gives an intent to. Only the lesson and course branches read pushJumpParams,
     * and pushReport 1 turns on tracking.
     */
    public static Intent buildPushIntent(Context context, int pushReport, String pushJumpUri, String pushJumpPage, String pushJumpParams) {

        Intent intent = null;
        if (!"summaryTag".equalsIgnoreCase(pushJumpPage)) {
            // jumpParams and value become the optional key and value of the tracking event; only
            // the two lesson branches set them to something other than empty.
            String jumpParams ="";
            String value="";
            if(!TextUtils.isEmpty(pushJumpUri)){ //跳转到外链接
                Uri uri;
                uri = Uri.parse(pushJumpUri);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }else{ //不带链接的，页面参数
                if (pushJumpPage != null) {
                    // Trimming lets a page name with surrounding spaces still match; a name of
                    // only spaces becomes empty and opens nothing.
                    pushJumpPage = pushJumpPage.trim();
                }
                if (pushJumpPage != null && !TextUtils.isEmpty(pushJumpPage)) {

                    // Most names match case-insensitively, but "insurance", "kefu_chat",
                    // "course_live" and "course_sprint" must match exactly.
                    if ("home_Page".equalsIgnoreCase(pushJumpPage)) {//首页
                        intent = new Intent(context, MainActivity3.class);
                        jumpParams="";
                    } else if ("speak_Topic".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("question_Godown".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("oral_tpo".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("oral_jijing".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("index_Godown".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("social_HomeHot".equalsIgnoreCase(pushJumpPage)) {//社区
                        jumpParams="";
                    } else if ("social_HomeTopic".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("social_Topic".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("social_Card".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("speakImitate_List".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("speakImitate_Text".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("listenImitate_List".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("listenImitate_Text".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("onlineCourse_List".equalsIgnoreCase(pushJumpPage)) {// 直播学习 列表页
                        jumpParams="";
                    } else if ("onlineCourse_detail".equalsIgnoreCase(pushJumpPage)) {// 直播学习 详情页

                        jumpParams="";
                    } else if ("seatTrend_List".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("tagList".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("postListAboutTag".equalsIgnoreCase(pushJumpPage)) {

                    } else if ("word_practice".equalsIgnoreCase(pushJumpPage)) {//单词模块
                        jumpParams="";
                    } else if ("word_core".equalsIgnoreCase(pushJumpPage)) {
                        jumpParams="";
                    }else if ("new_word_list".equalsIgnoreCase(pushJumpPage)) {
                        jumpParams="";
                    } else if ("thematic_choiceness".equalsIgnoreCase(pushJumpPage)) {//精品
                        jumpParams="";
                    } else if ("thematic_votes".equalsIgnoreCase(pushJumpPage)) {
                        jumpParams="";
                    } else if ("community_main".equalsIgnoreCase(pushJumpPage)) {
                        jumpParams="";
                    } else if ("insurance".equals(pushJumpPage)) {//保险
                        // Purchase state is stored per user under "is_buy" plus the user id. The
                        // default 0 sends the user to the purchase page; any other value sends
                        // them to the confirmed page.
                        if (PrefsUtils.getInt(context, "is_buy" + UserInfo.getInstance(context).userId, 0) == 0) {
                            intent = new Intent(context, BuyPageActivity.class);
                            intent.putExtra("fromPage", "course");
                        } else {
                            intent = new Intent(context, MyConfirmedActivity.class);
                        }
                        jumpParams="";
                    } else if ("kefu_chat".equals(pushJumpPage)) {
                        intent = new Intent(context, ZaldaRixActivity.class);
                        jumpParams="";
                    } else if ("course_live_lesson".equalsIgnoreCase(pushJumpPage)) {
                        // The lesson id arrives as the raw jump params and is also recorded as the
                        // tracking value under the key lesson_id.
                        intent = new Intent(context, PlayCourseActivity.class);
                        intent.putExtra("lesson_id", pushJumpParams);
                        intent.putExtra("isPush", true);
                        value = pushJumpParams;
                        jumpParams="lesson_id";
                    } else if ("course_delay_lesson".equalsIgnoreCase(pushJumpPage)) {
                        intent = new Intent(context, PlayRecordActivity.class);
                        intent.putExtra("lesson_id", pushJumpParams);
                        intent.putExtra("lesson_type", "delayed");
                        intent.putExtra("isPush", true);
                        value = pushJumpParams;
                        jumpParams="lesson_id";
                    } else if ("course_live".equals(pushJumpPage) || "course_sprint".equals(pushJumpPage)) {
                        intent = new Intent(context, MainActivity3.class);
                        // Page and params are concatenated into the query as-is. For example, page
                        // course_live with params 123 yields
                        // jump_page=course_live&jump_params=123, which MainActivity3 receives as
                        // its data URI.
                        Uri uri = Uri.parse("cet4ezj://online_course?jump_page="+pushJumpPage+"&jump_params="+pushJumpParams);
                        intent.setData(uri);
                        jumpParams="";

                        // 上报 打点
                        DataCollectRequest.collectMonitorData(context, LessonEvent.course_onLesson_receivePush, LessonEvent.course_onLesson_receivePush.buildParams(pushJumpParams,"5"));
                    }
                    // Tracking runs for every non-blank page name, matched or not, whether or not
                    // an intent was built; jumpParams decides which event shape is sent.
                    if(pushReport==1){
                        if(TextUtils.isEmpty(jumpParams)){
                            NativeBridge.trackEventMap(context, "getui_pushMsg", EventParams.buildEventMap("getui_pushMsg", pushJumpPage));
                        }else{
                            if(TextUtils.isEmpty(""))
                                NativeBridge.trackEventMap(context, "getui_pushMsg", EventParams.buildEventMap("getui_pushMsg", pushJumpPage,jumpParams,value));
                            else
                                NativeBridge.trackEventMap(context, "getui_pushMsg", EventParams.buildEventMap("getui_pushMsg", pushJumpPage,jumpParams,value,"",""));
                        }
                    }
                }
            }
        }
    return intent;
    }
}
