/*
 * Hosts the two child pages of the review flow in R.id.content, the summary as page 0 and the
 * paraphrase as page 1, switches between them with showPage and sends back presses to the visible
 * page's exit dialog. Intent flags are copied into public static fields in initViews, where other
 * classes can read them; being static, they keep their last values until another instance
 * overwrites them. On the first entry into a word task from the task flow, a core-word intro
 * dialog is shown once for that task type.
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
import android.widget.TextView;

import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easywordlib.model.EnumTaskType;
import com.velvora.easywordlib.views.PreDialog;

/**
 * 复习学习管理类
 */
public class ReviewStudyManagerFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so the value is shared by all instances and set anew in each initViews.
     */
    public static boolean fromTestWord = false;
    public static int currTask, totalTask;
    public static String taskType;
    private ProgressBar progressBar;
    private ImageView backButton;
    private TextView titleText;

    private int currentPage;
    private FragmentManager fragmentManager;
    private ReviewSummaryFragment summaryFragment;
    private WordParaphraseFragment paraphraseFragment;
    public static boolean needStudy = false;
    private static final String TAG_SUMMARY = "review_summary";
    private static final String TAG_PARAPHRASE = "review_paraphrase";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Children that the child manager restores after recreation are found by tag, removed, and
        // their references cleared, so showPage always builds a new summary page.
        fragmentManager = getChildFragmentManager();
        summaryFragment = (ReviewSummaryFragment) fragmentManager.findFragmentByTag(TAG_SUMMARY);
        paraphraseFragment = (WordParaphraseFragment) fragmentManager.findFragmentByTag(TAG_PARAPHRASE);
        removeFragments();
        summaryFragment = null;
        paraphraseFragment = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_review_study_manager,
                container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        fromTestWord = getActivity().getIntent().getBooleanExtra("is_from_test_word", false);
        needStudy = getActivity().getIntent().getBooleanExtra("is_need_study", false);
        taskType = getActivity().getIntent().getStringExtra("task_type");
        backButton = (ImageView) rootView.findViewById(R.id.navi_back_btn);
        backButton.setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(R.id.navi_title_text);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress);
        // The summary page is always shown first.
        showPage(0);
        // The flag is keyed by the task type string itself and defaults to true; it is cleared
        // before the dialog opens, so the dialog appears once per type.
        boolean coreWord = PrefsUtils.getBoolean(getActivity(), taskType, true);
        if (EnumTaskType.TASK_TYPE_WORD.getTypeName().equals(taskType) && coreWord && fromTestWord) {
            PrefsUtils.putBoolean(getActivity(), taskType, false);
            showCoreWordDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.navi_back_btn) {
            goBack();
        }
    }

    /**
     * Sets the bar to current of all. In the task flow the title shows the task position from the
     * intent; otherwise it shows current and all.
     */
    public void updateProgress(int all, int current) {
        progressBar.setMax(all);
        progressBar.setProgress(current);
        if (fromTestWord) {
            currTask = getActivity().getIntent().getIntExtra("currTask", 0);
            totalTask = getActivity().getIntent().getIntExtra("totalTask", 0);
            titleText.setText(String.format(getActivity().getResources().getString(R.string.task_review_title), currTask, totalTask));
        } else {
            titleText.setText(String.format(getActivity().getResources().getString(R.string.review_title), current, all));
        }
    }

    /**
     * Records the page for goBack and hides both pages. Page 0 is added once and afterwards shown
     * with a slide animation; page 1 is replaced by a new WordParaphraseFragment on every call.
     * Any other index only hides both. Everything is committed as one transaction.
     */
    public void showPage(int pageIndex) {
        currentPage = pageIndex;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // 隐藏全部
        hideFragments(ft);

        switch (pageIndex) {
            case 0:
                if (summaryFragment == null) {
                    summaryFragment = new ReviewSummaryFragment();
                    ft.add(R.id.content, summaryFragment, TAG_SUMMARY);
                } else {
                    ft.setCustomAnimations(R.anim.open_from_right, R.anim.open_to_left);
                    ft.show(summaryFragment);
                }
                break;
            case 1:// 显示复习
                if (paraphraseFragment == null) {
                    paraphraseFragment = new WordParaphraseFragment();
                    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ft.add(R.id.content, paraphraseFragment, TAG_PARAPHRASE);
                } else {
                    // A failed removal is logged, and a new page is still added.
                    try {
                        ft.remove(paraphraseFragment);
                    } catch (Exception e) {
                        DebugLog.logErrorWithTag("ReviewStudyManagerFragment", e.toString());
                    }
                    paraphraseFragment = new WordParaphraseFragment();
                    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ft.add(R.id.content, paraphraseFragment, TAG_PARAPHRASE);
                }
                break;
            default:
                break;
        }
        ft.commit();
    }

    /**
     * Commits even when neither fragment exists, giving an empty transaction.
     */
    private void removeFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (summaryFragment != null) {
            transaction.remove(summaryFragment);
        }
        if (paraphraseFragment != null) {
            transaction.remove(paraphraseFragment);
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction ft) {
        if (summaryFragment != null) {
            ft.hide(summaryFragment);
        }

        if (paraphraseFragment != null) {
            ft.hide(paraphraseFragment);
        }
    }

    /**
     * Only pages 0 and 1 respond; a page that was never created ignores the back press.
     */
    public void goBack() {
        if (currentPage == 0) {
            if (summaryFragment != null) {
                summaryFragment.showExitDialog();
            }
        } else if (currentPage == 1) {
            if (paraphraseFragment != null) {
                paraphraseFragment.showExitDialog();
            }
        }
    }

    /**
     * 显示重点词汇
     */
    private void showCoreWordDialog() {
        PreDialog preDialog = new PreDialog(getActivity(), R.style.customDialog);
        String[] tipsStrings = getActivity().getResources().getStringArray(R.array.task_core_word_explain);
        preDialog.setDataResources(R.drawable.core_word_icon, getString(R.string.task_core_word_title), getString(R.string.task_core_word_tips, 3));
        preDialog.setList(tipsStrings);
        preDialog.setCanceledOnTouchOutside(true);
        preDialog.show();
        // The start button is looked up after show(), and its clicks go to
        // ReviewStudyStartClickListener along with this fragment and the dialog.
        Button gogogoButton = (Button) preDialog.findViewById(R.id.btn_gogogo);
        gogogoButton.setOnClickListener(new ReviewStudyStartClickListener(this, preDialog));
    }
}
