/*
 * Polls an order's payment status after checkout, spacing the queries further apart as time
 * passes, and posts ResultCode(2) on EventBus once the order is paid. A handler ticks once a
 * second and increments time. It queries every 3 ticks up to 30, every 5 up to 60, and every 15 up
 * to 350, then stops. startRecycle begins a run, pause and resume stop and restart ticking without
 * resetting the count, and cancelRecycle ends a run by pushing the count past the polling range.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.api.StringApiBizImplListener;
import com.velvora.baselib.util.LogUtils;
import com.velvora.framework.allrequest.CourseRequest;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;
import com.velvora.paythem.alipay.ResultCode;

import de.greenrobot.event.EventBus;

public class SearchPayRecycleUtil {

    private Context mContext;
    private static SearchPayRecycleUtil instances = null;
    private String order_id;
    private boolean paySuccess;

    /**
     * Lazily creates one shared instance holding the application context rather than the caller's
     * context. This instance is not synchronized.
     */
    public static SearchPayRecycleUtil getInstance(Context ctx) {
        if (instances == null) {
            instances = new SearchPayRecycleUtil(ctx.getApplicationContext());
        }
        return instances;
    }

    private SearchPayRecycleUtil(Context context) {
        this.mContext = context;
    }

    private static final int MSG_RECYCLE = 1234;
    private static final int DELAY_TIME = 10000;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==MSG_RECYCLE){
                // Trace of one full run: ticks 3,6..30 give 10 queries, ticks 35..60 give 6, and
                // ticks 75..345 give 19. That is 35 queries over about 350 seconds, and tick 351
                // falls into the else branch and cancels.
                time++;
                if(time>0&&time<=30){
                    if(time%3==0){
                        lookOrder();
                    }
                    handler.sendEmptyMessageDelayed(MSG_RECYCLE, 1000);
                }else if(time>30&&time<=60){
                    if(time%5==0){
                        lookOrder();
                    }
                    handler.sendEmptyMessageDelayed(MSG_RECYCLE, 1000);
                }else if(time>60&&time<=350){
                    if(time%15==0){
                        lookOrder();
                    }
                    handler.sendEmptyMessageDelayed(MSG_RECYCLE, 1000);
                }else{
                    cancelRecycle();
                }
            }
        }
    };

    private int time;

    /**
     * Cancelling first removes any pending tick from a previous order. The reset then restarts the
     * schedule from zero for the new order_id.
     */
    public void startRecycle(String order_id) {
        this.order_id=order_id;
        cancelRecycle();
        this.time=0;
        this.paySuccess=false;
        handler.sendEmptyMessage(MSG_RECYCLE);
    }

    public void pause(){
        handler.removeMessages(MSG_RECYCLE);
    }

    /**
     * Call this only after pause, since each call starts its own chain of ticks. After
     * cancelRecycle, time is 360, so the next tick reads 361 and cancels again at once.
     */
    public void resume(){
        handler.sendEmptyMessage(MSG_RECYCLE);
    }

    public void lookOrder() {
        LogUtils.d("查询支付结果中:"+time);
        CourseRequest.lookOrder(mContext, order_id, new StringApiBizImplListener() {
            @Override
            public void onRequestSuccess(String result) {
                try {
                    AddOrderResponse addOrderResponse = JSON.parseObject(result, AddOrderResponse.class);
                    if (addOrderResponse != null && "200".equals("" + addOrderResponse.getStatus_code())) {
                        AddOrderData data = addOrderResponse.data;
                        if (data != null) {
                            String status=data.order_status;
                            // Only PAYED or COMPLETED counts as paid here. paySuccess ensures that
                            // replies from several in-flight queries post the event just once.
                            // Failed or unparsable replies change nothing, and the next scheduled
                            // query retries.
                            if("PAYED".equals(status)||"COMPLETED".equals(status)){
                                if(!paySuccess){
                                    cancelRecycle();
                                    paySuccess=true;
                                    EventBus.getDefault().post(new ResultCode(2));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("json数据异常");
                    LogUtils.exception(e);
                }
            }
        });
    }

    /**
     * Setting time to 360 puts any tick that is already delivered, or later resumed, into the else
     * branch, so it cancels instead of polling.
     */
    public void cancelRecycle(){
        time=360;
        handler.removeMessages(MSG_RECYCLE);
    }

}
