/*
 * Shows the words of the group just reviewed in an expandable list and, when opened from a task
 * flow, decides what the next button does: go on to the next review group, move on to studying or
 * filtering new words, or end the task. Progress passes between screens through shared preferences
 * ("nextWguid", "status", "task_id") and static holders on WordApplication, and "-1" in nextWguid
 * means no review group is left. Task time is the time already stored for this user and task plus
 * the running StudyTimer total, and it is written back when the task ends and when the fragment is
 * destroyed.
 */
package com.velvora.easywordlib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.baselib.model.UserInfo;
import com.velvora.easyofflinelib.model.WordGroup;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easyofflinelib.service.OfflineDataService;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.dao.TaskDetailDao;
import com.velvora.easywordlib.dao.WordDao;
import com.velvora.easywordlib.model.EnumTaskStatus;
import com.velvora.easywordlib.model.EnumTaskType;
import com.velvora.easywordlib.model.FilterWordData;
import com.velvora.easywordlib.model.ReviewWordData;
import com.velvora.easywordlib.model.TaskInterface;
import com.velvora.easywordlib.model.WordBean;
import com.velvora.easywordlib.model.WordGroupBean;
import com.velvora.easywordlib.model.WordHomeData;
import com.velvora.easywordlib.model.WordStudyingData;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.StudyTimer;
import com.velvora.easywordlib.utils.WordPrefs;
import com.velvora.easywordlib.views.TaskFinishDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 复习完成
 */
