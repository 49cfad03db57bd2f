/*
 * Shows the user's grant page: it loads an introduction once, requests the user status on every
 * resume, and has a loadData method that fires three independent requests for money, reward log
 * and notice. Each request is given a callback that holds this activity. Click handling reads the
 * package-visible fields withdrawMoney, qrCodeUrl, userStatus, aidNotice and tipsDialog. Based on
 * them it opens a purchase, QR code, receipts or payout page, or shows a dialog. The inner
 * RewardAdapter turns a list of reward items into rows of a non-scrolling list view.
 */
package com.velvora.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvora.R;
import com.velvora.api.GrantApi;
import com.velvora.api.InstanceApi;
import com.velvora.baselib.util.StringUtils;
import com.velvora.framework.NativeBridge;
import com.velvora.model.AidNoticeData;
import com.velvora.model.AidRewardBean;
import com.velvora.model.Userstatus;
import com.velvora.view.FinancialTipsDialog;
import com.velvora.baselib.widget.MyListView;
import com.velvora.widget.CetAppDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

/**
 * 我的助学金 页面
 */
@ContentView(R.layout.activity_my_financial_aid)
public class MyFinancialAidActivity extends Activity implements View.OnClickListener{

	@ViewInject(R.id.iv_topbar_back)     //返回
	private ImageView backIcon;
	@ViewInject(R.id.tv_topbar_title)
	private TextView titleText;
	@ViewInject(R.id.iv_topbar_right)
	private ImageView rightIcon;
	
	@ViewInject(R.id.btn_goto_know_plan)
	private Button knowPlanButton;
	@ViewInject(R.id.rl_nobuy_layout)
	ScrollView noBuyLayout;    //没有购买时的布局
	@ViewInject(R.id.ll_buy_layout)
	LinearLayout buyLayout; //购买成功后的布局
	
	@ViewInject(R.id.lv_my_reward)
	MyListView rewardListView;
	@ViewInject(R.id.tv_reward_num)   //总的金额
	TextView rewardNumText;
	@ViewInject(R.id.btn_got_reward)
	Button gotRewardButton;
	@ViewInject(R.id.tv_gotfinancial_num)
	TextView gotFinancialNumText;     // 已经领取了的助学金
	
    @ViewInject(R.id.iv_process_icon)
    ImageView processIcon;
	@ViewInject(R.id.tv_process_content)
	TextView processContentText;
    
    @ViewInject(R.id.tv_goto_share)
    private TextView gotoShareText;
    
    @ViewInject(R.id.ll_gotaward_num)
    LinearLayout gotAwardNumLayout;    //已拿到的积分数的布局
    
    @ViewInject(R.id.tv_have_money)
    TextView haveMoneyText;         //有多少金额可拿
    @ViewInject(R.id.btn_get_share)
    Button getShareButton;
    @ViewInject(R.id.tv_goto_look)
    TextView gotoLookText;
    @ViewInject(R.id.ll_process_layout)
    LinearLayout processLayout;     //程度指示
    @ViewInject(R.id.ll_nodata_layout)
    LinearLayout noDataLayout;    //暂无数据
    
    
	/**
	 * Built once in onCreate with this activity; every fetch passes a new callback that holds a
	 * reference back to this activity.
	 */
	private GrantApi dataService;
	RewardAdapter rewardAdapter;
	
	/**
	 * onClick reads this field and the four below it, but this class never assigns them, so they
	 * stay null until set from elsewhere in the package.
	 */
	String withdrawMoney;           //可提现的金额
	String qrCodeUrl;				//二维码
	Userstatus userStatus;    //用户状态，显示出是否完善信息等
	
	AidNoticeData.AidNoticeBean aidNotice;
	FinancialTipsDialog tipsDialog;    //提示框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// With @ContentView, ViewUtils.inject also sets the layout, so every @ViewInject field
		// stays null until this call and must not be touched before it.
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		dataService = new GrantApi(this);
		titleText.setText("我的助学金");
		backIcon.setOnClickListener(this);
		
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setOnClickListener(this);
		rightIcon.setImageResource(R.drawable.icon_question);
		
		getShareButton.setOnClickListener(this);
		knowPlanButton.setOnClickListener(this);
		gotRewardButton.setOnClickListener(this);
		gotoLookText.setOnClickListener(this);
		gotoShareText.setOnClickListener(this);
		// The adapter starts with no list, so getCount returns 0 and the list is empty until
		// setRewards is called.
		rewardAdapter = new RewardAdapter(this);
		rewardListView.setAdapter(rewardAdapter);
	
