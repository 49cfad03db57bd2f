/*
 * Builds the course-side calls (slides, stream address, answers, praise, orders, coupons, auth,
 * user info) as EasyStringRequest objects and queues them through BaseRequest.addRequestQueue
 * under one tag. Each method joins a base URL with an endpoint constant. Calls with method code 0
 * pass a null map and carry any parameters in the query string, while calls with method code 1
 * pass a parameter map. The caller's StringApiBizListener is wrapped in a StringApiManagerListener
 * given the endpoint constant as identifier, except the three coupon calls, which pass null.
 * Several methods check connectivity first and queue nothing when offline.
 */
package com.velvora.framework.allrequest;

import android.content.Context;

import com.velvora.baselib.api.StringApiBizListener;
import com.velvora.baselib.api.StringApiManagerListener;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.EasyStringRequest;
import com.velvora.baselib.util.NetworkUtil;
import com.velvora.baselib.util.Tips;
import com.velvora.framework.R;
import com.velvora.framework.interfaceInfo.ServerInterfaceDefinition;

import java.util.HashMap;
import java.util.Map;

public class CourseRequest extends BaseRequest {
    /**
     * Passed to addRequestQueue so every request from this class shares one tag.
     */
    private static final String TAG = "CourseRequest";

    /**
     * 获取ppt
     *
     * @param context
     * @param lesson_id
     * @param mInfoListener
     */
    public static void getCoursePpt(Context context, String lesson_id,
                                    final StringApiBizListener mInfoListener) {
        // The result is base + AUTH_PPT + "?lesson_id=" + lesson_id, with lesson_id appended as
        // given.
        StringBuilder url = new StringBuilder(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.AUTH_PPT).append(
                "?lesson_id=").append(lesson_id);

        // Method code 0 with a null map, so the only parameter travels in the URL built above.
        EasyStringRequest request = new EasyStringRequest(context,
                0, url.toString(),
                null, new StringApiManagerListener(
                mInfoListener, context, ServerInterfaceDefinition.AUTH_PPT, false));
        // Queued with this class's TAG; addRequestQueue also sets force-update and a zero cache
        // expiry.
        addRequestQueue(request, TAG);
    }

    /**
     * 获取ppt回顾
     *
     * @param context
     * @param lesson_id
     * @param mInfoListener
     */
    public static void getRecordPpt(Context context, String lesson_id,String lesson_type,
                                    final StringApiBizListener mInfoListener) {
        // lesson_type is joined by string concatenation before the append. For example, lesson 7
        // and type 2 give "...?lesson_id=7&lesson_type=2", and a null lesson_type would appear as
        // the text "null".
        StringBuilder url = new StringBuilder(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.AUTH_PPT_RECORDING).append("?lesson_id=")
                .append(lesson_id).append("&lesson_type="+lesson_type);

        EasyStringRequest request = new EasyStringRequest(context,
                0, url.toString(),
                null, new StringApiManagerListener(
                mInfoListener, context, ServerInterfaceDefinition.AUTH_PPT_RECORDING, false));

        addRequestQueue(request, TAG);
    }

    /**
     * 获取推流地址
     *
     * @param context
     * @param lesson_id
     * @param mInfoListener
     */
    public static void getRtmpUrl(Context context, String lesson_id,
                                  final StringApiBizListener mInfoListener) {
        // Fetches the stream address for the lesson from AUTH_PPT_PUSH_PATH. The method returns
        // nothing, so the address arrives only through mInfoListener.
        StringBuilder url = new StringBuilder(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.AUTH_PPT_PUSH_PATH).append("?lesson_id=")
                .append(lesson_id);

        EasyStringRequest request = new EasyStringRequest(context,
                0, url.toString(),
                null, new StringApiManagerListener(
                mInfoListener, context, ServerInterfaceDefinition.AUTH_PPT_PUSH_PATH, false));
        addRequestQueue(request, TAG);
    }

    /**
     * 通用的提交作业接口
     * @param context
     * @param map
     * @param type
     * @param mInfoListener
     */

