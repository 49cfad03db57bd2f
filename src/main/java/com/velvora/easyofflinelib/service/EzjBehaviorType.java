/*
 * Names each tracked user action and turns positional arguments into the key-value details for
 * that action. getMap matches on the constant, writes strings[0], strings[1] and so on under fixed
 * keys such as post_id, tag_id or ad_id, and returns the new map, which has the Map<String,
 * String> type EzjBehaviorAgent.onEvent takes for its details. Callers must pass arguments in the
 * order the matching case reads them.
 */
package com.velvora.easyofflinelib.service;

import com.velvora.baselib.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public enum EzjBehaviorType {
    // 收藏帖子
    SOCIAL_POSTDETAIL_COLLECTION,
    // 取消收藏帖子
    SOCIAL_POSTDETAIL_COLLECTIONCANCEL,
    // 赞
    SOCIAL_POSTDETAIL_ZAN,
    // 取消赞
    SOCIAL_POSTDETAIL_ZANCANCEL,
    // 删除帖子
    SOCIAL_POSTDETAIL_DELETE,
    // 社区举报
    SOCIAL_POSTDETAIL_REPORT,
    // 关闭帖子
    SOCAIL_POST_CLOSE,
    // 同步数据
    SOCIAL_POST_SYNC,
    // 分享
    SOCIAL_POSTDETAIL_SHARE,
    // 热门标签点击
    SOCIAL_DISCOVER_HOTTAGCLICK,
    // 更多标签
    SOCIAL_DISCOVER_MORETAGS,
    // 标签点击
    SOCIAL_POST_TAGCLICK,
    // 精华帖子
    SOCIAL_RECOMMEND_ITEMCLICK,
    // 列表帖子
    SOCIAL_DISCOVER_ITEMCLICK,
    // 标签详情列表点击
    SOCIAL_TAGDETAIL_ITEMCLICK,
    // 发帖发送评论
    SOCIAL_POSTDETAIL_COMMENTSEND,
    // 回复或电梯发送
    SOCIAL_POSTDETAIL_REPLY,
    /** 听力列表 TPOList*/
    LISTEN_LIST_TPOCHOOSE,
    /** 听力列表 EPOList*/
    LISTEN_LIST_EPOCHOOSE,
    /**口语历史记录*/
    SPEAK_HISTORY_HISTORYCLICK,
    /**口语列表*/
    SPEAK_TPOHOME_CHOOSETEXT,
    /**阅读列表*/
    READ_TYPELIST_CHOOSE,
    /**阅读列表*/
    READ_EPOLISTCHOOSE,
    /**阅读列表*/
    READ_EPOLIST_TPOLISTCHOOSE,
    /**机经首页口语点击*/
    JIJING_JIJINGINDEX_CLICKSPEAKGRE,
    /**选择座位*/
    SEAT_ADDCITY_CHOOSECITY,
    /**广告统计*/
    ALLAD_CLICKINFO,
    /**个推消息*/
    GETUI_PUSHMSG;

    /**
     * Enum constants are single shared instances, so this field holds whatever map the last getMap
     * call on that constant built; use the returned map instead.
     */
    private Map<String, String> map;
    
    /**
     * Each call builds a new HashMap; arguments beyond those a case reads are ignored.
     */
    public Map<String, String> getMap(String... strings) {
        map = new HashMap<String, String>();
        // Too few arguments make the array access throw; the exception is logged and the map comes
        // back with only the keys written before it, e.g. SOCIAL_POST_SYNC with just "42" yields
        // {post_id=42}.
        try {
            // Every constant declared above has its own case, so no current constant reaches
            // default; a constant added without a case would get an empty map.
            switch (this) {
            case SOCIAL_POSTDETAIL_REPORT:
                map.put("post_id", strings[0]);
                break;
            case SOCIAL_POSTDETAIL_COLLECTION:
                map.put("post_id", strings[0]);
                break;
            case SOCIAL_POSTDETAIL_COLLECTIONCANCEL:
                map.put("post_id", strings[0]);
                break;
            case SOCIAL_POSTDETAIL_ZAN:
                map.put("post_id", strings[0]);
                break;
            case SOCIAL_POSTDETAIL_ZANCANCEL:
                map.put("post_id", strings[0]);
                break;
            case SOCIAL_POSTDETAIL_DELETE:
                map.put("post_id", strings[0]);
                break;
            // Closing a post records the post id first and the tag id second.
            case SOCAIL_POST_CLOSE:
                map.put("post_id", strings[0]);
                map.put("tag_id", strings[1]);
                break;
            // The second argument is stored under type, e.g. ("42", "1") gives {post_id=42,
            // type=1}.
            case SOCIAL_POST_SYNC:
                map.put("post_id", strings[0]);
                map.put("type", strings[1]);
                break;
            case SOCIAL_POSTDETAIL_SHARE:
                map.put("post_id", strings[0]);
                map.put("channel", strings[1]);
                break;
            case SOCIAL_DISCOVER_HOTTAGCLICK:
                map.put("tag_id", strings[0]);
                break;
            case SOCIAL_DISCOVER_MORETAGS:
                map.put("tag_id", strings[0]);
                break;
            case SOCIAL_POST_TAGCLICK:
                map.put("tag_id", strings[0]);
                break;
            case SOCIAL_RECOMMEND_ITEMCLICK:
                map.put("post_id", strings[0]);
                break;
            case SOCIAL_DISCOVER_ITEMCLICK:
                map.put("post_id", strings[0]);
                break;
            case SOCIAL_TAGDETAIL_ITEMCLICK:
                map.put("post_id", strings[0]);
                break;
            // Sending a comment and replying both read three arguments: post id, commented user id
            // and floor id, in that order.
            case SOCIAL_POSTDETAIL_COMMENTSEND:
                map.put("post_id", strings[0]);
                map.put("comment_user_id", strings[1]);
                map.put("comment_floor_id", strings[2]);
                break;
            case SOCIAL_POSTDETAIL_REPLY:
                map.put("post_id", strings[0]);
                map.put("comment_user_id", strings[1]);
                map.put("comment_floor_id", strings[2]);
                break;
            case LISTEN_LIST_TPOCHOOSE:
                map.put("paragraph_id", strings[0]);
                break;
            case LISTEN_LIST_EPOCHOOSE:
                map.put("paragraph_id", strings[0]);
                break;
            case SPEAK_HISTORY_HISTORYCLICK:
                map.put("talk_id",strings[0]);
                break;
            case SPEAK_TPOHOME_CHOOSETEXT:
                map.put("tpo_id",strings[0]);
                break;
                
            case READ_TYPELIST_CHOOSE:
                map.put("type_id", strings[0]);
                break;
                
            case READ_EPOLISTCHOOSE:
                map.put("passage_id", strings[0]);
                break;
                
            case READ_EPOLIST_TPOLISTCHOOSE:
                map.put("passage_id",strings[0]);
                break;
            // Stores a site id and a type, e.g. ("9", "speak") gives {site_id=9, type=speak}.
            case JIJING_JIJINGINDEX_CLICKSPEAKGRE:
                map.put("site_id", strings[0]);
                map.put("type", strings[1]);
                break;
            case SEAT_ADDCITY_CHOOSECITY:
                map.put("code", strings[0]);
                break;
            // Ad clicks read three arguments: ad id, page code and position code; with only two,
            // position_code is left out.
            case ALLAD_CLICKINFO:
                map.put("ad_id", strings[0]);
                map.put("page_code", strings[1]);
                map.put("position_code", strings[2]);
                break;
            case GETUI_PUSHMSG:
                map.put("type", strings[0]);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            // Errors are logged, not rethrown, so missing or null arguments still return a map.
            LogUtils.exception(e);
        }
        return map;
    }
}
