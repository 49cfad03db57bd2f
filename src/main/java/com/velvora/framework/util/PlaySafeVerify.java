/*
 * Checks whether the user owns a lesson before playback and, if not, creates an order and polls it
 * until the server accepts it, then asks the server to let the user enter. isBuy starts the chain
 * and decides the path: enterLesson when is_buy is 1, or addOrder when is_buy is 0. addOrder
 * starts a handler loop that calls lookOrder once a second, and a usable order status leads into
 * enterLesson. Outcomes reach the caller only through the PlaySafeListener given to setListener.
 * All progress state (lesson id, push flag, poll counter, order flag, cancel tag) lives on one
 * shared instance, so only one verification can be in flight at a time.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.api.StringApiBizImplListener;
import com.velvora.baselib.request.RequestError;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.NetworkUtil;
import com.velvora.baselib.util.Tips;
import com.velvora.framework.R;
import com.velvora.framework.allrequest.BuyRequest;
import com.velvora.framework.allrequest.CourseRequest;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;
import com.velvora.framework.model.EnterLessonData;
import com.velvora.framework.model.EnterLessonResponse;
import com.velvora.framework.model.IsBuyData;
import com.velvora.framework.model.IsBuyResponse;

public class PlaySafeVerify {

    private Context mContext;
    private static PlaySafeVerify instances = null;
    private PlaySafeListener listener;
    /**
     * Counts lookOrder polls for the current order. addOrder resets it to 0, and every exit path
     * forces it to 10 so the handler stops scheduling polls.
     */
    private int ciShuNum;
    /**
     * Set once a poll sees a usable status. A poll reply that arrives late then cannot call
     * enterLesson a second time.
     */
    private boolean orderCreated;
    /**
     * isBuy clears this to an empty string. setCancelTag sets it to one of the two constants
     * below, which makes isCancel true so each later step returns early.
     */
    private String cancelTag;

    public static final String CANCEL_TAG_RECORD = "playRecord";
    public static final String CANCEL_TAG_COURSE = "playCourse";

    private String lesson_id;
    private boolean isPush;

    /**
     * Lazily creates the single instance with the first Context passed. Later calls return that
     * same object and ignore their argument. There is no locking, so calls are expected from one
     * thread.
     */
    public static PlaySafeVerify getInstance(Context ctx) {
        if (instances == null) {
            instances = new PlaySafeVerify(ctx);
        }
        return instances;
    }

    private PlaySafeVerify(Context context) {
        this.mContext = context;
    }

    private static final int MSG_DELAY_LOOK_ORDER = 1112;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * instance, so that thread must have one. Polling and every callback fired from it run on that
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==MSG_DELAY_LOOK_ORDER){
                // Each message counts one poll and then asks for the order status. The first
                // message comes straight from addOrder, and each message schedules the next one a
                // second later while the count is below 10. The count therefore runs 1..10 over
                // about nine seconds, giving ten polls. At 10 nothing more is queued, and
                // lookOrder's reply decides whether to report failure.
                ciShuNum++;
                String order_id=(String) msg.obj;
                LogUtils.d("请求下订单的次数：" + ciShuNum);
                lookOrder(order_id);
                if(ciShuNum<10){
                    Message msg1=handler.obtainMessage();
                    msg1.obj=order_id;
                    msg1.what=MSG_DELAY_LOOK_ORDER;
                    handler.sendMessageDelayed(msg1, 1000);
                }
            }
        }
    };

    /**
     * Entry point for one verification. The network check comes first so that an offline device is
     * reported with exitNormal true, the only case that flag is set. Clearing cancelTag here means
     * a cancel left over from an earlier run does not block a new one.
     */
    public void isBuy(final String lesson_id_, final boolean isPush_) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            Tips.tipShort(mContext, R.string.no_network);
            setFail(true, "无网络");
            return;
        }
        cancelTag = "";
        if(isCancel()){//如果取消请求了
            return;
        }
        // These are stored in fields because the order path reaches enterLesson later from a poll
        // reply, which no longer has the arguments.
        this.lesson_id = lesson_id_;
        this.isPush = isPush_;
        BuyRequest.isBuy(mContext, lesson_id, new StringApiBizImplListener() {
            @Override
            public void onRequestSuccess(String result) {
                super.onRequestSuccess(result);
                try {
                    IsBuyResponse isBuyResponse = JSON.parseObject(result, IsBuyResponse.class);
                    // The status code is concatenated to a string, so it matches whether the
                    // parsed value is numeric or text. A non-200 status, null data, or is_buy
                    // other than 0 or 1 ends the chain without any listener callback.
                    if (isBuyResponse != null && "200".equals("" + isBuyResponse.getStatus_code())) {
                        IsBuyData data = isBuyResponse.data;
                        if (data != null) {
                            if (data.is_buy == 1) {
                                enterLesson(lesson_id);
                            } else if (data.is_buy == 0) {
                                addOrder(data);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("json数据异常");
                    LogUtils.exception(e);
                    setFail(false, "isBuy数据异常");
                }
            }

            @Override
            public void onRequestError(RequestError error) {
                super.onRequestError(error);
                setFail(false, "isBuy请求失败，" + error.msg);
            }
        });
    }

    /**
     * Asks the server whether the user may enter now. An enter_code of "enter" in any letter case
     * reports success. Any other code passes the server's enter_msg to the listener's warning
     * dialog instead of failing.
     */
    private void enterLesson(String lesson_id) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            Tips.tipShort(mContext, R.string.no_network);
            setFail(true, "无网络");
            return;
        }
        if(isCancel()){
            return;
        }
        BuyRequest.enterLesson(mContext, lesson_id, isPush, new StringApiBizImplListener() {
            @Override
            public void onRequestSuccess(String result) {
                super.onRequestSuccess(result);
                try {
                    EnterLessonResponse enterLessonResponse = JSON.parseObject(result, EnterLessonResponse.class);
                    if (enterLessonResponse != null && "200".equals("" + enterLessonResponse.getStatus_code())) {
                        EnterLessonData data = enterLessonResponse.data;
                        if (data != null) {
                            String enter_code = data.enter_code;
                            if("enter".equalsIgnoreCase(enter_code)){
                                setSuccess();
                            }else{
                                showWarnDialog(data.enter_msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("json数据异常");
                    LogUtils.exception(e);
                    setFail(false, "进入课堂数据异常");
                }
            }

            @Override
            public void onRequestError(RequestError error) {
                super.onRequestError(error);
                setFail(false, "进入课堂请求失败，" + error.msg);
            }
        });
    }

    private void showWarnDialog(String msg){
        if(listener!=null){
            listener.showWarnDialog(msg);
        }
    }

    /**
     * Creates an order from the goods_id and expiry_day returned by isBuy. On success it resets
     * the poll state and sends the first poll message with no delay, and the handler then keeps
     * polling.
     */
    private void addOrder(IsBuyData data) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            Tips.tipShort(mContext, R.string.no_network);
            setFail(true, "无网络");
            return;
        }
        if(isCancel()){
            return;
        }
        CourseRequest.addOrder(mContext, data.goods_id, "0", "" + data.expiry_day, new StringApiBizImplListener() {
            @Override
            public void onRequestSuccess(String result) {
                try {
                    AddOrderResponse addOrderResponse = JSON.parseObject(result, AddOrderResponse.class);
                    if (addOrderResponse != null && "200".equals("" + addOrderResponse.getStatus_code())) {
                        AddOrderData data = addOrderResponse.data;
                        if (data != null) {
                            ciShuNum=0;
                            orderCreated=false;
                            Message msg=handler.obtainMessage();
                            msg.obj=data.order_id;
                            msg.what=MSG_DELAY_LOOK_ORDER;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("json数据异常");
                    LogUtils.exception(e);
                    setFail(false, "下订单数据异常");
                }
            }

            @Override
            public void onRequestError(RequestError e) {
                super.onRequestError(e);
                setFail(false, "下订单请求失败，" + e.msg);
            }
        });
    }

    /**
     * Runs one poll of the order. A cancel removes queued polls and pins the counter at 10, so the
     * loop stops even if a message was already being handled.
     */
    private void lookOrder(String order_id) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            Tips.tipShort(mContext, R.string.no_network);
            setFail(true, "无网络");
            return;
        }
        if(isCancel()){
            handler.removeMessages(MSG_DELAY_LOOK_ORDER);
            orderCreated = false;
            ciShuNum = 10;
            return;
        }
        // Requests are asynchronous, so a reply may arrive after later polls have been sent. The
        // orderCreated check keeps entry to one call.
        CourseRequest.lookOrder(mContext, order_id, new StringApiBizImplListener() {
            @Override
            public void onRequestSuccess(String result) {
                try {
                    AddOrderResponse addOrderResponse = JSON.parseObject(result, AddOrderResponse.class);
                    if (addOrderResponse != null && "200".equals("" + addOrderResponse.getStatus_code())) {
                        AddOrderData data = addOrderResponse.data;
                        if (data != null) {
                            String status=data.order_status;
                            // CREATED already counts as usable here, as do PAYED and COMPLETED.
                            // The first such reply stops polling and continues to enterLesson.
                            if(("CREATED".equals(status)||"PAYED".equals(status)||"COMPLETED".equals(status)) && !orderCreated){
                                handler.removeMessages(MSG_DELAY_LOOK_ORDER);
                                orderCreated = true;
                                ciShuNum = 10;
                                enterLesson(lesson_id);
                                return;
                            }
                            // Before the tenth poll a non-usable status is ignored and the next
                            // poll retries. Only a reply seen once the count reaches 10 reports
                            // failure.
                            if(ciShuNum>=10){
                                handler.removeMessages(MSG_DELAY_LOOK_ORDER);
                                orderCreated = false;
                                ciShuNum = 10;
                                setFail(false,"订单创建失败,超过十次");
                            }
                        }
                    }else{
                        if(ciShuNum>=10){
                            handler.removeMessages(MSG_DELAY_LOOK_ORDER);
                            orderCreated = false;
                            ciShuNum = 10;
                            setFail(false,"订单创建失败,超过十次");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("json数据异常");
                    LogUtils.exception(e);
                    setFail(false, "订单创建数据异常");
                }
            }
            @Override
            public void onRequestError(RequestError e) {
                super.onRequestError(e);
                // Request errors before the tenth poll are ignored so that the next poll can
                // retry. Only an error on the last poll is reported.
                if(ciShuNum>=10){
                    handler.removeMessages(MSG_DELAY_LOOK_ORDER);
                    orderCreated = false;
                    ciShuNum = 10;
                    setFail(false,"订单创建失败，"+e.msg);
                }
            }
        });
    }


    /**
     * Also prints the message to standard output. With no listener set, the failure is dropped
     * silently.
     */
    private void setFail(boolean exitNormal, String msg) {
        if (listener != null) {
            System.out.println(msg);
            listener.onVerifyFail(exitNormal, msg);
        }
    }

    private void setSuccess() {
        if (listener != null) {
            listener.onVerifySuccess();
        }
    }

    public void setCancelTag(String cancelTag){
        this.cancelTag=cancelTag;
    }

    /**
     * Only the two tag constants count as a cancel. Any other value, including the empty string
     * set by isBuy, lets the steps continue.
     */
    private boolean isCancel(){
        return CANCEL_TAG_COURSE.equals(cancelTag)||CANCEL_TAG_RECORD.equals(cancelTag);
    }

    public void setListener(PlaySafeListener listener) {
        this.listener = listener;
    }

    public static interface PlaySafeListener {
        void onVerifySuccess();

        /**
         * 是否正常退出，如果网络不可用则为正常退出
         */
        void onVerifyFail(boolean exitNormal, String msg);

        void showWarnDialog(String msg);
    }

}