    public static void submitAnswer(Context context, Map<String, Object> map, String type,
                                    final StringApiBizListener mInfoListener) {

        // No query string here; everything the server needs travels in the caller's map.
        StringBuilder requestUrl = new StringBuilder(ServerInterfaceDefinition.API_COURSE_BASE)
                .append(ServerInterfaceDefinition.AUTH_QUESTION_SUBMIT);

        // This writes into the caller's own map, so the caller sees the added entry afterwards,
        // and any existing "type" value is replaced.
        map.put("type", type);

        // Method code 1 hands the map to the request instead of building a query string.
        EasyStringRequest request = new EasyStringRequest(context, 1, requestUrl.toString(), map
                , new StringApiManagerListener(mInfoListener, context, ServerInterfaceDefinition.AUTH_QUESTION_SUBMIT, false));
        addRequestQueue(request, TAG);
    }
    /**
     * 是否已作答
     * @param context
     * @param lesson_id
     * @param question_id
     * @param source
     * @param mInfoListener
     */

    public static void getIsAnswered(Context context,String lesson_id,String question_id,String source,
                                     final StringApiBizListener mInfoListener) {
        // Three query parameters go in fixed order: lesson_id, question_id, source. For example:
        // "?lesson_id=7&question_id=3&source=1".
        StringBuilder url = new StringBuilder(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.AUTH_QUESTION_ANSWER_LIST).append("?lesson_id=")
                .append(lesson_id).append("&question_id=").append(question_id).append("&source=").append(source);

        EasyStringRequest request = new EasyStringRequest(context,
                0, url.toString(),
                null, new StringApiManagerListener(
                mInfoListener, context, ServerInterfaceDefinition.AUTH_QUESTION_ANSWER_LIST, false));
        addRequestQueue(request, TAG);
    }


    /**
     * 获取后台数据
     * @param context
     * @param lesson_id
     * @param mInfoListener
     */
    public static void getUserData(Context context, String lesson_id,
                                 final StringApiBizListener mInfoListener) {
        // Same shape as getCoursePpt, pointed at AUTH_TUSER_ID.
        StringBuilder url = new StringBuilder(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.AUTH_TUSER_ID).append("?lesson_id=")
                .append(lesson_id);

        EasyStringRequest request = new EasyStringRequest(context,
                0, url.toString(),
                null, new StringApiManagerListener(
                mInfoListener, context, ServerInterfaceDefinition.AUTH_TUSER_ID, false));
        addRequestQueue(request, TAG);
    }
    /**
     * 获取点赞数
     *
     * @param context
     * @param lesson_id
     * @param mInfoListener
     */
    public static void getPraiseNum(Context context, String lesson_id,
                                    final StringApiBizListener mInfoListener) {
        // Reads from AUTH_PRAISE_NUM, whereas doZan calls AUTH_PRAISE with the same lesson_id
        // query.
        StringBuilder url = new StringBuilder(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.AUTH_PRAISE_NUM).append("?lesson_id=")
                .append(lesson_id);

        EasyStringRequest request = new EasyStringRequest(context,
                0, url.toString(),
                null, new StringApiManagerListener(
                mInfoListener, context, ServerInterfaceDefinition.AUTH_PRAISE_NUM, false));
        addRequestQueue(request, TAG);
    }

    /*
     * 查询课是否需要购买
     */
    public static void isCourseNeedPay(Context context, String goods_id,
                                       final StringApiBizListener mInfoListener) {
        // Keyed by goods_id rather than lesson_id; this is the same identifier addOrder sends.
        StringBuilder url = new StringBuilder(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.COURSE_NEED_PAY).append(
                "?goods_id=")
                .append(goods_id);
        EasyStringRequest request = new EasyStringRequest(
                context, 0, url.toString(), null,
                new StringApiManagerListener(mInfoListener, context,
                        ServerInterfaceDefinition.COURSE_NEED_PAY, false));
        addRequestQueue(request, TAG);
    }

    /*
* 加订单信息
*/
    public static void addOrder(Context context, String goods_id,
                                String goods_current_price, String expiry_day,
                                final StringApiBizListener mInfoListener) {
        // The base URL comes from the paythem module's ServerInterfaceDefinition, while the path
        // ADD_ORDER comes from this module's. The final address therefore mixes a base from one
        // definition class with a path from another.
        StringBuilder url = new StringBuilder(
                com.velvora.paythem.interfaceInfo.ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.ADD_ORDER);
        // The three order fields go into a fresh map sent with method code 1. Price and day count
        // are passed through as strings with no checks.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goods_id", goods_id);
        map.put("goods_current_price", goods_current_price);
        map.put("expiry_day", expiry_day);
        EasyStringRequest request = new EasyStringRequest(
                context, 1, url.toString(), map,
                new StringApiManagerListener(mInfoListener,
                        context, ServerInterfaceDefinition.ADD_ORDER, false));
        addRequestQueue(request, TAG);
    }

