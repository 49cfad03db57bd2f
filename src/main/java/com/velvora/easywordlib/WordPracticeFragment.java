/*
 * Shows the word practice home screen, with entry buttons for core words and new words, a count of
 * the user's new words, and a line summing up today's study and review work. Home counts come from
 * the offline database through loadWordHome and are cached in WordPrefs with a save date. On later
 * resumes the same day, the cached counts are patched with the per-day deltas kept in WordPrefs,
 * and those deltas are then cleared. A progress dialog opened in onCreate stays up until EventBus
 * delivers a SyncMessageEvent from the OfflineDataService started in setupViews, and a completed
 * sync reloads the counts. The counts are written back to WordPrefs on pause and in exitPage.
 */
package com.velvora.easywordlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.config.AppFlavor;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.baselib.widget.SelectableRoundedImageView;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;
import com.velvora.easyofflinelib.model.SyncMessageEvent;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easyofflinelib.service.OfflineDataService;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.dao.WordDao;
import com.velvora.easywordlib.model.WordHomeData;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.StudyPermissionChecker;
import com.velvora.easywordlib.utils.WordPrefs;
import com.velvora.easywordlib.views.ParallaxImageView;
import com.velvora.easywordlib.views.TitleTextView;
import com.velvora.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Handles clicks for the two study buttons itself; the back button gets a separate
 * StartClickListener.
 */
public class WordPracticeFragment extends Fragment implements View.OnClickListener {
    private ProgressDialog progressDialog;
    /**
     * In-memory home counts. This stays null until they are read from WordPrefs or parsed from
     * offline data, and updateProgressText does nothing while it is null.
     */
    private WordHomeData wordHomeData;
    private Context context;
    private Button coreWordButton;
    private Button wordButton;
    private TextView studyStateText;
    private SelectableRoundedImageView coreWordIcon;
    private SelectableRoundedImageView wordIcon;
    private ParallaxImageView backgroundImage;
    private TextView wordNumText;
    private WordDao wordStore;

