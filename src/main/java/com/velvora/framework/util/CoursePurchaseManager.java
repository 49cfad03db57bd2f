/*
 * Checks whether a course is bought, orders it if not, then asks the server to let the user enter
 * its classroom. checkIsBuy is the only public entry point. When is_buy is 1 it goes straight to
 * enterClassroom; when it is 0 it calls createOrder, which starts OrderRetryHandler's
 * once-a-second queryOrder loop, and a paid status there leads on to enterClassroom. The steps
 * share retryCount, orderPaid, courseId and enterFlag on the single instance. Results reach
 * whichever Callback2 was last passed to setCallback.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.R;
import com.velvora.framework.helper.BuyRequest;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;
import com.velvora.framework.model.EnterLessonData;
import com.velvora.framework.model.EnterLessonResponse;
import com.velvora.framework.model.IsBuyData;
import com.velvora.framework.model.IsBuyResponse;

public class CoursePurchaseManager
{
    /**
     * Created on the first getInstance call and then kept; the Context from that first call serves
     * every later request, and later Context arguments are ignored.
     */
    private static CoursePurchaseManager instance = null;
    private Context                      context;
    private Callback2                    callback;
    /**
     * Counts status queries for the current order: OrderRetryHandler adds one per tick,
     * createOrder resets it to 0, and it is forced to 10 to end polling.
     */
    int                                  retryCount;
    /**
     * Guards the paid branch of queryOrder so that one order triggers enterClassroom only once.
     */
    boolean                              orderPaid;
    /**
     * Kept on the instance because the polling path calls enterClassroom long after checkIsBuy has
     * returned.
     */
    String                               courseId;
    private boolean                      enterFlag;
    Handler                              retryHandler;
    private String                       currentAction;
    
    private CoursePurchaseManager(Context context)
    {
        // Handler's no-argument constructor binds to the calling thread's Looper, so the first
        // getInstance call needs a Looper thread, and every retry message is handled on that
        // thread.
        retryHandler = new OrderRetryHandler(this);
        this.context = context;
    }

    public static CoursePurchaseManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CoursePurchaseManager(context);
        }
        return instance;
    }

    public void checkIsBuy(String courseId, boolean enterFlag)
    {
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            ToastUtils.showToast(context, R.string.no_network);
            // A true first argument marks a no-network failure; every server or parse failure
            // below passes false.
            notifyError(true, "无网络");
        } else
        {
            currentAction = "";
            if (isPlayAction()) return;
            this.courseId = courseId;
            this.enterFlag = enterFlag;
            BuyRequest.requestBuy(context, this.courseId, new DefaultRequestListener()
            {
                @Override
                public void onRequestSuccess(String data)
                {
                    super.onRequestSuccess(data);
                    try
                    {
                        IsBuyResponse mIsBuyResponse = JSON.parseObject(data, IsBuyResponse.class);
                        // Prefixing "" turns the status into text, so the compare with "200" works
                        // for both a numeric and a string status. A non-200 status or null data
                        // ends the flow without any callback.
                        if (mIsBuyResponse != null && "200".equals("" + mIsBuyResponse.getStatus_code()))
                        {
                            final IsBuyData payRst = mIsBuyResponse.data;
                            if (payRst != null)
                            {
                                // Only 1 (enter) and 0 (create an order) are acted on; any other
                                // is_buy value ends the flow silently.
                                if (payRst.is_buy == 1)
                                {
                                    enterClassroom(CoursePurchaseManager.this.courseId);
                                } else if (payRst.is_buy == 0)
                                {
                                    createOrder(payRst);
                                }
                                
                            }
                        }
                    } catch (Exception e)
                    {
                        DebugLog.logDebug("json数据异常");
                        DebugLog.logException(e);
                        notifyError(false, "isBuy数据异常");
                    }
                }
                
                @Override
                public void onRequestError(ResultHolder holder)
                {
                    super.onRequestError(holder);
                    notifyError(false, "isBuy请求失败，" + holder.message);
                }
                
            });
        }
    }
    
    private void enterClassroom(String courseId)
    {
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            ToastUtils.showToast(context, R.string.no_network);
            notifyError(true, "无网络");
        } else
        {
            if (isPlayAction()) return;
            
            // Passes on the enterFlag that checkIsBuy stored, which also holds when the call comes
            // from order polling.
            BuyRequest.requestBuyWithPush(context, courseId, enterFlag, new DefaultRequestListener()
            {
                @Override
                public void onRequestSuccess(String data)
                {
                    super.onRequestSuccess(data);
                    try
                    {
                        EnterLessonResponse mIsEnterResponse = JSON.parseObject(data, EnterLessonResponse.class);
                        if (mIsEnterResponse != null && "200".equals("" + mIsEnterResponse.getStatus_code()))
                        {
                            EnterLessonData mIsEnter = mIsEnterResponse.data;
                            if (mIsEnter != null)
                            {
                                // An "enter" code in any letter case grants entry; any other code
                                // hands the server's enter_msg to onEnterDenied.
                                if ("enter".equalsIgnoreCase(mIsEnter.enter_code))
                                {
                                    notifyEntered();
                                } else
                                {
                                    notifyEnterMessage(mIsEnter.enter_msg);
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        DebugLog.logDebug("json数据异常");
                        DebugLog.logException(e);
                        notifyError(false, "进入课堂数据异常");
                    }
                }
                
                @Override
                public void onRequestError(ResultHolder holder)
                {
                    super.onRequestError(holder);
                    notifyError(false, "进入课堂请求失败，" + holder.message);
                }
            });
        }
    }
    
    final void notifyEnterMessage(String msg)
    {
        if (callback != null)
        {
            callback.onEnterDenied(msg);
        }
    }
    
    private void createOrder(IsBuyData payRst)
    {
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            ToastUtils.showToast(context, R.string.no_network);
            notifyError(true, "无网络");
        } else
        {
            if (isPlayAction()) return;
            
            // expiry_day is turned into a string by concatenation, so 30 is sent as "30".
            CourseRequest.submitGoodsOrder(context, payRst.goods_id, "0", payRst.expiry_day + "",
                    new DefaultRequestListener()
                    {
                        @Override
                        public void onRequestSuccess(String data)
                        {
                            try
                            {
                                AddOrderResponse mAddOrderResult = JSON.parseObject(data, AddOrderResponse.class);
                                if (mAddOrderResult != null && "200".equals("" + mAddOrderResult.getStatus_code()))
                                {
                                    AddOrderData mOrderRstMain = mAddOrderResult.data;
                                    if (mOrderRstMain != null)
                                    {
                                        // Reset before the first tick so OrderRetryHandler counts
                                        // this order's queries from 1, and so a paid status can
                                        // trigger entry again.
                                        retryCount = 0;
                                        orderPaid = false;
                                        //订单创建成功,开始轮询订单状态
                                        Message msg = retryHandler.obtainMessage();
                                        msg.obj = mOrderRstMain.order_id;
                                        msg.what = 1112;
                                        // Sent without delay, so the first status query runs on
                                        // the handler's next turn. OrderRetryHandler then re-sends
                                        // 1112 every second.
                                        retryHandler.sendMessage(msg);
                                    }
                                }
                            } catch (Exception e)
                            {
                                DebugLog.logDebug("json数据异常");
                                DebugLog.logException(e);
                                notifyError(false, "下订单数据异常");
                            }
                        }
                        
                        @Override
                        public void onRequestError(ResultHolder holder)
                        {
                            super.onRequestError(holder);
                            notifyError(false, "下订单请求失败，" + holder.message);
                        }
                    });
        }
    }
    
    /**
     * Called by OrderRetryHandler once per tick. The request is asynchronous, so retryCount may
     * already be higher by the time the response arrives.
     */
    final void queryOrder(String orderId)
    {
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            ToastUtils.showToast(context, R.string.no_network);
            notifyError(true, "无网络");
        } else
        {
            // A play action stops polling: the queued tick is removed, and retryCount is set to 10
            // so the handler will not reschedule.
            if (isPlayAction())
            {
                retryHandler.removeMessages(1112);
                orderPaid = false;
                retryCount = 10;
            } else
            {
                CourseRequest.fetchOrderStatus(context, orderId, new DefaultRequestListener()
                {
                    @Override
                    public void onRequestSuccess(String data)
                    {
                        try
                        {
                            AddOrderResponse mOrderRstMain = JSON.parseObject(data, AddOrderResponse.class);
                            if (mOrderRstMain != null && "200".equals("" + mOrderRstMain.getStatus_code()))
                            {
                                final AddOrderData mOrderRst = mOrderRstMain.data;
                                if (mOrderRst != null)
                                {
                                    // Any of these three statuses counts as success. Checking
                                    // !orderPaid makes sure that a second in-flight response with
                                    // the same status does not enter twice.
                                    if (("CREATED".equals(mOrderRst.order_status)
                                            || "PAYED".equals(mOrderRst.order_status)
                                            || "COMPLETED".equals(mOrderRst.order_status)) && !orderPaid)
                                    {
                                        // The handler queues the next tick right after starting
                                        // this query, so a tick is normally already waiting.
                                        // Removing it and setting retryCount to 10 stops any
                                        // further queries.
                                        retryHandler.removeMessages(1112);
                                        orderPaid = true;
                                        retryCount = 10;
                                        enterClassroom(courseId); //支付完成/已创建订单
                                    } else
                                    {
                                        // Other statuses keep polling without any report until a
                                        // response arrives with retryCount at 10. For example, an
                                        // unpaid status on the 10th query raises the error.
                                        if (retryCount >= 10)
                                        {
                                            retryHandler.removeMessages(1112);
                                            orderPaid = false;
                                            retryCount = 10;
                                            notifyError(false, "订单创建失败,超过十次");
                                        }
                                    }
                                }
                            } else
                            {
                                // A non-200 status is treated like an unpaid one: it is ignored
                                // until the query budget is used up.
                                if (retryCount >= 10)
                                {
                                    retryHandler.removeMessages(1112);
                                    orderPaid = false;
                                    retryCount = 10;
                                    notifyError(false, "订单创建失败,超过十次");
                                }
                            }
                        } catch (Exception e)
                        {
                            DebugLog.logDebug("json数据异常");
                            DebugLog.logException(e);
                            notifyError(false, "订单创建数据异常");
                        }
                    }
                    
                    @Override
                    public void onRequestError(ResultHolder holder)
                    {
                        super.onRequestError(holder);
                        // Request errors before the 10th query are swallowed, and polling carries
                        // on.
                        if (retryCount >= 10)
                        {
                            retryHandler.removeMessages(1112);
                            orderPaid = false;
                            retryCount = 10;
                            notifyError(false, "订单创建失败，" + holder.message);
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Also prints msg to standard output. With no callback set, nothing is printed or reported.
     */
    private void notifyError(boolean openNetwork, String msg)
    {
        if (callback != null)
        {
            System.out.println(msg);
            callback.onError(openNetwork, msg);
        }
    }
    
    final void notifyEntered()
    {
        if (callback != null)
        {
            callback.onEntered();
        }
    }
    
    private boolean isPlayAction()
    {
        return "playCourse".equals(currentAction)
                || "playRecord".equals(currentAction);
    }
    
    /**
     * Replaces any earlier callback on the shared instance, so the last caller receives the
     * results of every later request.
     */
    public void setCallback(Callback2 callback)
    {
        this.callback = callback;
    }
    
    /**
     * Outcomes reported to the caller: entry granted, entry denied with the server's message, or
     * an error carrying a no-network flag.
     */
    public interface Callback2
    {
        public void onEntered();
        
        void onEnterDenied(String msg);
        
        void onError(boolean openNetwork, String msg);
    }
}
