/*
 * Shows a full-screen dialog that offers a course for purchase. When the user picks Alipay or
 * WeChat Pay, it creates an order and polls that order's status. toShow fills in the price,
 * validity and image from a GoodsInfo and shows the dialog. A pay click dismisses the dialog and
 * calls addOrder, whose listener hands the new order id to the handler. The handler queries the
 * order once a second, up to ten times, and mPayInfoListener starts payment, posts a paid result,
 * or gives up after the tenth poll. The shared fields orderCreated and ciShuNum tie the polls and
 * their responses together.
 */
package com.velvora.framework.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.api.StringApiBizImplListener;
import com.velvora.baselib.api.StringApiBizListener;
import com.velvora.baselib.request.RequestError;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.ImageUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.NetworkUtil;
import com.velvora.baselib.util.Tips;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.framework.CourseLiveUtil;
import com.velvora.framework.R;
import com.velvora.framework.allrequest.CourseRequest;
import com.velvora.framework.event.LookOrderEvent;
import com.velvora.framework.event.LookOrderProgressEvent;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;
import com.velvora.framework.model.GoodsInfo;
import com.velvora.framework.util.SensorsCode;
import com.velvora.paythem.alipay.ResultCode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 课程支付对话框
 */
public class CoursePayDialog extends Dialog implements View.OnClickListener{
	private static final String TAG = CoursePayDialog.class.getSimpleName();
	/**
	 * -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the default constructor makes the window
	 * fill both directions.
	 */
	private static int default_width = -1;
	private static int default_height = -1;
	
	private ImageView iv_closeDialog,iv_pic;
	private LinearLayout ll_content;
	private TextView tv_alipay,tv_wePay,tv_price,tv_expire;
	private GoodsInfo goodsInfo;
	private String lesson_id;
	private Activity activity;
	private String pay_type;
	private View emptyView;
	
	/**
	 * removeMessages uses this code to cancel every queued poll at once.
	 */
	private static final int MSG_DELAY_LOOK_ORDER = 1112;//延迟请求下单状态的请求信息标识
	/**
	 * Set true once payment has been launched, so responses still in flight for the same order do
	 * not launch it again.
	 */
	private boolean orderCreated;//订单已创建
	/**
	 * Counts polls sent, not responses received; 10 marks polling as finished.
	 */
	private int ciShuNum;//请求下单状态的次数
	
	private DisplayImageOptions options;
	
