/*
 * Runs a word review for one word group. The group's JSON comes from the offline data manager,
 * keyed by the wguid held in the application's review data. The first unpassed word is found, and
 * its questions are built from the word, meaning, instance and question DAOs and shown in a choice
 * list; words with no usable questions are dropped and the total shrinks. Progress goes to a
 * parent ReviewStudyManagerFragment. When finishCount reaches totalCount, advanceOrFinish saves
 * the group status, queues an offline study record, writes temp status prefs and opens the finish
 * screen.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easyofflinelib.util.RawJsonValue;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.dao.EwordInstanceDao;
import com.velvora.easywordlib.dao.EwordMeaningDao;
import com.velvora.easywordlib.dao.TaskDetailDao;
import com.velvora.easywordlib.dao.WordDao;
import com.velvora.easywordlib.dao.WordQuestionDatabase;
import com.velvora.easywordlib.model.Eword;
import com.velvora.easywordlib.model.EwordInstance;
import com.velvora.easywordlib.model.EwordMeaning;
import com.velvora.easywordlib.model.EwordQuestion;
import com.velvora.easywordlib.model.Question;
import com.velvora.easywordlib.model.ReviewWordData;
import com.velvora.easywordlib.model.StudyRecord;
import com.velvora.easywordlib.model.WordBean;
import com.velvora.easywordlib.model.WordGroupBean;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.MeanConverter;
import com.velvora.easywordlib.utils.TtsSpeaker;
import com.velvora.easywordlib.utils.WordPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Progress, page switching and tab colouring all go through getParentFragment, so outside a
 * ReviewStudyManagerFragment those calls silently do nothing.
 */
