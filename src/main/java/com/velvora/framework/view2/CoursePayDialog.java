/*
 * Shows a full-screen purchase dialog for one course goods item and starts payment. showForGoods
 * fills in price, validity days and picture, and shows the dialog only when goods info is given.
 * Tapping either payment button records the pay type, dismisses the dialog and, when the network
 * is up, posts ToggleHolder(true) and submits the order with AddOrderCallback. That callback hands
 * the new order id to pollHandler (OrderPollHandler2), which queries the order status through
 * queryCallback. orderPending and pollCount are package-visible so these helpers can update them.
 */
package com.velvora.framework.view2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.ImageUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.R;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.event.ToggleHolder;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.model.GoodsInfo;
import com.velvora.framework.util.EventParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class CoursePayDialog extends Dialog implements View.OnClickListener
{
    private static final String TAG = CoursePayDialog.class.getSimpleName();
    
    private ImageView closeButton;
    private View emptyView;
    private LinearLayout contentLayout;
    
    private TextView priceText;
    private TextView expireText;
    private ImageView picImage;
    
    private TextView alipayButton;
    private TextView wechatPayButton;
    
    /**
     * Static so the two-argument constructor can pass them into the four-argument one: arguments
     * to this(...) cannot read instance fields.
     */
    private static int layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private static int layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    
    private GoodsInfo goodsInfo;
    private DisplayImageOptions imageOptions;
    
    public CoursePayDialog(Context context, int theme)
    {
        this(context, layoutWidth, layoutHeight, theme);
        // Runs after the delegated constructor has already set the content view and window size,
        // so fullscreen is added only on this entry point.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    public CoursePayDialog(Context context, int layoutWidth, int layoutHeight, int theme)
    {
        super(context, theme);
        setContentView(R.layout.layout_course_pay);
        Window window = getWindow(); 
        WindowManager.LayoutParams lp = window.getAttributes(); 
        int[] screenDisplay = DisplayUtils.getScreenSize(context);
        lp.width = layoutWidth;
        lp.height = layoutHeight;
        lp.gravity = Gravity.TOP|Gravity.LEFT|Gravity.BOTTOM|Gravity.RIGHT;
        window.setAttributes(lp);
        
        closeButton = (ImageView) findViewById(R.id.iv_closeDialog);
        closeButton.setOnClickListener(this);
        emptyView = findViewById(R.id.emptyView);
        emptyView.setOnClickListener(this);
        
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        
        alipayButton = (TextView) findViewById(R.id.tv_alipay);
        alipayButton.setOnClickListener(this);
        wechatPayButton = (TextView) findViewById(R.id.tv_wePay);
        wechatPayButton.setOnClickListener(this);
        
        priceText = (TextView) findViewById(R.id.tv_price);
        expireText = (TextView) findViewById(R.id.tv_expire);
        picImage = (ImageView) findViewById(R.id.iv_pic);
        
        ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
        // Panel width is the first screen-size entry divided by 3.7, truncated; e.g. 1920 gives
        // 518. Height comes from the static default, not the layoutHeight argument.
        contentLayoutParams.width = (int) (screenDisplay[0] / 3.7);
        contentLayoutParams.height = CoursePayDialog.layoutHeight;
        contentLayout.setLayoutParams(contentLayoutParams);
        
        imageOptions = ImageUtils.buildStubDisplayOptions(R.drawable.course_pay_head);
        setOnDismissListener(new CoursePayDismissListener(this));
    }
    
    private String pageSource;
    
    /**
     * With null goodsInfo nothing is filled in and the dialog is not shown, but the three fields
     * are still overwritten; pageSource is later sent with the close event.
     */
    public void showForGoods(Activity activity, String pageSoure, GoodsInfo goodsInfo)
    {
        this.goodsInfo = goodsInfo;
        this.pageSource = pageSoure;
        this.activity = activity;
        
        if(this.goodsInfo != null)
        {
            priceText.setText(this.goodsInfo.goods_current_price);
            expireText.setText("购买后" + this.goodsInfo.expiry_day + "天内有效");
            
            ImageLoader.getInstance().displayImage(this.goodsInfo.goods_img, picImage, imageOptions);
            show();
        }
    }
    
    @Override
    public void onClick(View view)
    {
        // Tapping the empty area closes the dialog like the close button; only this path reports
        // the close to both trackers.
        if(view.getId()==R.id.iv_closeDialog || view.getId()==R.id.emptyView)
        {
            dismiss();
            BehaviorTracker.logEvent(getContext(), "course_onLesson_closeRecommendation");
            NativeBridge.trackEventMap(getContext(), "course_onLesson_closeRecommendation", EventParams.buildParams(
                    "course_onLesson_closeRecommendation", pageSource, "course_lessonDetail"));
        }
        else if(view.getId()==R.id.tv_alipay)
        {
            // The dialog is dismissed before submitOrder runs, so the order's outcome is reported
            // through ToggleHolder events and the poll handler, not through this dialog's views.
            dismiss();
            BehaviorTracker.logEvent(getContext(), "course_onLesson_recommendationAlipay");
            payType = "ALIPAY";
            submitOrder();
        }
        else if(view.getId()==R.id.tv_wePay)
        {
            dismiss();
            BehaviorTracker.logEvent(getContext(), "course_onLesson_recommendationWechatpay");
            payType = "WEIXINPAY";
            submitOrder();
        }
    }
    
    String payType;
    Activity activity;
    
    
    private void submitOrder()
    {
        // Without network only a toast is shown and no ToggleHolder event is posted, so no
        // ToggleHolder(false) follows either.
        if (NetworkUtils.isNetworkAvailable(getContext()) == false)
        {
            ToastUtils.showToast(getContext(), R.string.no_network);
        }
        else if (null != goodsInfo)
        {
            // Posted before the request so the failure paths in AddOrderCallback have a
            // ToggleHolder(true) to answer with ToggleHolder(false).
            EventBus.getDefault().post(new ToggleHolder(true));
            CourseRequest.submitGoodsOrder(getContext(), goodsInfo.goods_id, goodsInfo.goods_current_price,
                                           goodsInfo.expiry_day, orderCallback);
        }
        
    }
    
    /**
     * Field initializers run during construction, so these helpers already hold this dialog before
     * the constructor's own statements run.
     */
    private RequestListener orderCallback = new AddOrderCallback(this);

    /**
     * Set false by AddOrderCallback when an order reply carries data.
     */
    boolean orderPending;
    /**
     * Poll attempts for the current order: AddOrderCallback resets it to 0, and OrderPollHandler2
     * increments it and stops rescheduling at 10.
     */
    int pollCount;

    RequestListener queryCallback = new PollOrderCallback(this);

    /**
     * Built through Handler's no-argument constructor, so it binds to the Looper of the thread
     * that creates the dialog, and polling messages are handled there.
     */
    Handler pollHandler = new OrderPollHandler2(this);
    
}