	public CoursePayDialog(Context context,int style) {
		this(context, default_width, default_height,style);
		// The full-screen flag is applied after the other constructor has set the window size and
		// layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public CoursePayDialog(Context context, int width, int height,int style) {
		super(context, style);
		setContentView(R.layout.layout_course_pay);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		int[] widthAndHeight = DensityUtil.getSrceenPixels(context);
		params.width= width ;
		params.height = height;
		params.gravity = Gravity.FILL;
		window.setAttributes(params);
		iv_closeDialog = (ImageView) findViewById(R.id.iv_closeDialog);
		iv_closeDialog.setOnClickListener(this);
		emptyView = findViewById(R.id.emptyView);
		emptyView.setOnClickListener(this);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_alipay = (TextView) findViewById(R.id.tv_alipay);
		tv_alipay.setOnClickListener(this);
		tv_wePay = (TextView) findViewById(R.id.tv_wePay);
		tv_wePay.setOnClickListener(this);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_expire = (TextView) findViewById(R.id.tv_expire);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		android.view.ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
		// The content panel takes a fixed fraction of the first value from getSrceenPixels, e.g.
		// 1080 / 3.7 = 291.89, truncated to 291. The height reuses -1 so the panel fills its
		// parent.
		layoutParams.width = (int)(widthAndHeight[0]/3.7);
		layoutParams.height = default_height;
		ll_content.setLayoutParams(layoutParams);
		options = ImageUtil.getImageloderOptions(R.drawable.course_pay_head);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface pDialog) {
			}
		});
	}


	public void toShow(Activity activity, String lesson_id, GoodsInfo goodsInfo) {
	    this.goodsInfo = goodsInfo;
	    this.lesson_id = lesson_id;
	    this.activity = activity;
	    // With null goods the fields are still stored, but the dialog is not shown and the views
	    // keep their previous text.
	    if (goodsInfo != null) {
	      tv_price.setText(goodsInfo.goods_current_price);
	      tv_expire.setText("购买后" + goodsInfo.expiry_day + "天内有效");
	      ImageLoader.getInstance().displayImage(goodsInfo.goods_img, iv_pic , options);
	      show();
	    } 
	}

	  @Override
	  public void onClick(View v) {
	    // The close button and the area around the panel both dismiss the dialog and report the
	    // same close event to two analytics calls.
	    if((v.getId() == R.id.iv_closeDialog) || (v.getId() == R.id.emptyView)){
	      dismiss();
	      EzjBehaviorAgent.onEvent(getContext(),"course_onLesson_closeRecommendation");
	      CourseLiveUtil.onSensorsAEvent(getContext(), "course_onLesson_closeRecommendation",
	          SensorsCode.getMap("course_onLesson_closeRecommendation",lesson_id,"course_lessonDetail"));//神策  关闭课程推荐浮层
	    } else if(v.getId() == R.id.tv_alipay){
	      // The dialog is dismissed before the order is placed. The request listener and handler
	      // belong to this instance and keep working after dismissal. pay_type is set first
	      // because mPayInfoListener later passes it on to payment.
	      dismiss();
	      EzjBehaviorAgent.onEvent(getContext(),"course_onLesson_recommendationAlipay");
	      pay_type = "ALIPAY";
	      addOrder();
	    } else if(v.getId() == R.id.tv_wePay){
	      dismiss();
	      EzjBehaviorAgent.onEvent(getContext(),"course_onLesson_recommendationWechatpay");
	      pay_type = "WEIXINPAY";
	      addOrder();
	    }
	  }
	
	/* 课程支付下单 */
	  private void addOrder() {
	    // Without a network only a tip is shown. No progress event has been posted yet, so nothing
	    // needs closing.
	    if (!NetworkUtil.isNetworkAvailable(this.getContext())) {
	    	Tips.tipShort(getContext(), R.string.no_network);
	      return;
	    }
	    if(goodsInfo != null){
	      // The progress indicator opens before the request, and each failure path in mPayListener
	      // posts false to close it.
	      EventBus.getDefault().post(new LookOrderProgressEvent(true));
	      CourseRequest.addOrder(this.getContext(), goodsInfo.goods_id, goodsInfo.goods_current_price, goodsInfo.expiry_day, mPayListener);
	    }
	  }
	
	  private StringApiBizListener mPayListener = new StringApiBizImplListener() {
	    @Override
	    public void onRequestSuccess(String content) {
	      try {
	        AddOrderResponse response = JSON.parseObject(content, AddOrderResponse.class);
	        // Prefixing "" turns the status code into text whatever its type, so it compares
	        // directly with "200".
	        if (response == null || !"200".equals("" + response.getStatus_code())) {
	          EventBus.getDefault().post(new LookOrderProgressEvent(false));//取消stutas界面
	          return;
	        }
	        AddOrderData data = response.data;
	        if(data != null){
	          // The flag and counter are reset for each new order, so polling for it starts from a
	          // count of 0.
	          orderCreated = false;
	          ciShuNum = 0;
	          Message message = handler.obtainMessage();
	          message.obj = data.order_id;
	          message.what = MSG_DELAY_LOOK_ORDER;
	          // The first poll is sent immediately; the handler delays each later one.
	          handler.sendMessage(message);
	        } else {
	          EventBus.getDefault().post(new LookOrderProgressEvent(false));//取消stutas界面
	        }
	      } catch (Exception e) {
	        LogUtils.d("json数据异常");
	        LogUtils.exception(e);
	        EventBus.getDefault().post(new LookOrderProgressEvent(false));//取消stutas界面
	      }
	    }
	
	    @Override
	    public void onRequestError(RequestError error) {
	      super.onRequestError(error);
	      EventBus.getDefault().post(new LookOrderProgressEvent(false));//取消stutas界面
	    }
	
	  };

	/* 请求下单状态 */
	  Handler handler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	      super.handleMessage(msg);
	      // Each poll increments the count, sends a status query and, while the count is below 10,
	      // queues the next poll a second later. Polls therefore go out at about 0, 1, … 9 s, ten
	      // in all, and none is queued after the tenth.
	      if(msg.what == MSG_DELAY_LOOK_ORDER){
	        ciShuNum++;
	        String order_id = (String) msg.obj;
	        LogUtils.d("请求下订单的次数：" + ciShuNum);
	        // Queries are sent without waiting for earlier replies, so several may be in flight.
	        // The listener reads ciShuNum as the number of polls sent so far.
	        CourseRequest.lookOrder(getContext(), order_id, mPayInfoListener);
	        if(ciShuNum < 10){
	          Message message = handler.obtainMessage();
	          message.obj = order_id;
	          message.what = MSG_DELAY_LOOK_ORDER;
	          handler.sendMessageDelayed(message, 1000);
	        }
	      }
	    }
	  };
	
	  private StringApiBizListener mPayInfoListener = new StringApiBizImplListener() {
	    @Override
	    public void onRequestSuccess(String content) {
	      try {
	        AddOrderResponse response = JSON.parseObject(content, AddOrderResponse.class);
	        if (response == null || !"200".equals("" + response.getStatus_code())) {
	          // A bad response before the tenth poll is ignored and polling continues. Only once
	          // all ten polls are sent does it clear the queue and close the progress indicator.
	          if(ciShuNum >= 10){
	            handler.removeMessages(MSG_DELAY_LOOK_ORDER);
	            orderCreated = false;
	            ciShuNum = 10;
	            EventBus.getDefault().post(new LookOrderProgressEvent(false));//取消stutas界面
	          }
	          return;
	        }
	        AddOrderData data = response.data;
	        if(data != null){
	          // When payment is needed for a CREATED order, queued polls are cancelled and
	          // orderCreated blocks a repeat from replies still in flight. ciShuNum is pinned at
	          // its end value. The order event is then posted and payment starts with the chosen
	          // pay_type.
	          if( 1 == data.need_pay && "CREATED".equals(data.order_status) && !orderCreated){
	            handler.removeMessages(MSG_DELAY_LOOK_ORDER);
	            orderCreated = true;
	            ciShuNum = 10;
	            EventBus.getDefault().post(new LookOrderEvent(data.order_id));
	            CourseLiveUtil.onCoursePay(activity, data.order_id, pay_type, data.order_pay_price, null);//课程（直播、小班课）支付
	          }
	          // No payment is needed and the order is created, paid or completed, so ResultCode(1)
	          // is posted.
	          if(0 == data.need_pay && ("CREATED".equals(data.order_status) || 
	              "PAYED".equals(data.order_status) ||"COMPLETED".equals(data.order_status)) && !orderCreated){
	            //判断该订单的支付状态  如果是已支付/已完成可 显示直播播放页
	            ResultCode resultCode = new ResultCode(1);//支付宝回调用的EventBus
	            EventBus.getDefault().post(resultCode);
	          }
	        }
	      } catch (Exception e) {
	        // A parse failure is only logged; polling continues and the progress indicator is not
	        // closed here.
	        LogUtils.d("json数据异常");
	        LogUtils.exception(e);
	      }
	    }
	
	    @Override
	    public void onRequestError(RequestError error) {
	      super.onRequestError(error);
	      // Request errors are handled like a bad status. They are ignored until ten polls are
	      // sent, and after that polling stops and the progress indicator closes.
	      if(ciShuNum >= 10){
	        handler.removeMessages(MSG_DELAY_LOOK_ORDER);
	        orderCreated = false;
	        ciShuNum = 10;
	        EventBus.getDefault().post(new LookOrderProgressEvent(false));//取消stutas界面
	      }
	    }
	  };	
	

}
