/*
 * Defines the click events and turns each event's positional string arguments into a map of
 * parameter keys. buildParams switches on the constant it is called on and puts the arguments, in
 * order, under that event's keys. Each constant is a single instance, so its params field is
 * shared by every caller of that constant and holds only the map from the most recent call.
 */
package com.velvora.easyofflinelib.service;

import com.velvora.baselib.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public enum ClickEvent {
	   SOCIAL_POSTDETAIL_COLLECTION,//收藏
	   SOCIAL_POSTDETAIL_COLLECTIONCANCEL,//取消收藏
	   SOCIAL_POSTDETAIL_ZAN,//赞
	   SOCIAL_POSTDETAIL_ZANCANCEL,//取消赞
	   SOCIAL_POSTDETAIL_DELETE,
	   SOCIAL_POSTDETAIL_REPORT,//举报
	   SOCAIL_POST_CLOSE,
	   SOCIAL_POST_SYNC,
	   SOCIAL_POSTDETAIL_SHARE, //分享
	   SOCIAL_DISCOVER_HOTTAGCLICK,//热门标签点击
	   SOCIAL_DISCOVER_MORETAGS,//更多标签点击
	   SOCIAL_POST_TAGCLICK,//标签点击
	   SOCIAL_RECOMMEND_ITEMCLICK,
	   SOCIAL_DISCOVER_ITEMCLICK,
	   SOCIAL_TAGDETAIL_ITEMCLICK,
	   SOCIAL_POSTDETAIL_COMMENTSEND,//发送
	   SOCIAL_POSTDETAIL_REPLY,//回复
	   LISTEN_LIST_TPOCHOOSE,
	   LISTEN_LIST_EPOCHOOSE,
	   SPEAK_HISTORY_HISTORYCLICK,
	   SPEAK_TPOHOME_CHOOSETEXT,
	   READ_TYPELIST_CHOOSE,
	   READ_EPOLISTCHOOSE,
	   READ_EPOLIST_TPOLISTCHOOSE,
	   JIJING_JIJINGINDEX_CLICKSPEAKGRE,
	   SEAT_ADDCITY_CHOOSECITY,//选择城市
	   ALLAD_CLICKINFO,//点击广告
	   GETUI_PUSHMSG;//个推
	   
	   
	   /**
	    * Replaced on every buildParams call, so reading it gives the map from the latest call on
	    * this constant, whatever thread made it.
	    */
	   private Map<String,String> params;

	// maps the positional arguments to this event's parameter keys
	public Map<String,String> buildParams(String ... param){
		// A new map each call, so a map returned earlier is never refilled or cleared by a later
		// call.
		params = new HashMap<String, String>();
		   // Too few arguments throw ArrayIndexOutOfBoundsException, which is caught and logged;
		   // the map then keeps the keys put before the failing index. For example,
		   // SOCIAL_POSTDETAIL_SHARE with only "42" returns {post_id=42}. Extra arguments are
		   // ignored.
		   try {
			switch (this) {
			case SOCIAL_POSTDETAIL_COLLECTION:
				params.put("post_id", param[0]);
				break;
			case SOCIAL_POSTDETAIL_COLLECTIONCANCEL:
				params.put("post_id", param[0]);
				break;
			case SOCIAL_POSTDETAIL_ZAN:
				params.put("post_id", param[0]);
				break;
			case SOCIAL_POSTDETAIL_ZANCANCEL:
				params.put("post_id", param[0]);
				break;
			case SOCIAL_POSTDETAIL_DELETE:
				params.put("post_id", param[0]);
				break;
			case SOCIAL_POSTDETAIL_REPORT:
				params.put("post_id", param[0]);
				break;
			// Expects two arguments, in the order post_id then tag_id.
			case SOCAIL_POST_CLOSE:
				params.put("post_id", param[0]);
				params.put("tag_id", param[1]);
				break;
			case SOCIAL_POST_SYNC:
				params.put("post_id", param[0]);
				params.put("type", param[1]);
				break;
			case SOCIAL_POSTDETAIL_SHARE:
				params.put("post_id", param[0]);
				params.put("channel", param[1]);
				break;
			case SOCIAL_DISCOVER_HOTTAGCLICK:
				params.put("tag_id", param[0]);
				break;
			case SOCIAL_DISCOVER_MORETAGS:
				params.put("tag_id", param[0]);
				break;
			case SOCIAL_POST_TAGCLICK:
				params.put("tag_id", param[0]);
				break;
			case SOCIAL_RECOMMEND_ITEMCLICK:
				params.put("post_id", param[0]);
				break;
			case SOCIAL_DISCOVER_ITEMCLICK:
				params.put("post_id", param[0]);
				break;
			case SOCIAL_TAGDETAIL_ITEMCLICK:
				params.put("post_id", param[0]);
				break;
			// Three arguments in the order post_id, comment_user_id, comment_floor_id;
			// SOCIAL_POSTDETAIL_REPLY uses the same keys.
			case SOCIAL_POSTDETAIL_COMMENTSEND:
				params.put("post_id", param[0]);
				params.put("comment_user_id", param[1]);
				params.put("comment_floor_id", param[2]);
				break;
			case SOCIAL_POSTDETAIL_REPLY:
				params.put("post_id", param[0]);
				params.put("comment_user_id", param[1]);
				params.put("comment_floor_id", param[2]);
				break;
			case LISTEN_LIST_TPOCHOOSE:
				params.put("paragraph_id", param[0]);
				break;
			case LISTEN_LIST_EPOCHOOSE:
				params.put("paragraph_id", param[0]);
				break;
			case SPEAK_HISTORY_HISTORYCLICK:
				params.put("talk_id", param[0]);
				break;
			case SPEAK_TPOHOME_CHOOSETEXT:
				params.put("tpo_id", param[0]);
				break;
			case READ_TYPELIST_CHOOSE:
				params.put("type_id", param[0]);
				break;
			case READ_EPOLISTCHOOSE:
				params.put("passage_id", param[0]);
				break;
			case READ_EPOLIST_TPOLISTCHOOSE:
				params.put("passage_id", param[0]);
				break;
			case JIJING_JIJINGINDEX_CLICKSPEAKGRE:
				params.put("site_id", param[0]);
				params.put("type", param[1]);
				break;
			case SEAT_ADDCITY_CHOOSECITY:
				params.put("code", param[0]);
				break;
			// Three arguments in the order ad_id, page_code, position_code.
			case ALLAD_CLICKINFO:
				params.put("ad_id", param[0]);
				params.put("page_code", param[1]);
				params.put("position_code", param[2]);
				break;
			case GETUI_PUSHMSG:
				params.put("type", param[0]);
				break;
			// Every constant declared above has its own case, so only a constant added without a
			// case reaches this and gets an empty map.
			default:
				break;
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		return params;
	 }
}
