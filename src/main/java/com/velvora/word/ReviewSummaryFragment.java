/*
 * Runs a multiple-choice review quiz over one offline word group inside
 * ReviewStudyManagerActivity, recording each answer and saving group progress when the quiz ends
 * or is left. onViewCreated reads the group id from MyApplication's ReviewWordData and loads the
 * group JSON through WordOfflineInterface. showData and initWord then fill the word, phonetic and
 * choice list from the four word DAOs for the first word not yet passed. A right answer raises
 * progress and asks the parent to show its word screen, or opens ReviewFinishActivity once
 * progress reaches total; a wrong answer moves the word to the end and asks for the detail screen.
 * Progress goes back through updateWordGroup, a local study record and preferences, from the
 * back-press dialog or onDestroy, and isSaved limits this to one save.
 */
package com.velvora.word;

import android.app.Activity;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.application.MyApplication;
import com.velvora.baselib.util.AppUtil;
import com.velvora.baselib.util.DateUtil;
import com.velvora.baselib.util.OnDialogBtnClickImpl;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.db.WordDao;
import com.velvora.db.WordInstanceDao;
import com.velvora.db.WordMeaningDao;
import com.velvora.db.WordQuestionDao;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.easyofflinelib.service.WordOfflineInterface;
import com.velvora.easyofflinelib.util.Function;
import com.velvora.login.db.UserInfoDB;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.model.Eword;
import com.velvora.model.EwordInstance;
import com.velvora.model.EwordMeaning;
import com.velvora.model.EwordQuestion;
import com.velvora.model.Question;
import com.velvora.model.ReviewToWordData;
import com.velvora.model.ReviewWordData;
import com.velvora.model.StudyRecord;
import com.velvora.model.WordBean;
import com.velvora.model.WordGroupBean;
import com.velvora.utils.DownloadUtil;
import com.velvora.utils.ListUtils;
import com.velvora.utils.PlayAnimationUtils;
import com.velvora.utils.SpeechTTSUtil;
import com.velvora.utils.WordHomeDataUtil;
import com.velvora.word.adapter.ReviewChooseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 复习汇总测试 fragment
 */
