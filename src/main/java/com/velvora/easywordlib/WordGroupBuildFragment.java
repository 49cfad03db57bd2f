/*
 * Shows the words a user sorted into known and new, then saves them as a study group. initViews
 * reads the candidate list and two index lists from WordApplication, and loadWords turns each
 * index into a CadicatesBean. The two resulting lists feed separate WordListAdapters, and tapping
 * a section header decides which list is visible. Pressing start, unless StudyPermissionChecker
 * reports a restriction, runs saveStudyProgress. That method writes the group through
 * OfflineDataManager, updates WordPrefs counters, queues an offline record under the same wguid,
 * and then either opens the study manager or finishes the activity. startTime is set in onCreate
 * and finishTime at save, so the record covers the time spent on this screen.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.util.JsonUtil;
import com.velvora.easyofflinelib.util.RawJsonValue;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.model.CadicatesBean;
import com.velvora.easywordlib.model.WordHomeData;
import com.velvora.easywordlib.model.WordStudyingData;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.MeanConverter;
import com.velvora.easywordlib.utils.StudyPermissionChecker;
import com.velvora.easywordlib.utils.WordPrefs;
import com.velvora.easywordlib.views.swipemenulistview2.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Handles clicks for the back button, the start button and both section headers. The swipe-menu
 * creators, menu listeners and exit-dialog listeners are separate objects that each receive this
 * fragment.
 */