    /*
     * 查询课程订单
     */
    public static void lookOrder(Context context, String order_id,
                                 final StringApiBizListener mInfoListener) {
        // Uses the same paythem base as addOrder, with order_id in the query string, e.g.
        // "...?order_id=55".
        StringBuilder url = new StringBuilder(
                com.velvora.paythem.interfaceInfo.ServerInterfaceDefinition.API_COURSE_BASE)
                .append(ServerInterfaceDefinition.LOOK_ORDER).append("?order_id=")
                .append(order_id);
        EasyStringRequest request = new EasyStringRequest(
                context, 0, url.toString(), null,
                new StringApiManagerListener(mInfoListener, context,
                        ServerInterfaceDefinition.LOOK_ORDER, false));
        addRequestQueue(request, TAG);
    }


    /**
     * 点赞
     *
     * @param context
     * @param lesson_id
     * @param mInfoListener
     */
    public static void doZan(Context context, String lesson_id,final StringApiBizListener mInfoListener) {
        // Sends lesson_id in the query string with method code 0, the same form getPraiseNum uses.
        StringBuilder url = new StringBuilder(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.AUTH_PRAISE).append("?lesson_id=")
                .append(lesson_id);
        EasyStringRequest request = new EasyStringRequest(context, 0, url.toString(),
                null, new StringApiManagerListener(mInfoListener, context, ServerInterfaceDefinition.AUTH_PRAISE, false));
        addRequestQueue(request, TAG);
    }


    /*
   * 获取用户信，头像
   */
    public static void getMyUserInfo(Context context, String identifier,
                                     final StringApiBizListener mInfoListener) {

        // Queries by identifier rather than lesson_id, e.g. "...?identifier=abc".
        StringBuilder url = new StringBuilder(
                ServerInterfaceDefinition.API_COURSE_BASE).append(ServerInterfaceDefinition.AUTH_HEADERIMG)
                .append("?identifier=").append(identifier);
        EasyStringRequest request = new EasyStringRequest(
                context, 0, url.toString(), null,
                new StringApiManagerListener(mInfoListener, context,
                        ServerInterfaceDefinition.AUTH_HEADERIMG, false));
        addRequestQueue(request, TAG);
    }