public class ReviewSummaryFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = ReviewSummaryFragment.class
			.getSimpleName();
	// 播放音频
	private ImageView playButton;
	// word 所在的布局
	private LinearLayout wordLayout;
	// 单词
	TextView wordView;
	// 音标
	TextView soundmarkView;
	// 句子
	private RelativeLayout sentenceLayout;
	// 总结布局
	private RelativeLayout summaryLayout;
	// 判断
	private RelativeLayout judgeLayout;
	private ImageButton yesButton;
	private ImageButton noButton;
	// 选择
	private ListView chooseList;
	// 填词
	private GridView fillInGrid;

	/**
	 * 0 shows the choice list, 1 the yes/no layout and 2 the fill-in grid; it is private and only
	 * read once, in initViews.
	 */
	private int mode = 0;
	// 题库的适配器
	private QuestionAdapter adapter;
	// 复习标记
	int isReview;
	// The task id the study time is stored under
	String taskId;
	// 当前项目
	int currentIndex;

	/**
	 * Taken in onCreate and sent as start_time of the offline record, so that record spans the
	 * fragment's whole life.
	 */
	private String startTime;
	// 单词列表
	List<WordBean> words;

	Context context;

	/*************************数据库操作dao**************************/
	private WordDao wordDao;

	private EwordInstanceDao instanceDao;

	private EwordMeaningDao meaningDao;

	private WordQuestionDatabase questionDao;

	/**
	 * Serialized to JSON twice, once for updateGroupStatus and once for the words field of the
	 * offline event.
	 */
	List<StudyRecord> studyRecords;

	// 词组数据
	WordGroupBean wordGroup;

	//已经完成的数量
	int finishCount;
	/**
	 * Together with finishCount this drives both the progress bar and the finish test;
	 * showCurrentWord lowers it by one for each word it drops.
	 */
	int totalCount;

	private AnimationDrawable soundAnimation;

	/**
	 * Posts reviewTask and nextWordTask with a 60 ms delay on the thread that built the fragment.
	 */
	private Handler handler = new Handler();

	long startMillis = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The DAOs are built here, before any view exists, so that onViewCreated can query them
		// straight away; TTS is started here and released in onDestroy.
		context = getActivity();
		words = new ArrayList<WordBean>();
		studyRecords = new ArrayList<StudyRecord>();
		TtsSpeaker.getInstance(getActivity()).init();
		soundAnimation = AnimationDrawableFactory.createDrawable(getActivity());

		wordDao = new WordDao(context);

		instanceDao = new EwordInstanceDao(context);

		meaningDao = new EwordMeaningDao(context);

		questionDao = new WordQuestionDatabase(context);

		startTime = AppInfo.getCurrentTime();
		studyDao = new TaskDetailDao(getActivity());


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout params from the XML are not
		// applied.
		return inflater.inflate(R.layout.layout_review_summary, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Views are set up before the data loads, so the showCurrentWord call inside initViews
		// sees an empty list and returns at once.
		initViews(view);
		// Without review data nothing is loaded and the screen stays blank.
		ReviewWordData data = WordApplication.getReviewWordData();
		if (null != data) {
			String wguid = data.getWguid();
			isReview = data.getIsReview();
			loadWordGroup(wguid);
		}

		bindListeners();
	}

	private void loadWordGroup(String guid) {
		// An empty or null JSON string leaves wordGroup null, and nothing is shown.
		String jsonString = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).listWordDetails(guid);
		if(!TextUtils.isEmpty(jsonString)){
			wordGroup = JSON.parseObject(jsonString,WordGroupBean.class);
			applyWordGroup(wordGroup);
		}
	}

	/**
	 * Only continues when the group has more words than currentIndex (0 on first load). The words
	 * field is then replaced by the group's list, so later removals act on the list getWords
	 * returned.
	 */
	private void applyWordGroup(WordGroupBean wordGroup) {
		//定位到上次未完成的单词
		if(wordGroup.getWords().size()>currentIndex){
			words = wordGroup.getWords();
			if (getActivity() != null && words != null && words.size() > 0) {

				// Moves currentIndex to the first unpassed word; if every word is passed the index
				// is left as it was, and the next check skips the setup.
				seekUnpassedWord();
				startMillis = System.currentTimeMillis();
			}
			if (!words.get(currentIndex).isIs_passed()) {
				adapter = new QuestionAdapter(context);
				WordBean currentWord = words.get(currentIndex);

				// 获取当前单词
				Eword word = wordDao.getWord(currentWord.getWid());
				// 单词释义列表
				List<EwordMeaning> meanings = meaningDao.getMeanings(currentWord.getWid());
				List<EwordQuestion> questions = questionDao.getQuestionsByWordId(currentWord.getWid());
				List<EwordInstance> instances = instanceDao.getInstances(currentWord.getWid());
				List<EwordQuestion> filterQuestions = MeanConverter.filterQuestions(questions);
				// A word whose questions all filter away is removed, the total becomes the
				// remaining word count and showCurrentWord tries the next word. Example: 5 words,
				// the first with no questions, gives totalCount 4.
				if (filterQuestions.size() == 0) {
					words.remove(currentWord);
					chooseList.setAdapter(adapter);
					//总数与已通过的单词数量
					totalCount = words.size();
					finishCount = Integer.parseInt(wordGroup.getPassed());
					showCurrentWord();
				} else if (word != null && filterQuestions != null) {
					currentWord.setWord(word.getWord());
					currentWord.setPhonetic(word.getPhonetic());
					currentWord.setMeans(MeanConverter.toMeans(meanings));
					currentWord.setInstances(MeanConverter.toInstances(instances));
					currentWord.setQuestion_type(MeanConverter.toQuestionType(filterQuestions));
					currentWord.setQuestions(MeanConverter.toQuestions(filterQuestions));
					// questionList points at this word's questions and is the list handed to the
					// adapter.
					questionList = currentWord.getQuestions();
					if (questionList != null && currentWord != null && questionList.size() > 0) {
						wordView.setText(Html.fromHtml(currentWord.getWord()));
						soundmarkView.setText(Html.fromHtml(currentWord.getPhonetic()));
						adapter.setQuestions(questionList);
					}

					chooseList.setAdapter(adapter);

					// Both counts come from strings in the group; a non-numeric value makes
					// Integer.parseInt throw NumberFormatException.
					totalCount = Integer.parseInt(wordGroup.getTotal());
					finishCount = Integer.parseInt(wordGroup.getPassed());
					if (words != null && words.size() > 0) {
						reportProgress();
					}
				}
			}
		}
	}

	/**
	 * 通过接口回调,告诉主界面进度条已经更新
	 */
	private void reportProgress() {
		// getParentFragment is null when the fragment is not nested; instanceof is false for null,
		// so no update is sent.
		Fragment fragment = ReviewSummaryFragment.this.getParentFragment();
		if (fragment instanceof ReviewStudyManagerFragment) {
			((ReviewStudyManagerFragment) fragment).updateProgress(totalCount, finishCount);
		}
	}
	
	/**
	 * Shows page 0 and whitens both tab texts; tabTextLeft and tabTextRight must be non-null by
	 * then.
	 */
	final void selectWordTab() {
		Fragment fragment = ReviewSummaryFragment.this.getParentFragment();
		if (fragment instanceof ReviewStudyManagerFragment) {
			((ReviewStudyManagerFragment)fragment).showPage(0);
			
			tabTextLeft.setTextColor(getActivity().getResources().getColor(R.color.white));
			tabTextRight.setTextColor(getActivity().getResources().getColor(R.color.white));
		}
	}

	/**
	 * Shows page 1, then runs reviewTask 60 ms later.
	 */
	final void selectSentenceTab() {
		Fragment fragment = ReviewSummaryFragment.this.getParentFragment();
		if (fragment instanceof ReviewStudyManagerFragment) {
			((ReviewStudyManagerFragment)fragment).showPage(1);
			handler.postDelayed(reviewTask, 60);

		}
	}
	/**
	 * True while words remain and false once the group is finished; onDestroy maps it to
	 * temp_status "1" or "2".
	 */
	boolean isContinuing = true;

	/**
	 * Called after an answer. It posts the next word while finishCount < totalCount; otherwise it
	 * saves the result and closes the review, or stays open when the save fails.
	 */
	public void advanceOrFinish() {

		//此处currentIndex，说的是上次未完成，本次进度条开始的位置
		if(currentIndex<=wordGroup.getWords().size()){
			// Example: total 10 and finish 9 posts nextWordTask; finish 10 takes the
			// save-and-close path.
			if(finishCount<totalCount){
				isContinuing = true;
				handler.postDelayed(nextWordTask,60);

			}else{
				isContinuing = false;
				// The reviewed counter is increased before the save is tried.
				WordPrefs.incrementReviewed(context);
				//状态为7时更新已掌握与学习中的数量
				if(6 == (Integer.parseInt(wordGroup.getStatus()) - 1)){
					WordPrefs.addMasterNum(context, wordGroup.getWords().size());
					WordPrefs.addStudyingNum(context, -wordGroup.getWords().size());
				}

				if (wordGroup != null ) {
					// isContinuing is false here, so the group is saved as not paused. If the save
					// fails, a toast appears and the screen stays open.
					if (!saveStudyResult(wordGroup, isContinuing)) {
						return;
					}
					// isContinuing was set false above, so the else branch writes temp_status "2"
					// on this path.
					if(isContinuing) {
						PrefsUtils.putString(context, "temp_status", "1");
						PrefsUtils.putInt(context, "finish_num", finishCount);
					}else {
						PrefsUtils.putString(context, "temp_status", "2");
						PrefsUtils.putInt(context, "finish_num", finishCount);
					}
				}

				// Hands the finished group to the application so the finish screen can read it.
				WordApplication.setCurrentWordGroup(wordGroup);

				// The extras copy static flags from ReviewStudyManagerFragment; the task position
				// is added only when the review came from a word test.
				Intent intent = BaseFragmentActivity.createIntent(context,
						R.layout.fragment_review_finish);
				intent.putExtra("is_from_test_word", ReviewStudyManagerFragment.fromTestWord);
				if (ReviewStudyManagerFragment.fromTestWord) {
					intent.putExtra("currTask", ReviewStudyManagerFragment.currTask);
					intent.putExtra("totalTask", ReviewStudyManagerFragment.totalTask);
				}
				//是否需要学习
				intent.putExtra("is_need_study", ReviewStudyManagerFragment.needStudy);
				startActivity(intent);
				getActivity().finish();
			}
		}

	}


	/**
	 * Replaced for each word shown, with the current word's converted questions.
	 */
	List<Question> questionList;

	
	private void initViews(View view) {
		questionList = new ArrayList<Question>();
		playButton = (ImageView) view.findViewById(R.id.play);
		wordView = (TextView) view.findViewById(R.id.word);
		soundmarkView = (TextView) view.findViewById(R.id.soundmark);
		sentenceLayout = (RelativeLayout) view.findViewById(R.id.sentence_ll);
		summaryLayout = (RelativeLayout) view.findViewById(R.id.review_summery_rl);
		wordLayout = (LinearLayout) view.findViewById(R.id.word_ll);
		judgeLayout = (RelativeLayout) view.findViewById(R.id.judge_rl);
		yesButton = (ImageButton) view.findViewById(R.id.yes);
		noButton = (ImageButton) view.findViewById(R.id.no);
		chooseList = (ListView) view.findViewById(R.id.choose);
		fillInGrid = (GridView) view.findViewById(R.id.fill_in);

		//根据模式显示对应的布局
		if(mode  == 0) {
			chooseList.setVisibility(View.VISIBLE);
			judgeLayout.setVisibility(View.GONE);
			fillInGrid.setVisibility(View.GONE);
		}else if(1  == mode){
			chooseList.setVisibility(View.GONE);
			judgeLayout.setVisibility(View.VISIBLE);
			fillInGrid.setVisibility(View.GONE);
		}else if(2 == mode){
			chooseList.setVisibility(View.GONE);
			judgeLayout.setVisibility(View.GONE);
			fillInGrid.setVisibility(View.VISIBLE);
		}
		// On first creation this returns early, because the word list is still empty.
		showCurrentWord();

	}



	/**
	 * 准备显示当前的需要学习的单词
	 * 初次进入时应该显示第一个
	 */
	private void showCurrentWord() {
		// Each call fetches the word, meanings, instances and questions again, so onHiddenChanged
		// shows fresh data.
		if (getActivity() != null && words != null && words.size() > 0) {
			seekUnpassedWord();
			startMillis = System.currentTimeMillis();
		}

		// Each recursive call below removes one word, so the recursion ends when a word has
		// questions, no unpassed word remains or the answered words reach the shrunken total.
		if(words == null || words.size() <= currentIndex || words.get(currentIndex).isIs_passed()) return;
		WordBean currentWord = words.get(currentIndex);
		// 获取当前单词
		Eword word = wordDao.getWord(currentWord.getWid());
		// 单词释义列表
		List<EwordMeaning> meanings = meaningDao.getMeanings(currentWord.getWid());
		List<EwordQuestion> questions = questionDao.getQuestionsByWordId(currentWord.getWid());
		List<EwordInstance> instances = instanceDao.getInstances(currentWord.getWid());
		List<EwordQuestion> filterQuestions = MeanConverter.filterQuestions(questions);
		// Example: totalCount 5 and finishCount 4; dropping a word makes the total 4, which
		// reaches the finish test through advanceOrFinish.
		if (filterQuestions.size() == 0) {
			words.remove(currentWord);
			totalCount--;
			if (finishCount >= totalCount) {
				advanceOrFinish();
			} else {
				showCurrentWord();
			}
			return;
		} else 	if (word == null || filterQuestions == null) return;
			currentWord.setWord(word.getWord());
			currentWord.setPhonetic(word.getPhonetic());
			currentWord.setMeans(MeanConverter.toMeans(meanings));
			currentWord.setInstances(MeanConverter.toInstances(instances));
			currentWord.setQuestion_type(MeanConverter.toQuestionType(filterQuestions));
			currentWord.setQuestions(MeanConverter.toQuestions(filterQuestions));
			questionList = currentWord.getQuestions();


		if(questionList != null && currentWord != null && questionList.size() > 0) {
			wordView.setText(Html.fromHtml(currentWord.getWord()));
			soundmarkView.setText(Html.fromHtml(currentWord.getPhonetic()));
			// The same adapter is reused for every word, so it must be notified that its list
			// changed.
			adapter.setQuestions(questionList);
			adapter.notifyDataSetChanged();
		}

		reportProgress();

	}

	/**
	 * Scans from index 0 for the first word not passed. Example: passed flags [true, true, false]
	 * set currentIndex to 2; if all are true, currentIndex keeps its old value.
	 */
	private void seekUnpassedWord() {
		if (words != null && words.size() > 0) {
			for (int i = 0; i < words.size(); i++) {
				if (!words.get(i).isIs_passed()) {
					currentIndex = i;
					break;
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showCurrentWord();
		}

	}

	private void bindListeners() {
		wordLayout.setOnClickListener(this);
		playButton.setOnClickListener(this);
		// 给ListView 绑定一个选项监听事件
		chooseList.setOnItemClickListener(new ReviewSummaryItemClickListener(this));
	}

	/**
	 * Both runnables are built while the fields initialise and hold this fragment; they are posted
	 * from selectSentenceTab and advanceOrFinish.
	 */
	Runnable reviewTask = new ReviewSummaryColorTask(this);
	Runnable nextWordTask = new ReviewSummaryRefreshRunnable(this);

	@Override
	public void onDestroy() {
		// TTS is released, then stopped. The temp status and finish count are written on every
		// destroy, so leaving part-way records isContinuing as true.
		super.onDestroy();
		TtsSpeaker.getInstance(getActivity()).release();
		TtsSpeaker.getInstance(getActivity()).stop();
		if(isContinuing) {
			PrefsUtils.putString(context, "temp_status", "1");
			PrefsUtils.putInt(context, "finish_num", finishCount);
		}else {
			PrefsUtils.putString(context, "temp_status", "2");
			PrefsUtils.putInt(context, "finish_num", finishCount);
		}
	}
	TextView tabTextLeft;
	TextView tabTextRight;

	/**
	 * Created in onCreate.
	 */
	TaskDetailDao studyDao;

	@Override
	public void onPause() {
		super.onPause();
		// The analytics page name depends on fromTestWord and must match the one started in
		// onResume.
		if (ReviewStudyManagerFragment.fromTestWord) {
			MobclickAgent.onPageEnd("task_reviewing");
		}else{
			MobclickAgent.onPageEnd("review_summary_page");
		}
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (ReviewStudyManagerFragment.fromTestWord) {
			MobclickAgent.onPageStart("task_reviewing");
		}else{
			MobclickAgent.onPageStart("review_summary_page");
		}
		MobclickAgent.onResume(context);
	}

	@Override
	public void onClick(View v) {
		// The back button opens the exit dialog. Tapping the play icon or the word row starts the
		// sound animation and speaks the word.
		if (v.getId() == R.id.navi_back_btn) {
			showExitDialog();
		}else if (v.getId() == R.id.play || v.getId() == R.id.word_ll) {
					playButton.setImageDrawable(soundAnimation);
					soundAnimation.start();

					//播放单词发音
					String word = wordView.getText().toString();
					if (!TextUtils.isEmpty(word)) {
						TtsSpeaker.getInstance(getActivity()).speak(word, soundAnimation, false);
					}


				}

	}
	/**
	 * Touching outside cannot dismiss the dialog. The button layout is shown and the exit layout
	 * hidden, and each button listener gets the dialog so it can act on it.
	 */
	public void showExitDialog(){
		if(getActivity() != null){
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);
			final Dialog dialog = new Dialog(getActivity(),R.style.customDialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(view);
			dialog.show();
			TextView exit_text  =(TextView)view.findViewById(R.id.tv_content);

			exit_text.setText(R.string.word_first_exit_msg);
			LinearLayout btnLayouts = (LinearLayout) view.findViewById(R.id.ll_layout1);

			LinearLayout exitLayouts = (LinearLayout) view.findViewById(R.id.ll_layout2);
			btnLayouts.setVisibility(View.VISIBLE);

			exitLayouts.setVisibility(View.GONE);
			Button btn_with_exit = (Button) view.findViewById(R.id.btn_yes);
			Button btn_with_cancel = (Button) view.findViewById(R.id.btn_no);
			btn_with_cancel.setOnClickListener(new ReviewSummaryCancelListener(this, dialog));
			btn_with_exit.setOnClickListener(new ReviewSummaryBackListener(this, dialog));

		}
	}


	/**
	 * Builds the event body as a map. known_words, new_words and the serialized study records are
	 * wrapped in RawJsonValue before the whole map is serialized into the record's parameters.
	 */
	private void saveOfflineEvent(final WordGroupBean wordGroup, boolean isPause) {
		Map<String, Object> eventBody = new HashMap<String, Object>();
		eventBody.put("is_pause", isPause);
		eventBody.put("known_words", new RawJsonValue(wordGroup.getKnown_words()));
		eventBody.put("new_words", new RawJsonValue(wordGroup.getNew_words()));
		eventBody.put("status", wordGroup.getStatus());
		eventBody.put("timezone", AppInfo.getTimezone());
		eventBody.put("wguid", wordGroup.getWguid());
		eventBody.put("words", new RawJsonValue(JSON.toJSONString(studyRecords)));
		eventBody.put("wtid", WordApplication.getCurrentPage());

		OsrBean osr = new OsrBean();
		osr.start_time = startTime;
		osr.finish_time = AppInfo.getCurrentTime();

		osr.type = OfflineStudyType.WORDEVENT.getName();
		osr.parameters = JSON.toJSONString(eventBody);
		// Concatenating with "" turns the user id into the string stored in the record.
		osr.uid = "" + UserInfo.getInstance(context).userId;
		OsrDao osrDao = new OsrDao(context);
		osrDao.insertRecord(osr);
	}

	/**
	 * 保存学习的结果
	 * @param isPause
	 */
	final boolean saveStudyResult(WordGroupBean wordGroup, boolean isPause) {

		// The status string goes through Integer.valueOf, so a non-numeric status throws. A
		// non-empty response counts as success: the offline event is queued, the activity finishes
		// and true is returned.
		String response = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).updateGroupStatus(wordGroup.getWguid(), Integer.valueOf(wordGroup.getStatus()), Boolean.valueOf(isPause), JSON.toJSONString(studyRecords));
		if(!TextUtils.isEmpty(response)) {
			saveOfflineEvent(wordGroup, isPause);
			getActivity().finish();
			return true;
		}else{
			// An empty response shows a toast and returns false, so advanceOrFinish returns early
			// and the review screen stays open.
			ToastUtils.showToast(getActivity(), "数据异常，请稍后重试！");
			return false;
		}
	}
}
