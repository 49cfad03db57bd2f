/*
 * Checks with the server whether a lesson session is held by this device and user, through a
 * process-wide singleton. authCoursePost registers a lesson and reports success on status 200.
 * recycleAuth starts a loop that calls authCourseGet every ten seconds through a Handler. When the
 * server reports a different device id or user id, the listener is notified and the loop stops.
 * Parse errors are swallowed by empty catch blocks and request errors are ignored, so neither
 * reaches the listener.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.api.StringApiBizListener;
import com.velvora.baselib.core.base.BaseBean;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestError;
import com.velvora.baselib.util.CommonPhoneUtils;
import com.velvora.framework.allrequest.CourseRequest;
import com.velvora.framework.model.MoreDeviceData;
import com.velvora.framework.model.MoreDeviceResponse;

public class CourseMoreDeviceUtil {
    /**
     * Polling interval of 10,000 ms.
     */
    private static final int DELAY_TIME = 1000 * 10;

    /**
     * Created lazily without synchronization, and it keeps the context from whichever call comes
     * first.
     */
    private static CourseMoreDeviceUtil instances = null;
    private Context mContext;
    private MoreDeviceListener listener;


    private CourseMoreDeviceUtil(Context context) {
        super();
        mContext = context;
    }

    public static CourseMoreDeviceUtil getInstance(Context ctx) {
        if (instances == null) {
            // Holding the application context stops the static instance from keeping an activity
            // alive.
            instances = new CourseMoreDeviceUtil(ctx.getApplicationContext());
        }
        return instances;
    }

    /**
     * Only a status code of 200 reaches onAuthSuccess; any other code produces no callback.
     */
    public void authCoursePost(String lesson_id) {
        CourseRequest.authCoursePost(mContext, lesson_id, new StringApiBizListener() {

            @Override
            public void onRequestSuccess(String result) {
                try {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    if (baseBean != null) {
                        // The code is compared as text, so a status of 200 becomes "200".
                        String code = baseBean.getStatus_code() + "";
                        if ("200".equals(code)) {
                            if (listener != null) {
                                listener.onAuthSuccess();
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onRequestPreExecute() {

            }

            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onRequestError(RequestError requestError) {
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }


    public void authCourseGet() {
        CourseRequest.authCourseGet(mContext, new StringApiBizListener() {

            @Override
            public void onRequestSuccess(String result) {
                try {
                    MoreDeviceResponse baseBean = JSON.parseObject(result, MoreDeviceResponse.class);
                    if (baseBean != null) {
                        String code = baseBean.getStatus_code() + "";
                        if ("200".equals(code)) {
                            MoreDeviceData md = baseBean.data;
                            if (md != null) {
                                // The local id is compared with the device_id the server holds for
                                // the session.
                                String androidID = CommonPhoneUtils.getIMEI(mContext);
                                String uid = "" + UserInfo.getInstance(mContext).userId;
                                // another device or another user holds this course session
                                if (!TextUtils.isEmpty(md.device_id)) {
                                    // A mismatch of either the device or the user triggers the
                                    // callback; an empty device_id means nobody holds the session,
                                    // so nothing happens.
                                    if (!md.device_id.equals(androidID)
                                            || !md.uid.equals(uid)) {
                                        if (listener != null) {
                                            listener.onMoreDivice();
                                            // Stops polling only when a listener is set; otherwise
                                            // the loop keeps running.
                                            cancelRecycleAuth();
                                        }
                                    }
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onRequestPreExecute() {

            }

            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onRequestError(RequestError requestError) {
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }


    public interface MoreDeviceListener {
        public void onAuthSuccess();

        public void onMoreDivice();
    }

    /**
     * A single listener is kept, and a new one replaces the old.
     */
    public void setListener(MoreDeviceListener listener) {
        this.listener = listener;
    }

    public void cancelRecycleAuth() {
        // Removes the pending poll message, so no further authCourseGet runs until recycleAuth is
        // called again.
        handler.removeMessages(MSG_RECYCLE);
    }

    public void recycleAuth() {
        // Clearing first keeps repeated calls from stacking several pending poll loops.
        cancelRecycleAuth();
        handler.sendEmptyMessageDelayed(MSG_RECYCLE, DELAY_TIME);
    }

    private final static int MSG_RECYCLE = 1234;
    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that constructs
     * the singleton.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECYCLE:
                    authCourseGet();
                    // The next poll is scheduled as soon as the request is sent, not after the
                    // reply; cancelRecycleAuth in the reply then removes this pending message.
                    handler.sendEmptyMessageDelayed(MSG_RECYCLE, DELAY_TIME);
                    break;
                default:
                    break;
            }
        }
    };


}