    /**
     * 获取课程动态信息
     *
     * @param context
     * @param lesson_id
     * @param mInfoListener
     */
    public static void getLessonEvent(Context context, String lesson_id,
                                      final StringApiBizListener mInfoListener) {
        // When offline, the method returns without queueing anything and without calling
        // mInfoListener, so the caller gets no callback from this call.
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringBuilder url = new StringBuilder(
                    ServerInterfaceDefinition.API_COURSE_BASE).append(
                    ServerInterfaceDefinition.LESSON_EVENT).append("?lesson_id=")
                    .append(lesson_id);

            EasyStringRequest request = new EasyStringRequest(context,
                    0, url.toString(),
                    null, new StringApiManagerListener(
                    mInfoListener, context, ServerInterfaceDefinition.LESSON_EVENT, false));

            addRequestQueue(request, TAG);
        }
    }
    public static void getRedAndBell(Context context,
                                     final StringApiBizListener mInfoListener) {
        // Both conditions must hold; with no network or no logged-in UserInfo the request is
        // skipped silently. No parameters are added, so the URL is base + USER_LIVE alone.
        if (NetworkUtil.isNetworkAvailable(context) && UserInfo.getInstance(context).isLogin()) {
            StringBuilder url = new StringBuilder(
                    ServerInterfaceDefinition.API_COURSE_BASE).append(
                    ServerInterfaceDefinition.USER_LIVE);

            EasyStringRequest request = new EasyStringRequest(context,
                    0, url.toString(),
                    null, new StringApiManagerListener(
                    mInfoListener, context, ServerInterfaceDefinition.USER_LIVE, false));

            addRequestQueue(request, TAG);
        }
    }

    /**
     * 获取鉴权信息post
     * @param context
     * @param lesson_id
     * @param mInfoListener
     */
    public static void authCoursePost(Context context, String lesson_id,final StringApiBizListener mInfoListener) {
        // Unlike getLessonEvent, the offline branch here shows the no_network tip, though
        // mInfoListener still receives nothing.
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringBuilder url = new StringBuilder(
                    ServerInterfaceDefinition.API_COURSE_BASE).append(
                    ServerInterfaceDefinition.LESSON_AUTH);
            // lesson_id goes in a map sent with method code 1 rather than in the URL.
            // authCourseGet calls the same LESSON_AUTH path with code 0 and no parameters.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("lesson_id", lesson_id);
            EasyStringRequest request = new EasyStringRequest(context, 1, url.toString(),
                    map, new StringApiManagerListener(
                    mInfoListener, context, ServerInterfaceDefinition.LESSON_AUTH, false));
            addRequestQueue(request, TAG);
        } else {
            Tips.tipShort(context, R.string.no_network);
        }

    }


    /**
     * 获取鉴权信息get
     * @param context
     * @param mInfoListener
     */
    public static void authCourseGet(Context context, final StringApiBizListener mInfoListener) {
        // Offline handling matches authCoursePost; this request carries no lesson_id at all.
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringBuilder url = new StringBuilder(
                    ServerInterfaceDefinition.API_COURSE_BASE).append(
                    ServerInterfaceDefinition.LESSON_AUTH);
            EasyStringRequest request = new EasyStringRequest(context, 0, url.toString(),
                    null, new StringApiManagerListener(
                    mInfoListener, context, ServerInterfaceDefinition.LESSON_AUTH, false));
            addRequestQueue(request, TAG);
        } else {
            Tips.tipShort(context, R.string.no_network);
        }
    }
    /**
     * 离开课堂
     *
     * @param context
     * @param lesson_id
     * @param mInfoListener
     */
    public static void userLeave(Context context, String lesson_id,
                                 final StringApiBizListener mInfoListener) {
        // Skipped silently when offline, so a leave notice attempted without network is neither
        // queued nor retried here.
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringBuilder url = new StringBuilder(
                    ServerInterfaceDefinition.API_COURSE_BASE).append(
                    ServerInterfaceDefinition.USER_ACTION)
                    .append("?lesson_id=").append(lesson_id);

            EasyStringRequest request = new EasyStringRequest(context,
                    0, url.toString(),
                    null, new StringApiManagerListener(
                    mInfoListener, context, ServerInterfaceDefinition.USER_ACTION, false));

            addRequestQueue(request, TAG);
        }
    }


    /**
     * 获取我的优惠券
     *
     * @param mContext
     * @param mInfoListener
     */
    public static void myCoupon(Context mContext,
                                final StringApiBizListener mInfoListener) {
        // StringBuffer behaves like StringBuilder here, since the buffer stays local to the
        // method.
        StringBuffer url = new StringBuffer(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.COUPON_USER);
        // The listener gets null instead of an endpoint constant, a pattern shared with getCoupon
        // and couponInstructions.
        EasyStringRequest request = new EasyStringRequest(mContext,
                0, url.toString(),
                null, new StringApiManagerListener(mInfoListener, mContext,
                null, false));

        addRequestQueue(request, TAG);
    }


    /**
     * 输入兑换码(获取优惠券)
     *
     * @param mContext
     * @param couponCode
     * @param mInfoListener
     */
    public static void getCoupon(Context mContext, String couponCode,
                                 final StringApiBizListener mInfoListener) {
        StringBuffer url = new StringBuffer(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.COUPON_USE);

        // The redemption code is sent under the key "code" in a map with method code 1.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", couponCode);

        EasyStringRequest request = new EasyStringRequest(mContext,
                1, url.toString(), map,
                new StringApiManagerListener(mInfoListener, mContext,
                        null, false));
        addRequestQueue(request, TAG);
    }
    /**
     * 优惠券使用说明(order)
     *
     * @param mContext
     * @param mInfoListener
     */
    public static void couponInstructions(Context mContext,
                                          final StringApiBizListener mInfoListener) {
        // Takes no parameters: the URL is base + COUPON_INFO, sent with method code 0.
        StringBuffer url = new StringBuffer(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.COUPON_INFO);

        EasyStringRequest request = new EasyStringRequest(mContext,
                0, url.toString(), null,
                new StringApiManagerListener(mInfoListener, mContext,
                        null, false));

        addRequestQueue(request, TAG);
    }


    /**
     * 获取用户信息（user模块）
     */
    public static void userUser(Context context,final StringApiBizListener mInfoListener) {
        // Queues nothing when offline, like getLessonEvent.
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringBuilder iPaddress = new StringBuilder("http://");
            iPaddress.append(com.velvora.login.interfaceInfo.ServerInterfaceDefinition.API_USER_BASE).append("/user/user");

            // The literal "/user/user" takes the place of an endpoint constant as the listener
            // identifier.
            EasyStringRequest request = new EasyStringRequest(context, 0, iPaddress.toString(),
                    null, new StringApiManagerListener(mInfoListener, context, "/user/user", false));
            addRequestQueue(request, TAG);
        }
    }



}