		// The introduction is fetched once per creation, while the user status is requested again
		// in onResume.
		loadIntroduction();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
			// Runs on every return to the page, for example after MyAliPayActivity or
			// MyReceiveActivity closes, so the user status is requested each time the page is
			// shown.
			loadAidStatus();
	}
	
	private void loadAidStatus(){
		InstanceApi.fetchUserStatus(getApplicationContext(), new FinancialStatusCallback(this));
	}
	
	/**
	 * 取本页面需要的数据
	 */
	
	final void loadData(){
			// The three requests are sent back to back without waiting, so their callbacks may
			// finish in any order.
			dataService.fetchMoney(new AidMoneyCallback2(this, this, false));
			dataService.fetchRewardLog(new AidRewardCallback(this, this, false));
			dataService.fetchNotice(new AidNoticeCallback(this, this, false));
	}
	private void loadIntroduction() {
		dataService.fetchIntroduction(new AidTipsCallback(this, this, false));
	}
	
	/************************* 以上是网络请求的函数 *************************************/
	
	/**
	 * 页面点击事件
	 */
	@Override
	public void onClick(View v) {
		// Every clickable view shares this handler, and the view id picks the branch; ids not
		// listed do nothing.
		switch(v.getId()){
		case R.id.iv_topbar_back:
			this.finish();
			break;
		case R.id.btn_goto_know_plan:
			// Each tracked action sends an empty property map, so only the event name tells them
			// apart.
			NativeBridge.trackEventMap(this, "plan_fellowship_enterPlan", new HashMap<String, Object>());
			Intent intent1 = new Intent(this,BuyPageActivity.class);
			intent1.putExtra("fromPage", "fellowship");
			startActivity(intent1);
			// Finishing here means Back from the purchase page does not return to this page.
			finish();
			break;
		case R.id.btn_get_share:
			NativeBridge.trackEventMap(this, "plan_fellowship_clickInvitation", new HashMap<String, Object>());
			Intent intent2 = new Intent(this,MyQrCodeActivity.class);
			// qrCodeUrl may still be null here; MyQrCodeActivity closes itself when the extra is
			// null or empty.
			intent2.putExtra("qr_code", qrCodeUrl);
			startActivity(intent2);
			break;
		case R.id.tv_goto_look:
			NativeBridge.trackEventMap(this, "plan_fellowship_viewAccount", new HashMap<String, Object>());
			Intent intent3 = new Intent(this,MyReceiveActivity.class);
			startActivity(intent3);
			break;
		case R.id.btn_got_reward:
			// The checks run in a fixed order: grant paused, then profile incomplete, then already
			// withdrawn today; the first match shows a dialog and returns, and only when none
			// applies is the amount checked.
			if(aidNotice != null
					&& aidNotice.is_show.equalsIgnoreCase("1")){  //如果助学金暂停
				CetAppDialog dialog = new CetAppDialog(MyFinancialAidActivity.this,R.style.customDialog);
				dialog.setMessage(aidNotice.notice_title,aidNotice.notice_content);
				dialog.setKnowButton(R.string.okay);
				dialog.setOneButton(true);
				dialog.show();
				return;
			}else if(userStatus != null
					&& userStatus.is_fill == 0){  //未完善信息，请到个人信息页面
				CetAppDialog dialog = new CetAppDialog(this,R.style.customDialog);
				dialog.setMessage(R.string.info_nocomplete,R.string.info_nocomplete_tips);
				dialog.setYesButton(R.string.goto_complete);
				// The yes button of this two-button dialog is handled by MyInfoNavListener, which
				// is given this activity.
				dialog.setListener(new MyInfoNavListener(MyFinancialAidActivity.this));
				dialog.setNoButton(R.string.cancel);
				dialog.show();
				return;
			}else if(userStatus != null
					&& userStatus.today_withdrawed == 1){  //今日已提现/绑定支付宝
				CetAppDialog dialog = new CetAppDialog(this,R.style.customDialog);
				dialog.setMessage(R.string.today_had_got,R.string.today_had_tips);
				dialog.setKnowButton(R.string.okay);
				dialog.setOneButton(true);
				dialog.show();
				return;
			}
				
			// The amount must parse as an int and be strictly above 10: "12" opens
			// MyAliPayActivity with the amount as the "money" extra, while "10", null or empty
			// shows the toast.
			if(withdrawMoney != null
					&& !StringUtils.isNullOrEmpty(withdrawMoney)
					&& Integer.parseInt(withdrawMoney) > 10){
				NativeBridge.trackEventMap(this, "plan_fellowship_receiveAccount", new HashMap<String, Object>());
				Intent intent = new Intent(MyFinancialAidActivity.this,MyAliPayActivity.class);
				intent.putExtra("money", withdrawMoney);
				startActivity(intent);
			}else{
				Toast.makeText(this, "提现要大于10大洋哦- -", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_goto_share:
			// Opens the same QR code page as the invite button, but without a tracking event.
			Intent intent4 = new Intent(this,MyQrCodeActivity.class);
			intent4.putExtra("qr_code", qrCodeUrl);
			startActivity(intent4);
			break;
		case R.id.iv_topbar_right:
			// While tipsDialog is null the tap does nothing and no event is tracked.
			if(tipsDialog != null){
				NativeBridge.trackEventMap(this, "plan_fellowship_clickIntroduce", new HashMap<String, Object>());
				tipsDialog.show();
			}
			break;
		}
	}
	

	/**
	 * Binds reward items to rows; the list it holds is replaced as a whole, never edited in place.
	 */
	class RewardAdapter extends BaseAdapter {
		
		/**
		 * Replacing the list and calling notifyDataSetChanged redraws the rows; passing null makes
		 * the count 0.
		 */
		public void setRewards(List<AidRewardBean.RewardItem> rewards) {
			this.rewards =  rewards;
			notifyDataSetChanged();
		}
		
		private List<AidRewardBean.RewardItem> rewards;
		private Context context;

		public RewardAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return rewards == null ? 0 : rewards.size();
		}

		@Override
		public Object getItem(int position) {
			return rewards.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, so ids change whenever the list is replaced.
			return position;
		}

		public class RewardViewHolder{
			TextView nameView;
			TextView timeView;
			TextView moneyView;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RewardViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view; the holder stored as the
			// tag lets recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_reward_item, parent, false);
				viewHolder = new RewardViewHolder();
				viewHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_reward_money);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_reward_name);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_reward_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (RewardViewHolder) convertView.getTag();
			}
			// Prefixes a currency sign and appends reward_money unchanged, for example 5 shows as
			// ￥5.
			viewHolder.moneyView.setText("￥" + rewards.get(position).reward_money);
			viewHolder.nameView.setText(rewards.get(position).title);
			viewHolder.timeView.setText(rewards.get(position).reward_time);
			return convertView;
		}
	}
}
