/*
 * Shows one word group as a page of the review pager, with its start button, labels and a word
 * animation. bindViews reads the shared group list, the page position and the review type from the
 * fragment arguments, and it must run before initContent, because the update methods read
 * wordGroup, position and startButton. A click on the start button does one of two things. For a
 * finished group it loads the group's details as JSON and opens the finish screen. Otherwise it
 * hands ReviewWordData to WordApplication, opens the review manager screen, and stores the next
 * unfinished group's wguid and status in preferences.
 */
package com.velvora.easywordlib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.dao.EwordInstanceDao;
import com.velvora.easywordlib.dao.EwordMeaningDao;
import com.velvora.easywordlib.dao.WordDao;
import com.velvora.easywordlib.dao.WordQuestionDatabase;
import com.velvora.easywordlib.model.ReviewWordData;
import com.velvora.easywordlib.model.WordGroup;
import com.velvora.easywordlib.model.WordGroupBean;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.StudyPermissionChecker;
import com.velvora.easywordlib.views.MyWordsView;
import com.velvora.easywordlib.views.ProgressCircle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener, so both update methods can wire the start button with
 * setOnClickListener(this) and onClick can tell the button apart by its id.
 */
public class ReviewContentFragment extends Fragment implements View.OnClickListener {
    private Context context;

    private FrameLayout reviewBgLayout;
    private TextView todayJobText;
    private TextView groupNumText;
    MyWordsView wordsView;
    /**
     * Holds the whole list that every page receives, not just this page's group; it supplies the
     * total in the "n of total" label and the search for the next unfinished group.
     */
    private ArrayList<WordGroup> wordGroups;
    WordGroup wordGroup;
    /**
     * Rebuilt from scratch on every start-button click, so it only ever reflects the statuses in
     * wordGroups at that moment.
     */
    private List<WordGroup> unfinishedGroups;
    private int position;
    private int reviewType;// 是否是复习  0--是复习   1-- 是巩固
    private Button startButton;
    /**
     * True only when the group's temp status is 2; onClick uses it to choose between the finish
     * screen and a new review session, and it is also passed on to both.
     */
    private boolean finished = false;
    Handler handler = new Handler();
    int progressStep = 0;
    /**
     * Replaced in bindViews by the group's own word list, which also sets the progress circle's
     * maximum before initContent hands the list to the animation.
     */
    List<String> keywords = new ArrayList<>();
    ProgressCircle progressCircle;
    private FrameLayout contentLayout;