    private static final String TAG = WordPracticeFragment.class.getSimpleName();
    /**
     * Set in onCreate so that the first onResume skips the delta merge, because setupViews has
     * just loaded fresh counts.
     */
    private boolean firstResume;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getActivity();
        this.progressDialog = DialogUtils.createRefreshDialog(context);
        this.wordStore = new WordDao(getActivity());
        firstResume = true;
        // Runs on the same OfflineDataManager instance that loadWordHome later reads, before
        // setupViews makes its first read.
        OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).updateGroupsForTimezones();
        // Registration lets onEventMainThread receive sync events. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        // The dialog stays visible until onEventMainThread cancels it on the next sync event,
        // complete or not.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // For the IELTS flavor the first inflation is thrown away and the alternate layout is
        // used. Both layouts must contain every id that setupViews looks up.
        View view = inflater.inflate(R.layout.layout_word_practice2, container, false);
        if (AppFlavor.isIelts()) {
            view = inflater.inflate(R.layout.layout_word_practice3, container, false);
        }
        setupViews(view);
        return view;
    }


    private void setupViews(View view) {
        // Without an activity no views are bound, and the later lifecycle methods that touch these
        // fields depend on them being set.
        if (getActivity() == null) return;
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new StartClickListener(this));
        view.findViewById(R.id.title_line).setVisibility(View.GONE);
        TitleTextView titleText = (TitleTextView) view.findViewById(R.id.navi_title_text);
        titleText.setText(R.string.word_practice_title);

        coreWordButton = (Button) view.findViewById(R.id.btn_word_core);
        wordButton = (Button) view.findViewById(R.id.btn_word);
        coreWordButton.setOnClickListener(this);
        wordButton.setOnClickListener(this);

        wordNumText = (TextView) view.findViewById(R.id.word_num);
        studyStateText = (TextView) view.findViewById(R.id.word_study_state);
        backgroundImage = (ParallaxImageView) view.findViewById(android.R.id.background);

        coreWordIcon = (SelectableRoundedImageView) view.findViewById(R.id.word_core_icon);
        wordIcon = (SelectableRoundedImageView) view.findViewById(R.id.word_icon);
        coreWordIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wordIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        coreWordIcon.setCornerRadiiDP(6, 0, 6, 0);
        wordIcon.setCornerRadiiDP(6, 0, 6, 0);


        // Cached counts are used only when they were saved today. This lets the study state appear
        // before the offline read finishes.
        if (WordPrefs.isSavedToday(getActivity())) {
            wordHomeData = WordPrefs.getHomeData(getActivity());
            updateProgressText(false);
        }
        // The count replaces the layout's text only when positive. At zero the layout's own text
        // stays until onResume shows the collect hint.
        int wordsCount = CompleteWordsDao.getInstance(getActivity())
                .countNewWords(UserInfo.getInstance(getActivity()).userId);
        if (wordsCount > 0) {
            wordNumText.setText(getActivity().getResources().getString(
                    R.string.new_words_num, wordsCount));
        }

        // This may replace the cached counts with fresh offline data, but it returns early while a
        // sync is running.
        loadWordHome();

        // The current page is passed as word_type_key. The service's progress comes back as a
        // SyncMessageEvent.
        Intent intent = new Intent(getActivity(), OfflineDataService.class);
        intent.putExtra("word_type_key", WordApplication.getCurrentPage());
        getActivity().startService(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("word_practice_page");
        MobclickAgent.onResume(getActivity());

        // Paired with unregisterSensorManager in onPause, so the parallax sensor runs only while
        // the page is visible.
        this.backgroundImage.registerSensorManager();
        int wordsCount = CompleteWordsDao.getInstance(getActivity())
                .countNewWords(UserInfo.getInstance(getActivity()).userId);
        if (wordsCount > 0) {
            wordNumText.setText(getActivity().getResources().getString(
                    R.string.new_words_num, wordsCount));
        } else {
            wordNumText.setText(getActivity().getResources().getString(
                    R.string.new_words_collect_hint));
        }
        // The first resume follows setupViews, which has just loaded the data, so merging deltas
        // here would count them twice.
        if (firstResume) {
            firstResume = false;
        } else {
            if (getActivity() != null) {
                // Same day: the cached counts are reloaded and the changes recorded in WordPrefs
                // since they were saved are added on top.
                if (WordPrefs.isSavedToday(getActivity())) {
                    wordHomeData = WordPrefs.getHomeData(getActivity());


                    int today_studied_num = WordPrefs.getTodayStudied(getActivity());
                    int today_studying_num = WordPrefs.getTodayStudying(getActivity());

                    int today_review_num = WordPrefs.getReviewNum(getActivity());
                    int today_reviewed_num = WordPrefs.getReviewed(getActivity());

                    int studyingNum = WordPrefs.getStudyingNum(getActivity());
                    int today_mastery_num = WordPrefs.getMasterNum(getActivity());

                    if (null != wordHomeData) {
                        // The value -1 leaves today's studying count untouched. Any other value
                        // replaces it instead of being added.
                        if (today_studying_num != -1)
                            wordHomeData.setToday_studying(today_studying_num);

                        // Added without a sign check. For example, 10 cached plus 3 recorded gives
                        // 13.
                        wordHomeData.setToday_studied(today_studied_num + wordHomeData.getToday_studied());

                        // Review and reviewed counts are added only when positive.
                        if (today_review_num > 0)
                            wordHomeData.setReview(wordHomeData.getReview() + today_review_num);

                        if (today_reviewed_num > 0)
                            wordHomeData.setReviewed(wordHomeData.getReviewed() + today_reviewed_num);

                        // ”正在学“的数字可以为负数。
                        if (studyingNum != 0)
                            wordHomeData.setStudying(wordHomeData.getStudying() + studyingNum);

                        if (today_mastery_num > 0)
                            wordHomeData.setComplete(wordHomeData.getComplete() + today_mastery_num);
                    }
                    // The deltas are cleared after merging so the next resume cannot add them
                    // again. Today's studying value is not cleared here, only on a new day or a
                    // fresh load.
                    WordPrefs.resetTodayStudied(getActivity());
                    WordPrefs.resetReviewNum(getActivity());
                    WordPrefs.resetReviewed(getActivity());
                    WordPrefs.resetStudyingNum(getActivity());
                    WordPrefs.resetMasterNum(getActivity());
                    // If the cached counts were missing, they are fetched again so the text update
                    // below has something to show.
                    if (null == wordHomeData) {
                        wordHomeData = WordPrefs.getHomeData(getActivity());
                    }

                    updateProgressText(true);
                } else {
                    // 新的一天更新数据
                    if (null != wordHomeData) {
                        // A new day: today's review, studied and studying counts start again from
                        // zero before fresh data is read.
                        wordHomeData.setReview(0);
                        wordHomeData.setToday_studied(0);
                        wordHomeData.setToday_studying(0);
                    }
                    WordPrefs.resetTodayStudied(getActivity());
                    WordPrefs.resetReviewNum(getActivity());
                    WordPrefs.resetReviewed(getActivity());
                    // Today's studying value is cleared rather than reset, matching loadWordHome.
                    WordPrefs.clearTodayStudying(getActivity());

                    WordPrefs.resetStudyingNum(getActivity());
                    WordPrefs.resetMasterNum(getActivity());

                    updateProgressText(false);
                    // Reloads today's counts from offline data, unless a sync is in progress.
                    loadWordHome();
                }
            }
        }

        // Clears the timestamp that the study buttons set when they open a study screen.
        StudyPermissionChecker.setLastStudyTime(0);
    }




    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("word_practice_page");
        MobclickAgent.onPause(getActivity());
        this.backgroundImage.unregisterSensorManager();

        if (getActivity() != null) {
            // These merged counts are what the same-day branch of onResume reads back.
            WordPrefs.setHomeData(getActivity(), wordHomeData); // 把单词首页的内容保存。
        }
    }


    /**
     * Saves the current counts before finishing the host activity. Nothing happens once the
     * fragment is detached.
     */
    public void exitPage() {
        if (getActivity() != null) {
            WordPrefs.setHomeData(getActivity(), wordHomeData);
            getActivity().finish();
        }
    }






    /**
     * EventBus calls this on the main thread because of the method's name, so views can be touched
     * directly.
     */
    public void onEventMainThread(SyncMessageEvent event) {
        if (getActivity() == null) return;
        if (event == null) return;
        boolean bIsComplete = event.isComplete();
        // The dialog is closed for every event. Only a completed sync goes on to reload the data.
        if (getActivity() != null && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (bIsComplete) {
            loadWordHome();
            int wordsCount = CompleteWordsDao.getInstance(getActivity())
                    .countNewWords(UserInfo.getInstance(getActivity()).userId);
            // As in setupViews, the count is written only when positive.
            if (wordsCount > 0) {
                wordNumText.setText(getActivity().getResources().getString(
                        R.string.new_words_num, wordsCount));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons do nothing while StudyPermissionChecker is locked. A user who is not logged
        // in is sent to LoginActivity with request code 1111, which onActivityResult handles.
        if (view.getId() == R.id.btn_word_core) {
            if (getActivity() != null && !StudyPermissionChecker.isLocked()) {
                BehaviorTracker.logEvent(getActivity(), "word_wordHome_cordWord");
                if (!UserInfo.getInstance(context).isLogin()) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1111);
                } else {
                    // Core words open only once the word_update_complete flag is true. Otherwise a
                    // no-network toast is shown.
                    if (PrefsUtils.getBoolean(getActivity(), "word_update_complete", false)) {
                        startActivity(BaseFragmentActivity.createIntent(getActivity(), R.layout.fragment_word_core));
                        // Records when study started. onResume and showPage set this back to 0.
                        StudyPermissionChecker.setLastStudyTime(System.currentTimeMillis());
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.no_network);
                    }
                }
            }
        } else if (view.getId() == R.id.btn_word) {
            if (getActivity() != null && !StudyPermissionChecker.isLocked()) {
                BehaviorTracker.logEvent(getActivity(), "word_wordHome_wordNote");
                if (!UserInfo.getInstance(context).isLogin()) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1111);
                } else {
                    startNewWord();
                }
            }
        }
    }

    /**
     * Opens the new word screen only when the user has at least one new word. Otherwise a toast
     * says there are none.
     */
    private void startNewWord() {
        int wordsCount = CompleteWordsDao.getInstance(getActivity())
                .countNewWords(UserInfo.getInstance(getActivity()).userId);
        if (wordsCount > 0) {
            startActivity(BaseFragmentActivity.createIntent(context, R.layout.fragment_new_word));
            StudyPermissionChecker.setLastStudyTime(System.currentTimeMillis());
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.new_word_null), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, the counts are reloaded and the sync restarts. The dialog
        // stays up until the next SyncMessageEvent.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            loadWordHome();
            Intent intent = new Intent(getActivity(), OfflineDataService.class);
            intent.putExtra("word_type_key", WordApplication.getCurrentPage());
            getActivity().startService(intent);
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }


    /**
     * 从本地离线数据读取单词首页数据
     */
    private void loadWordHome() {
        // When skipped, a completed sync reloads the counts through onEventMainThread.
        if (OfflineDataService.isSyncing) return;// 正在同步中不获取

        // Reads the home page JSON for the device timezone, which must parse as an integer. An
        // empty result leaves the current counts, save date and deltas untouched.
        String word_status = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).getHomePage(Integer.valueOf(AppInfo.getTimezone()));
        if (!TextUtils.isEmpty(word_status)) {
            if (getActivity() != null) {
                // Stamps the save date, which makes isSavedToday true for later resumes.
                WordPrefs.setSaveDate(getActivity());
            }
            wordHomeData = JSON.parseObject(word_status, WordHomeData.class);
            if (getActivity() != null) {
                // Fresh database counts already include all progress, so every stored delta is
                // cleared to avoid adding it twice.
                WordPrefs.resetTodayStudied(getActivity());
                WordPrefs.resetReviewNum(getActivity());
                WordPrefs.resetReviewed(getActivity());
                WordPrefs.clearTodayStudying(getActivity());
                WordPrefs.resetStudyingNum(getActivity());
                WordPrefs.resetMasterNum(getActivity());
            }
            WordPrefs.setDaysFuture(getActivity(), -1);
            updateProgressText(true);
        }
    }


    /**
     * 更新学习状态文案
     */
    private void updateProgressText(boolean needAnim) {

        if (null != wordHomeData) {
            wordHomeData.getToday_studied();
            int today_studying = wordHomeData.getToday_studying();
            int total_review = wordHomeData.getReview();
            int reviewed = wordHomeData.getReviewed(); // 已复习词

            // Caps reviewed at the total so the remaining count never goes negative. For example,
            // 5 reviews with 7 reviewed gives 0 left.
            if (reviewed > total_review) {
                reviewed = total_review;
            }

            String reviewStr = String.format(getResources().getString(R.string.word_practice_review_progress_str), "" + (total_review - reviewed));
            String studyingStr = String.format(getResources().getString(R.string.word_practice_studying_progress_str), "" + today_studying);

            // Only the non-zero part is shown. For example, 5 reviews with 2 reviewed and 0
            // studying gives 3 left, so only the review text appears. When both are zero, the
            // default state text is shown. When both are non-zero, the two texts are joined by a
            // newline for IELTS and a comma otherwise.
            if (total_review - reviewed == 0 || today_studying == 0) {
                if (total_review - reviewed == 0 && today_studying != 0) {
                    studyStateText.setText(studyingStr);
                } else if (total_review - reviewed != 0 && today_studying == 0) {
                    studyStateText.setText(reviewStr);
                } else {
                    studyStateText.setText(R.string.word_study_state);
                }
            } else {
                if (AppFlavor.isIelts()) {
                    studyStateText.setText(studyingStr + "\n" + reviewStr);
                } else {
                    studyStateText.setText(studyingStr + "," + reviewStr);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        DebugLog.logDebug("WordPracticeFragment onDestroy");
        // Clears each background drawable's callback so it no longer refers to the view it was
        // attached to.
        releaseBackground(backgroundImage);
        releaseBackground(coreWordIcon);
        releaseBackground(wordIcon);
        System.gc();
    }

    private void releaseBackground(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
    }
}
