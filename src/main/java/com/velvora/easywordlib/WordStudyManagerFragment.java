/*
 * Hosts the first-study flow for new words. A title bar with a back button and progress bar sits
 * above a content area where a child fragment manager switches between a first-study page (index
 * 0) and a detail page (index 1). updateTitle and showPage are public so callers can set the
 * progress and change pages. handleBack forwards a back press to the visible page's exit prompt.
 * Task details from the activity intent are kept in static fields. A core-word explanation dialog
 * appears the first time a word task is opened from the word test, and the prefs flag keyed by the
 * task type keeps it from showing again.
 */
package com.velvora.easywordlib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easywordlib.model.EnumTaskType;
import com.velvora.easywordlib.utils.StudyPermissionChecker;
import com.velvora.easywordlib.views.PreDialog;

/***
 * Fragment 操作管理
 */
public class WordStudyManagerFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so the value is shared by every instance. initViews sets it again from the intent
     * each time the view is created.
     */
    public static boolean isFromTestWord = false;
    private FragmentManager fragmentManager;
    private RelativeLayout container;
    private WordFirstStudyFragment firstStudyFragment;
    private WordFirstStudyDetailFragment firstStudyDetailFragment;
    /**
     * These tags let onCreate find child fragments left under the same names.
     */
    private static final String TAG_FIRST_STUDY = "first_study";
    private static final String TAG_FIRST_STUDY_DETAIL = "first_study_detail";

    private ImageView backButton;
    private TextView titleText;
    private ProgressBar progressBar;

    /**
     * Static task values. updateTitle sets the two counts from the intent, and initViews sets the
     * type.
     */
    public static int currTask;
    public static int totalTask;
    public static String taskType;

    /**
     * The last index passed to showPage. handleBack uses it to choose which page handles the back
     * press.
     */
    private int currentPage;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        fragmentManager = getChildFragmentManager();
        // Child fragments kept under the tags, for example after recreation, are removed, and the
        // fields are nulled. showPage(0) then always builds new pages.
        firstStudyFragment = (WordFirstStudyFragment) fragmentManager.findFragmentByTag(TAG_FIRST_STUDY);
        firstStudyDetailFragment = (WordFirstStudyDetailFragment) fragmentManager.findFragmentByTag(TAG_FIRST_STUDY_DETAIL);
        clearFragments();
        firstStudyFragment = null;
        firstStudyDetailFragment = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.layout_word_study_manager, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        taskType = getActivity().getIntent().getStringExtra("task_type");
        isFromTestWord = getActivity().getIntent().getBooleanExtra("is_from_test_word", false);
        this.backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
        backButton.setOnClickListener(this);
        this.titleText = (TextView) view.findViewById(R.id.navi_title_text);

        this.progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
        this.container = (RelativeLayout) view.findViewById(R.id.word_study_manager_ll);
        // The study start time is stored under a temporary prefs key.
        PrefsUtils.putString(getActivity(), "study_start_time_temp", AppInfo.getCurrentTime());
        // 默认页加载
        showPage(0);

        // The flag defaults to true. It is set to false before the dialog appears, so the dialog
        // shows once per task type, and only for a word task opened from the word test.
        boolean isFirst = PrefsUtils.getBoolean(getActivity(), taskType, true);
        if (EnumTaskType.TASK_TYPE_WORD.getTypeName().equals(taskType)) {
            if (isFirst && isFromTestWord) {
                PrefsUtils.putBoolean(getActivity(), taskType, false);
                showCoreWordDialog();
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.navi_back_btn) {
            handleBack();
        }
    }

    /**
     * 更新进度条和标题
     *
     * @param max      最大值
     * @param progress 当前进度
     */
    public void updateTitle(int max, int progress) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        if (isFromTestWord) {
            currTask = getActivity().getIntent().getIntExtra("currTask", 0);
            totalTask = getActivity().getIntent().getIntExtra("totalTask", 0);
            titleText.setText(String.format(getActivity().getResources().getString(R.string.task_review_title), currTask, totalTask));
        } else {
            titleText.setText(String.format(getActivity().getResources().getString(R.string.word_first_study_title), progress, max));
        }
    }

    /**
     * Both pages are hidden first. Page 0 is added once and then only shown again with slide
     * animations. Any index other than 0 or 1 leaves both hidden while still updating currentPage.
     */
    public void showPage(int pageIndex) {
        currentPage = pageIndex;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (pageIndex) {
            case 0:// 新词首次学习
                if (firstStudyFragment == null) {
                    firstStudyFragment = new WordFirstStudyFragment();
                    transaction.add(R.id.content, firstStudyFragment, TAG_FIRST_STUDY);
                } else {
                    transaction.setCustomAnimations(R.anim.open_from_right, R.anim.open_to_left);
                    transaction.show(firstStudyFragment);
                }
                break;
            case 1:// 新词详细学习
                // Page 1 is always a new detail fragment, so each visit starts fresh. An earlier
                // one is removed first.
                if (firstStudyDetailFragment == null) {
                    firstStudyDetailFragment = new WordFirstStudyDetailFragment();
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    transaction.add(R.id.content, firstStudyDetailFragment, TAG_FIRST_STUDY_DETAIL);
                } else {
                    try {
                        // A failed removal is only logged, and the new detail page is still added
                        // under the same tag.
                        transaction.remove(firstStudyDetailFragment);
                    } catch (Exception e) {
                        DebugLog.logErrorWithTag("WordStudyManagerFragment", e.toString());
                    }
                    firstStudyDetailFragment = new WordFirstStudyDetailFragment();
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    transaction.add(R.id.content, firstStudyDetailFragment, TAG_FIRST_STUDY_DETAIL);
                }
                break;
            default:
                break;
        }
        transaction.commit();
        // Clears the study timestamp on each page change, as WordPracticeFragment.onResume also
        // does.
        StudyPermissionChecker.setLastStudyTime(0);
    }

    /****************************************************
     * 清空备用fragment栈
     ****************************************************/
    private void clearFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (firstStudyFragment != null) {
            transaction.remove(firstStudyFragment);
        }
        if (firstStudyDetailFragment != null) {
            transaction.remove(firstStudyDetailFragment);
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (firstStudyFragment != null) {
            transaction.hide(firstStudyFragment);
        }
        if (firstStudyDetailFragment != null) {
            transaction.hide(firstStudyDetailFragment);
        }
    }

    /**
     * 处理返回键经过的方法
     */
    public void handleBack() {
        if (currentPage == 0) {
            if (firstStudyFragment != null) {
                firstStudyFragment.confirmExit();
            }
        } else if (currentPage == 1) {
            if (firstStudyDetailFragment != null) {
                firstStudyDetailFragment.showExitDialog();
            }
        }
    }

    /***********************************************************************************************************
     * ***********
     * 对话框功能
     ************************************************************************************************************/
    private void showCoreWordDialog() {
        PreDialog dialog = new PreDialog(getActivity(), R.style.customDialog);
        String[] mItemsT = getActivity().getResources().getStringArray(R.array.task_core_word_explain);
        dialog.setDataResources(R.drawable.core_word_icon, getString(R.string.task_core_word_title), getString(R.string.task_core_word_tips, 3));
        dialog.setList(mItemsT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button startBtn = (Button) dialog.findViewById(R.id.btn_gogogo);
        startBtn.setOnClickListener(new StudyStartListener(this, dialog));
    }
}