public class ReviewSummaryFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = ReviewSummaryFragment.class.getSimpleName();
	private ImageView play;// 播放发音的按钮
	private TextView word;// 显示的单词
	private TextView soundmark;// 音标
	private RelativeLayout judge_rl;
	private ListView choose;// 选择题listView
	private GridView fill_in;// 填空题目
	/**
	 * Holds the phonetic line; it is made VISIBLE only when the word has a phonetic that is
	 * neither empty nor "[]", otherwise INVISIBLE so the layout keeps its space.
	 */
	private RelativeLayout sentence_ll;// 音标
	private LinearLayout word_ll;
	/**
	 * Words of the group in quiz order; showData sets it to the list returned by
	 * mGroupBean.getWords(), and wrong answers reorder it.
	 */
	private List<WordBean> words;
	/**
	 * Choices of the word on screen; a clicked row position indexes straight into this list, so it
	 * must match the list given to the adapter.
	 */
	private List<Question> mQuestions;
	private Context mContext;
	/**
	 * Only read in initView to pick which answer widget is visible; 0 shows the choice list.
	 */
	private int answerType = 0;// 0 show choice, 1 show judge, 2 show fill in
	private AnimationDrawable animation;
	private WordDao dao;
	private WordInstanceDao instanceDao;
	private WordMeaningDao meaningDao;
	private WordQuestionDao questionDao;
	/**
	 * Reset whenever a word is loaded; the click handler turns the time from here to the click
	 * into whole seconds plus one.
	 */
	private long startTimeMillis = 0;// 开始答这道题的时间
	/**
	 * Set in getOfflineWordGroup; it stays null when there is no ReviewWordData or no group data,
	 * and then nothing is saved.
	 */
	private WordGroupBean mGroupBean;// use for offline is_pause
	/**
	 * Passed to saveOfflineProgress and decides temp_status; it starts true and becomes false only
	 * in rightAnimation when the last word is passed.
	 */
	private boolean isPause = true;
	/**
	 * Number of words to pass: the group's total, or the count left when the first word has no
	 * choices, lowered by one for each later word skipped for lack of choices.
	 */
	private int total;
	/**
	 * Words passed so far, started from the group's passed count and raised by one per right
	 * answer; rightAnimation ends the quiz when it reaches total.
	 */
	private int currentProgress;
	/**
	 * Index in words of the word on screen, set by getUnPassed to the first word not yet passed.
	 */
	private int currentPosition;
	/**
	 * Copied from ReviewWordData and passed on unchanged in ReviewToWordData.
	 */
	private int isReview;
	private ReviewChooseAdapter mChooseAdapter;
	/**
	 * One record per answer, right or wrong, so a word answered wrong twice and then right yields
	 * three records; serialised to JSON when progress is saved.
	 */
	private List<StudyRecord> studyRecords;
	/**
	 * Creation time of the fragment; becomes start_time of the stored study record.
	 */
	private String mStartTime;// 记录开始时间
	/**
	 * Set after a successful updateWordGroup so onDestroy does not save a group the back-press
	 * dialog already saved.
	 */
	private boolean isSaved;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Starts empty, so the initWord call made from initView before the group loads finds no
		// words and does nothing.
		words = new ArrayList<WordBean>();
		studyRecords = new ArrayList<StudyRecord>();
		// Speech is set up here, used by onClick to read the word, and paused and closed in
		// onDestroy.
		SpeechTTSUtil.getInstance(getActivity()).init();
		animation = PlayAnimationUtils
				.PlayWordAnimation((getActivity()));
		dao = new WordDao(mContext);
		instanceDao = new WordInstanceDao(mContext);
		meaningDao = new WordMeaningDao(mContext);
		questionDao = new WordQuestionDao(mContext);
		mStartTime = DateUtil.getCurrentTime();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with no parent, so layout parameters on the layout's root element are not
		// applied by the container.
		View view = inflater.inflate(R.layout.layout_review_summary, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first, because showData writes into the views and the choice list it
		// looks up.
		initView(view);

		MyApplication myApplication = (MyApplication) getActivity()
				.getApplication();
		ReviewWordData data = myApplication.getReviewWordData();
		if (data != null) {
			String wguid = data.getWguid();
			isReview = data.getIsReview();
			getOfflineWordGroup(wguid);
		}
		setView();
	}

	/**
	 * Sends total and currentProgress to the parent's progress display; nothing happens when the
	 * host is another activity or the fragment is detached, since null fails instanceof.
	 */
	private void initParentProgress() {
		Activity parentActivity = getActivity();
		if (parentActivity instanceof ReviewStudyManagerActivity) {
			ReviewStudyManagerActivity activity = (ReviewStudyManagerActivity) parentActivity;
			activity.showProgress(total, currentProgress);
		}
	}

	/**
	 * Asks the parent to show its word screen; reached through runnable 50 ms after a right
	 * answer.
	 */
	private void changeView2() {
		Activity parentActivity = getActivity();
		if (parentActivity instanceof ReviewStudyManagerActivity) {
			ReviewStudyManagerActivity activity = (ReviewStudyManagerActivity) parentActivity;
			activity.showView(ReviewStudyManagerActivity.SHOW_WORD);
		}

	}

	/**
	 * Asks the parent to show its detail screen, after a wrong answer has stored ReviewToWordData
	 * on MyApplication.
	 */
	private void changeView() {
		Activity parentActivity = getActivity();
		if (parentActivity instanceof ReviewStudyManagerActivity) {
			ReviewStudyManagerActivity activity = (ReviewStudyManagerActivity) parentActivity;
			activity.showView(ReviewStudyManagerActivity.SHOW_DETAIL);
		}

	}

	private void setView() {
		word_ll.setOnClickListener(this);
		play.setOnClickListener(this);
		choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									final int position, long id) {
				// Taps that AppUtil.isFastClick reports as too soon after the last one are
				// dropped.
				if (!AppUtil.isFastClick()) {
					EzjBehaviorAgent.onEvent(getActivity(), "word_review_optionClick");
					boolean isRight = mQuestions.get(position).getIs_right();
					view.setSelected(true);
					if (isRight) {
						if (getActivity() != null && words != null &&
								currentPosition < words.size()) {
							WordBean wordBean = words.get(currentPosition);
							wordBean.setIs_passed(true);
							currentProgress++;
							long endTimeMillis =
									System.currentTimeMillis();
							// Elapsed whole seconds plus one, so every answer counts at least one
							// second: 2,500 ms gives 2 + 1 = 3.
							int sec = (int) ((endTimeMillis - startTimeMillis) / 1000) + 1;
							StudyRecord studyRecord = new StudyRecord();
							studyRecord.setWid(wordBean.getWid());
							studyRecord.setIs_passed(true);
							studyRecord.setSec(sec);
							studyRecords.add(studyRecord);

							MyApplication myApplication = (MyApplication) getActivity()
									.getApplication();
							// Shares the records, the list and the answered word through
							// MyApplication before the view changes.
							myApplication.setStudyRecords(studyRecords);
							myApplication.setWords(words);
							myApplication.setWordBean(wordBean);
						}
						rightAnimation();
					} else {
						if (getActivity() != null && words != null &&
								currentPosition < words.size()) {
							WordBean wordBean = words.get(currentPosition);
							wordBean.setIs_passed(false);
							// 将不记得的话重新加到后面继续答题
							words.remove(currentPosition);
							// With [A passed, B, C], a wrong B leaves [A, C, B], so getUnPassed
							// next lands on C at index 1 and B comes back last.
							words.add(wordBean);

							long endTimeMillis =
									System.currentTimeMillis();
							int sec = (int) ((endTimeMillis - startTimeMillis) / 1000) + 1;
							StudyRecord studyRecord = new StudyRecord();
							studyRecord.setWid(wordBean.getWid());
							studyRecord.setIs_passed(false);
							studyRecord.setSec(sec);
							studyRecords.add(studyRecord);

							// The word and phonetic come from the views as displayed;
							// currentPosition is taken after the move, so at that index words now
							// holds the following word, or the same word when it was already last.
							String wordString = word.getText().toString();
							String soundmarkString = soundmark.getText()
									.toString();
							ReviewToWordData data = new ReviewToWordData(
									wordString, soundmarkString,
									currentPosition, mGroupBean.getWguid(),
									mGroupBean.getStatus(),
									isReview, total, currentProgress);

							MyApplication myApplication = (MyApplication) getActivity()
									.getApplication();
							myApplication.setStudyRecords(studyRecords);
							myApplication.setWords(words);
							myApplication.setWordBean(wordBean);
							myApplication.setReviewToWordData(data);

							changeView();
						}
					}
				}
			}
		});
	}

	/**
	 * 回答正确后开始跳转动画
	 */
	public void rightAnimation() {
		// The first test compares currentPosition with the group's word count; the quiz ends on
		// the second test, once currentProgress reaches total.
		if (currentPosition <= (mGroupBean.getWords().size())) {
			if (currentProgress < total) {
				isPause = true;
				// isPause stays true, so a later save still reports the group as paused, and the
				// parent's word screen is shown through handler after 50 ms.
				handler.postDelayed(runnable, 50);
			} else {
				// Reached once progress equals total; isPause false makes the save in onDestroy
				// report the group finished and write temp_status "2".
				isPause = false;
				WordHomeDataUtil.putReviewedNum(mContext);// 每次结束都显示已完成一组
				// When the status parses to 7 (7 - 1 == 6), the group's words move from the
				// studying count to the mastered count: 20 words add 20 mastered and subtract 20
				// studying.
				if (6 == Integer.parseInt(mGroupBean.getStatus()) - 1) {
					WordHomeDataUtil.putWordMasterNum(mContext, mGroupBean
							.getWords().size());
					WordHomeDataUtil.putWordStudyingNum(mContext, -mGroupBean
							.getWords().size());
				}
				MyApplication myApplication = (MyApplication) getActivity().getApplication();
				// The group goes to ReviewFinishActivity through MyApplication; finishing this
				// activity destroys the fragment, whose onDestroy then saves progress with isPause
				// false.
				myApplication.setmGroupBean(mGroupBean);
				Intent intent = new Intent(getActivity(),
						ReviewFinishActivity.class);
				startActivity(intent);
				getActivity().finish();
				getActivity().overridePendingTransition(
						R.anim.open_from_right,
						R.anim.open_to_left);
			}

		}
	}

	/**
	 * Looks up the views and shows the widget for answerType, then calls initWord, which does
	 * nothing yet because words is still the empty list from onCreate.
	 */
	private void initView(View view) {
		mQuestions = new ArrayList<Question>();
		play = (ImageView) view.findViewById(R.id.play);
		word = (TextView) view.findViewById(R.id.word);
		soundmark = (TextView) view.findViewById(R.id.soundmark);
		judge_rl = (RelativeLayout) view.findViewById(R.id.judge_rl);
		choose = (ListView) view.findViewById(R.id.choose);
		fill_in = (GridView) view.findViewById(R.id.fill_in);
		sentence_ll = (RelativeLayout) view.findViewById(R.id.sentence_ll);
		word_ll = (LinearLayout) view.findViewById(R.id.word_ll);
		if (answerType == 0) {
			choose.setVisibility(View.VISIBLE);
			judge_rl.setVisibility(View.GONE);
			fill_in.setVisibility(View.GONE);
		} else if (1 == answerType) {
			choose.setVisibility(View.GONE);
			judge_rl.setVisibility(View.VISIBLE);
			fill_in.setVisibility(View.GONE);
		} else if (2 == answerType) {
			choose.setVisibility(View.GONE);
			judge_rl.setVisibility(View.GONE);
			fill_in.setVisibility(View.VISIBLE);
		}
		// 获取答题试题列表
		initWord();
	}

	/**
	 * Loads the first unpassed word into the views; it runs at view setup, from showData when the
	 * first word is skipped, from its own skip branch, and each time the fragment is shown again.
	 */
	private void initWord() {
		if (getActivity() != null && words != null && words.size() > 0) {
			// currentPosition is found again from the pass flags instead of being advanced, so
			// right answers and moved wrong answers go through the same search.
			getUnPassed();
			startTimeMillis = System.currentTimeMillis();
		}
		if (words != null && words.size() > 0 && currentPosition < words.size()) {
			WordBean wordBean = words.get(currentPosition);
			// Word text, phonetic, meanings, examples and questions are read by word id from the
			// four DAOs and copied onto the WordBean.
			Eword eword = dao.findByWordId(wordBean.getWid());// 单词
			List<EwordMeaning> wordmMeanings = meaningDao.findByWordId(wordBean
					.getWid());// 用法
			List<EwordQuestion> wordQuestions = questionDao
					.findByWordId(wordBean.getWid());
			List<EwordInstance> wordInstances = instanceDao
					.findByWordId(wordBean.getWid());// 例句
			List<EwordQuestion> filterChooseQuestion = ListUtils
					.filterChooseQuestion(wordQuestions);

			// A word with no choice questions is dropped and the next one is tried. The recursion
			// stops once the list is empty or the remaining words are all answered.
			if (filterChooseQuestion.size() == 0) {
				words.remove(wordBean);
				// With total 5 and currentProgress 4, skipping a word makes total 4, so
				// rightAnimation ends the quiz instead of loading another word.
				total--;
				if (currentProgress >= total) {
					rightAnimation();
				} else {
					initWord();
				}
			} else {
				if (eword != null && filterChooseQuestion != null) {
					wordBean.setWord(eword.word);
					wordBean.setPhonetic(eword.en_phonetic);
					wordBean.setMeans(ListUtils.transferMeanList(wordmMeanings));
					wordBean.setInstances(ListUtils
							.transferInstanceList(wordInstances));
					wordBean.setQuestion_type(ListUtils
							.transferQuestionType(filterChooseQuestion));
					wordBean.setQuestions(ListUtils
							.transferQuestionList(filterChooseQuestion));

					// Clicks index this list, so it is swapped in before the adapter gets it.
					mQuestions = wordBean.getQuestions();
					if (mQuestions != null && mQuestions.size() > 0
							&& wordBean != null) {
						word.setText(Html.fromHtml(wordBean.getWord()));
						if (!TextUtils.isEmpty(wordBean.getPhonetic())
								&& !"[]".equals(wordBean.getPhonetic())) {
							sentence_ll.setVisibility(View.VISIBLE);
							soundmark.setText(Html.fromHtml(wordBean
									.getPhonetic()));
						} else {
							sentence_ll.setVisibility(View.INVISIBLE);
						}

						// mChooseAdapter is created only in showData, so this needs showData to
						// have reached an unpassed word first.
						mChooseAdapter.setList(mQuestions);
						mChooseAdapter.notifyDataSetChanged();
					}
					initParentProgress();
				}
			}
		}

	}

	/**
	 * Sets currentPosition to the first word whose passed flag is false; when every word is
	 * passed, currentPosition keeps its old value.
	 */
	private void getUnPassed() {
		if (words != null && words.size() > 0) {
			for (int i = 0; i < words.size(); i++) {
				WordBean wordBean = words.get(i);
				if (!wordBean.isIs_passed()) {
					currentPosition = i;
					break;
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment becomes visible again the next unpassed word is loaded, which
		// picks up the outcome of the last answer.
		if (!hidden) {
			initWord();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops and releases the speech set up in onCreate before progress is saved.
		SpeechTTSUtil.getInstance(getActivity()).pause();
		SpeechTTSUtil.getInstance(getActivity()).close();

		// The group progress is saved only when a group was loaded and not saved already.
		// temp_status is written in every case: "1" when paused, "2" when finished. finish_num
		// always takes currentProgress.
		if (mGroupBean != null && !isSaved) {
			saveOfflineProgress(mGroupBean, isPause);
		}
		if (isPause) {
			PreferencesUtil.putString(mContext, "temp_status", "1");
			PreferencesUtil.putInt(mContext, "finish_num", currentProgress);
		} else {
			PreferencesUtil.putString(mContext, "temp_status", "2");
			PreferencesUtil.putInt(mContext, "finish_num", currentProgress);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end and session pause are reported under the same page name that onResume starts.
		MobclickAgent.onPageEnd("page_review_summary");
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("page_review_summary");
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onClick(View v) {
		// The word row and the play button both read the shown word aloud with the play icon
		// swapped to the animation; with no word shown the animation still starts but nothing is
		// spoken.
		switch (v.getId()) {
		case R.id.word_ll:
		case R.id.play:
			play.setImageDrawable(animation);
			animation.start();
			String text = word.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				SpeechTTSUtil.getInstance(getActivity()).speak(text, animation);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Shows a confirm dialog; only the yes button saves, marking the group as paused, and
	 * saveOfflineProgress then closes the activity on success.
	 */
	public void onBackPressed() {
		if (getActivity() != null) {
			AppWarnDialog appWarnDialog = new AppWarnDialog(getActivity(),
					R.style.customDialog);
			appWarnDialog.btn_yes.setTextColor(getActivity().getResources()
					.getColor(R.color.color_0076FF));
			appWarnDialog.btn_no.setTextColor(getActivity().getResources()
					.getColor(R.color.color_0076FF));
			appWarnDialog.show();
			appWarnDialog.setOneButton(false);
			appWarnDialog.setMessage(R.string.word_first_exit_msg);
			appWarnDialog.setYesButton(R.string.ok);
			appWarnDialog.setNoButton(R.string.cancel);
			appWarnDialog.setKnowButton(R.string.know);

			appWarnDialog.setListener(new OnDialogBtnClickImpl() {
				@Override
				public void onYesClick() {
					super.onYesClick();

					EzjBehaviorAgent.onEvent(getActivity(),
							"word_reviewing_back");

					if (getActivity() != null) {
						isPause = true;
					}
					// With no group loaded, nothing is saved and no preferences are written here.
					if (mGroupBean != null) {
						saveOfflineProgress(mGroupBean, isPause);
						if (isPause) {
							PreferencesUtil.putString(mContext, "temp_status",
									"1");
							PreferencesUtil.putInt(mContext, "finish_num",
									currentProgress);
						} else {
							PreferencesUtil.putString(mContext, "temp_status",
									"2");
							PreferencesUtil.putInt(mContext, "finish_num",
									currentProgress);
						}
					}

				}

				@Override
				public void onNoClick() {
					super.onNoClick();
				}
			});
		}
	}

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that created
	 * the fragment.
	 */
	private Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			changeView2();
		}
	};

	/**
	 * 获取单词组信息
	 * 
	 * @param wguid
	 *            单词组唯一id
	 */
	private void getOfflineWordGroup(String wguid) {
		// wtid is fixed at 3 here and in saveOfflineProgress; the group JSON is read from the
		// offline word database file named by DownloadUtil. An empty result leaves mGroupBean null
		// and the views empty.
		int wtid = 3;
		String data = WordOfflineInterface.getInstance(getActivity(), wtid,
				DownloadUtil.getWordDBFileName(getActivity())).getGroupSimple(
				wguid);
		if (!TextUtils.isEmpty(data)) {
			mGroupBean = JSON.parseObject(data, WordGroupBean.class);
			showData(mGroupBean);
		}
	}

	/**
	 * Takes the group's word list, finds the first unpassed word, builds the choice adapter and
	 * fills the views, and sets total and currentProgress from the group.
	 */
	private void showData(WordGroupBean mGroupBean) {
		// The size test uses currentPosition before getUnPassed runs, which is 0 on first load, so
		// an empty group shows nothing.
		if (mGroupBean.getWords().size() > currentPosition) {
			words = mGroupBean.getWords();

			if (this != null && words != null && words.size() > 0) {
				getUnPassed();
				startTimeMillis = System.currentTimeMillis();
			}
			// When every word is already passed, getUnPassed leaves currentPosition at 0 and
			// nothing below runs.
			if (!words.get(currentPosition).isIs_passed()) {
				mChooseAdapter = new ReviewChooseAdapter(mContext);
				WordBean wordBean = words.get(currentPosition);
				Eword eword = dao.findByWordId(wordBean.getWid());// 单词
				List<EwordMeaning> wordmMeanings = meaningDao
						.findByWordId(wordBean.getWid());// 用法
				List<EwordQuestion> wordQuestions = questionDao
						.findByWordId(wordBean.getWid());
				List<EwordInstance> wordInstances = instanceDao
						.findByWordId(wordBean.getWid());// 例句
				List<EwordQuestion> filterChooseQuestion = ListUtils
						.filterChooseQuestion(wordQuestions);

				// A first word without choices is removed and total becomes the count left, so 10
				// words give total 9; initWord then loads the next word into the adapter attached
				// just before.
				if (filterChooseQuestion.size() == 0) {
					words.remove(wordBean);
					choose.setAdapter(mChooseAdapter);
					total = words.size();
					currentProgress = Integer.parseInt(mGroupBean.getPassed());

					initWord();
				} else {
					if (eword != null && filterChooseQuestion != null) {
						wordBean.setWord(eword.word);
						wordBean.setPhonetic(eword.en_phonetic);
						wordBean.setMeans(ListUtils
								.transferMeanList(wordmMeanings));
						wordBean.setInstances(ListUtils
								.transferInstanceList(wordInstances));
						wordBean.setQuestion_type(ListUtils
								.transferQuestionType(filterChooseQuestion));
						wordBean.setQuestions(ListUtils
								.transferQuestionList(filterChooseQuestion));

						mQuestions = wordBean.getQuestions();
						if (mQuestions != null && wordBean != null
								&& mQuestions.size() > 0) {
							word.setText(Html.fromHtml(wordBean.getWord()));
							if (!TextUtils.isEmpty(wordBean.getPhonetic())
									&& !"[]".equals(wordBean.getPhonetic())) {
								sentence_ll.setVisibility(View.VISIBLE);
								soundmark.setText(Html.fromHtml(wordBean
										.getPhonetic()));
							} else {
								sentence_ll.setVisibility(View.INVISIBLE);
							}

							mChooseAdapter.setList(mQuestions);
						}
						choose.setAdapter(mChooseAdapter);

						// total and currentProgress are parsed from the group's strings, so a
						// non-numeric value throws NumberFormatException.
						total = Integer.parseInt(mGroupBean.getTotal());
						currentProgress = Integer.parseInt(mGroupBean
								.getPassed());
						if (words != null && words.size() > 0) {
							initParentProgress();
						}

					}
				}

			}

		}
	}

	/**
	 * 离线保存当前学习进度
	 * 
	 * @param groupBean
	 */
	private void saveOfflineProgress(WordGroupBean groupBean,
			boolean isPause) {
		int wtid = 3;
		// Sends the group id, its status as an integer, the pause flag and the JSON of all study
		// records to updateWordGroup.
		String data = WordOfflineInterface.getInstance(getActivity(), wtid,
				DownloadUtil.getWordDBFileName(getActivity()))
				.updateWordGroup(groupBean.getWguid(),
						Integer.valueOf(groupBean.getStatus()), isPause,
						JSON.toJSONString(studyRecords));
		// A non-empty reply counts as success: a local record is inserted, isSaved is set and the
		// host activity finishes; an empty reply shows an error toast and leaves isSaved false, so
		// onDestroy tries again.
		if (!TextUtils.isEmpty(data)) {
            // 保存本地记录，同步进度
            insertOfflineProgressToDB(groupBean, isPause);
            isSaved = true;
            getActivity().finish();
		} else {
			AppUtil.showToast(getActivity(), "数据异常，请稍后重试！");
		}
	}

	/**
	 * 保存数据到本地数据库
	 * 
	 * @param groupBean
	 */
	private void insertOfflineProgressToDB(WordGroupBean groupBean,
			boolean isPause) {
		// Builds the parameters of a WORDEVENT study record: pause flag, known and new words,
		// status, timezone, group id, the study records and wtid "3", with the word lists wrapped
		// in Function before serialising.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("is_pause", isPause);
		params.put("known_words", new Function(groupBean.getKnown_words()));
		params.put("new_words", new Function(groupBean.getNew_words()));
		params.put("status", groupBean.getStatus());
		params.put("timezone", DateUtil.getLocalTimeZone()); // 时区

		params.put("wguid", groupBean.getWguid());
		params.put("words", new Function(JSON.toJSONString(studyRecords)));
		params.put("wtid", "3");

		// 保存学习记录
		OsrBean osrBean = new OsrBean();
		osrBean.start_time = mStartTime;// 开始时间
		osrBean.finish_time = DateUtil.getCurrentTime();// 结束时间
		osrBean.type = OfflineStudyType.WORDEVENT.getName();// 记录类型：学习单词的流程事件
		osrBean.parameters = JSON.toJSONString(params);// 单词事件的参数
		// 当前登录用户的 uid
		osrBean.uid = new UserInfoDB(getActivity()).queryLoginUser().uid;
		OsrDao osrDao = new OsrDao(mContext);
		osrDao.insertOsrBean(osrBean);
	}
}
