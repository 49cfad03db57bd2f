/*
 * Shows a full-screen purchase sheet for a course's goods item and turns a payment choice into an
 * order request. toShow fills in name, price, validity and a caller-supplied flag text, then shows
 * the dialog; toShowFree skips the sheet and submits the order at once. A tap on Alipay or WeChat
 * Pay dismisses the dialog, stores the choice in pay_type and calls addOrder, which posts
 * ToggleHolder(true) on the default EventBus and calls CourseRequest.submitGoodsOrder with
 * mPayListener. Both show methods store the lesson id, activity and source page before their null
 * check, so those fields change even when no goods are given.
 */
package com.velvora.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.ImageUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.event.ToggleHolder;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.model.GoodsInfo;
import com.velvora.framework.util.EventParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

public class CoursePayPortDialog extends Dialog implements View.OnClickListener {

    private static int default_width = WindowManager.LayoutParams.MATCH_PARENT;
    private static final int MSG_DELAY_LOOK_ORDER = 1112;
    
    private static final String TAG = CoursePayPortDialog.class.getSimpleName();
    private LinearLayout ll_content;
    private View emptyView;
    private TextView tv_currentPrice, tv_expire, tv_joined_test, tv_courseName;
    private ImageView iv_close;
    private TextView tv_alipay, tv_wePay;
    private LinearLayout ll_alipay, ll_wepay;
    GoodsInfo goodsInfo;
    private DisplayImageOptions options;
    private String lesson_id;
    public String pay_type;
    String fromPage;
    int ciShuNum;


    /**
     * default_height is static, so it is already set when this constructor runs, even though it is
     * declared below.
     */
    public CoursePayPortDialog(Context context, int theme) {
        this(context, default_width, default_height, theme);
    }

    // 设置dialog大小参数
    private static int default_height = WindowManager.LayoutParams.MATCH_PARENT;

    public CoursePayPortDialog(Context context, int width, int height, int theme) {
        super(context, theme);
        // 设置布局
        setContentView(R.layout.layout_course_pay_port);

        Window window = getWindow();
        // The window is sized from the static defaults, MATCH_PARENT on both axes, with FILL
        // gravity, so the dialog covers the whole window.
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = default_width;
        p.height = default_height;
        p.gravity = Gravity.FILL;

        window.setAttributes(p);
        emptyView = findViewById(R.id.emptyView);
        // A tap on emptyView dismisses the dialog and logs the close event, as handled in onClick.
        emptyView.setOnClickListener(this);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_alipay = (TextView) findViewById(R.id.tv_alipay);
        tv_alipay.setOnClickListener(this);
        tv_wePay = (TextView) findViewById(R.id.tv_wePay);
        tv_wePay.setOnClickListener(this);
        ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
        ll_alipay.setOnClickListener(this);
        ll_wepay = (LinearLayout) findViewById(R.id.ll_wepay);
        ll_wepay.setOnClickListener(this);
        tv_currentPrice = (TextView) findViewById(R.id.tv_currentPrice);
        tv_expire = (TextView) findViewById(R.id.tv_expire);
        tv_joined_test = (TextView) findViewById(R.id.tv_joined_test);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_courseName = (TextView) findViewById(R.id.tv_courseName);
        
        iv_close.setOnClickListener(this);
        options = ImageUtils.buildStubDisplayOptions(R.drawable.course_pay_head);
        // The dismiss listener runs on every dismiss, including those onClick triggers just before
        // submitting an order.
        setOnDismissListener(new CoursePayDismissListener(this));
    }

    public void toShow(Activity activity, String mLessonId, GoodsInfo goods, String mFlag, String fromPage) {
        this.goodsInfo = goods;
        this.lesson_id = mLessonId;
        this.activity = activity;
        this.fromPage = fromPage;
        if (null == goodsInfo) {
            return;
        }

        tv_courseName.setText(goods.goods_name);
        // Values are concatenated as they are: goods_current_price 99 and expiry_day 30 read as
        // ¥99 and 购买后30天内有效.
        tv_currentPrice.setText("¥"+goodsInfo.goods_current_price);
        tv_expire.setText("购买后" + goodsInfo.expiry_day +"天内有效");
        tv_joined_test.setText(mFlag);
        show();
    }
    
    public void toShowFree(Activity activity, String mLessonId, GoodsInfo goods, String fromPage) {
        this.goodsInfo = goods;
        this.lesson_id = mLessonId;
        this.activity = activity;
        this.fromPage = fromPage;
        if (null == goodsInfo) {
            return;
        }
        // 提交订单，拉取付款界面
        addFreeOrder();
    }

    @Override
    public void onClick(View v) {
        // Closing returns early, so no order is placed; the close is reported to both
        // BehaviorTracker and NativeBridge with the lesson id and the lessonDetail page.
        if (v.getId() == R.id.iv_closeDialog || v.getId() == R.id.emptyView) {
            dismiss();
            BehaviorTracker.logEvent(getContext(), "course_onLesson_closeRecommendation");
            NativeBridge.trackEventMap(getContext(), "course_onLesson_closeRecommendation", 
                      EventParams.build("course_onLesson_closeRecommendation", lesson_id, "course_lessonDetail"));
            return;
        } else if (v.getId() == R.id.tv_alipay || v.getId() == R.id.ll_alipay) {
            // pay_type is set before addOrder, so it already holds the choice when the request is
            // made.
            dismiss();
            BehaviorTracker.logEvent(getContext(), "course_onLesson_recommendationAlipay");
            pay_type = "ALIPAY";
            addOrder();
        } else if (v.getId() == R.id.tv_wePay || v.getId() == R.id.ll_wepay) {
            dismiss();
            BehaviorTracker.logEvent(getContext(), "course_onLesson_recommendationWechatpay");
            pay_type = "WEIXINPAY";
            addOrder();
        } else if (v.getId() == R.id.iv_close) {
            // cancel() also fires any cancel listener before dismissing; unlike the other close
            // paths, no tracking event is logged here.
            cancel();
        }
    }

    Activity activity;
    Handler handler = new CoursePayPortHandler(this);
    boolean orderCreated;

    /**
     * One listener instance serves every order request from this dialog, paid or free.
     */
    private RequestListener mPayListener = new CreateOrderCallback(this);

    /**
     * 提交订单
     */
    private void addOrder() {

        // When called from onClick the dialog is already dismissed, so without a network only the
        // toast remains visible.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToastRes(getContext(), R.string.no_network);
            return;
        }

        if (null != goodsInfo) {
            // ToggleHolder(true) is posted only when goodsInfo is present, and always before the
            // request.
            EventBus.getDefault().post(new ToggleHolder(true));
            CourseRequest.submitGoodsOrder(getContext(), goodsInfo.goods_id, goodsInfo.goods_current_price, goodsInfo.expiry_day, mPayListener);
        }
    }
    
    /**
     * 提交订单 --- 免费
     */
    private void addFreeOrder() {

        // Same checks and request as addOrder; the free path also sends goods_current_price
        // unchanged.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToastRes(getContext(), R.string.no_network);
            return;
        }

        if (null != goodsInfo) {
            EventBus.getDefault().post(new ToggleHolder(true));
            CourseRequest.submitGoodsOrder(getContext(), goodsInfo.goods_id, goodsInfo.goods_current_price, goodsInfo.expiry_day, mPayListener);
        }
    }

    /**
     * A second listener built on this dialog; no request in this class is given it.
     */
    RequestListener mPayInfoListener = new OrderPollCallback(this);
}
