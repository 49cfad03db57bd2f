/*
 * Offers a recommended course for purchase and drives its order and payment flow. showGoods fills
 * in the name, price and validity period, then shows the dialog. Tapping Alipay or WeChat Pay
 * dismisses it, records payType and, through startPayment, posts ToggleHolder(true) and submits
 * the order to CreateOrderCallback. From there, handler (an OrderPollHandler) and pollCallback (a
 * PayPollCallback) poll the order status and share pollCount, paid, payType, goods and activity
 * through this dialog's package-visible fields.
 */
package com.velvora.framework.view2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.analytics.SensorsTracker;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.ImageUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.R;
import com.velvora.framework.event.ToggleHolder;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.model.GoodsInfo;
import com.velvora.framework.util.EventParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

public class RecommendPayDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = RecommendPayDialog.class.getSimpleName();

    private DisplayImageOptions imageOptions;

    private LinearLayout contentLayout;

    private TextView currentPriceText;

    private TextView expireText;
    private TextView courseNameText;

    private View emptyView;

    private TextView alipayText;

    private TextView wechatPayText;

    /**
     * Set by showGoods and read by startPayment, and by PayPollCallback for its analytics event.
     */
    GoodsInfo goods;

    /**
     * Passed to NativeBridge.pay by PayPollCallback; it is set only through showGoods.
     */
    Activity activity;

    private String lessonId;

    /**
     * Uses the static MATCH_PARENT defaults for both dimensions, then adds FLAG_FULLSCREEN.
     */
    public RecommendPayDialog(Context context, int themeResId) {
        this(context, layoutWidth, layoutHeight, themeResId);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Being static, these are initialised before the constructor above reads them, even though
     * they are declared after it.
     */
    private static int layoutWidth = LinearLayout.LayoutParams.MATCH_PARENT;
    private static int layoutHeight = LinearLayout.LayoutParams.MATCH_PARENT;

    /**
     * Unlike PptQuestionDialog, the given width and height are applied as they are.
     */
    public RecommendPayDialog(Context context, int layoutWidth, int layoutHeight, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.layout_course_pay_port);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayUtils.getScreenSize(context);
        params.width = layoutWidth;
        params.height = layoutHeight;
        params.gravity = Gravity.FILL;
        window.setAttributes(params);

        emptyView = findViewById(R.id.emptyView);
        emptyView.setOnClickListener(this);
        // The close icon and the empty area around the content both lead to the dismiss branch of
        // onClick.
        findViewById(R.id.iv_close).setOnClickListener(this);


        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        alipayText = (TextView) findViewById(R.id.tv_alipay);

        alipayText.setOnClickListener(this);

        wechatPayText = (TextView) findViewById(R.id.tv_wePay);

        wechatPayText.setOnClickListener(this);
        // Each payment option registers both its text and its row, so a tap anywhere on the row
        // selects it.
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        alipayLayout.setOnClickListener(this);

        wechatLayout = (LinearLayout) findViewById(R.id.ll_wepay);
        wechatLayout.setOnClickListener(this);

        currentPriceText = (TextView) findViewById(R.id.tv_currentPrice);


        expireText = (TextView) findViewById(R.id.tv_expire);


        courseNameText = (TextView) findViewById(R.id.tv_courseName);


        imageOptions = ImageUtils.buildStubDisplayOptions(R.drawable.course_pay_head);

        setOnDismissListener(new RecommendDismissListener(this));

    }

    /**
     * With null goods, the arguments are still stored, but the views are not updated and the
     * dialog is not shown. Example: a price of 99 and an expiry_day of 30 read as ¥99, valid for
     * 30 days after purchase.
     */
    public void showGoods(Activity activity, String lessonId, GoodsInfo goods) {
        this.goods = goods;
        this.lessonId = lessonId;
        this.activity = activity;
        if (goods != null) {
            courseNameText.setText(goods.goods_name);
            currentPriceText.setText("¥" + goods.goods_current_price);
            expireText.setText("购买后" + goods.expiry_day + "天内有效");
            show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close || v.getId() == R.id.emptyView) {
            dismiss();
            BehaviorTracker.logEvent(getContext(), "course_onLesson_closeRecommendation");
            NativeBridge.trackEventMap(getContext(), "course_onLesson_closeRecommendation", EventParams.
                    build("course_onLesson_closeRecommendation", lessonId, "course_lessonDetail"));
        } else if (v.getId() == R.id.tv_alipay || v.getId() == R.id.ll_alipay) {
            // The dialog closes before the order is created; the rest of the flow runs in the
            // callbacks.
            dismiss();
            BehaviorTracker.logEvent(getContext(), "course_onLesson_recommendationAlipay");
            // payType must be set before startPayment, because PayPollCallback later passes it to
            // NativeBridge.pay.
            payType = "ALIPAY";
            startPayment();
        } else if (v.getId() == R.id.tv_wePay || v.getId() == R.id.ll_wepay) {
            dismiss();
            BehaviorTracker.logEvent(getContext(), "course_onLesson_recommendationWechatpay");
            payType = "WEIXINPAY";
            startPayment();
        }
    }

    /**
     * Without a network it only shows a toast. With null goods nothing is sent and no toggle is
     * posted. Otherwise ToggleHolder(true) is posted before the request, and CreateOrderCallback
     * answers any failure with ToggleHolder(false).
     */
    private void startPayment() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getContext(), R.string.no_network);
            return;
        }
        if (goods != null) {
            EventBus.getDefault().post(new ToggleHolder(true));
            SensorsTracker.trackEvent(getContext(), "course_onLesson_buyRecommendation", Arrays.asList("goods_id", "over_day", "price", "page_code"), Arrays.asList(goods.goods_id,
                    goods.expiry_day, goods.goods_current_price, "course_lessonDetail"));
            CourseRequest.submitGoodsOrder(getContext(), goods.goods_id, goods.goods_current_price, goods.expiry_day, createOrderCallback);
        }
    }

    /**
     * Created during field initialisation with Handler's no-argument constructor, so it uses the
     * Looper of the thread that builds the dialog.
     */
    Handler handler = new OrderPollHandler(this);

    private LinearLayout alipayLayout;

    private LinearLayout wechatLayout;

    private RequestListener createOrderCallback = new CreateOrderCallback(this);

    /**
     * pollCount counts status requests. CreateOrderCallback resets it to 0, and it is pinned at 10
     * when polling ends. paid blocks a second native payment for one order.
     */
    int pollCount = 0;
    boolean paid = false;
    String payType;

    /**
     * One instance answers every status request that OrderPollHandler sends.
     */
    RequestListener pollCallback = new PayPollCallback(this);

}
