/*
 * Runs a word-screening screen that shows candidate words one at a time and lets the user mark
 * each one as known or unknown. The chosen positions are collected in two index lists. onCreate
 * takes the shared FilterWordData, and initViews shows the first word and starts the tick. Clicks
 * go through markKnown, markUnknown or skipWord, which advance currentIndex, show the next word,
 * restart the tick and fetch more candidates near the end of the list. goToNextStep hands the
 * candidates and both index lists to WordApplication and opens the word-group screen.
 * submitResults instead writes a word group and a study record to local storage.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easyofflinelib.util.JsonUtil;
import com.velvora.easyofflinelib.util.RawJsonValue;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.dao.EwordMeaningDao;
import com.velvora.easywordlib.dao.WordDao;
import com.velvora.easywordlib.model.CadicatesBean;
import com.velvora.easywordlib.model.EnumTaskType;
import com.velvora.easywordlib.model.Eword;
import com.velvora.easywordlib.model.EwordMeaning;
import com.velvora.easywordlib.model.FilterWordData;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.MeanConverter;
import com.velvora.easywordlib.utils.TtsSpeaker;
import com.velvora.easywordlib.utils.WordPrefs;
import com.velvora.easywordlib.views.FilterTimeRoundProgressBar;
import com.velvora.easywordlib.views.PreDialog;
import com.velvora.easywordlib.views.autofittextview.AutofitTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：生词检测fragment
 */