public class ReviewFinishFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in onCreate and shown only on the finished-task path of the next button.
     */
    ProgressDialog loadingDialog;
    private Context context;
    private RelativeLayout reviewFinishLayout;
    TextView titleText, chooseReviewText;
    List<WordBean> words;
    private int status;
    List<WordGroup> wordGroups;
    /**
     * Groups whose temp_status is not 2, collected on the next-review path of onClick to find the
     * group that follows nextWguid.
     */
    private List<WordGroup> unfinishedGroups;
    private int isReview;
    /**
     * wguid of the next group to review, where "-1" means none is left; read from preferences with
     * a default of "1".
     */
    String nextWguid;
    private boolean fromTestWord;
    private String taskId;
    private long elapsedTime;
    private ImageView backButton;
    Button nextLearnButton;
    private boolean isFinish;
    /**
     * Time already recorded for this user and task in TaskDetailDao, loaded in onViewCreated; it
     * is added to the StudyTimer total whenever time is saved or reported.
     */
    private long baseTime;
    int currentPosition = -1;
    ExpandableListView reviewList;
    private TaskDetailDao studyTimeStore;
    ReviewFinishAdapter wordAdapter;
    WordGroupBean wordGroupBean;
    /**
     * Task position taken from the intent extras; the next screen always receives currTask + 1 and
     * the same totalTask.
     */
    int totalTask, currTask;
    private boolean needStudy;
    /**
     * Per-user preference that defaults to true; together with needStudy it decides whether
     * new-word candidates are built before the task ends.
     */
    private boolean newWordTask;
    private WordDao wordStore;
    private WordHomeData wordHomeData;
    Handler handler = new ReviewFinishHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = DialogUtils.createRefreshDialog(getActivity());
        context = getActivity();
        words = new ArrayList<>();
        wordGroups = new ArrayList<>();
        unfinishedGroups = new ArrayList<>();
        wordStore = new WordDao(getActivity());
        studyTimeStore = new TaskDetailDao(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_review_finish, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("review_finish_page"); //统计页面
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("review_finish_page"); //统计页面
        MobclickAgent.onPause(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only task-flow sessions are timed; the stored value becomes baseTime plus the timer
        // total, so a later read of used time starts from there.
        if (fromTestWord) {
            StudyTimer.getInstance().stop();
            elapsedTime = StudyTimer.getInstance().getTotalTime();
            if (getActivity() != null && studyTimeStore != null) {
                studyTimeStore.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskId, elapsedTime + baseTime);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chooseReviewText = (TextView) view.findViewById(R.id.choose_review);
        titleText = (TextView) view.findViewById(R.id.navi_title_text);
        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
        nextLearnButton = (Button) view.findViewById(R.id.next_learn);
        reviewList = (ExpandableListView) view.findViewById(R.id.review_list);
        backButton.setOnClickListener(this);
        reviewFinishLayout = (RelativeLayout) view.findViewById(R.id.review_finish_rl);
        nextLearnButton.setOnClickListener(this);
        taskId = PrefsUtils.getString(getActivity(), "task_id", "");
        // The host intent must carry extras, because bundle is used without a null check.
        Bundle bundle = getActivity().getIntent().getExtras();
        isFinish = bundle.getBoolean("isFinish", false);
        fromTestWord = bundle.getBoolean("is_from_test_word", false);
        needStudy = bundle.getBoolean("is_need_study", false);
        // The key includes the user id, so each user has a separate flag, and it reads true when
        // never set.
        newWordTask = PrefsUtils.getBoolean(getActivity(), "task_is_new_word_key" + UserInfo.getInstance(getActivity()).userId, true);
        WordApplication wordApplication = new WordApplication();
        // wordGroups is the full ordered group list that nextWguid is stepped through; the list
        // itself shows only the current group's words.
        wordGroups = wordApplication.getWordGroups();
        wordGroupBean = WordApplication.getCurrentWordGroup();
        words = wordGroupBean.getWords();
        wordAdapter = new ReviewFinishAdapter(context);
        wordAdapter.setWords(words);
        reviewList.setAdapter(wordAdapter);
        reviewList.setFocusable(false);


        wordHomeData = WordPrefs.getHomeData(getActivity());

        // Needs taskId to be read first, since used time is stored per user and per task.
        baseTime = studyTimeStore.getUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskId);
        nextWguid = PrefsUtils.getString(context, "nextWguid", "1");
        status = PrefsUtils.getInt(context, "status", 1);
        isReview = PrefsUtils.getInt(context, "isReview", 0);
        DebugLog.logDebugWithTag("summer", isFinish + "---" + fromTestWord + "--" + nextWguid + needStudy);
        // Status 7 (6 after subtracting one) selects the choose-review message; the status must be
        // a numeric string or parseInt throws.
        if (6 == Integer.parseInt(wordGroupBean.getStatus()) - 1) {
            chooseReviewText.setText(R.string.choose_review_finish);
        } else {
            chooseReviewText.setText(R.string.review_finish);
        }
        if (fromTestWord) {
            currTask = getActivity().getIntent().getExtras().getInt("currTask", 0);
            totalTask = getActivity().getIntent().getExtras().getInt("totalTask", 0);
            titleText.setText(String.format(getActivity().getResources().getString(R.string.task_review_title), currTask, totalTask));
            nextLearnButton.setVisibility(View.VISIBLE);
            // Same test as the first branch of onClick: no group left, not finished and no study
            // to follow, so the button becomes the final "完成" action that ends the task.
            if ("-1".equals(nextWguid) && !isFinish && !needStudy) {
                nextLearnButton.setTextColor(getResources().getColor(R.color.white));
                nextLearnButton.setBackgroundResource(R.drawable.start_review_bg);
                nextLearnButton.setText("完成");
                chooseReviewText.setText(R.string.word_first_study_summary_gongxi1);
            } else {
                nextLearnButton.setTextColor(getResources().getColor(R.color.word_text_color_selector));
                nextLearnButton.setBackgroundResource(R.drawable.next_word_bg);
                nextLearnButton.setText(R.string.next_review);
            }
            nextLearnButton.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(R.string.strengthen_title);
            nextLearnButton.setVisibility(View.GONE);
        }
        PrefsUtils.getString(context, "mGroupBeanStr", "");
        // Writes temp status "2" and the number of finished words to preferences.
        PrefsUtils.putString(context, "temp_status", "2");
        if (words != null) {
            PrefsUtils.putInt(context, "finish_num", words.size());
        }
        reviewList.setOnGroupExpandListener(new ReviewFinishGroupExpandListener(this));

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.navi_back_btn) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (i == R.id.next_learn) {
            if (getActivity() != null) {
                // This check runs first, so a last-group review with nothing else to do ends the
                // task before any other branch is tried.
                if ("-1".equals(nextWguid) && !isFinish && !needStudy) {
                    finishTask();
                    return;
                }
                if (isFinish && fromTestWord) {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    // When no group is left, or nextWguid already names the last group, the total
                    // time is reported, OfflineDataService is started and the activity is
                    // finished.
                    if ("-1".equals(nextWguid) || nextWguid.equals(wordGroups.get(wordGroups.size() - 1).wguid)) {
                        elapsedTime = StudyTimer.getInstance().getTotalTime();
                        TaskInterface.onEndTask(getActivity(), ReviewFinishFragment.class.getName(), taskId, (elapsedTime + baseTime) + "");
                        getActivity().startService(new Intent(getActivity(), OfflineDataService.class));
                        getActivity().finish();
                    }
                    // Steps nextWguid to the following group: for groups A, B, C and nextWguid B
                    // it becomes C; for C it becomes "-1"; a wguid not in the list leaves it
                    // unchanged.
                    for (int j = 0; j < wordGroups.size(); j++) {
                        if (wordGroups.get(j).wguid.equals(nextWguid)) {
                            if (j < wordGroups.size() - 1) {
                                nextWguid = wordGroups.get(j + 1).wguid;
                            } else {
                                nextWguid = "-1";

                            }
                            break;
                        }
                    }
                    // Loading for the new nextWguid runs off the main thread in
                    // ReviewFinishLoadRunnable.
                    new Thread(new ReviewFinishLoadRunnable(this)).start();
                } else {
                    // New-word path: candidates are built from offline data. Empty JSON, a null
                    // parse or zero candidates end the task; otherwise dispatchNextTask chooses
                    // between study and filter.
                    if ("-1".equals(nextWguid) && needStudy && newWordTask) {
                        String filterData = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(),
                                ConfigHelper.getDbName(getActivity())).buildCandidates();
                        if (!TextUtils.isEmpty(filterData) && getActivity() != null) {
                            FilterWordData wordData = JSON.parseObject(filterData, FilterWordData.class);
                            // Stored on WordApplication before the candidate count is checked, so
                            // it is set even when the task then ends.
                            WordApplication.setFilterWordData(wordData);
                            if (wordData == null || wordData.getCandidates().size() <= 0) {
                                nextLearnButton.setText("完成");
                                finishTask();
                            } else {
                                dispatchNextTask();
                            }
                        } else {
                            nextLearnButton.setText("完成");
                            finishTask();
                        }
                    } else if ("-1".equals(nextWguid) && needStudy) {
                        nextLearnButton.setText("完成");
                        finishTask();
                    } else {
                        // Every other case opens the next review screen for nextWguid, passing
                        // currTask + 1, the same totalTask and the study flag, then closes this
                        // screen.
                        WordApplication.setReviewWordData(new ReviewWordData(nextWguid, isFinish, 0));
                        Intent intent = BaseFragmentActivity.createIntent(getActivity(), R.layout.fragment_review_manager);
                        intent.putExtra("is_from_test_word", true);
                        intent.putExtra("currTask", getActivity().getIntent().getExtras().getInt("currTask", 0) + 1);
                        intent.putExtra("totalTask", getActivity().getIntent().getExtras().getInt("totalTask"));
                        intent.putExtra("is_need_study", needStudy);
                        startActivity(intent);
                        getActivity().finish();
                        // After launching, saves the group that follows nextWguid among groups
                        // whose temp_status is not 2. For unfinished A, B, C and nextWguid B,
                        // "nextWguid" becomes C with C's status; for C it becomes "-1" and keeps
                        // C's status. If nextWguid is not among them, the preferences stay
                        // unchanged.
                        if (wordGroups != null) {
                            for (int j = 0; j < wordGroups.size(); j++) {
                                if (wordGroups.get(j).temp_status.intValue() != 2) {
                                    unfinishedGroups.add(wordGroups.get(j));
                                }
                            }
                            for (int i1 = 0; i1 < unfinishedGroups.size(); i1++) {
                                if (unfinishedGroups.get(i1).wguid.equals(nextWguid)) {
                                    if (i1 < unfinishedGroups.size() - 1) {
                                        PrefsUtils.putString(context, "nextWguid", unfinishedGroups.get(i1 + 1).wguid);
                                        PrefsUtils.putInt(context, "status", unfinishedGroups.get(i1 + 1).status.intValue());
                                    } else {
                                        PrefsUtils.putString(context, "nextWguid", "-1");
                                        PrefsUtils.putInt(context, "status", unfinishedGroups.get(i1).status.intValue());
                                        status = unfinishedGroups.get(i1).status.intValue();
                                        nextWguid = "-1";
                                    }
                                    break;
                                }
                            }
                            DebugLog.logDebugWithTag("summer", PrefsUtils.getString(context, "nextWguid", ""));
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the timer first so the total read below is final. If the stored task status already
     * equals the done status, it only closes the screen; otherwise it saves baseTime plus elapsed
     * time, reports the end through TaskInterface and shows TaskFinishDialog with the formatted
     * total.
     */
    private void finishTask() {
        StudyTimer.getInstance().stop();
        if (getActivity() != null) {
            if (PrefsUtils.getString(getActivity(), "task_status_key", "").equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                TaskFinishDialog dialog = new TaskFinishDialog(getActivity(), R.style.customDialog, EnumTaskType.TASK_TYPE_WORD.getTypeName());
                elapsedTime = StudyTimer.getInstance().getTotalTime();
                if (getActivity() != null && studyTimeStore != null) {
                    studyTimeStore.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskId, elapsedTime + baseTime);
                }
                TaskInterface.onEndTask(getActivity(), ReviewFinishFragment.class.getName(), taskId, (elapsedTime + baseTime) + "");
                dialog.setFinishTime("所用时间：  " + StudyTimer.getInstance().formatTime(elapsedTime + baseTime));
                dialog.show();
            }
        }
    }

    /**
     * schedule next task
     */
    private void dispatchNextTask() {
        // Loads home data only when none was cached in onViewCreated; the activity is finished at
        // the end in every case, whether or not a next screen was started.
        if (wordHomeData == null) {
            loadWordHome();
        }
        if (wordHomeData != null) {
            wordHomeData.getTotal();
            if (wordStore != null) {
                wordStore.getActiveWordCount();
            }
            if (wordHomeData != null) {
                // The > 0 and == 0 checks mean a negative count launches neither study nor filter.
                int todayStudying = wordHomeData.getToday_studying();
                // 谨防出现负数
                if (todayStudying > 0) {
                    if (getActivity() != null) {
                        startStudyingWords();
                    }
                } else if (todayStudying == 0) {
                    // 学习新单词
                    startWordFilter();
                }
            }
        }
        getActivity().finish();
    }

    /**
     * load Home data
     */
    private void loadWordHome() {
        // Skipped while OfflineDataService reports a sync, which leaves wordHomeData null, so
        // dispatchNextTask launches nothing.
        if (!OfflineDataService.isSyncing) {
            // The AppInfo timezone must parse as an integer, or Integer.valueOf throws.
            String result = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).getHomePage(Integer.valueOf(AppInfo.getTimezone()));
            if (!TextUtils.isEmpty(result)) {
                if (getActivity() != null) {
                    WordPrefs.setSaveDate(getActivity());
                }
                wordHomeData = JSON.parseObject(result, WordHomeData.class);
                // A freshly loaded home page resets the daily counters and the studying list in
                // WordPrefs, then sets days-future to -1.
                if (getActivity() != null) {
                    WordPrefs.resetTodayStudied(getActivity());
                    WordPrefs.resetReviewNum(getActivity());
                    WordPrefs.resetReviewed(getActivity());
                    WordPrefs.clearTodayStudying(getActivity());
                    // 计数
                    WordPrefs.resetStudyingNum(getActivity());
                    WordPrefs.resetMasterNum(getActivity());
                }
                WordPrefs.setDaysFuture(getActivity(), -1);
            }
        }
    }

    /**
     * start word study process
     */
    private void startStudyingWords() {
        // Pending groups JSON is parsed into WordStudyingData and the study manager opens only if
        // it has words; otherwise a toast is shown, and empty JSON does nothing.
        String studyingData = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).listPendingGroups();
        if (!TextUtils.isEmpty(studyingData)) {
            WordStudyingData wordData = JSON.parseObject(studyingData, WordStudyingData.class);
            if (getActivity() != null) {
                WordApplication.setWordStudyingData(wordData);
                if (wordData != null && wordData.getWords().size() > 0) {
                    Intent intent = BaseFragmentActivity.createIntent(getActivity(), R.layout.fragment_word_study_manager);
                    intent.putExtra("is_from_test_word", true);
                    intent.putExtra("currTask", getActivity().getIntent().getExtras().getInt("currTask", 0) + 1);
                    intent.putExtra("totalTask", getActivity().getIntent().getExtras().getInt("totalTask"));
                    startActivityForResult(intent, 666);
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(getActivity(), R.string.word_practice_new_finish_click);
                }
            }
        }
    }

    /**
     * start word filter process
     */
    private void startWordFilter() {
        // Same pattern as startStudyingWords, but for filter candidates: the filter screen opens
        // only when at least one candidate exists.
        String filterData = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).buildCandidates();
        if (!TextUtils.isEmpty(filterData) && getActivity() != null) {
            FilterWordData wordData = JSON.parseObject(filterData, FilterWordData.class);
            WordApplication.setFilterWordData(wordData);
            if (wordData != null && wordData.getCandidates().size() > 0) {
                Intent intent = BaseFragmentActivity.createIntent(getActivity(), R.layout.fragment_word_filter);
                intent.putExtra("is_from_test_word", true);
                intent.putExtra("currTask", getActivity().getIntent().getExtras().getInt("currTask", 0) + 1);
                intent.putExtra("totalTask", getActivity().getIntent().getExtras().getInt("totalTask"));
                startActivityForResult(intent, 666);
                getActivity().finish();
            } else {
                ToastUtils.showToast(getActivity(), R.string.word_practice_new_finish_click);
            }
        }
    }

}
