/*
 * Runs a purchase page for a plan and follows its payment through to a result. onCreate inflates
 * and injects the views, registers on the default EventBus, creates a progress dialog and binds
 * listeners; every onResume then reloads the buy image and sends the introduction and goods
 * requests. A tap on the join image opens CoursePayPortDialog for a logged-in user once goods is
 * known. Bus events then drive the payment. NamedTextHolder starts result polling, onPause stops
 * it and onResume reschedules it while waiting, and PayResultEvent ends the wait. A result of 1 or
 * 2 leads on to BuySuccesedActivity.
 */
package com.velvora.person;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.api.InstanceApi;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.core.base.BaseActivity;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.event.NamedTextHolder;
import com.velvora.framework.event.ToggleHolder;
import com.velvora.framework.model.GoodsInfo;
import com.velvora.framework.util.EventParams;
import com.velvora.framework.util.PayResultPoller;
import com.velvora.login.model.RnLoginEvent;
import com.velvora.model.ResultPayPlan;
import com.velvora.module_tasksystem.modle.PolicyGoods;
import com.velvora.paythem.alipay.PayResultEvent;
import com.velvora.utils.ActivityUtils;
import com.velvora.view.CoursePayPortDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import de.greenrobot.event.EventBus;

/**
 * 购买页面
 */