    /**
     * The argument keys "pos", "isReview" and "content" must match the ones bindViews reads back;
     * for example position 2 with five groups makes this page show the third group.
     */
    public static Fragment newInstance(int position, ArrayList<WordGroup> wordGroups, int isReview) {
        ReviewContentFragment contentFragment = new ReviewContentFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        args.putInt("isReview", isReview);
        args.putParcelableArrayList("content", wordGroups);
        contentFragment.setArguments(args);
        return contentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        // Taken here so that the preference calls, the DAO constructors and the null check in
        // onClick all share the hosting activity as their context.
        context = getActivity();
        unfinishedGroups = new ArrayList<WordGroup>();
        wordDao = new WordDao(context);
        instanceDao = new EwordInstanceDao(context);
        meaningDao = new EwordMeaningDao(context);
        questionDao = new WordQuestionDatabase(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the fragment's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.review_viewpager_content, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindViews fills wordGroup, position, reviewType and the view fields, and
        // initContent reads all of them.
        bindViews(view);
        initContent();
    }

    private void initContent() {
        // Type 0 is review and type 1 is strengthen; any other value leaves the button's text and
        // look as the layout defines them.
        if (reviewType == 0) {
            updateLearnState();
        } else if (1 == reviewType) {
            updateStrengthenState();
        }
        wordsView.setKeywords(keywords);
        wordsView.setDuration(5000);
        // Both the handler message and the posted runnable are built with this fragment, so they
        // start working only once the views and keywords above are ready.
        messageHandler.sendEmptyMessage(1);
        handler.post(postTask);
    }


    /**
     * 更新巩固状态
     */
    private void updateStrengthenState() {
        boolean isNight = PrefsUtils.getBoolean(context, "night_style", false);
        // Temp status 0 gives a start label, 1 gives a continue label, and 2 marks the group
        // finished with a grey, night-aware style; other values keep finished false.
        if (wordGroup.getTemp_status() == 0) {
            finished = false;
            startButton.setText(R.string.start_strengthen);
        } else if (1 == wordGroup.getTemp_status()) {
            finished = false;
            startButton.setText(R.string.go_strengthen);
        } else if (2 == wordGroup.getTemp_status()) {
            finished = true;
            startButton.setText(R.string.see_details);
            if (isNight) {
                startButton.setTextColor(getResources().getColor(R.color.color_9a9daa));
                startButton.setBackgroundResource(R.drawable.start_review_bg_night);
            } else {
                startButton.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                startButton.setBackgroundResource(R.drawable.finish_review_bg);
            }

        }
        startButton.setOnClickListener(this);
        if (wordGroup.getPassed() == 0) {
        }
        String sourceString = String.format(getResources().getString(R.string.vocabulary_num), "" + wordGroup.getTotal());
        SpannableStringBuilder builder = new SpannableStringBuilder(sourceString);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#DDDDDD"));
        // setSpan needs the formatted vocabulary text to be at least five characters long,
        // otherwise it throws IndexOutOfBoundsException.
        builder.setSpan(redSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The page position is 0-based, so it is shifted by one for display; position 0 of three
        // groups formats as 1 and 3.
        String todayNum = String.format(context.getResources().getString(R.string.today_review_num), position + 1, wordGroups.size());
        // The group label shows temp_id, not the page position.
        groupNumText.setText("" + wordGroup.getTemp_id());
        todayJobText.setText(todayNum);
    }

    /**
     * 更新学习状态
     */
    public void updateLearnState() {
        boolean isNight = PrefsUtils.getBoolean(context, "night_style", false);
        if (wordGroup.getTemp_status() == 0) {
            finished = false;
            startButton.setTextColor(getResources().getColor(R.color.white));
            startButton.setBackgroundResource(R.drawable.start_review_bg);
            startButton.setText(R.string.start_learn);
        } else if (1 == wordGroup.getTemp_status()) {
            finished = false;
            startButton.setTextColor(getResources().getColor(R.color.white));
            startButton.setBackgroundResource(R.drawable.start_review_bg);
            startButton.setText(R.string.go_learn);
        } else if (2 == wordGroup.getTemp_status()) {
            finished = true;
            startButton.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            startButton.setText(R.string.see_details);
            if (isNight) {
                startButton.setTextColor(getResources().getColor(R.color.color_9a9daa));
                startButton.setBackgroundResource(R.drawable.start_review_bg_night);
            } else {
                startButton.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                startButton.setBackgroundResource(R.drawable.finish_review_bg);
            }
        }
        startButton.setOnClickListener(this);
        if (wordGroup.getPassed() == 0) {
        }
        final String sourceString = String.format(getResources().getString(R.string.vocabulary_num), "" + wordGroup.getTotal());
        SpannableStringBuilder builder = new SpannableStringBuilder(sourceString);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#DDDDDD"));
        builder.setSpan(redSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final String todayNum = String.format(context.getResources().getString(R.string.today_review_num), position + 1, wordGroups.size());
        groupNumText.setText("" + wordGroup.getTemp_id());
        todayJobText.setText(todayNum);
        // The current date string is compared with the formatted create time, so a group created
        // today gets the today logo and any other day gets the warning background, each with a
        // night variant.
        if (AppInfo.getCurrentDate().equals(AppInfo.formatDate(wordGroup.getCreate_time()))) {
            if (isNight) {
                reviewBgLayout.setBackgroundResource(R.drawable.today_review_logo_night);
            } else {
                reviewBgLayout.setBackgroundResource(R.drawable.today_review_logo);
            }

        } else {
            if (isNight) {
                reviewBgLayout.setBackgroundResource(R.drawable.warn_dialog_night_bg);
            } else {
                reviewBgLayout.setBackgroundResource(R.drawable.warn_dialog_bg);
            }
        }
    }

    private void bindViews(View view) {
        wordsView = (MyWordsView) view.findViewById(R.id.animword);
        progressCircle = (ProgressCircle) view.findViewById(R.id.review_progress);
        startButton = (Button) view.findViewById(R.id.start_learn);
        reviewBgLayout = (FrameLayout) view.findViewById(R.id.fl_review_bg);
        contentLayout = (FrameLayout) view.findViewById(R.id.ll);
        todayJobText = (TextView) view.findViewById(R.id.tv_today_job);
        groupNumText = (TextView) view.findViewById(R.id.group_num);
        // Arguments are present only when the fragment is created through newInstance;
        // wordGroups.get(position) throws if the position lies outside the list.
        wordGroups = getArguments().getParcelableArrayList("content");
        position = getArguments().getInt("pos");
        reviewType = getArguments().getInt("isReview");
        wordGroup = wordGroups.get(position);
        keywords = wordGroup.getWord_list();
        // Six progress steps are allowed per word, so a group of 20 words gives a maximum of 120.
        progressCircle.setMax(keywords.size() * 6);
        String vocabularyNum = PrefsUtils.getString(getActivity(), "groupNum", "");
        // The key joins the list size, the user id and the first group's create time; the entrance
        // animation plays only while this key differs from the stored "groupNum" value.
        String vNum = wordGroups.size() + UserInfo.getInstance(context).userId + wordGroups.get(0).getCreate_time().toString();
        TranslateAnimation translateAnimation = new TranslateAnimation(500, 0, -250, 0);
        translateAnimation.setDuration(800);
        if (!vocabularyNum.equals(vNum)) {
            // Only the first two pages animate. Page 0 slides in from an offset of (500, -250)
            // over 800 ms. Page 1 slides in from -100 horizontally over 1000 ms and is attached
            // with setAnimation, so it plays when the view is next drawn instead of starting at
            // once.
            if (position == 0) {
                contentLayout.startAnimation(translateAnimation);
            }
            if (position == 1) {
                TranslateAnimation translateAnimation1 = new TranslateAnimation(-100, 0, 0, 0);
                translateAnimation1.setDuration(1000);
                contentLayout.setAnimation(translateAnimation1);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("review_content_page");
        MobclickAgent.onResume(context);
        StudyPermissionChecker.setLastCheckTime(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("review_content_page");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_learn) {
            // When study is restricted the click is ignored before anything is logged or opened.
            if (StudyPermissionChecker.isRestricted()) {
                return;
            }
            BehaviorTracker.logEvent(context, "word_coreWord_review");
            if (context != null) {
                // A finished group only opens its details. Any other group first stores the review
                // data on WordApplication, so the review manager screen started next can pick it
                // up.
                if (finished) {
                    openFinishPage("" + wordGroup.getWguid());
                } else {
                    WordApplication.setReviewWordData(new ReviewWordData(wordGroup.getWguid(), finished, reviewType));
                    Intent intent = BaseFragmentActivity.createIntent(context, R.layout.fragment_review_manager);
                    startActivity(intent);
                    int len = wordGroups.size();
                    // For example, with groups A (status 2), B and C, a click on B gives the
                    // unfinished list [B, C], and C's status and wguid are stored. If the current
                    // group is the last unfinished one, its own status and "-1" are stored
                    // instead.
                    unfinishedGroups.clear();
                    for (int i = 0; i < len; i++) {
                        if (wordGroups.get(i).getTemp_status() != 2) {
                            unfinishedGroups.add(wordGroups.get(i));
                        }
                    }
                    int size = unfinishedGroups.size();
                    if (unfinishedGroups != null && size > 0) {
                        for (int j = 0; j < size; j++) {
                            if (unfinishedGroups.get(j).getWguid().equals(wordGroup.getWguid())) {
                                if (j < unfinishedGroups.size() - 1) {
                                    PrefsUtils.putInt(context, "status", unfinishedGroups.get(j + 1).getStatus());
                                    PrefsUtils.putString(context, "nextWguid", unfinishedGroups.get(j + 1).getWguid());
                                } else {
                                    PrefsUtils.putInt(context, "status", unfinishedGroups.get(j).getStatus());
                                    PrefsUtils.putString(context, "nextWguid", "-1");
                                }
                            }
                        }
                    } else {
                        // With no unfinished groups only nextWguid is reset to "-1", and the
                        // stored status keeps its earlier value.
                        PrefsUtils.putString(context, "nextWguid", "-1");
                    }
                }
            }

        }

    }


    private void openFinishPage(String wguid) {
        // Details come from the offline data manager for the current page and the configured
        // database; an empty result leaves the click without effect.
        String json = OfflineDataManager.getInstance(getActivity(),WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).listWordDetails(wguid);
        if(!TextUtils.isEmpty(json)) {
            // The parsed bean is put on WordApplication so that the finish screen can read it,
            // while the finished flag travels in the intent.
            groupBean = JSON.parseObject(json, WordGroupBean.class);
            WordApplication.setCurrentWordGroup(groupBean);
            Intent intent = BaseFragmentActivity.createIntent(context, R.layout.fragment_review_finish);
            intent.putExtra("isFinish", finished);
            startActivity(intent);
        }
    }

    private ProgressDialog progressDialog = null;
    /**
     * Created as field initializers, so the handler and the runnable already exist when
     * initContent sends to them from onViewCreated.
     */
    private Handler messageHandler = new ReviewContentHandler(this);

    Runnable postTask = new ReviewProgressRunnable(this);
    private WordGroupBean groupBean;

    /**
     * Built in onCreate from the activity context.
     */
    private WordDao wordDao;
    private EwordInstanceDao instanceDao;
    private EwordMeaningDao meaningDao;
    private WordQuestionDatabase questionDao;

}