public class WordGroupBuildFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = WordGroupBuildFragment.class.getSimpleName();

    private Context context;
    private TextView titleText;
    private ImageView backButton;
    private Button startButton;
    /**
     * Comes from the hosting activity's is_from_test_word extra. It selects analytics page and
     * event names and the title format, and it is passed on to the study manager.
     */
    private boolean fromTestWord;

    private SwipeMenuListView knowListView;
    private SwipeMenuListView unknownListView;
    TextView knowNumText;
    TextView unknownNumText;
    private TextView hintText;
    private RelativeLayout knowLayout;
    private RelativeLayout unknownLayout;
    private ImageView knowArrow;
    private ImageView unknownArrow;

    /**
     * Shared candidate list, indexed by knownIndexes and newIndexes. Every stored index must be
     * below its size, or loadWords throws.
     */
    List<CadicatesBean> wordList;
    List<Integer> knownIndexes;
    List<Integer> newIndexes;
    /**
     * onCreate gives both lists an empty value, so the adapters still get non-null lists when
     * wordList is empty and loadWords returns early.
     */
    List<CadicatesBean> knowWords;
    List<CadicatesBean> unknowWords;

    WordListAdapter knowAdapter;
    WordListAdapter unknownAdapter;
    private CadicatesBean emptyKnownWord;
    private CadicatesBean emptyUnknownWord;
    private RelativeLayout finishLayout;
    private ProgressDialog progressDialog;

    /**
     * Stays -1 until loadWords runs with a non-empty wordList, then holds the number of new words,
     * which can be 0.
     */
    private int unknownCount = -1;
    /**
     * Changes from -1 to 0 only when loadWords finds at least one new index.
     */
    private int newWordsStatus = -1;
    private OsrDao osrRecorder;

    private String startTime;
    private String finishTime;
    /**
     * Read only by saveStudyProgress. false opens the study manager and true just finishes the
     * activity. The start button resets it to false before saving.
     */
    boolean finishOnSave;
    private boolean hasUnknown;

    private static Random random = new Random(47);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so uploadStudyRecord can look up UserInfo without calling getActivity again.
        context = getActivity();
        progressDialog = DialogUtils.createRefreshDialog(context);
        knowWords = new ArrayList<CadicatesBean>();
        unknowWords = new ArrayList<CadicatesBean>();
        osrRecorder = new OsrDao(context);
        // Becomes the offline record's start_time when the group is saved.
        startTime = AppInfo.getCurrentTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view itself.
        View view = inflater.inflate(R.layout.layout_word_group_build, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name ended here must match the one started in onResume. initViews sets
        // fromTestWord during onCreateView, which runs before either callback.
        if (fromTestWord) {
            MobclickAgent.onPageEnd("task_filterFinished");
        } else {
            MobclickAgent.onPageEnd("word_group_build_page");
        }
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fromTestWord) {
            MobclickAgent.onPageStart("task_filterFinished");
        } else {
            MobclickAgent.onPageStart("word_group_build_page");
        }
        MobclickAgent.onResume(getActivity());
    }

    private void initViews(View view) {
        // With no activity nothing is bound, and onCreateView still returns the bare inflated
        // view.
        if (getActivity() == null) {
            return;
        }
        fromTestWord = getActivity().getIntent().getBooleanExtra("is_from_test_word", false);
        // These three shared values must be read before loadWords, because it uses the fields
        // rather than parameters.
        wordList = WordApplication.getCandidates();
        knownIndexes = WordApplication.getKnownList();
        newIndexes = WordApplication.getUnknownList();
        loadWords();
        hintText = (TextView) view.findViewById(R.id.tv_hint);
        // Counts today's existing groups for the current page and adds one. For example, two
        // earlier groups give 3, which becomes this group's number in the hint. A timezone string
        // that is not an integer throws here.
        int results = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).countGroupsForDay(Integer.valueOf(AppInfo.getTimezone())) + 1;
        String hint = String.format(getResources().getString(R.string.word_group_build_num), results + "");
        hintText.setText(hint);
        finishLayout = (RelativeLayout) view.findViewById(R.id.word_group_build_finish_rl);
        unknownNumText = (TextView) view.findViewById(R.id.tv_unknowNum);
        knowNumText = (TextView) view.findViewById(R.id.tv_knowNum);

        unknownListView = (SwipeMenuListView) view.findViewById(R.id.lv_unknow);
        knowListView = (SwipeMenuListView) view.findViewById(R.id.lv_know);

        unknownLayout = (RelativeLayout) view.findViewById(R.id.rl_unknow);
        knowLayout = (RelativeLayout) view.findViewById(R.id.rl_know);

        unknownLayout.setOnClickListener(this);
        knowLayout.setOnClickListener(this);

        knowArrow = (ImageView) view.findViewById(R.id.iv_knowSanjiao);
        unknownArrow = (ImageView) view.findViewById(R.id.iv_unknowSanjiao);


        // The new-word count is written only when there is at least one new word. Otherwise the
        // layout's own text stays.
        if (unknowWords != null && unknowWords.size() > 0) {
            hasUnknown = true;
            unknownNumText.setText(unknowWords.size() + "");
        }

        // The known count is always written, so an empty selection shows 0.
        if (knowWords != null) {
            knowNumText.setText(knowWords.size() + "");
        }

        knowAdapter = new WordListAdapter(getActivity());
        unknownAdapter = new WordListAdapter(getActivity());


        knowAdapter.setWords(knowWords);
        unknownAdapter.setWords(unknowWords);

        knowListView.setAdapter(knowAdapter);
        unknownListView.setAdapter(unknownAdapter);

        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
        backButton.setOnClickListener(this);

        titleText = (TextView) view.findViewById(R.id.navi_title_text);
        // Task progress comes from intent extras, and each defaults to 0 when missing.
        if (fromTestWord) {
            int currTask = getActivity().getIntent().getIntExtra("currTask", 0);
            int totalTask = getActivity().getIntent().getIntExtra("totalTask", 0);
            titleText.setText(String.format(getActivity().getResources().getString(R.string.task_review_title), currTask, totalTask));
        } else {
            titleText.setText(R.string.word_filter_title2);
        }

        startButton = (Button) view.findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);

        // Each list view gets its own menu creator and menu-click listener, all built around this
        // fragment.
        KnownMenuCreator knowCreator = new KnownMenuCreator(this);
        UnknownMenuCreator unknownCreator = new UnknownMenuCreator(this);
        knowListView.setMenuCreator(knowCreator);
        unknownListView.setMenuCreator(unknownCreator);


        knowListView.setOnMenuItemClickListener(new MoveToKnownListener(this));
        unknownListView.setOnMenuItemClickListener(new MoveToUnknownListener(this));


    }

    /**
     * Rebuilds both lists from scratch, keeping the order of the index lists. For example,
     * newIndexes [4, 1] gives unknowWords [wordList[4], wordList[1]]. A repeated index adds the
     * same bean twice. A null or empty wordList returns early and leaves the previous lists in
     * place.
     */
    final void loadWords() {
        if (wordList == null || wordList.size() <= 0) {
            return;
        }
        unknowWords = new ArrayList<CadicatesBean>();
        knowWords = new ArrayList<CadicatesBean>();
        //获取新词
        if (newIndexes != null && newIndexes.size() > 0) {
            // This status is marked 0 only in this branch, so it stays -1 when no new indexes
            // exist.
            newWordsStatus = 0;
            emptyKnownWord = new CadicatesBean();
            emptyKnownWord.setWord("");
            int length = newIndexes.size();
            for (int i = 0; i < length; i++) {
                unknowWords.add(wordList.get(newIndexes.get(i)));
            }
        }

        // Taken after the new-word loop, so it equals the number of new indexes that were
        // resolved.
        unknownCount = unknowWords.size();
        emptyUnknownWord = new CadicatesBean();
        emptyUnknownWord.setWord("");

        //获取已知单词
        if (knownIndexes != null && knownIndexes.size() > 0) {
            int length = knownIndexes.size();
            for (int i = 0; i < length; i++) {
                knowWords.add(wordList.get(knownIndexes.get(i)));
            }
        }
    }


    /**
     * Back shows the exit dialog, start saves, and the two headers switch which list and arrow are
     * visible.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navi_back_btn) {
            showExitDialog();
        } else if (v.getId() == R.id.btn_start) {
            if (getActivity() == null) {
                return;
            }
            finishOnSave = false;
            // When restricted, the click does nothing on this screen, and no group or record is
            // written.
            if (!StudyPermissionChecker.isRestricted()) {
                if (fromTestWord) {
                    BehaviorTracker.logEvent(getActivity(), "task_filterFinished_learn");
                } else {
                    BehaviorTracker.logEvent(getActivity(), "word_start_learnBtn");
                }
                DebugLog.logDebugWithTag("summer", "点击了");
                saveStudyProgress();
            }

        } else if (v.getId() == R.id.rl_unknow) {
            // The visible list and its arrow always change together, so the arrow marks the open
            // section.
            knowListView.setVisibility(View.GONE);
            unknownListView.setVisibility(View.VISIBLE);
            unknownArrow.setVisibility(View.VISIBLE);
            knowArrow.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_know) {
            knowListView.setVisibility(View.VISIBLE);
            unknownListView.setVisibility(View.GONE);
            unknownArrow.setVisibility(View.GONE);
            knowArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every step calls getActivity(), so this must run while attached. The start path checks that
     * before calling in. The group is written first, the home data is re-read after that write,
     * and the offline record reuses the same wguid before navigation.
     */
    final void saveStudyProgress() {
        finishTime = AppInfo.getCurrentTime();
        // One guid ties the stored group to the offline record created by uploadStudyRecord.
        String wguid = JsonUtil.getGuid();
        // Each converted index list is wrapped in brackets to form JSON array text, and the same
        // wrapping is repeated in uploadStudyRecord.
        OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).
                createWordGroup(wguid, "[" + MeanConverter.toWordIndexes(knownIndexes, wordList) + "]",
                        "[" + MeanConverter.toWordIndexes(newIndexes, wordList) + "]", Integer.valueOf(AppInfo.getTimezone()));
        saveDaysFuture();
        // Marks today as studied with the flag value 1.
        WordPrefs.setTodayStudying(getActivity(), 1);
        // The counters grow by the list sizes. For example, 3 new and 5 known add 3 and 5. A null
        // list adds nothing.
        if (newIndexes != null) {
            WordPrefs.addStudyingNum(getActivity(), newIndexes.size());
        }
        if (knownIndexes != null) {
            WordPrefs.addMasterNum(getActivity(), knownIndexes.size());
        }
        uploadStudyRecord(wguid);
        if (!finishOnSave) {
            openStudyManager();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Builds the offline record for this selection. The arrays go in as RawJsonValue, not plain
     * strings, and the wguid matches the one passed to createWordGroup.
     */
    private void uploadStudyRecord(String wguid) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("known_words", new RawJsonValue("[" + MeanConverter.toWordIndexes(knownIndexes, wordList) + "]"));
        parameters.put("new_words", new RawJsonValue("[" + MeanConverter.toWordIndexes(newIndexes, wordList) + "]"));
        // wtid is the current page id used for every OfflineDataManager call here.
        parameters.put("wtid", WordApplication.getCurrentPage());
        parameters.put("timezone", AppInfo.getTimezone());
        parameters.put("wguid", wguid);

        OsrBean recordBean = new OsrBean();
        recordBean.start_time = startTime;
        recordBean.finish_time = finishTime;
        recordBean.type = OfflineStudyType.WORDSELECT.getName();
        // The whole map is serialized with fastjson into one string stored on the record.
        recordBean.parameters = JSON.toJSONString(parameters);
        // The numeric user id becomes a string through concatenation with an empty string.
        recordBean.uid = UserInfo.getInstance(context).userId + "";
        osrRecorder.insertRecord(recordBean);
    }

    /**
     * Reads the home page JSON for the current timezone. When it is non-empty, this stores the
     * save date and the days_future value in WordPrefs. An empty result or a detached fragment
     * leaves both values unchanged.
     */
    private void saveDaysFuture() {
        String jsonResult = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).getHomePage(Integer.valueOf(AppInfo.getTimezone()));
        if (TextUtils.isEmpty(jsonResult) || getActivity() == null) {
            return;
        }
        WordPrefs.setSaveDate(getActivity());
        WordHomeData homeData = JSON.parseObject(jsonResult, WordHomeData.class);
        int daysFuture = homeData.getDays_future();
        WordPrefs.setDaysFuture(getActivity(), daysFuture);
    }

    /**
     * Loads the pending groups and stores the parsed data in WordApplication before starting the
     * study manager screen. An empty result returns, leaving the user on this screen after the
     * group was already saved.
     */
    private void openStudyManager() {
        String jsonResult = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).listPendingGroups();
        if (TextUtils.isEmpty(jsonResult)) {
            return;
        }
        WordStudyingData data = JSON.parseObject(jsonResult, WordStudyingData.class);
        if (getActivity() != null) {
            WordApplication.setWordStudyingData(data);
            Intent intent = BaseFragmentActivity.createIntent(getActivity(), R.layout.fragment_word_study_manager);
            // Passes on the test-word flag and, in that mode, the task counters, so the next
            // screen can show the same task context.
            intent.putExtra("is_from_test_word", fromTestWord);
            if (fromTestWord) {
                int currTask = getActivity().getIntent().getIntExtra("currTask", 0);
                int totalTask = getActivity().getIntent().getIntExtra("totalTask", 0);
                intent.putExtra("totalTask", totalTask);
                intent.putExtra("currTask", currTask);
            }
            startActivity(intent);
            // Finishing here removes this screen from the back stack once the study manager has
            // started.
            getActivity().finish();
        }
    }

    /**
     * 显示退出确认对话框
     */
    public void showExitDialog() {
        if (getActivity() == null) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);
        Dialog dialog = new Dialog(getActivity(), R.style.customDialog);

        // Unlike the review exit dialog, this one can be dismissed by touching outside it.
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(view);
        dialog.show();

        TextView showText = (TextView) view.findViewById(R.id.tv_content);
        showText.setText(R.string.word_first_study_summary_exit_msg);

        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
        // Only the first button row is shown, and its two buttons get this screen's labels.
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);

        Button bottomButton1 = (Button) view.findViewById(R.id.btn_yes);
        bottomButton1.setText(R.string.word_filter_summary_exit_yes);

        Button bottomButton2 = (Button) view.findViewById(R.id.btn_no);
        bottomButton2.setText(R.string.word_filter_summary_exit_no);

        // Both listeners receive this fragment and the dialog, so they can act on the fragment and
        // close the dialog.
        bottomButton2.setOnClickListener(new CancelFinishListener(this, dialog));
        bottomButton1.setOnClickListener(new SaveFinishListener(this, dialog));
    }

}