public class BuyPageActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.iv_topbar_back)
    private ImageView iv_topbar_back_mbuy;

    @ViewInject(R.id.tv_xieyi)
    private TextView tv_xieyi;

    @ViewInject(R.id.tv_time)
    TextView tv_time;

    @ViewInject(R.id.iv_kefu)
    private ImageView iv_kefu_mbuy;

    @ViewInject(R.id.iv_jion)
    ImageView iv_jion_mbuy;

    @ViewInject(R.id.webView)
    WebView webView;

    @ViewInject(R.id.webView1)
    WebView webView1;

    // 福利
    @ViewInject(R.id.iv_buy_fuli)
    ImageView iv_buy_new_fuli;

    @ViewInject(R.id.cb_xieyi)
    private CheckBox cb_xieyi;

    @ViewInject(R.id.rb_1)
    RadioButton rb_1;

    @ViewInject(R.id.rb_2)
    RadioButton rb_2;

    // 进度条
    @ViewInject(R.id.ll_progress)
    private LinearLayout ll_progress;

    // 成功标志
    @ViewInject(R.id.ll_payOk)
    LinearLayout ll_payOk;
    @ViewInject(R.id.iv_ok)
    private ImageView iv_ok;

    ProgressDialog m_progressDialog;

    PolicyGoods policyGoods;

    PolicyGoods.Goods goods;

    private String fromPage;

    String couponCode;

    private CoursePayPortDialog payDialog;

    private String orderId;

    /**
     * Set to true only when onClick shows the pay dialog; the completion tracking in the
     * PayResultEvent handler runs only while it is true, because that call reads
     * payDialog.pay_type.
     */
    private boolean payDialogShown;

    // 是否在等待支付结果
    private boolean waitingPayResult;
    // 是否真正的支付成功
    private boolean paymentDone;

    /**
     * Image shown on the join button; onDestroy evicts it and the disabled variant from both the
     * disk and memory caches, so the next visit downloads them again.
     */
    private final String buyButtonUrl = "http://image.appvendor.example/cet4/protection_plan/buy_botton_android.png";
    private final String buyButtonDisabledUrl = "http://image.appvendor.example/cet4/protection_plan/buy_botton_un_android.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_page_new);
        // Must run before bindListeners: the annotated view fields are null until ViewUtils.inject
        // fills them.
        ViewUtils.inject(this);
        // Registering here is what delivers the onEventMainThread methods below; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);

        m_progressDialog = DialogUtils.createRefreshDialog(this);
        bindListeners();
    }

    /**
     * Called from every onResume, so both requests and the image load repeat each time the page
     * returns to the foreground.
     */
    private void refreshPage() {

        // A density of 1.5 or 2.0 gives CENTER_INSIDE, while 3.0 gives CENTER_CROP.
        if (DisplayUtils.getScreenDensity(getApplicationContext()) <= 2) {
            iv_jion_mbuy.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            iv_jion_mbuy.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        ImageLoader.getInstance().displayImage(buyButtonUrl, iv_jion_mbuy);

        // 获取渠道
        fromPage = getIntent().getStringExtra("fromPage");

        // Both requests go out back to back, each with a callback that holds this activity;
        // nothing here orders their replies.
        InstanceApi.fetchInstanceIntroduction(getApplicationContext(), new BuyPageCallback(this));

        InstanceApi.fetchGoods(getApplicationContext(), new BuyPageDataCallback(this));

    }

    private void bindListeners() {

        iv_jion_mbuy.setOnClickListener(this);

        iv_kefu_mbuy.setOnClickListener(this);
        iv_topbar_back_mbuy.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        tv_xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Both radio buttons share the one listener held in checkChangeListener.
        rb_1.setOnCheckedChangeListener(checkChangeListener);
        rb_2.setOnCheckedChangeListener(checkChangeListener);

        cb_xieyi.setOnCheckedChangeListener(new BuyPageCheckListener(this));


        String str = getString(R.string.notary2);
        SpannableString spannableString = new SpannableString(str);

        // The span covers the whole string, from index 0 to its length.
        spannableString.setSpan(new BuyPageAgreementSpan(this), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    /**
     * Field initializers run before onCreate, so this is already set when bindListeners attaches
     * it.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new BuyPageOptionListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_topbar_back:
                finish();
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(getApplicationContext(), ConfirmendInfoActivity.class));
                break;
            case R.id.iv_kefu:
                NativeBridge.openCustomerService(getApplicationContext());
                break;

            case R.id.iv_jion: // 加入计划
                // goods is set once the goods request returns; until then a tap does nothing.
                if (goods == null) {
                    break;
                }
                // Tracked before the login check, so taps from logged-out users are counted too.
                NativeBridge.trackEventMap(getApplicationContext(), "plan_clickEnterPlan", EventParams.buildEventParams("plan_clickEnterPlan", goods.goods_id, goods.goods_current_price, fromPage));
                if (UserInfo.getInstance(this).isLogin()) {

                    payDialog = new CoursePayPortDialog(this, R.style.customDialog);
                    GoodsInfo info = new GoodsInfo();
                    info.goods_id = goods.goods_id;
                    info.goods_name = goods.goods_name;
                    info.goods_current_price = goods.goods_current_price;
                    info.expiry_day = goods.expiry_day;
                    // The empty second argument and couponCode are passed as they stand; the
                    // GoodsInfo copies four fields of the selected goods.
                    payDialog.toShow(this, "", info, couponCode, fromPage);
                    payDialogShown = true;

                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {

                        startActivity(BaseActivity.getLoginIntent(this));
                        // The buy page closes after starting login, so coming back from login does
                        // not resume it.
                        finish();

                    } else {

                        ToastUtils.showToast(this, R.string.no_network);
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPage();

        // While a result is pending, returning to the page schedules another poll.
        if (waitingPayResult) {
            PayResultPoller.getInstance(this).schedulePoll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume: polling halts while the page is in the background.
        if (waitingPayResult) {
            PayResultPoller.getInstance(this).stopPolling();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Runs whether or not a payment was pending, so no polling outlives the page.
        PayResultPoller.getInstance(this).resetPolling();
        DiskCacheUtils.removeFromCache(buyButtonUrl, ImageLoader.getInstance().getDiskCache());
        DiskCacheUtils.removeFromCache(buyButtonDisabledUrl, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(buyButtonUrl, ImageLoader.getInstance().getMemoryCache());
        MemoryCacheUtils.removeFromCache(buyButtonDisabledUrl, ImageLoader.getInstance().getMemoryCache());
    }

    public void onEventMainThread(ResultPayPlan bean) {
        // Kept only so the completion tracking calls can report the order.
        orderId = bean.order_id;
    }

    public void onEventMainThread(PayResultEvent event) {
        // The progress bar hides for any event, including null or an unhandled result code.
        ll_progress.setVisibility(View.GONE);
        // Results 1 and 2 both count as success, but only the first time; a later 1 finds
        // paymentDone true and falls to the else-if, which matches only 0, so it is ignored.
        if (event != null && (event.getResult() == 1 ||
                event.getResult() == 2) && !paymentDone) {

            if (payDialogShown) {
                NativeBridge.trackEventMap(BuyPageActivity.this, "plan_payPlanComplete",
                        EventParams.buildEventParams("plan_payPlanComplete", goods.goods_id,
                                goods.goods_current_price, fromPage, orderId, goods.goods_current_price, payDialog.pay_type, "true"));
            }

            waitingPayResult = false;
            paymentDone = true;

            PayResultPoller.getInstance(this).resetPolling();

            // 成功动画
            ll_payOk.setVisibility(View.VISIBLE);
            // The cast needs the layout to give iv_ok an AnimationDrawable, or it throws
            // ClassCastException.
            AnimationDrawable a = (AnimationDrawable) iv_ok.getDrawable();
            a.start();
            // Message code 124 reaches BuyPageHandler 1100 ms later.
            delayHandler.sendEmptyMessageDelayed(124, 1100);

            // Posts RnLoginEvent(0), then closes every activity but main and this page, leaving
            // the success screen on top.
            startActivity(new Intent(this, BuySuccesedActivity.class));
            EventBus.getDefault().post(new RnLoginEvent(0));
            ActivityUtils.finishActivitiesExceptMain();
            this.finish();
        } else if (event != null && event.getResult() == 0) {

            if (payDialogShown) {
                NativeBridge.trackEventMap(BuyPageActivity.this, "plan_payPlanComplete",
                        EventParams.buildEventParams("plan_payPlanComplete", goods.goods_id,
                                goods.goods_current_price, fromPage, orderId, goods.goods_current_price, payDialog.pay_type, "false"));
            }

            // On failure only the wait ends; paymentDone stays false, so a later success event is
            // still handled.
            waitingPayResult = false;
            PayResultPoller.getInstance(this).resetPolling();
        }
    }

    public void onEventMainThread(NamedTextHolder holder) {
        if (holder != null) {
            // Setting waitingPayResult is what lets onResume and onPause resume and stop the
            // poller started with holder.name.
            waitingPayResult = true;
            PayResultPoller.getInstance(this).startPolling(holder.name);
        }
    }

    public void onEventMainThread(ToggleHolder toggleHolder) {
        if (toggleHolder != null) {
            // True shows the progress bar and false hides it; a null holder changes nothing.
            if (toggleHolder.getFlag()) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Targeted by the delayed message 124 from the success branch.
     */
    Handler delayHandler = new BuyPageHandler(this);
}