public class WordFilterFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = WordFilterFragment.class.getSimpleName();
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Read from the "task_type" intent extra; it is also the preference key that makes the
     * core-word dialog appear only once per task type.
     */
    public String taskType;

    private ImageView backImage;
    private ImageView speakImage;
    private TextView titleText;
    private Button unknownButton;
    private Button knownButton;
    private AutofitTextView wordText;
    private TextView phoneticText;
    private ProgressBar progressBar;
    private AnimationDrawable speakAnimation;

    /**参数定义*/
    private FilterWordData filterData;
    /**
     * Words shown in order; every entry in knownIndexes and unknownIndexes is a position in this
     * list. It only grows, by appending, so stored positions stay valid.
     */
    List<CadicatesBean> candidates;
    /**
     * Positions the user marked as known; MeanConverter.joinWordIds turns them into word ids when
     * results are stored.
     */
    private List<Integer> knownIndexes;
    private List<Integer> unknownIndexes;

    /**参数定义*/
    int currentIndex;
    private int count = 0;
    /**
     * Reset to zero together with the inner ring of timeProgressBar whenever a click moves to the
     * next word.
     */
    int inTime = 0;
    /**
     * Maximum of the progress bar; 20 matches the unknown-word limit checked in markUnknown.
     */
    private int totalCount = 20;
    /**
     * Count of unknown marks, shown as the progress value and in the non-test title.
     */
    private int unknownCount = 0;
    private String startTime, finishTime;
    FilterTimeRoundProgressBar timeProgressBar;
    boolean exitDialogShown;
    /**
     * When hasError is true, goToNextStep only shows a toast. When finishDirectly is true,
     * reaching the end of the list shows progressDialog instead of moving on.
     */
    private boolean hasError, finishDirectly;
    /** Whether the clock was running when the screen paused; onResume starts it again then. */
    private boolean wasTicking;
    private WordDao wordDao;
    private EwordMeaningDao meaningDao;

    //本地uploader
    private OsrDao osrUploader;
    /**
     * Comes from the "is_from_test_word" extra; it switches analytics page names, tracker events,
     * the title format and the extras forwarded to the next screen.
     */
    public boolean isFromTestWord = false;

    /* 定时器handler */
    Handler handler = new WordFilterHandler(this);

    /**
     * Sets up the shared state that later steps read. The FilterWordData may be null, startTime is
     * kept for the study record, and the speech engine is initialised here so the speak button can
     * use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        progressDialog = DialogUtils.createRefreshDialog(context);
        filterData = WordApplication.getFilterWordData();
        candidates = new ArrayList<CadicatesBean>();
        knownIndexes = new ArrayList<Integer>();
        unknownIndexes = new ArrayList<Integer>();
        wordDao = new WordDao(getActivity());
        meaningDao = new EwordMeaningDao(getActivity());
        osrUploader = new OsrDao(context);
        startTime = AppInfo.getCurrentTime();
        speakAnimation = AnimationDrawableFactory.create(getActivity());
        TtsSpeaker.getInstance(getActivity()).init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_word_filter, container, false);
        initViews(view);
        return view;
    }

    /**
     * Reads the intent extras, binds views and shows the first candidate, then either shows the
     * core-word dialog or starts the tick.
     */
    private void initViews(View view) {
        taskType = getActivity().getIntent().getStringExtra("task_type");
        isFromTestWord = getActivity().getIntent().getBooleanExtra("is_from_test_word", false);
        backImage = (ImageView) view.findViewById(R.id.navi_back_btn);
        backImage.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.navi_title_text);
        unknownButton = (Button) view.findViewById(R.id.btn_unknown);
        unknownButton.setOnClickListener(this);
        knownButton = (Button) view.findViewById(R.id.btn_known);
        knownButton.setOnClickListener(this);
        wordText = (AutofitTextView) view.findViewById(R.id.tv_word);
        phoneticText = (TextView) view.findViewById(R.id.tv_phonetic);

        timeProgressBar = (FilterTimeRoundProgressBar) view.findViewById(R.id.rpb_timeProgress);
        speakImage = (ImageView) view.findViewById(R.id.iv_speak);
        speakImage.setOnClickListener(this);
        // Outer ring counts up to 60 and the inner ring up to 5000.
        timeProgressBar.setOutMax(60);
        timeProgressBar.setInMax(5000);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);

        // With no filter data, candidates stays the empty list from onCreate and showNextWord
        // returns without showing anything.
        if (filterData != null) {
            candidates = filterData.getCandidates();
        }

        // currentIndex starts at 0, so this shows candidates[0] with no animation.
        showNextWord(0);
        // The preference defaults to true, so the dialog shows on the first visit for this task
        // type.
        boolean isShowCoreWordDialog = PrefsUtils.getBoolean(getActivity(), taskType, true);


        // The flag is cleared before the dialog is shown, so the dialog appears at most once per
        // taskType. Every other case starts the tick right away.
        if (EnumTaskType.TASK_TYPE_WORD.getTypeName().equals(taskType) && isShowCoreWordDialog && isFromTestWord) {
            // 首次进入时显示核心词提示
            PrefsUtils.putBoolean(getActivity(), taskType, false);
            showCoreWordDialog();
        } else {
            //否则直接进行下一步
            scheduleNext();
        }
        // The first title shows 0 of 20 in non-test mode.
        updateProgress(totalCount, unknownCount);

    }

    /**
     * In test mode the title uses the "currTask" and "totalTask" extras, which default to 0.
     * Otherwise it shows progress out of max, for example 3 unknowns gives 3 and 20 as the format
     * arguments.
     */
    public void updateProgress(int max, int progress) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        if (isFromTestWord) {
            int currTask = getActivity().getIntent().getIntExtra("currTask", 0);

            int totalTask = getActivity().getIntent().getIntExtra("totalTask", 0);
            titleText.setText(String.format(getActivity().getResources().getString(R.string.task_review_title), currTask, totalTask));
        } else {
            titleText.setText(String.format(context.getResources().getString(R.string.word_filter_title), progress, max));
        }

    }

    public void onPause() {
        super.onPause();
        // hasMessages must be read before removeMessages; in the reverse order wasTicking would
        // always be false and the clock would never restart.
        wasTicking = handler.hasMessages(2222);
        handler.removeMessages(2222);
        if (isFromTestWord) {
            MobclickAgent.onPageEnd("task_filter");
        } else {
            MobclickAgent.onPageEnd("word_filter_page");
        }
        MobclickAgent.onPause(context);
    }

    /**
     * Restarts the tick only if one was pending at pause. On the first resume wasTicking is false,
     * so the tick that initViews already posted is not doubled.
     */
    public void onResume() {
        super.onResume();
        if (wasTicking) {
            scheduleNext();
        }
        if (isFromTestWord) {
            MobclickAgent.onPageStart("task_filter");
        } else {
            MobclickAgent.onPageStart("word_filter_page");
        }
        MobclickAgent.onResume(context);
    }


    /**
     * Posts a single 2222 tick 100 ms from now without clearing earlier ones, so two calls in a
     * row queue two ticks.
     */
    final void scheduleNext() {
        Message message = handler.obtainMessage();
        message.what = 2222;
        handler.sendMessageDelayed(message, 100);
    }


    // animType:0,无 1，认识 2，不认识 3，不确定
    private void showNextWord(int animType) {
        if (getActivity() == null) {
            return;
        }
        if (candidates == null || candidates.size() <= 0) {
            return;
        }
        // currentIndex equal to the size passes this check but fails the inner one, so nothing new
        // is displayed and the previous word stays on screen.
        if (currentIndex <= candidates.size()) {
            ScaleAnimation scale = null;
            if (animType == 1) {
                scale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                // 动画时间
                scale.setDuration(250);
                // 动画停在结尾点
                scale.setFillAfter(true);
                scale.setAnimationListener(new ScaleKnownListener(this));
            } else if (animType == 2) {
                scale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                // 动画时间
                scale.setDuration(250);
                // 动画停在结尾点
                scale.setFillAfter(true);
                scale.setAnimationListener(new ScaleUnknownListener(this));
            }

            if (currentIndex <= candidates.size() - 1) {
                CadicatesBean item = candidates.get(currentIndex);

                // Word text and meanings are looked up by the candidate's wid in the local
                // database.
                Eword word = wordDao.getWord(item.getWid());
                List<EwordMeaning> meaningList = meaningDao.getMeanings(item.getWid());

                // A missing word or empty text calls skipWord, which calls showNextWord(3) again,
                // so a run of missing words is skipped one after another.
                if (word == null || TextUtils.isEmpty(word.getWord())) {
                    skipWord();
                } else {
                    // Fills the bean in place, so the list later stored in WordApplication carries
                    // word, phonetic and meanings for the following screen.
                    item.setWord(word.getWord());
                    item.setPhonetic(word.getPhonetic());
                    item.setMeans(MeanConverter.toMeans(meaningList));
                    wordText.setText(Html.fromHtml(word.getWord()));
                    phoneticText.setText(Html.fromHtml(word.getPhonetic()));
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.navi_back_btn) {
            if (getActivity() != null) {
                showExitDialog();
            }
        } else if (id == R.id.btn_known) {
            //认识
            if (!DialogUtils.isFastClick()) {
                if (isFromTestWord) {
                    BehaviorTracker.logEvent(getActivity(), "task_filter_recognize");
                }
                markKnown(true);
            }
        } else if (id == R.id.btn_unknown) {
            //不认识
            if (!DialogUtils.isFastClick()) {
                if (isFromTestWord) {
                    BehaviorTracker.logEvent(getActivity(), "task_filter_notRecognize");
                }
                markUnknown(true);
            }
        } else if (id == R.id.iv_speak) {
            if (isFromTestWord) {
                BehaviorTracker.logEvent(getActivity(), "task_filter_wordPronounce");
            }
            // The animation starts before speaking, and the text to speak is read back from
            // wordText, so it is whatever word is currently displayed. Empty text starts the
            // animation without speaking.
            speakImage.setImageDrawable(speakAnimation);
            speakAnimation.start();
            String currentWord = wordText.getText().toString();
            if (!TextUtils.isEmpty(currentWord)) {
                TtsSpeaker.getInstance(getActivity()).speak(currentWord, speakAnimation, true);
            }
        }
    }

    /**
     * Reuses the warning layout with the two-button row (ll_layout1) shown and the single-button
     * row hidden. Each listener receives the fragment and the dialog.
     */
    private void showExitDialog() {
        exitDialogShown = true;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_rob_warn_dialog, null);
        Dialog dialog = new Dialog(context, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(root);
        dialog.show();
        TextView content = (TextView) root.findViewById(R.id.tv_content);
        content.setText(R.string.word_filter_exit_msg);
        LinearLayout ll_layout1 = (LinearLayout) root.findViewById(R.id.ll_layout1);
        LinearLayout ll_layout2 = (LinearLayout) root.findViewById(R.id.ll_layout2);
        ll_layout1.setVisibility(View.VISIBLE);
        ll_layout2.setVisibility(View.GONE);

        Button exitBtn = (Button) root.findViewById(R.id.btn_yes);
        Button cancelBtn = (Button) root.findViewById(R.id.btn_no);

        cancelBtn.setOnClickListener(new WordFilterCancelListener(this, dialog));

        exitBtn.setOnClickListener(new WordFilterExitListener(this, dialog));
        dialog.setOnCancelListener(new WordFilterDismissListener(this));
    }

    private void showCoreWordDialog() {
        PreDialog dialog = new PreDialog(getActivity(), R.style.customDialog);
        String[] coreStrings = getActivity().getResources().getStringArray(R.array.task_core_word_explain);
        // The tips string is formatted with the number 3.
        dialog.setDataResources(R.drawable.core_word_icon, getString(R.string.task_core_word_title), getString(R.string.task_core_word_tips, 3));
        dialog.setList(coreStrings);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button gogoButton = (Button) dialog.findViewById(R.id.btn_gogogo);
        gogoButton.setOnClickListener(new WordFilterStartListener(this, dialog));

    }

    /**
     * Cannot be cancelled by touch or back, so the user must press its single button, which is
     * shown through ll_layout2.
     */
    private void showCompleteDialog() {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_rob_warn_dialog, null);
        Dialog dialog = new Dialog(context, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(root);
        dialog.show();
        TextView content = (TextView) root.findViewById(R.id.tv_content);
        content.setText(R.string.word_filter_finish);
        LinearLayout ll_layout1 = (LinearLayout) root.findViewById(R.id.ll_layout1);
        LinearLayout ll_layout2 = (LinearLayout) root.findViewById(R.id.ll_layout2);
        ll_layout1.setVisibility(View.GONE);
        ll_layout2.setVisibility(View.VISIBLE);
        Button knowBtn = (Button) root.findViewById(R.id.btn_know);

        knowBtn.setOnClickListener(new WordFilterContinueListener(this, dialog));
    }

    /**
     * Builds the study record for local upload. Each id list is wrapped in square brackets, the
     * record carries the same guid as the word group, and both times come from fields. It
     * therefore has to run after submitResults sets finishTime.
     */
    private void uploadOsr(String guid) {
        Map<String, Object> osrMap = new HashMap<>();
        osrMap.put("known_words", new RawJsonValue("[" + MeanConverter.joinWordIds(knownIndexes, candidates) + "]"));
        osrMap.put("new_words", new RawJsonValue("[" + MeanConverter.joinWordIds(unknownIndexes, candidates) + "]"));
        osrMap.put("wtid", WordApplication.getCurrentPage());
        osrMap.put("timezone", AppInfo.getTimezone());
        osrMap.put("wguid", guid);
        OsrBean osrBean = new OsrBean();
        osrBean.start_time = startTime;
        osrBean.finish_time = finishTime;
        osrBean.type = OfflineStudyType.WORDSELECT.getName();
        osrBean.parameters = JSON.toJSONString(osrMap);
        osrBean.uid = UserInfo.getInstance(context).userId + "";
        osrUploader.insertRecord(osrBean);
    }

    //本地接口方法，将选择的生词ids和不认识的ids上传本地
    final void submitResults() {
        finishTime = AppInfo.getCurrentTime();
        String guid = JsonUtil.getGuid();
        OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity()))
                .createWordGroup(guid, "[" + MeanConverter.joinWordIds(knownIndexes, candidates) + "]", "[" + MeanConverter.joinWordIds(unknownIndexes, candidates) + "]", Integer.valueOf(AppInfo.getTimezone()));

        // Counters grow by the list sizes; for example 5 unknown and 15 known add 5 to the
        // studying count and 15 to the mastered count.
        WordPrefs.setTodayStudying(getActivity(), 1);
        if (unknownIndexes != null) {
            WordPrefs.addStudyingNum(getActivity(), unknownIndexes.size());
        }

        if (knownIndexes != null) {
            WordPrefs.addMasterNum(getActivity(), knownIndexes.size());
        }
        //上传osr
        uploadOsr(guid);
        // The activity finishes only after the word group and study record have been written.
        getActivity().finish();
    }


    // 用户点击"认识"，把序号插入到对应的集合
    private void markKnown(boolean isClick) {
        knownIndexes.add(currentIndex);
        currentIndex++;

        // Stops any running speech animation and leaves it on frame 2, so a word change does not
        // keep it playing.
        if (speakAnimation != null && speakAnimation.isRunning()) {
            speakAnimation.selectDrawable(2);
            speakAnimation.stop();
        }

        if (currentIndex == candidates.size()) {
            //最后一个单词，设置为缩放动画
            showNextWord(1);
        }

        if (currentIndex <= candidates.size()) {

            // A following word exists, so it is shown. Otherwise the list is used up and the else
            // branch ends the screening.
            if (currentIndex <= candidates.size() - 1) {
                showNextWord(1);
                // 每次点击，遮盖动画都回到开始
                if (isClick) {
                    // A click restarts the countdown: the pending tick is removed, the inner ring
                    // and inTime go to zero, and a fresh tick is posted 100 ms later.
                    handler.removeMessages(2222);
                    timeProgressBar.setInProgress(0);
                    inTime = 0;

                    Message message = handler.obtainMessage();
                    message.what = 2222;
                    handler.sendMessageDelayed(message, 100);
                }
                // Equality only: with 30 candidates this fires when moving to index 19. After
                // appending, the size grows and it fires again at the new size minus 11.
                if (currentIndex == candidates.size() - 1 - 10) {
                    // 快到size倒数第10个，就加载更多
                    loadMoreCandidates();
                }
            } else {
                DebugLog.logDebug("所有的都已经筛选完了");
                // 所有的都已经筛选完了
                if (finishDirectly) {
                    if (getActivity() != null && progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else {
                    goToNextStep(true);
                }
            }
        }
    }

    /**
     * Advances past a word without recording it in either list and without resetting the timer;
     * showNextWord uses it for words missing from the database.
     */
    private void skipWord() {
        currentIndex++;
        if (speakAnimation != null && speakAnimation.isRunning()) {
            speakAnimation.selectDrawable(2);
            speakAnimation.stop();
        }
        if (currentIndex == candidates.size()) {
            //最后一个单词，设置为缩放动画
            showNextWord(3);
        }
        if (currentIndex <= candidates.size()) {

            if (currentIndex <= candidates.size() - 1) {
                showNextWord(3);

                if (currentIndex == candidates.size() - 1 - 10) {
                    // 快到size倒数第10个，就加载更多
                    loadMoreCandidates();
                }
            } else {
                DebugLog.logDebug("所有的都已经筛选完了");
                // 所有的都已经筛选完了
                if (finishDirectly) {
                    if (getActivity() != null && progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else {
                    goToNextStep(true);
                }
            }
        }

    }


    // 不认识的是否已经到了20个或已全部筛选完
    final boolean markUnknown(boolean isClick) {
        boolean excess = false;
        unknownIndexes.add(currentIndex);
        currentIndex++;
        unknownCount = unknownCount + 1;
        // Progress is updated before the next word is shown, so the title already counts this
        // mark.
        updateProgress(totalCount, unknownCount);
        if (speakAnimation != null && speakAnimation.isRunning()) {
            speakAnimation.selectDrawable(2);
            speakAnimation.stop();
        }

        if (currentIndex == candidates.size()) {
            //最后一个单词，设置为缩放动画
            showNextWord(2);
        }

        if (currentIndex <= candidates.size()) {

            if (currentIndex <= candidates.size() - 1) {
                showNextWord(2);
                if (isClick) {
                    handler.removeMessages(2222);
                    timeProgressBar.setInProgress(0);
                    inTime = 0;

                    Message message = handler.obtainMessage();
                    message.what = 2222;
                    handler.sendMessageDelayed(message, 100);
                }
                // This check runs only when a following word exists. If the 20th unknown is also
                // the last word, the else branch below calls goToNextStep(true) instead.
                if (unknownIndexes.size() >= 20) {
                    DebugLog.logDebug("不认识的已经到了20个");
                    // 不认识的已经到了20个
                    excess = true;
                    handler.removeMessages(2222);
                    goToNextStep(false);
                } else if (currentIndex == candidates.size() - 1 - 10) {
                    // 快到size倒数第10个，就加载更多
                    loadMoreCandidates();
                }
            } else {
                DebugLog.logDebug("所有的都已经筛选完了");
                // 所有的都已经筛选完了
                if (finishDirectly) {
                    if (getActivity() != null && progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else {
                    excess = true;
                    goToNextStep(true);
                }
            }
        }

        return excess;
    }

    /**
     * 步骤跳转
     *
     * @param haveUnselected 是否已全部筛选完
     */
    private void goToNextStep(boolean haveUnselected) {
        if (getActivity() == null || handler == null || unknownIndexes == null) {
            return;
        }
        if (hasError) {
            ToastUtils.showToast(getActivity(), R.string.word_filter_error);
            return;
        } else {

            handler.removeMessages(2222);

            WordApplication.setCandidates(candidates);
            WordApplication.setKnownList(knownIndexes);
            WordApplication.setUnknownList(unknownIndexes);

            // With haveUnselected false, which means 20 unknowns were reached, this always goes to
            // the build screen.
            if (haveUnselected && (unknownIndexes == null || unknownIndexes.size() == 0)) {
                showCompleteDialog();
            } else {
                Intent intent = BaseFragmentActivity.createIntent(getActivity(), R.layout.fragment_word_group_build);
                intent.putExtra("is_from_test_word", isFromTestWord);
                // In test mode the task position extras are copied forward so the next screen can
                // show the same task title.
                if (isFromTestWord) {
                    int currTask = getActivity().getIntent().getIntExtra("currTask", 0);
                    intent.putExtra("totalTask", getActivity().getIntent().getIntExtra("totalTask", 0));
                    intent.putExtra("currTask", currTask);

                }
                startActivity(intent);

                TtsSpeaker.getInstance(getActivity()).release();
                getActivity().finish();
            }
        }
    }

    // 显示退出确认框
    public void requestExit() {
        showExitDialog();
    }

    /**
     * Synchronously asks the offline manager for new candidates that exclude every current word
     * id, passed as a bracketed list. It parses the JSON result and appends the new entries. An
     * empty result or a detached fragment leaves the list unchanged.
     */
    private void loadMoreCandidates() {
        String result = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).buildCandidatesExcluding("[" + MeanConverter.joinAllWordIds(candidates) + "]");

        if (!TextUtils.isEmpty(result) && getActivity() != null) {
            FilterWordData newFilterWordData = JSON.parseObject(result, FilterWordData.class);
            if (newFilterWordData != null) {
                List<CadicatesBean> newData = newFilterWordData.getCandidates();
                candidates.addAll(newData);
            }
        }
    }
}
