/*
 * Runs a timed word-screening screen: candidate words from the application are shown one at a
 * time, and the user marks each as known or unknown, with a word left on screen for 5 seconds
 * counted as unknown. A Handler message loop ticking every 100 ms drives the countdown ring.
 * known, unknown and notExist all advance the shared currentPosition, refill the candidate list
 * from the offline store when ten words remain beyond the current one, and end the round. The
 * round ends after 20 unknown words or when the list runs out. Results go through the application
 * object to WordGroupBuildActivity, or, if every word was known, to a finish dialog that writes an
 * offline study record.
 */
package com.velvora.word;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.application.MyApplication;
import com.velvora.baselib.util.AppUtil;
import com.velvora.baselib.util.DateUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.OnDialogBtnClickImpl;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.db.WordDao;
import com.velvora.db.WordMeaningDao;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.easyofflinelib.service.WordOfflineInterface;
import com.velvora.easyofflinelib.util.Function;
import com.velvora.easyofflinelib.util.JsonUtil;
import com.velvora.login.db.UserInfoDB;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.model.CadicatesBean;
import com.velvora.model.Eword;
import com.velvora.model.EwordMeaning;
import com.velvora.model.FilterWordData;
import com.velvora.utils.DownloadUtil;
import com.velvora.utils.ListUtils;
import com.velvora.utils.PlayAnimationUtils;
import com.velvora.utils.SpeechTTSUtil;
import com.velvora.utils.WordHomeDataUtil;
import com.velvora.view.AutofitTextView;
import com.velvora.view.FilterTimeRoundProgressBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.layout_word_filter)
public class WordFilterActivity extends BaseFragmentActivity {
	private static final String TAG = WordFilterActivity.class.getSimpleName();
	/**
	 * Flags passed to initWord; only FLAG_KNOW and FLAG_UNKNOW take a branch there, while
	 * FLAG_INIT and FLAG_NOT_EXIST just load the word.
	 */
	private static final int FLAG_INIT = 0;
	private static final int FLAG_KNOW = 1;
	private static final int FLAG_UNKNOW = 2;
	private static final int FLAG_NOT_EXIST = 3;
	/**
	 * The what value of the timer message; onPause, the click handlers and the end-of-round paths
	 * clear pending messages by this value, so a restart after removal does not leave two chains
	 * running.
	 */
	private static final int IN_MSG = 2222;
	@ViewInject(R.id.tv_topbar_title)
	private TextView tv_topbar_title;
	@ViewInject(R.id.iv_topbar_back)
	private ImageView iv_topbar_back;
	@ViewInject(R.id.rpb_timeProgress)
	private FilterTimeRoundProgressBar rpb_timeProgress;
	@ViewInject(R.id.pb_progress)
	private ProgressBar pb_progress;
	@ViewInject(R.id.btn_unknown)
	private Button btn_unknown;
	@ViewInject(R.id.btn_known)
	private Button btn_known;
	@ViewInject(R.id.tv_word)
	private AutofitTextView tv_word;
	@ViewInject(R.id.tv_phonetic)
	private TextView tv_phonetic;
	@ViewInject(R.id.iv_speak)
	private ImageView iv_speak;
	@ViewInject(R.id.navigation_bar_container)
	private View navigation_bar_container;
	private WordDao wordDao;
	private WordMeaningDao wordMeaningDao;
	private FilterWordData filterWordData;
	/**
	 * Candidate words in display order; it starts as the application's candidates and grows only
	 * at its end when getOfflineFilterWord appends more, so positions already recorded keep
	 * pointing at the same words.
	 */
	private List<CadicatesBean> list;
	/**
	 * Index in list of the word on screen; it reaches list.size() once every candidate has been
	 * answered, and initWord then loads nothing.
	 */
	private int currentPosition;
	private int outTime = 0;
	/**
	 * Milliseconds, from 0 to 5000, matching the inner maximum of the ring set in init.
	 */
	private int inTime = 0; // 当前单词存在的时间
	/**
	 * passed counts only unknown answers, so the title and bar show progress toward the 20 unknown
	 * words that end the round; known answers leave them unchanged.
	 */
	private int total = 20;// 一共要取20个单词
	private int passed = 0;
	private boolean isError;
	private boolean isLoading;
	/**
	 * Both lists hold positions into list rather than word ids; they are passed together with list
	 * to ListUtils whenever the results are written.
	 */
	private List<Integer> knownList;
	private List<Integer> unknownList;
	/**
	 * Passed to WordOfflineInterface for candidate refill and group creation, and stored as a
	 * string in the study record.
	 */
	private int wtid = 3;
	private Context mContext;
	/**
	 * Set while the exit dialog is open; the handler keeps rescheduling but stops adding time, so
	 * the countdown freezes without losing its chain.
	 */
	private boolean isPause;
	/**
	 * Whether the timer was running when the screen paused; onResume starts it again then.
	 */
	private boolean wasTicking;
	private AnimationDrawable animation;
	/**
	 * Start and end of the session, written into the OsrBean by insertGroupToDB.
	 */
	private String mStartTime;
	private String mEndTime;
	private OsrDao osrDao;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mContext = this;
		MyApplication myApplication = (MyApplication) getApplication();
		// If the application holds no FilterWordData, list stays the empty list created below and
		// initWord loads nothing.
		filterWordData = myApplication.getFilterWordData();
		list = new ArrayList<CadicatesBean>();
		knownList = new ArrayList<Integer>();
		unknownList = new ArrayList<Integer>();
		wordDao = new WordDao(this);
		osrDao=new OsrDao(mContext);
		wordMeaningDao = new WordMeaningDao(this);
		// One AnimationDrawable is shared by every tap on the speak button.
		animation = PlayAnimationUtils.PlayWordAnimation(this);
		mStartTime=DateUtil.getCurrentTime();
		//初始化声音播放引擎
		SpeechTTSUtil.getInstance(this).init();
		init();
	}

	private void init() {
		navigation_bar_container.setBackgroundResource(R.color.white);
		iv_topbar_back.setOnClickListener(this);
		tv_topbar_title.setText(R.string.word_filter_title);
	    btn_unknown.setOnClickListener(this);
		btn_known.setOnClickListener(this);	
		iv_speak.setOnClickListener(this);
		// The inner range is 5000 so that inTime in milliseconds maps straight onto the ring.
		rpb_timeProgress.setOutMax(60);
		rpb_timeProgress.setInMax(5000);
		if (filterWordData != null) {
			list=filterWordData.getCandidates();
		}
		// The first word is loaded before the timer starts; the first tick then arrives 100 ms
		// later.
		initWord(FLAG_INIT);
		startRecordTime();
		showProgress(total, passed);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Remembering whether a tick was pending lets onResume restart only a running timer; after
		// the round has stopped it, or on first start where init already posted the tick, no
		// second chain is begun.
		wasTicking = handler.hasMessages(IN_MSG);
		handler.removeMessages(IN_MSG);
	    MobclickAgent.onPageEnd("page_word_filter");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (wasTicking) {
			startRecordTime();
		}
		MobclickAgent.onPageStart("page_word_filter");
	}

	/**
	 * The title format takes passed then total: with passed 3 and total 20 it is filled with 3 and
	 * 20, and the bar is set to 3 of 20.
	 */
	public void showProgress(int total, int passed) {
		pb_progress.setMax(total);
		pb_progress.setProgress(passed);
		tv_topbar_title.setText(String.format(mContext.getResources().getString(
				R.string.word_filter_title), passed, total));
	}


	/**
	 * Posts only the first tick; each handled tick posts the next, so one call starts a
	 * self-sustaining 100 ms loop.
	 */
	private void startRecordTime() {
		Message inMessage = handler.obtainMessage();
		inMessage.what = IN_MSG;
		handler.sendMessageDelayed(inMessage, 100);
	}

	/**
	 * 每100毫秒计时一次，单词停留满5秒自动算为不认识
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (IN_MSG == msg.what) {
				boolean isOver=false;
				// While paused the tick still reschedules below, so the loop survives the dialog
				// but inTime does not move.
				if (!isPause) {
					inTime += 100;
					// After 50 unpaused ticks inTime is 5000: the ring is shown full, inTime
					// resets and the word is counted as unknown.
					if (inTime >= 5000) {
						rpb_timeProgress.setInProgress(5000);
						inTime = 0;
						// On the last candidate the loop is stopped before unknown runs, since
						// unknown then ends the round and nothing is left to time; the return also
						// skips the reschedule.
						if (currentPosition >= list.size() - 1) {
							handler.removeMessages(IN_MSG);
							unknown(false);
							return;
						} else {
							// unknown returns true when it has handed off to intentWordGroupBuild,
							// and the reschedule below is then skipped so the loop stops.
							isOver = unknown(false);
						}						
					} else {
						rpb_timeProgress.setInProgress(inTime);
					}
				}
				if(!isOver){
					Message msg2 = handler.obtainMessage();
					msg2.what = IN_MSG;
					handler.sendMessageDelayed(msg2, 100);
				}
			}
		}
	};



	/**
	 * The guard lets currentPosition equal list.size(), but a word is loaded below only for a
	 * valid index, so calling this at the end of the list leaves the screen unchanged.
	 */
	private void initWord(int flag) {
		if (list != null && list.size() > 0
				&& currentPosition <= list.size()) {
			if (flag == FLAG_KNOW) {
				ScaleAnimation sAnimation = new ScaleAnimation(1f, 1.5f, 1f,
						1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				sAnimation.setDuration(250);
				sAnimation.setFillAfter(true);
				sAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						ScaleAnimation sAnimation = new ScaleAnimation(1.5f, 1f,
								1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						sAnimation.setDuration(250);
						sAnimation.setFillAfter(true);
					}
				});
			} else if (flag == FLAG_UNKNOW) {
				ScaleAnimation sAnimation = new ScaleAnimation(1f, 1.5f, 1f,
						1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				sAnimation.setDuration(250);
				sAnimation.setFillAfter(true);
				sAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						ScaleAnimation sAnimation = new ScaleAnimation(1.5f, 1f,
								1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						sAnimation.setDuration(250);
						sAnimation.setFillAfter(true);
					}
				});
			}

			if (currentPosition<= list.size() - 1) {
				CadicatesBean cadicatesBean = list.get(currentPosition);
				Eword eword = wordDao.findByWordId(cadicatesBean.getWid());
				List<EwordMeaning> wordmMeanings = wordMeaningDao
						.findByWordId(cadicatesBean.getWid());
				// A candidate with no stored word is skipped through notExist, which advances
				// currentPosition and calls initWord again, so a run of missing words recurses
				// once per word.
				if(eword==null||TextUtils.isEmpty(eword.word)){
					notExist();
				}else{
					// Word, phonetic and meanings are copied into the candidate so they travel
					// with list when intentWordGroupBuild hands it to the application.
					cadicatesBean.setWord(eword.word);
					cadicatesBean.setPhonetic(eword.en_phonetic);
					cadicatesBean.setMeans(ListUtils.transferMeanList(wordmMeanings));
					tv_word.setText(Html.fromHtml(eword.word));
					// A phonetic of "[]" is treated the same as an empty one and hides the view.
					if (TextUtils.isEmpty(eword.en_phonetic)||"[]".equals(eword.en_phonetic)) {
						// 可能没有音标
						tv_phonetic.setVisibility(View.GONE);
					} else {
						tv_phonetic.setVisibility(View.VISIBLE);
						tv_phonetic.setText(Html.fromHtml(eword.en_phonetic));
					}
				}
			}
		}
	}

	private void showHintDialog() {
		// Freezes the countdown while the dialog is open; in this code only the cancel button
		// clears it again.
		isPause = true;
		AppWarnDialog appWarnDialog = new AppWarnDialog(mContext,
				R.style.customDialog);
		appWarnDialog.btn_yes.setTextColor(mContext.getResources().getColor(
				R.color.color_0076FF));
		appWarnDialog.btn_no.setTextColor(mContext.getResources().getColor(
				R.color.color_0076FF));
		appWarnDialog.show();
		appWarnDialog.setOneButton(false);
		appWarnDialog.setMessage(R.string.word_filter_exit_msg);
		appWarnDialog.setYesButton(R.string.ok);
		appWarnDialog.setNoButton(R.string.cancel);
		appWarnDialog.setKnowButton(R.string.know);
		appWarnDialog.setListener(new OnDialogBtnClickImpl() {

			@Override
			public void onYesClick() {
				super.onYesClick();
				if (handler != null) {
					EzjBehaviorAgent.onEvent(mContext, "word_filter_back");
					SpeechTTSUtil.getInstance(mContext).close();	
					// Ticks are removed before finish so no pending tick marks a word unknown on a
					// closing screen.
					handler.removeMessages(IN_MSG);
					finish();
				}
			}

			@Override
			public void onNoClick() {
				super.onNoClick();
				isPause = false;
			}
		});
	}
	/**
	 * 所有的单词都已经认识了
	 */
	private void showWordFinishDialog(){
		View view=LayoutInflater.from(mContext).inflate(R.layout.layout_rob_warn_dialog,null);
		final Dialog dialog=new Dialog(mContext, R.style.customDialog);
		// Outside touches and back are ignored so the group can only be submitted through the button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
		TextView tv_content=(TextView) view.findViewById(R.id.tv_content);	
		tv_content.setText(R.string.word_filter_finish);
		LinearLayout ll_layout1=(LinearLayout) view.findViewById(R.id.ll_layout1);
		LinearLayout ll_layout2=(LinearLayout) view.findViewById(R.id.ll_layout2);
		ll_layout1.setVisibility(View.GONE);
		ll_layout2.setVisibility(View.VISIBLE);
		Button btn_know=(Button) view.findViewById(R.id.btn_know);
		btn_know.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The isShowing check means a second tap after the dialog is cancelled does not
				// submit the group again.
				if(dialog!=null&&dialog.isShowing()){
					dialog.cancel();
					submitOfflineGroup();
				}
			}
		});
	}
	/**
	 * 提交离线包
	 */
	private void submitOfflineGroup() {
		// Reached only from the finish dialog, which opens only when the whole list was screened
		// with no unknown words, so unknownList is empty here and the study count stored for it is
		// zero.
		mEndTime=DateUtil.getCurrentTime();
		// The same guid names the group created through WordOfflineInterface and the record
		// written by insertGroupToDB, tying the two together.
		String wguid = JsonUtil.getGuid();
		WordOfflineInterface wordOfflineInterface = WordOfflineInterface
				.getInstance(this, wtid, DownloadUtil.getWordDBFileName(this));
		// Known and unknown positions are turned into bracketed, comma-joined strings against list
		// before being sent.
		wordOfflineInterface.createWordGroup(wguid,
				"[" + ListUtils.getWidStrByDouhao(knownList, list) + "]",
				"[" + ListUtils.getWidStrByDouhao(unknownList, list) + "]",
				DateUtil.getLocalTimeZone());
		WordHomeDataUtil.putTodayStudying(this,1);	
		if (unknownList != null) {
			WordHomeDataUtil.putWordStudyingNum(this, unknownList.size());
		}
		
		if (knownList != null) {
			WordHomeDataUtil.putWordMasterNum(this, knownList.size());
		}
		insertGroupToDB(wguid);
		finish();
	}

	/**
	 * The two word lists are wrapped in Function objects and the other values are plain strings;
	 * the map is then serialized with fastjson into the record's parameters, stamped with the
	 * logged-in user's uid.
	 */
	private void insertGroupToDB(String wguid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("known_words",
				new Function("["
						+ ListUtils.getWidStrByDouhao(knownList, list) + "]"));
		params.put("new_words",
				new Function("["
						+ ListUtils.getWidStrByDouhao(unknownList, list) + "]"));
		params.put("wtid", wtid + "");
		params.put("timezone", DateUtil.getLocalTimeZone());
		params.put("wguid", wguid);
		OsrBean osrBean=new OsrBean();
		osrBean.start_time=mStartTime;
		osrBean.finish_time=mEndTime;
		osrBean.type= OfflineStudyType.WORDSELECT.getName();
		osrBean.parameters= JSON.toJSONString(params);
		osrBean.uid=new UserInfoDB(this).queryLoginUser().uid;
		osrDao.insertOsrBean(osrBean);	
	}
	/**
	 * isClick：是否由点击触发，点击时重置计时
	 */
	private void known(boolean isClick) {
		// passed is not incremented here, so known answers do not move the progress title or bar.
		knownList.add(currentPosition);
		currentPosition++;
		// On the last candidate this initWord call loads nothing, because initWord loads only an
		// index below list.size(); the else branch below then ends the round.
		if (currentPosition == list.size()) {
			initWord(FLAG_KNOW);
		}
		if (currentPosition <= list.size()) {
			if (currentPosition <= list.size() - 1) {
				initWord(FLAG_KNOW);	
				// A click restarts the timer from zero for the new word; clearing pending messages
				// first keeps the old chain from ticking alongside the new one.
				if(isClick){
					handler.removeMessages(IN_MSG);
					rpb_timeProgress.setInProgress(0);
					inTime = 0;
					Message inMessage = handler.obtainMessage();
					inMessage.what = IN_MSG;
					handler.sendMessageDelayed(inMessage, 100);
				}
				// Refill trigger: with 30 candidates it fires on reaching position 19, when ten
				// words follow the one on screen; being an equality, it fires only at that exact
				// position.
				if (currentPosition == list.size() - 1 - 10) {
					getOfflineFilterWord();
				}
			} else {
				LogUtils.d("所有的都已经筛选完了");
				// With isLoading set, a progress dialog is shown and the round is left open
				// instead of ending.
				if (isLoading) {
					AppUtil.showProgressDialog(mContext);
				}else{
					intentWordGroupBuild(true);		
				}
			}
		}
	}
	/**
	 * 该单词不存在，跳过
	 */
	private void notExist(){
		// The skipped candidate is recorded in neither list, so it never reaches the group
		// results.
		currentPosition++;
		if (currentPosition == list.size()) {
			initWord(FLAG_NOT_EXIST);
		}
		if (currentPosition <= list.size()) {
			if (currentPosition <= list.size() - 1) {
				initWord(FLAG_NOT_EXIST);				
				if (currentPosition == list.size() - 1 - 10) {
					getOfflineFilterWord();
				}
			} else {
				LogUtils.d("所有的都已经筛选完了");
				if (isLoading) {
					AppUtil.showProgressDialog(mContext);
				}else {
					intentWordGroupBuild(true);
				}
			}
		}
	}
	
	
	private boolean unknown(boolean isClick) {
		boolean isOver=false;
		// Example: with passed at 4 and a list of 30, answering unknown at position 7 records 7,
		// moves to 8 and shows 5 of 20.
		unknownList.add(currentPosition);
		currentPosition++;
		passed++;
		showProgress(total, passed);
		if (currentPosition == list.size()) {
			initWord(FLAG_UNKNOW);
		}
		if (currentPosition <= list.size()) {
			if (currentPosition <= list.size() - 1) {				
				initWord(FLAG_UNKNOW);		
				if(isClick){
					handler.removeMessages(IN_MSG);
					rpb_timeProgress.setInProgress(0);
					inTime = 0;
					Message inMessage = handler.obtainMessage();
					inMessage.what = IN_MSG;
					handler.sendMessageDelayed(inMessage, 100);	
				}
				// Reaching 20 unknown words ends the round early with false, since candidates
				// remain; for a click, the tick chain restarted just above is removed again here.
				if (unknownList.size() >= 20) {
					LogUtils.d("不认识的已经到了20个");					
					handler.removeMessages(IN_MSG);
					isOver=true;
					intentWordGroupBuild(false);				
				}else{
					if (currentPosition == list.size() - 1 - 10) {
						getOfflineFilterWord();
					}					
				}
			} else {
				LogUtils.d("所有的都已经筛选完了");
				if (isLoading) {
					AppUtil.showProgressDialog(mContext);
				}else {
					// isOver is set only when the round is handed off, so while loading it stays
					// false.
					isOver=true;
					intentWordGroupBuild(true);
				}
			}
		}
		return isOver;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * 筛选结束，进入组词界面
	 * 
	 * @param isAllWordFilter
	 *            是否所有候选单词都已筛选完
	 */
	private void intentWordGroupBuild(boolean isAllWordFilter) {
		// Before either exit, list and both position lists are published on the application
		// object, which is how the next screen or the finish dialog's submit reads them.
		if (handler != null && unknownList != null) {
			if (isError) {
				AppUtil.showToast(this, R.string.word_filter_error);
				return;
			} else {
				//停止计时
				handler.removeMessages(IN_MSG);
				MyApplication myApplication = (MyApplication) getApplication();
				myApplication.setList(list);
				myApplication.setKnownList(knownList);
				myApplication.setUnknownList(unknownList);
				// The finish dialog appears only when the whole list was screened with nothing
				// unknown; ending at 20 unknown words passes false and goes to
				// WordGroupBuildActivity.
				if(isAllWordFilter&&(unknownList == null || unknownList.size() == 0)){
					//所有的都认识了
					showWordFinishDialog();
				} else {
					// Speech is closed before leaving, matching the exit path in showHintDialog.
					SpeechTTSUtil.getInstance(this).close();
					startActivity(new Intent(this, WordGroupBuildActivity.class));
					finish();
					overridePendingTransition(R.anim.open_from_right,
							R.anim.open_to_left);
				}

			}
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key goes through the same confirmation dialog as the top-bar arrow
		// instead of closing the screen.
		showHintDialog();
	}

	/**
	 * Passes the wids of every candidate already held, as a bracketed string, to the offline
	 * interface, parses the returned JSON as FilterWordData and appends its candidates; an empty
	 * response leaves list unchanged, and the work runs on the calling thread inside the answer
	 * handling.
	 */
	private void getOfflineFilterWord() {
		String data = WordOfflineInterface.getInstance(this, wtid,
				DownloadUtil.getWordDBFileName(this)).refreshCandidateWordsSimple(
				"[" + ListUtils.getWidStrByDouhao(list) + "]");
		if (!TextUtils.isEmpty(data)) {
			FilterWordData filterWordData = JSON.parseObject(data,
					FilterWordData.class);
			if (filterWordData != null) {
				List<CadicatesBean> cadicates = filterWordData.getCandidates();
				list.addAll(cadicates);
			}
		}
	}
	
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_topbar_back:
			showHintDialog();
			break;
		case R.id.btn_unknown:
			// The fast-click guard drops rapid repeat taps so that one intended tap advances only
			// one word.
			if (!AppUtil.isFastClick()) {
				// Speech for the word being left is paused before the next word is shown.
				SpeechTTSUtil.getInstance(mContext).pause();
				EzjBehaviorAgent.onEvent(this, "word_filter_notRecognize");
				unknown(true);
			}
			break;	
		case R.id.btn_known:
			if(!AppUtil.isFastClick()){
				//暂停播放
				SpeechTTSUtil.getInstance(mContext).pause();
				EzjBehaviorAgent.onEvent(this, "word_filter_recognize");
				known(true);
			}
			break;
	    //点击播放声音
		case R.id.iv_speak:
			// The shared animation is started and passed to speak together with the text currently
			// shown in the word view.
			iv_speak.setImageDrawable(animation);
			animation.start();
			String text=tv_word.getText().toString();
			if(!TextUtils.isEmpty(text)) SpeechTTSUtil.getInstance(this).speak(text,animation);
			break;
		default:
			break;
		}
	}
}
