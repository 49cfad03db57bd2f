/*
 * Shows one word of a first study pass (the word, phonetic, meanings and example sentences),
 * reading the current word and progress from WordApplication's shared static state each time the
 * view is built or shown again. The OK button either sends the parent WordStudyManagerFragment
 * back to page 0 for the next word or, once progress equals the total, posts a
 * CompleteFirstStudyEvent and calls finishStudy. finishStudy writes the group status through
 * OfflineDataManager and queues an offline study record. It then either closes the activity with
 * an isOver result or updates daily counters and opens the summary screen.
 */
package com.velvora.easywordlib;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.util.RawJsonValue;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.dao.TaskDetailDao;
import com.velvora.easywordlib.model.CompleteFirstStudyEvent;
import com.velvora.easywordlib.model.StudyRecord;
import com.velvora.easywordlib.model.WordBean;
import com.velvora.easywordlib.model.WordGroupBean;
import com.velvora.easywordlib.model.WordStudyStatus;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.MeanConverter;
import com.velvora.easywordlib.utils.StudyPermissionChecker;
import com.velvora.easywordlib.utils.TtsSpeaker;
import com.velvora.easywordlib.utils.WordPrefs;
import com.velvora.easywordlib.views.autofittextview.AutofitTextView;
import com.velvora.easywordlib.views.stikkyheader.StikkyHeaderBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordFirstStudyDetailFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = WordFirstStudyDetailFragment.class.getSimpleName();

    private AutofitTextView wordText;

    private TextView phoneticText;

    private TextView explanationText;

    private ListView examplesList;

    private Button okButton;

    WordBean currentWord;

    private TextView explanationHint;

    private ScrollView scrollView;

    private String wguid;

    private int totalWords;

    private int progress;

    private ProgressDialog progressDialog;

    /**
     * Group status code copied from WordStudyStatus in refreshContent; it is passed unchanged to
     * updateGroupStatus and into the offline record parameters.
     */
    private int status;

    private LinearLayout speakLayout;

    private ImageView speakIcon;

    /**
     * Set as the speaker icon's drawable and handed to TtsSpeaker.speak whenever the word is
     * spoken.
     */
    AnimationDrawable speakAnimation;

    /**
     * Only stopped here, on the speak path, when it is running; nothing in this class starts it.
     */
    AnimationDrawable pronounceAnimation;

    private InstanceListAdapter exampleAdapter;

    private WordStudyStatus studyStatus;

    private List<StudyRecord> studyRecords;

    /**
     * Package-private so other classes can set it. The OK path forces it to false before
     * finishStudy, which then takes the summary-screen branch; when true, finishStudy instead ends
     * the activity with an isOver result.
     */
    boolean isPaused;

    String taskId;

    /**
     * Captured once in onCreate and used as the fallback start time when the study_start_time_temp
     * preference is absent.
     */
    private String startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance so the dialog is ready before any view exists.
        progressDialog = DialogUtils.createRefreshDialog(getActivity());

        speakAnimation = AnimationDrawableFactory.createAnimationDrawable(getActivity());
        pronounceAnimation = AnimationDrawableFactory.createAnimationDrawable(getActivity());

        // The speaker is a shared instance; later calls stop it when moving to page 0 and release
        // it just before the activity finishes.
        TtsSpeaker.getInstance(getActivity()).init();

        startTime = AppInfo.getCurrentTime();
        studyTimeDao = new TaskDetailDao(getActivity());
    }

    TaskDetailDao studyTimeDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_word_first_study_detail, container, false);

        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pins the ll_word header above the scroll view with a minimum height of 0 dp; this runs
        // after onCreateView, so scrollView is already bound.
        StikkyHeaderBuilder.stickTo(scrollView)
                .setHeader(R.id.ll_word, (ViewGroup) getView())
                .minHeightHeader(DisplayUtils.dpToPx(getActivity(), 0.0F))
                .build();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name depends on the parent's static isFromTestWord flag, so onPause and
        // onResume must check it the same way to keep page start and end pairs matched.
        if(WordStudyManagerFragment.isFromTestWord){//从测评进入的
            MobclickAgent.onPageEnd("task_learning");
        }else {
            MobclickAgent.onPageEnd("word_first_study_detail_page");
        }
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if(WordStudyManagerFragment.isFromTestWord){//从测评进入的
            MobclickAgent.onPageStart("task_learning");
        }else {
            MobclickAgent.onPageStart("word_first_study_detail_page");
        }
        MobclickAgent.onResume(getActivity());
        // Clears the permission check time on every resume. finishStudy sets it back to the
        // current time after a status update.
        StudyPermissionChecker.setLastCheckTime(0L);
    }

    private void initViews(View view) {
        // Without an activity no view is bound and refreshContent is not called.
        if (getActivity() == null) return;

        wordText = (AutofitTextView) view.findViewById(R.id.tv_word);
        wordText.setOnClickListener(this);
        phoneticText = (TextView) view.findViewById(R.id.tv_phonetic);
        explanationText = (TextView) view.findViewById(R.id.tv_explanes);
        examplesList = (ListView) view.findViewById(R.id.lv_examples);
        examplesList.setOnItemClickListener(new InstanceItemClickListener(this));
        okButton = (Button) view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        explanationHint = (TextView) view.findViewById(R.id.tv_explaneHint);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        speakLayout = (LinearLayout) view.findViewById(R.id.ll_speak);
        speakLayout.setOnClickListener(this);
        speakIcon = (ImageView) view.findViewById(R.id.iv_speak);

        exampleAdapter = new InstanceListAdapter(getActivity());
        refreshContent();
    }

    private void refreshContent() {
        // All four values are shared statics, so this fragment only shows what the study manager
        // last stored there.
        studyRecords = WordApplication.getStudyRecords();
        currentWord = WordApplication.getCurrentWord();
        studyStatus = WordApplication.getWordStudyStatus();
        // With no status object, the previous totals, status and wguid are kept, so the progress
        // check in onClick uses stale or default zero values.
        if(studyStatus != null){
            totalWords = studyStatus.getMax();
            progress = studyStatus.getProgress();
            status = studyStatus.getStatus();
            wguid = studyStatus.getWguid();
        }
        // When there is no current word, every text view and the example list keep their previous
        // content.
        if (currentWord != null) {
            wordText.setText(Html.fromHtml(currentWord.getWord()));
            phoneticText.setText(Html.fromHtml(currentWord.getPhonetic()));
            // Meanings go through MeanConverter before HTML parsing; word and phonetic are parsed
            // as HTML directly.
            explanationText.setText(Html.fromHtml(MeanConverter.convert(currentWord.getMeans())));
            exampleAdapter.setInstances(currentWord.getInstances());
            // The raw word, including any markup, is passed as the keyword the adapter uses for
            // the examples.
            exampleAdapter.setKeyword(currentWord.getWord());
            examplesList.setAdapter(exampleAdapter);
            notifyParentProgress();
            //这两个语句用来防止第一个按钮获取焦点
            explanationHint.setFocusable(true);
            explanationHint.setFocusableInTouchMode(true);
            explanationHint.requestFocus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that was hidden and shown again is not re-created, so this reload is what
        // moves the screen to the next word.
        if (!hidden) {
            refreshContent();
        }
    }

    private void notifyParentProgress() {
        Fragment fragment = getParentFragment();
        // Does nothing when the parent is missing or of another type.
        if (fragment instanceof WordStudyManagerFragment) {
            ((WordStudyManagerFragment) fragment).updateTitle(totalWords, progress);
        }
    }

    private void notifyParentReset() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof WordStudyManagerFragment) {
            WordStudyManagerFragment study = (WordStudyManagerFragment) fragment;
            // Speech is stopped first so audio for this word does not keep playing over page 0.
            TtsSpeaker.getInstance(getActivity()).stop();
            study.showPage(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            // A blocked permission check makes the OK button do nothing at all.
            if (getActivity() == null || StudyPermissionChecker.isBlocked()) {
                return;
            }
            // Example: progress 10 with totalWords 10 ends the pass; progress 7 of 10 returns to
            // page 0 for another word.
            if (progress == totalWords) {
                DebugLog.logDebug("第一次练习结束，该交卷了，哈哈");
                isPaused = false;
                // The event is posted before finishStudy runs, so subscribers are told even if the
                // status update later returns an empty response.
                EventBus.getDefault().post(new CompleteFirstStudyEvent());
                finishStudy();
            } else {
                notifyParentReset();
            }
        } else if (view.getId() == R.id.ll_speak || view.getId() == R.id.tv_word) {
            speakIcon.setImageDrawable(speakAnimation);
            speakAnimation.start();

            if (pronounceAnimation != null && pronounceAnimation.isRunning()) {
                // A running pronunciation animation is stopped on frame 2 so both speaker
                // animations are not shown at once.
                pronounceAnimation.selectDrawable(2);
                pronounceAnimation.stop();
            }

            // The text is read from the view, so it is the HTML-parsed word rather than the raw
            // markup in currentWord.
            final String word = wordText.getText().toString();
            if (!TextUtils.isEmpty(word)) {
                TtsSpeaker.getInstance(getActivity()).speak(word, speakAnimation, false);
            }
        } else if(view.getId() == R.id.navi_back_btn){
            // Only handled if that button's listener is this fragment; initViews does not register
            // it.
            showExitDialog();
        }
    }

    public void showExitDialog() {
        if (getActivity() == null) {
            return;
        }
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
        // Outside taps are ignored, so the user must choose one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();
        TextView content = (TextView) dialogView.findViewById(R.id.tv_content);
        content.setText(R.string.word_first_exit_msg);
        LinearLayout layout1 = (LinearLayout) dialogView
                .findViewById(R.id.ll_layout1);
        LinearLayout layout2 = (LinearLayout) dialogView
                .findViewById(R.id.ll_layout2);
        // The dialog layout has two button rows; only the first is shown for this message.
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        Button btn_back = (Button) dialogView.findViewById(R.id.btn_yes);
        Button btn_no = (Button) dialogView.findViewById(R.id.btn_no);
        // Both listeners get the fragment and the dialog, which lets them close the dialog and act
        // on this screen.
        btn_no.setOnClickListener(new WordFirstStudyDetailCancelListener(this, dialog));
        btn_back.setOnClickListener(new WordFirstStudyDetailBackListener(this, dialog));
    }

    private void saveOfflineRecord() {
        try {
            // Re-reads the stored word group for wguid to take its known and new word lists and
            // its own wguid.
            WordGroupBean wordGroupBean = JSON.parseObject(OfflineDataManager.getInstance(getActivity()
                    , WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).listWordDetails(wguid),
                    WordGroupBean.class);

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("is_pause", isPaused);
            parameters.put("status", status);
            // Both word lists and the serialized study records are wrapped in RawJsonValue rather
            // than stored as plain strings.
            parameters.put("known_words", new RawJsonValue(wordGroupBean.getKnown_words()));
            parameters.put("new_words", new RawJsonValue(wordGroupBean.getNew_words()));
            parameters.put("timezone", AppInfo.getTimezone());
            parameters.put("wguid", wordGroupBean.getWguid());
            parameters.put("words", new RawJsonValue(JSON.toJSONString(studyRecords)));
            parameters.put("wtid", WordApplication.getCurrentPage());

            OsrBean osr = new OsrBean();
            // Prefers a start time saved in preferences and falls back to the time this fragment
            // was created.
            osr.start_time = PrefsUtils.getString(getActivity(),"study_start_time_temp",startTime);
            osr.finish_time = AppInfo.getCurrentTime();
            osr.type = OfflineStudyType.WORDEVENT.getName();
            osr.parameters = JSON.toJSONString(parameters);
            // The user id is turned into a string by concatenation with an empty string.
            osr.uid = "" + UserInfo.getInstance(getActivity()).userId;

            OsrDao offlineStore = new OsrDao(getActivity());
            offlineStore.insertRecord(osr);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so two calls on the same fragment cannot update status and queue records at the
     * same time.
     */
    final synchronized void finishStudy() {
        String response = OfflineDataManager.getInstance(getActivity()
                ,WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity()))
                .updateGroupStatus(wguid, Integer.valueOf(status), Boolean.valueOf(isPaused), JSON.toJSONString(studyRecords));
        // This resets the time that onResume cleared to 0.
        StudyPermissionChecker.setLastCheckTime(System.currentTimeMillis());
        // An empty response leaves the user on this screen with a toast, and no offline
        // record is saved.
        if (TextUtils.isEmpty(response)) {
            ToastUtils.showToast(getActivity(), "数据异常，请稍后重试！");
        } else {
            saveOfflineRecord();
            if (isPaused) {
                Intent intent = getActivity().getIntent();
                intent.putExtra("isOver", true);
                getActivity().setResult(Activity.RESULT_OK, intent);
                TtsSpeaker.getInstance(getActivity()).release();
                // The result is set twice with the same intent; the later code, 123456, is the one
                // the calling activity receives.
                getActivity().setResult(123456, intent);
                getActivity().finish();
            } else {
                // The completed pass clears today's in-progress count, adds one to today's studied
                // count and adds one review.
                WordPrefs.setTodayStudying(getActivity(),0);
                WordPrefs.incrementTodayStudied(getActivity());
                WordPrefs.addReviewNum(getActivity(), 1);

                // The default 2000-01-01 never equals today, so a user with no stored date always
                // enters the block below.
                String dateString = PrefsUtils.getString(getActivity(), "task_word_data_time_key_"+UserInfo.getInstance(getActivity()).userId, "2000-01-01");
                if (!dateString.equals(AppInfo.getToday())) {
                    DebugLog.logDebugWithTag("dev","今天我已经学习过了");
                    // The keys are per user, and only the first completed group of a day is
                    // recorded as that day's new-word group.
                    PrefsUtils.putString(getActivity(), "task_word_data_time_key_"+UserInfo.getInstance(getActivity()).userId, AppInfo.getToday());
                    PrefsUtils.putString(getActivity(), "task_new_word_key"+UserInfo.getInstance(getActivity()).userId, wguid);
                    PrefsUtils.putBoolean(getActivity(), "task_is_new_word_key"+UserInfo.getInstance(getActivity()).userId, false);
                }

                Intent intent = BaseFragmentActivity.createIntent(getActivity(),
                        R.layout.fragment_word_first_study_summary);
                //是否从测评界面过来的
                intent.putExtra("is_from_test_word",WordStudyManagerFragment.isFromTestWord);
                // Task counters are copied from the parent's static fields so the summary screen
                // can show task position.
                intent.putExtra("totalTask",WordStudyManagerFragment.totalTask);
                intent.putExtra("currTask",WordStudyManagerFragment.currTask);
                startActivity(intent);
                // The speaker is released before finishing, since this activity will not use it
                // again.
                TtsSpeaker.getInstance(getActivity()).release();
                getActivity().finish();
            }
        }
    }
}
