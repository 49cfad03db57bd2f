/*
 * Wraps each course, order, coupon and user call in a FormStringRequest and passes it to the
 * inherited sendRequest, which tags it with the CourseRequest key, forces a fresh fetch with zero
 * cache time and queues it. Most methods join a server base with an ApiConfig path. They then
 * either append ids to the query string with mode 0 and no form map, or fill a form map and use
 * mode 1. The listener gets the same path as the URL, except in the three coupon calls, which pass
 * null. Some methods check the network first and return without queueing anything, and so without
 * any callback, when offline.
 */
package com.velvora.framework.helper;

import android.content.Context;

import com.velvora.baselib.error.FormStringRequest;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.R;
import com.velvora.framework.config.ApiConfig;
import com.velvora.login.config.ServerConfig;
import com.velvora.paythem.config.PayConfig;

import java.util.HashMap;
import java.util.Map;

public class CourseRequest extends BaseRequest {
	
	/**
	 * 获取完整课程信息
	 * @param context
	 * @param lessonId
	 * @param listener
	 */
	public static void fetchCourse(Context context, final String lessonId, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.coursePath);
		sb.append("?lesson_id=").append(lessonId);
		// The lesson id goes in the query string. With id "7", the URL ends in
		// coursePath?lesson_id=7.
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.coursePath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	/**
	 * 获取完整课程信息
	 * @param context
	 * @param lessonId
	 * @param listener
	 */
	public static void fetchCourseByType(Context context, final String lessonId,final String lessonType, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.courseByTypePath);
		// The type is joined by string concatenation inside append. Id "7" and type "2" give
		// ?lesson_id=7&lesson_type=2.
		sb.append("?lesson_id=").append(lessonId).append("&lesson_type=" + lessonType);
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.courseByTypePath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	public static void fetchDogParam(Context context, final String lessonId,final String teacherId,RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.dogParamPath);
		// The ids go in a form map sent with mode 1 rather than in the query. user_id comes from
		// the UserInfo instance for this context, and appending "" turns it into a String whatever
		// its declared type.
		Map<String,Object> params = new HashMap<>();
		params.put("user_id",UserInfo.getInstance(context).userId+"");
		params.put("teacher_id",teacherId);
		params.put("lesson_id",lessonId);
		FormStringRequest fsReq = new FormStringRequest(context, 1, sb.toString(), params,new ResponseListener(listener,context,ApiConfig.dogParamPath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	/**
	 * 获取直播流地址
	 * @param context
	 * @param lessonId
	 * @param listener
	 */
	public static void fetchRtmpUrl(Context context, final String lessonId, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.rtmpUrlPath);
		sb.append("?lesson_id=").append(lessonId);
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.rtmpUrlPath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	public static void postWithType(Context context,Map<String,Object> map,String type,
			RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.postWithTypePath);
		// Writes type into the caller's own map and replaces any type entry already there, so the
		// map is still changed after the call returns. A null map throws here before any request
		// is built.
		map.put("type", type);
		FormStringRequest fsReq = new FormStringRequest(context,
				1,
				sb.toString(),
				map,
				new ResponseListener(listener,context,ApiConfig.postWithTypePath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	/**
	 * 获取课程测验题
	 * @param context
	 * @param lessonId
	 * @param questionId
	 * @param listener
	 */
	public static void fetchQuestion(Context context, final String lessonId, final String questionId, final String source, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.questionPath);
		// The three values join in a fixed order. Ids "7" and "3" with source "app" give
		// ?lesson_id=7&question_id=3&source=app.
		sb.append("?lesson_id=").append(lessonId).append("&question_id=").append(questionId).append("&source=").append(source);
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.questionPath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	/**
	 * 获取IM用户信息
	 * @param context
	 * @param lessonId
	 * @param listener
	 */
	public static void fetchUserData(Context context, final String lessonId, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.userDataPath);
		sb.append("?lesson_id=").append(lessonId);
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.userDataPath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	/**
	 * 点赞
	 * @param context
	 * @param lessonId
	 * @param listener
	 */
	public static void likeLesson(Context context, final String lessonId, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.likePath);
		sb.append("?lesson_id=").append(lessonId);
		// Same query form as fetchCourse with only the path changed. Because sendRequest forces an
		// update, each call goes out as a new request.
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.likePath,false));
		sendRequest(fsReq,"CourseRequest");
	}

	/**
	 * 获取点赞数
	 * @param context
	 * @param lessonId
	 * @param listener
	 */
	public static void fetchPraiseNum(Context context, final String lessonId, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.praiseNumPath);
		sb.append("?lesson_id=").append(lessonId);
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.praiseNumPath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	/**
	 * 物品详情
	 * @param context
	 * @param goodsId
	 * @param listener
	 */
	public static void fetchGoodsDetail(Context context, final String goodsId, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.goodsDetailPath);
		sb.append("?goods_id=").append(goodsId);
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.goodsDetailPath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	/**
	 * 提交购买商品订单
	 * @param context
	 * @param goodsId							商品id
	 * @param goodsCurrentPrice					当前价钱
	 * @param expiryDay                         过期天数
	 * @param listener
	 */
	public static void submitGoodsOrder(Context context, final String goodsId,final String goodsCurrentPrice,final String expiryDay, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		// The order calls start from PayConfig.serverUrl rather than ApiConfig.baseUrl, so they
		// reach the host that the pay module configures. The listener still gets only the
		// ApiConfig path.
		sb.append(PayConfig.serverUrl).append(ApiConfig.submitOrderPath);
		// Price and expiry days are sent as the strings given, in a form map with mode 1.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goodsId);
		params.put("goods_current_price", goodsCurrentPrice);
		params.put("expiry_day", expiryDay);
		FormStringRequest fsReq = new FormStringRequest(context, 1, sb.toString(),params, new ResponseListener(listener,context,ApiConfig.submitOrderPath,false));
		sendRequest(fsReq,"CourseRequest");
	}

	/**                        
	 * 請求訂單狀態                    
	 * @param context
	 * @param orderId
	 * @param listener
	 */
	public static void fetchOrderStatus(Context context, final String orderId, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(PayConfig.serverUrl).append(ApiConfig.orderStatusPath);
		// The order id goes in the query on the same pay server base that submitGoodsOrder posts
		// to.
		sb.append("?order_id=").append(orderId);
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.orderStatusPath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	/**
	 * 获取课程进度
	 * @param context
	 * @param lessonId
	 * @param listener
	 */
	public static void fetchLessonSchedule(Context context, final String lessonId, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.lessonSchedulePath);
		sb.append("?lesson_id=").append(lessonId);
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.lessonSchedulePath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	/**
	 * 根据识别码获取用户信息
	 * @param context
	 * @param identifier
	 * @param listener
	 */
	public static void fetchByIdentifier(Context context, final String identifier, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.identifierPath);
		sb.append("?identifier=").append(identifier);
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.identifierPath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	/**
	 * 获取课程文件
	 * @param context
	 * @param lessonId
	 * @param listener
	 */
	public static void fetchLessonFile(Context context, final String lessonId, RequestListener listener){
		// When offline this returns silently. No request is queued and the listener is never
		// invoked, so a caller must not wait for a callback.
		if(!NetworkUtils.isConnected(context)){
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.lessonFilePath);
		sb.append("?lesson_id=").append(lessonId);
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.lessonFilePath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	/**
	 * 请求指定Id对课程的具体信息
	 * @param context
	 * @param lessonId
	 * @param listener
	 */
	public static void fetchLessonWithId(Context context, final String lessonId, RequestListener listener) {
		// Unlike fetchLessonFile, the offline branch shows the no_network toast before returning.
		// The listener is still not invoked.
		if(!NetworkUtils.isConnected(context)){
			ToastUtils.show(context, R.string.no_network);
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.lessonListPath);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lesson_id", lessonId);
		// Shares lessonListPath with fetchLessonList. This variant sends lesson_id in a form map
		// with mode 1, while the list variant sends nothing with mode 0, so listeners get the same
		// path for both.
		FormStringRequest fsReq = new FormStringRequest(context, 1, sb.toString(),params, new ResponseListener(listener,context,ApiConfig.lessonListPath,false));
		sendRequest(fsReq,"CourseRequest");
	}

	/**
	 * 请求课程列表
	 * @param context
	 * @param listener
	 */
	public static void fetchLessonList(Context context, RequestListener listener) {
		if(!NetworkUtils.isConnected(context)){
			// Same toast-then-return behaviour as fetchLessonWithId, so callers get a visible
			// message but no callback.
			ToastUtils.show(context, R.string.no_network);
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.lessonListPath);

		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(),null, new ResponseListener(listener,context,ApiConfig.lessonListPath,false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	/**
	 * 用户离开课程
	 * @param context
	 * @param lessonId
	 * @param listener
	 */
	public static void userLeave(Context context, final String lessonId, RequestListener listener){
		// Returns silently when offline, so the listener hears nothing and the leave is not sent.
		if(!NetworkUtils.isConnected(context)){
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.userLeavePath);
		sb.append("?lesson_id=").append(lessonId);
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.userLeavePath,false));
		sendRequest(fsReq,"CourseRequest");
	}

	/**
	 * 拉取我的优惠券
	 * @param context
	 * @param listener
	 */
	public static void fetchMyCoupon(Context context, RequestListener listener) {
		// A StringBuffer here behaves the same as the StringBuilder used elsewhere, since the
		// buffer never leaves this method.
		StringBuffer sb = new StringBuffer();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.myCouponPath);
		// The listener gets null in place of a path. getCoupon and fetchCouponInstructions do the
		// same.
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(),null, new ResponseListener(listener, context, null, false));
		sendRequest(fsReq,"CourseRequest");
	}
	
	/**
	 * 兑换优惠券
	 * @param context
	 * @param code
	 * @param listener
	 */
	public static void getCoupon(Context context, String code, RequestListener listener) {
		StringBuffer sb = new StringBuffer();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.couponUsePath);
		Map<String, Object> params = new HashMap<String, Object>();
		// The redeem code is sent as the form field code with mode 1.
		params.put("code",code);
		FormStringRequest fsReq = new FormStringRequest(context, 1, sb.toString(),params, new ResponseListener(listener, context, null, false));
		sendRequest(fsReq,"CourseRequest");
	}

	/**
	 * 拉取优惠券使用说明
	 * @param context
	 * @param listener
	 */
	public static void fetchCouponInstructions(Context context, RequestListener listener) {
		StringBuffer sb = new StringBuffer();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.couponInstructionsPath);
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(),null, new ResponseListener(listener, context, null, false));
		sendRequest(fsReq,"CourseRequest");
	}

	/**
	 * 获取用户信息
	 * @param context
	 * @param listener
	 */
	public static void fetchUserInfo(Context context, RequestListener listener) {
		// Silent offline return, as in fetchLessonFile and userLeave.
		if (!NetworkUtils.isConnected(context)) {
			return;
		}
		// The URL is built from ServerConfig.serverHost with a fixed http scheme and the literal
		// /user/user path instead of ApiConfig, and that literal path is passed to the listener.
		StringBuilder url = new StringBuilder("http://" + ServerConfig.serverHost);
		url.append("/user/user");
		FormStringRequest fsReq = new FormStringRequest(context, 0, url.toString(), null, new ResponseListener(listener, context, "/user/user", false));
		sendRequest(fsReq,"CourseRequest");
	}

}
