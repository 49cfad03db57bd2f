/*
 * Shows the core-word home screen: two summary rows for review tasks and mastered words, entry
 * points for learning new words, and a horizontally paged list of review groups. Counters come
 * from preferences through refreshStudyStats, which merges the day's pending deltas into the
 * stored WordHomeData and then resets them. Review groups load on a background thread started by
 * loadReviewGroups and are shown through showReviewGroups. Learning pages are launched with
 * request code 666, and a result of 123456 makes the next onResume skip its group refresh.
 * onResume also reloads groups after a CompleteFirstStudyEvent.
 */
package com.velvora.easywordlib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.baselib.widget.SelectableRoundedImageView;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.dao.WordDao;
import com.velvora.easywordlib.model.CompleteFirstStudyEvent;
import com.velvora.easywordlib.model.FilterWordData;
import com.velvora.easywordlib.model.ReviewGroupBean;
import com.velvora.easywordlib.model.WordGroup;
import com.velvora.easywordlib.model.WordHomeData;
import com.velvora.easywordlib.model.WordStudyingData;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.HtmlSizeTagHandler;
import com.velvora.easywordlib.utils.StudyPermissionChecker;
import com.velvora.easywordlib.utils.WordPrefs;
import com.velvora.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WordCoreFragment extends Fragment implements View.OnClickListener {

    private ImageView backButton;

    private TextView titleText;

    private SelectableRoundedImageView newWordBg;

    private ImageView studyWordIcon;

    private LinearLayout noReviewLayout;

    ViewPager viewPager;

    /**
     * Pager adapter built in initViews; showReviewGroups creates a new one only if this is still
     * null.
     */
    private ReviewDetailAdapter adapter;

    /**
     * Starts as an empty list so the pager has an adapter before any data arrives;
     * showReviewGroups replaces it with the list from the loaded ReviewGroupBean.
     */
    List<WordGroup> wordGroups;

    ProgressDialog progressDialog;

    LinearLayout pagerLayout;

    ReviewGroupBean reviewGroup;

    private RelativeLayout reviewJobLayout, graspWordLayout;

    private TextView reviewNumText, graspNumText;

    Context context;

    /**
     * Rebuilt from preferences by refreshStudyStats; while null, the click handlers and onPause
     * return early.
     */
    private WordHomeData homeData;

    private WordDao wordStore;

    /**
     * Set by onActivityResult and cleared by the next onResume, which then returns early.
     */
    private boolean skipNextResume;

    /**
     * Index of the group that onResume patches and that showReviewGroups uses for the "nextWgid"
     * and "status" preferences.
     */
    int currentGroupIndex = 0;

    /**
     * True until showReviewGroups first receives a non-empty group list; onPause writes "groupNum"
     * only after that.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        wordStore = new WordDao(getActivity());
        // Paired with the unregister call in onDestroy, so events reach this fragment for its
        // whole life, even while its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_word_core, container, false);
        initViews(view);
        setUpContent();
        return view;
    }

    private void initViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);

        titleText = (TextView) view.findViewById(R.id.navi_title_text);

        newWordBg = (SelectableRoundedImageView) view.findViewById(R.id.study_new_word_bg);
        newWordBg.setCornerRadiiDP(5,5,5,5);

        studyWordIcon = (ImageView) view.findViewById(R.id.iv_study_word);

        noReviewLayout = (LinearLayout) view.findViewById(R.id.ll_no_review);
        viewPager = (ViewPager) view.findViewById(R.id.city_view_pager);
        // Keeps up to three pages on each side alive, so neighbouring groups stay built beside the
        // narrow pager.
        viewPager.setOffscreenPageLimit(3);
        // The pager is fixed at 284dp wide and centred. Neighbouring pages can therefore show at
        // the sides, with the 40px page margin set in setUpContent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context,284), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        viewPager.setLayoutParams(params);

        wordGroups = new ArrayList<WordGroup>();

        pagerLayout = (LinearLayout) view.findViewById(R.id.pager_ll);

        adapter = new ReviewDetailAdapter(this.getChildFragmentManager());

        reviewJobLayout = (RelativeLayout) view.findViewById(R.id.rl_review_job);

        graspWordLayout = (RelativeLayout) view.findViewById(R.id.rl_grasp_word);

        reviewNumText = (TextView) view.findViewById(R.id.tv_review_num);

        graspNumText = (TextView) view.findViewById(R.id.tv_grasp_num);


        // Touches on the wider surrounding layout are forwarded to the pager, so swipes outside
        // its 284dp width still change pages.
        pagerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return viewPager.dispatchTouchEvent(event);
            }
        });

    }

    private void setUpContent() {
        titleText.setText("学习核心词");
        backButton.setOnClickListener(this);
        studyWordIcon.setOnClickListener(this);
        graspWordLayout.setOnClickListener(this);
        reviewJobLayout.setOnClickListener(this);
        newWordBg.setOnClickListener(this);
        // The adapter starts with the empty list; the real groups arrive later through
        // showReviewGroups.
        adapter.setData(wordGroups, 0);
        viewPager.setAdapter(adapter);

        viewPager.setPageMargin(40);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the leftmost visible page here, so the index follows the
                // scroll, not only settled selections.
                currentGroupIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts the background group load and then fills the summary rows from preferences on the
        // UI thread.
        loadReviewGroups();
        refreshStudyStats();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navi_back_btn) {
            getActivity().finish();
        } else if (v.getId() == R.id.iv_study_word ||
                v.getId() == R.id.study_new_word_bg) {
            // New-word learning starts only when StudyPermissionChecker.isTooSoon returns false;
            // otherwise the click does nothing.
            if (!StudyPermissionChecker.isTooSoon()) {
                BehaviorTracker.logEvent(context, "word_coreWord_learnNewWord");
                learnNewWords();
            }
        } else if (v.getId() == R.id.rl_review_job) {
            BehaviorTracker.logEvent(context, "word_coreWord_reviewTask");
            if (!UserInfo.getInstance(context).isLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // Request code 1111 goes to onActivityResult, which acts only on 666.
                startActivityForResult(intent, 1111);
            } else {
                if (getActivity() == null || homeData == null) return;
                // A difference of zero or less counts as having no review task.
                if (homeData.getReview() - homeData.getReviewed() <= 0) {
                    ToastUtils.showToast(context, "暂无复习任务");
                } else {
                    startActivity(BaseFragmentActivity.createIntent(getActivity(),R.layout.fragment_word_agenda));
                }
            }

        } else if (v.getId() == R.id.rl_grasp_word) {
            BehaviorTracker.logEvent(context, "word_coreWord_learnedWord");
            if (getActivity() == null || homeData == null) return;

            // A mastered count of zero shows a toast instead of opening the progress page.
            if (homeData.getComplete() == 0) {
                ToastUtils.showToast(context, "暂无已掌握词汇");
            } else {
                Intent intent = BaseFragmentActivity.createIntent(getActivity(),
                        R.layout.fragment_word_practice_progress);
                // The progress page receives the cached totals as the "total" and "complete"
                // extras.
                intent.putExtra("total", homeData.getTotal());
                intent.putExtra("complete", homeData.getComplete());
                startActivity(intent);
            }

        }
    }


    /**
     * 学习新词
     */
    private void learnNewWords() {
        // The local word count is only logged; whatever it is, the flow continues to
        // chooseStudyMode.
        if (homeData == null) return;
        int total = homeData.getTotal();
        int complete = homeData.getComplete();
        int studying = homeData.getStudying();

        if (wordStore != null) {
            int count = wordStore.getActiveWordCount();
            DebugLog.logDebug("本地单词的数量：" + count);
        }

        chooseStudyMode();
    }


    /**
     * 今日有在学单词时进入学习页面，否则进入选组页面
     */
    private void chooseStudyMode() {
        if (homeData == null) return;
        int todayLearn = homeData.getToday_studying();

        // A positive count of words in study today opens the study manager and zero opens group
        // selection; a negative count does nothing.
        if (todayLearn > 0) {
            if (getActivity() == null) return;
            openStudyManager();
        } else if (todayLearn == 0) {
            openFilterPage();
        }
    }


    /**
     * 从本地数据库中获取 学习单元
     * 开始学习 进入学习页面
     */
    private void openStudyManager() {
        OfflineDataManager dataManager = OfflineDataManager.getInstance(getActivity(),
                WordApplication.getCurrentPage(),
                ConfigHelper.getDbName(getActivity()));
        String studyingInfo = dataManager.listPendingGroups();

        // An empty result from listPendingGroups ends the method without a toast.
        if (!TextUtils.isEmpty(studyingInfo)) {
            WordStudyingData studyingData = JSON.parseObject(studyingInfo, WordStudyingData.class);
            if (getActivity() == null) return;
            // The parsed data is stored before the word check, so the study page reads it from
            // WordApplication rather than from intent extras.
            WordApplication.setWordStudyingData(studyingData);

            if (studyingData != null && studyingData.getWords().size() > 0) {
                // Code 666 lets onActivityResult see the result code 123456.
                startActivityForResult(BaseFragmentActivity.createIntent(getActivity(),
                        R.layout.fragment_word_study_manager), 666);
            } else {
                ToastUtils.showToast(getActivity(), R.string.word_practice_new_finish_click);
            }
        }

    }

    /**
     * 从本地数据库中获取 选组信息
     * 开始学习 进入选组页面
     */
    private void openFilterPage() {
        OfflineDataManager dataManager = OfflineDataManager.getInstance(getActivity(),
                WordApplication.getCurrentPage(),
                ConfigHelper.getDbName(getActivity()));
        String filterInfo = dataManager.buildCandidates();
        // An empty candidate string or a detached fragment ends the method silently.
        if (TextUtils.isEmpty(filterInfo) || getActivity() == null) return;
        FilterWordData filterWordData = JSON.parseObject(filterInfo, FilterWordData.class);
        WordApplication.setFilterWordData(filterWordData);

        // The filter page opens only when there is at least one candidate; otherwise a toast
        // shows.
        if (filterWordData != null && filterWordData.getCandidates().size() > 0) {
            startActivityForResult(BaseFragmentActivity.createIntent(getActivity(),
                            R.layout.fragment_word_filter)
                    , 666);
        } else {
            ToastUtils.showToast(getActivity(), R.string.word_practice_new_finish_click);
        }
    }


    /**
     * 显示复习单元
     */
    void showReviewGroups(ReviewGroupBean rvcGroups) {

        // A null bean leaves the pager, the visibility and the preferences unchanged.
        if (rvcGroups != null) {
            if (adapter == null)
                adapter = new ReviewDetailAdapter(this.getChildFragmentManager());
            wordGroups = rvcGroups.getW_groups();
            // The key is written once, on the first non-empty load, and later by onPause; it joins
            // the group count, the user id and the first group's creation time, e.g. 3 groups →
            // "3" + userId + createTime.
            if (firstLoad && wordGroups != null && wordGroups.size() > 0) {
                firstLoad = false;
                int pos=0;
                String value = wordGroups.size() + "" + UserInfo.getInstance(context).userId + wordGroups.get(pos).getCreate_time().toString();
                PrefsUtils.putString(context, "groupNum", value);
            }

            // number the groups in reverse order
            for (int i = 0; i<wordGroups.size();i++){
                // With 3 groups, indexes 0, 1 and 2 get temp ids 3, 2 and 1.
                wordGroups.get(i).setTemp_id(wordGroups.size()-i);
            }
            if (wordGroups.size() > 0) {
                if (wordGroups.size() > 0) {
                    noReviewLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    // On the last group the next id is "-1"; otherwise it is the wguid of the
                    // group at currentGroupIndex + 1, e.g. index 0 of 3 stores group 1's wguid.
                    if (currentGroupIndex + 1 == wordGroups.size()) {
                        PrefsUtils.putString(context, "nextWgid", "-1");
                    } else
                        PrefsUtils.putString(context, "nextWgid", wordGroups.get(currentGroupIndex + 1).getWguid());
                } else {
                    PrefsUtils.putString(context, "nextWgid", "-1");
                }
                // The status is stored only while currentGroupIndex is inside the list.
                if (wordGroups != null && wordGroups.size() > currentGroupIndex)
                    PrefsUtils.putInt(context, "status", wordGroups.get(currentGroupIndex).getStatus());
                adapter.setData(wordGroups, 0);
                // setAdapter runs while firstLoad is still true; otherwise the existing adapter is
                // told that its data changed.
                if (firstLoad) {
                    viewPager.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();
                // The pager jumps to the first group whose temp status is not 2, e.g. statuses [2,
                // 2, 0] select page 2. If every group has status 2, the page does not change.
                for (int i = 0; i < wordGroups.size(); i++) {
                    if (wordGroups.get(i).getTemp_status() != 2) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
            } else {
                noReviewLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean firstStudyCompleted=false;
    /**
     * Called by EventBus on the main thread; it only sets a flag, which onResume uses to reload
     * the groups.
     */
    public void onEventMainThread(CompleteFirstStudyEvent event) {
        if (event != null) {
            firstStudyCompleted=true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("coreWord");
        MobclickAgent.onPause(getActivity());
        // Analytics end before this check, so they run even when the fragment is detached or has
        // no home data.
        if (getActivity() == null || homeData == null) return;
        // Persists the merged totals.
        WordPrefs.setHomeData(getActivity(), homeData);
        // Recomputed here because the group list may have changed since showReviewGroups wrote the
        // key.
        if (!firstLoad && wordGroups != null && wordGroups.size() > 0) {
            int pos=0;
            String value = wordGroups.size() + "" + UserInfo.getInstance(context).userId + wordGroups.get(pos).getCreate_time().toString();
            PrefsUtils.putString(getActivity(), "groupNum", value);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("coreWord");
        MobclickAgent.onResume(getActivity());
        refreshStudyStats();
        // After a first study completes, the whole group list reloads instead of being patched
        // from preferences.
        if (firstStudyCompleted) {
            loadReviewGroups();
            firstStudyCompleted=false;
        } else {
            // This early return also skips StudyPermissionChecker.updateTimestamp(0) at the end of
            // the method.
            if (skipNextResume) {
                skipNextResume = false;
                return;
            } else {
                if (adapter != null && wordGroups != null && wordGroups.size() > 0 && wordGroups.size() > currentGroupIndex) {
                    // Other pages store the last updated group id and its progress in preferences;
                    // only a matching current group is patched.
                    String last_update_wguid = PrefsUtils.getString(context, "last_update_wguid", "");
                    WordGroup item = wordGroups.get(currentGroupIndex);
                    if (last_update_wguid.equals(item.getWguid())) {
                        // The stored temp status is a string; its default is the item's own
                        // status, so a missing key leaves it unchanged. A non-numeric value makes
                        // parseInt throw NumberFormatException.
                        int tempStatus = Integer.parseInt(PrefsUtils.getString(context, "temp_status", "" + item.getTemp_status()));
                        int passedCount = PrefsUtils.getInt(context, "finish_num", item.getPassed());
                        DebugLog.logDebugWithTag("morgan",currentGroupIndex+"--"+tempStatus+"--"+passedCount);
                        item.setPassed(passedCount);
                        item.setTemp_status(tempStatus);
                        adapter.setData(wordGroups,0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // Reached on every resume except the skipNextResume path.
        StudyPermissionChecker.updateTimestamp(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the study manager and the filter page are started with 666; other result codes are
        // ignored.
        if (requestCode == 666) {
            switch (resultCode) {
                // the study pages finished with this code: skip the next resume refresh
                case 123456:
                    skipNextResume = true;
                    break;
            }
        }
    }

    /**
     * 加载用户本地缓存学习/复习数据
     */
    private void refreshStudyStats() {
        // The cached totals are read first; the day's deltas below are added on top of them.
        homeData = WordPrefs.getHomeData(getActivity());
        // Deltas are merged only when the preferences were saved today; otherwise the cached data
        // is shown as stored.
        if (WordPrefs.isSavedToday(getActivity())) {
            int todayLearned = WordPrefs.getTodayStudied(getActivity());

            int todayLearning = WordPrefs.getTodayStudying(getActivity());
            int wordReviewNum = WordPrefs.getReviewNum(getActivity());
            int wordReviewed = WordPrefs.getReviewed(getActivity());
            int studyingNum = WordPrefs.getStudyingNum(getActivity());
            int masterNum = WordPrefs.getMasterNum(getActivity());

            if (homeData != null) {
                // -1 marks "no value", so today_studying is replaced only by a real count, even 0.
                if (todayLearning != -1) {
                    homeData.setToday_studying(todayLearning);
                }

                // Added without a check, so a negative stored value lowers the total.
                homeData.setToday_studied(todayLearned + homeData.getToday_studied());

                // Review, reviewed and mastered deltas are added only when positive, e.g. review
                // 10 with a delta of 3 becomes 13.
                if (wordReviewNum > 0) {
                    homeData.setReview(homeData.getReview() + wordReviewNum);
                }

                if (wordReviewed > 0) {
                    homeData.setReviewed(homeData.getReviewed() + wordReviewed);
                }

                // Studying takes any non-zero delta, so a negative one lowers the count.
                if (studyingNum != 0) {
                    homeData.setStudying(homeData.getStudying() + studyingNum);
                }

                if (masterNum > 0) {
                    homeData.setComplete(homeData.getComplete() + masterNum);
                }

                WordPrefs.setHomeData(getActivity(), homeData);
            }

            // The deltas are reset after being merged and saved, so a later call cannot add them
            // twice.
            WordPrefs.resetTodayStudied(getActivity());
            WordPrefs.resetReviewNum(getActivity());
            WordPrefs.resetReviewed(getActivity());
            WordPrefs.resetStudyingNum(getActivity());
            WordPrefs.resetMasterNum(getActivity());
            // The deltas are reset even when homeData is null; the data is then read once more.
            if (homeData == null) {
                homeData = WordPrefs.getHomeData(getActivity());
            }
        }

        int color = getResources().getColor(R.color.main_theme_color);
        if (homeData != null) {
            // The review row shows review minus reviewed, e.g. 13 − 5 = 8 groups; zero or less
            // shows the empty text.
            int reviewNum = homeData.getReview() - homeData.getReviewed();
            int total = homeData.getTotal();
            int complete = homeData.getComplete();
            // Night style only changes the grey used after the coloured number.
            boolean isNight = PrefsUtils.getBoolean(context, "night_style", false);
            // With nothing mastered, the empty text is shown with the total; otherwise the text is
            // "complete/total" with the count in the theme colour.
            if (complete == 0)
                graspNumText.setText(Html.fromHtml("<size>暂无/</size>" + total, null, new HtmlSizeTagHandler(DisplayUtils.dpToPx(context, 16))));
            else if (isNight)
                graspNumText.setText(Html.fromHtml("<font color='" + color + "'><size>" + complete + "</size></font>" +
                        "<font color='#9a9daa'>/" + total + "</font>", null, new HtmlSizeTagHandler(DisplayUtils.dpToPx(context, 16))));
            else
                graspNumText.setText(Html.fromHtml("<font color='" + color + "'><size>" + complete + "</size></font>" +
                        "<font color='#9b9b9b'>/" + total + "</font>", null, new HtmlSizeTagHandler(DisplayUtils.dpToPx(context, 16))));
            // The same day/night colour choice applies to the review row.
            if (reviewNum <= 0)
                reviewNumText.setText(Html.fromHtml("<size>暂无</size>", null, new HtmlSizeTagHandler(DisplayUtils.dpToPx(context, 16))));
            else if (isNight)
                reviewNumText.setText(Html.fromHtml("<font color='" + color + "'><size>" + reviewNum + "</size></font>" +
                        "<font color='#9a9daa'>组单词在复习中</font>", null, new HtmlSizeTagHandler(DisplayUtils.dpToPx(context, 16))));
            else
                reviewNumText.setText(Html.fromHtml("<font color='" + color + "'><size>" + reviewNum + "</size></font>" +
                        "<font color='#9b9b9b'>组单词在复习中</font>", null, new HtmlSizeTagHandler(DisplayUtils.dpToPx(context, 16))));

        }
    }
    private void loadReviewGroups() {
        // One dialog is created lazily and reused on every reload.
        if(progressDialog == null)
            progressDialog = DialogUtils.createRefreshDialog(context);
        progressDialog.show();
        // The task gets this fragment, so the loading runs off the UI thread and its results are
        // handled through the fragment.
        Thread loadThread = new Thread(new WordCoreLoadTask(this));
        loadThread.start();
    }
    /**
     * Built as a field initializer, so it already exists before onCreate and before
     * loadReviewGroups starts the background task.
     */
    Handler handler = new WordCoreHandler(this);
}
