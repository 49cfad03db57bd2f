/*
 * Runs the first-pass study screen for one session of words. It loads each word's text, phonetic
 * and example from the local word tables, reads them aloud through text-to-speech, and records a
 * "remembered" or "not remembered" answer with the seconds it took. Session state is kept in the
 * words list, the passed and total counters and the studyRecords list. Every answer publishes that
 * state to MyApplication and switches the parent to its detail view; when this fragment is shown
 * again, initWord picks the first word not yet passed. Backing out after the learner confirms
 * writes the records to the word group, queues an offline record and finishes the activity.
 */
package com.velvora.word;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.application.MyApplication;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DateUtil;
import com.velvora.baselib.util.OnDialogBtnClickImpl;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.baselib.util.Tips;
import com.velvora.db.WordDao;
import com.velvora.db.WordInstanceDao;
import com.velvora.db.WordMeaningDao;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.easyofflinelib.service.WordOfflineInterface;
import com.velvora.easyofflinelib.util.Function;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.model.Eword;
import com.velvora.model.EwordInstance;
import com.velvora.model.EwordMeaning;
import com.velvora.model.StudyRecord;
import com.velvora.model.WordBean;
import com.velvora.model.WordStudyStatus;
import com.velvora.model.WordStudyingData;
import com.velvora.utils.DownloadUtil;
import com.velvora.utils.ListUtils;
import com.velvora.utils.PlayAnimationUtils;
import com.velvora.utils.SpeechTTSUtil;
import com.velvora.utils.TextUtil;
import com.velvora.view.AutofitTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one word at a time for first-pass study. It reads the session from MyApplication, and each
 * answer hands the result back to the parent through MyApplication and showView(SHOW_DETAIL).
 */
public class WordFirstStudyFragment extends Fragment implements View.OnClickListener {
    
    private static final String TAG = WordFirstStudyFragment.class.getSimpleName();
    
    /**
     * animation drives the word's speaker icon and animation2 drives the example's icon. Each
     * starts on its own tap, and the other is reset to frame 0 and stopped, so only one icon plays
     * at a time.
     */
    private AnimationDrawable animation, animation2;
    
    private Context mContext;
    
    private AutofitTextView tv_word;//跟踪控制TextView的文本大小，以便于显示其在设置的文本框内。  
    private TextView tv_phonetic, tv_examples;
    
    private Button btn_thinked, btn_unthinked;
    
    /**
     * total is the session size and passed is the count answered "remembered"; once passed reaches
     * total, initWord shows no further word.
     */
    private int total, passed;
    
    private List<WordBean> words;
    
    /**
     * Index in words of the word on screen; getUnPassed moves it to the first word not yet passed,
     * and both answer handlers read it.
     */
    private int currentPosition;
    
    /**
     * Passed as the wtid argument to WordOfflineInterface, and written as a string into the
     * offline record's parameters.
     */
    private int wtid = 3;
    
    private WordDao wordDao;
    
    private WordInstanceDao wordInstanceDao;
    
    private WordMeaningDao wordMeaningDao;
    
    private WordStudyingData wordStudyingData;
    
    /**
     * One record per answer, in answer order, including a repeat answer for a word that came back
     * after "not remembered"; it is published to MyApplication on each answer and sent as JSON
     * when the session is saved.
     */
    private List<StudyRecord> studyRecords;
    
    /**
     * Set each time initWord shows a word, so the seconds in a record are measured from that
     * display to the answer.
     */
    private long startTimeMillis = 0;
    
    private ImageView iv_speak, iv_speakExample;
    
    private LinearLayout ll_speak, ll_example;
    /**
     * Creation time of this fragment, used as the offline record's start time when the preference
     * holds no value.
     */
    private String mStartTime;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        studyRecords = new ArrayList<StudyRecord>();
        animation = PlayAnimationUtils.PlayWordAnimation(mContext);
        animation2 = PlayAnimationUtils.PlayWordAnimation(mContext);
        wordDao = new WordDao(mContext);
        wordInstanceDao = new WordInstanceDao(mContext);
        wordMeaningDao = new WordMeaningDao(mContext);
        // The speech engine is started here and closed in onDestroy, or earlier when the detail
        // result says the session is over.
        SpeechTTSUtil.getInstance(mContext).init();
        mStartTime = DateUtil.getCurrentTime();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_word_first_study, container, false);
        init(view);
        return view;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_word_first_study");
        MobclickAgent.onPause(mContext);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_word_first_study");
        MobclickAgent.onResume(mContext);
    }
    
    private void init(View view) {
        
        tv_word = (AutofitTextView) view.findViewById(R.id.tv_word);
        tv_word.setOnClickListener(this);
        
        tv_phonetic = (TextView) view.findViewById(R.id.tv_phonetic);
        
        btn_thinked = (Button) view.findViewById(R.id.btn_thinked);
        btn_unthinked = (Button) view.findViewById(R.id.btn_unthinked);
        btn_thinked.setOnClickListener(this);
        btn_unthinked.setOnClickListener(this);
        
        tv_examples = (TextView) view.findViewById(R.id.tv_examples);
        
        ll_speak = (LinearLayout) view.findViewById(R.id.ll_speak);
        ll_speak.setOnClickListener(this);
        ll_example = (LinearLayout) view.findViewById(R.id.ll_example);
        ll_example.setOnClickListener(this);
        
        iv_speak = (ImageView) view.findViewById(R.id.iv_speak);
        iv_speakExample = (ImageView) view.findViewById(R.id.iv_speakExample);
        
        if (mContext != null) {
            MyApplication myApplication = (MyApplication) this.getActivity().getApplication();
            wordStudyingData = myApplication.getWordStudyingData();
            if (wordStudyingData != null) {
                words = wordStudyingData.getWords();
                total = wordStudyingData.getTotal();
                passed = wordStudyingData.getPassed();
                // Made again in the middle of a session (e.g. after a turn of the phone): the
                // session's words are the ones its answers published, so it goes on with those
                // answers and that progress.
                if (words != null && words == myApplication.getWords()) {
                    studyRecords = myApplication.getStudyRecords();
                    passed = myApplication.getWordStudyStatus().getProgress();
                }
                if (words != null && words.size() > 0) {
                    initParentProgress();
                }
            }
            // Runs even without session data; initWord then returns at once because words is null.
            initWord();
        }
    }
    
    /**
     * 更新父页面的进度
     */
    private void initParentProgress() {
        Activity parentActivity = getActivity();
        if (parentActivity instanceof WordStudyManagerActivity) {
            WordStudyManagerActivity activity = (WordStudyManagerActivity) parentActivity;
            activity.showProgress(total, passed);
        }
    }
    
    /**
     * 切换父页面的视图
     */
    private void changeView() {
        Activity parentActivity = getActivity();
        if (parentActivity instanceof WordStudyManagerActivity) {
            WordStudyManagerActivity activity = (WordStudyManagerActivity) parentActivity;
            // Speech is paused before the detail view replaces this one, so a word still being
            // read does not keep playing behind it.
            SpeechTTSUtil.getInstance(mContext).pause();
            activity.showView(WordStudyManagerActivity.SHOW_DETAIL);
        }
    }
    
    /**
     * 初始化单词的详情
     */
    private void initWord() {
        // Nothing to show without a context or words, or once every word in the session has been
        // passed.
        if (mContext == null || words == null || words.size() <= 0 || passed >= total) return;
        // Chooses the first word that is not passed. Because "not remembered" moves a word to the
        // end, [A, B, C] with A missed becomes [B, C, A], and B is shown next.
        getUnPassed();
        startTimeMillis = System.currentTimeMillis();
        if (currentPosition < words.size()) {
            WordBean wordBean = words.get(currentPosition);
            // The list holds only ids and flags. Text, phonetic, examples and meanings are looked
            // up by word id and copied into the WordBean, which the answer handlers then publish.
            // If the word row is missing, the previous word's text stays on screen.
            Eword eword = wordDao.findByWordId(wordBean.getWid());
            List<EwordInstance> ewordInstances = wordInstanceDao.findByWordId(wordBean.getWid());
            List<EwordMeaning> ewordMeanings = wordMeaningDao.findByWordId(wordBean.getWid());
            if (eword != null) {
                wordBean.setWord(eword.word);
                wordBean.setPhonetic(eword.en_phonetic);
                wordBean.setInstances(ListUtils.transferInstanceList(ewordInstances));
                wordBean.setMeans(ListUtils.transferMeanList(ewordMeanings));
                tv_word.setText(Html.fromHtml(eword.word));
                
                // A phonetic that is empty or the literal "[]" hides the speaker row; INVISIBLE
                // keeps the row's space, so the layout does not shift between words.
                if (TextUtils.isEmpty(eword.en_phonetic) || "[]".equals(eword.en_phonetic)) {
                    ll_speak.setVisibility(View.INVISIBLE);
                } else {
                    ll_speak.setVisibility(View.VISIBLE);
                    tv_phonetic.setText(Html.fromHtml(eword.en_phonetic));
                }
                // The example is built from the word's instances, with the word itself styled
                // inside it by TextUtil.
                String example = ListUtils.getExampleStrFor1ByList(wordBean.getInstances());
                tv_examples.setText(TextUtil.transferBoldMainColorWord(mContext, wordBean.getWord(), example));
                initParentProgress();
            }
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The parent hides this fragment while it shows the detail view; when the fragment is
        // shown again, the next unpassed word is loaded.
        if (!hidden) {
            initWord();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Hands the session data back to MyApplication, so that a new instance made after the
        // activity is rebuilt finds it in init.
        MyApplication myApplication = (MyApplication) this.getActivity().getApplication();
        myApplication.setWordStudyingData(wordStudyingData);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_word:
            // Tapping the word or its speaker row both read the word aloud.
            case R.id.ll_speak:
                iv_speak.setImageDrawable(animation);
                animation.start();
                if (animation2 != null && animation2.isRunning()) {
                    animation2.selectDrawable(0);
                    animation2.stop();
                }
                // Reads the visible text, so the spoken word is whatever initWord last showed.
                String string = tv_word.getText().toString();
                if (!TextUtils.isEmpty(string)) {
                    SpeechTTSUtil.getInstance(mContext).speak(string, animation);
                }
                break;
            case R.id.ll_example:
                iv_speakExample.setImageDrawable(animation2);
                animation2.start();
                
                if (animation != null && animation.isRunning()) {
                    animation.selectDrawable(0);
                    animation.stop();
                }
                
                String examples = tv_examples.getText().toString();
                if (!TextUtils.isEmpty(examples)) {
                    SpeechTTSUtil.getInstance(mContext).speak(examples, animation2);
                }
                break;
            case R.id.btn_thinked:
                EzjBehaviorAgent.onEvent(getActivity(), "word_learning_remember");
                // The event is logged before this check, so a tap with no current word is still
                // counted.
                if (mContext == null || words == null || currentPosition >= words.size() || wordStudyingData == null) return;
                WordBean wordBean = words.get(currentPosition);
                wordBean.setIs_passed(true);
                passed++;
                long endTimeMillis = System.currentTimeMillis();
                // Elapsed whole seconds plus one, so every record has at least 1; for example,
                // 2,500 ms gives 2 + 1 = 3.
                int sec = (int) (((endTimeMillis - startTimeMillis) / 1000)) + 1;
                StudyRecord studyRecord = new StudyRecord();
                studyRecord.setWid(wordBean.getWid());
                studyRecord.setIs_passed(true);
                studyRecord.setSec(sec);
                studyRecords.add(studyRecord);
                
                // The records, the words list and the answered word are published before the view
                // switch. init compares this same list reference to tell a resumed session from a
                // new one.
                MyApplication myApplication = (MyApplication) this.getActivity().getApplication();
                myApplication.setStudyRecords(studyRecords);
                myApplication.setWords(words);
                myApplication.setWordBean(wordBean);
                
                // Progress snapshot with max = total and progress = the new passed count; init
                // restores passed from it.
                WordStudyStatus wordStudyStatus = new WordStudyStatus();
                wordStudyStatus.setMax(total);
                wordStudyStatus.setProgress(passed);
                wordStudyStatus.setStatus(wordStudyingData.getStatus());
                wordStudyStatus.setWguid(wordStudyingData.getWguid());
                myApplication.setWordStudyStatus(wordStudyStatus);
                
                changeView();
                break;
            case R.id.btn_unthinked:
                EzjBehaviorAgent.onEvent(getActivity(), "word_learning_notRemember");
                if (mContext == null || words == null || currentPosition >= words.size() || wordStudyingData == null) return;
                WordBean wordBean2 = words.get(currentPosition);
                wordBean2.setIs_passed(false);
                // Moves the missed word to the end of the list so it comes back after the rest;
                // passed does not change.
                words.remove(currentPosition);
                words.add(wordBean2);
                
                long endTimeMillis2 = System.currentTimeMillis();
                int sec2 = (int) (((endTimeMillis2 - startTimeMillis) / 1000)) + 1;
                StudyRecord studyRecord2 = new StudyRecord();
                studyRecord2.setWid(wordBean2.getWid());
                studyRecord2.setIs_passed(false);
                studyRecord2.setSec(sec2);
                studyRecords.add(studyRecord2);
                
                MyApplication myApplication2 = (MyApplication) this.getActivity().getApplication();
                myApplication2.setStudyRecords(studyRecords);
                myApplication2.setWords(words);
                myApplication2.setWordBean(wordBean2);
                
                WordStudyStatus wordStudyStatus2 = new WordStudyStatus();
                wordStudyStatus2.setMax(total);
                // progress stays at the unchanged passed count.
                wordStudyStatus2.setProgress(passed);
                wordStudyStatus2.setStatus(wordStudyingData.getStatus());
                wordStudyStatus2.setWguid(wordStudyingData.getWguid());
                myApplication2.setWordStudyStatus(wordStudyStatus2);
                
                changeView();
                break;
            default:
                break;
        }
        
    }
    
    /**
     * 获取未掌握的位置
     */
    private void getUnPassed() {
        // If no word is unpassed, currentPosition keeps its previous value.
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
    
    /**
     * The only request code onActivityResult acts on; results with any other code are ignored.
     */
    private static final int REQUEST_CODE_DETAIL = 111;
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DETAIL) {
            if (data != null) {
                // isOver true ends the session: speech closes and the activity finishes without
                // loading another word.
                boolean isOver = data.getBooleanExtra("isOver", false);
                if (isOver) {
                    SpeechTTSUtil.getInstance(mContext).close();
                    getActivity().finish();
                    return;
                }
            }
            //初始化单词的详情
            if (words != null) initWord();
        }
    }
    
    /**
     * Not a Fragment callback. It shows a confirm dialog, and only the yes button saves progress
     * and leaves.
     */
    public void onBackPressed() {
        if (mContext != null) {
            final AppWarnDialog appWarnDialog = new AppWarnDialog(getActivity(), R.style.customDialog);
            appWarnDialog.btn_yes.setTextColor(getActivity().getResources().getColor(R.color.color_0076FF));
            appWarnDialog.btn_no.setTextColor(getActivity().getResources().getColor(R.color.color_0076FF));
            appWarnDialog.show();
            appWarnDialog.setOneButton(false);
            appWarnDialog.setMessage(R.string.word_first_exit_msg);
            appWarnDialog.setYesButton(R.string.ok);
            appWarnDialog.setNoButton(R.string.cancel);
            appWarnDialog.setKnowButton(R.string.know);
            // The no button adds nothing to the default handler, so the session stays where it is.
            appWarnDialog.setListener(new OnDialogBtnClickImpl() {
                
                @Override
                public void onYesClick() {
                    super.onYesClick();
                    if (mContext != null) {
                        // 存进数据库
                        EzjBehaviorAgent.onEvent(mContext, "word_learning_back");
                        saveOfflineProgress();
                    }
                }
                
                @Override
                public void onNoClick() {
                    super.onNoClick();
                }
            });
        }
    }
    
    private void insertOfflineProgressToDB() {
        // Parameters of a paused word-study event: is_pause is true, and the answer records plus
        // the session's known and new words are each wrapped in Function.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("is_pause", true);
        params.put("status", wordStudyingData.getStatus());
        params.put("wtid", wtid + "");
        params.put("words", new Function(JSON.toJSONString(studyRecords)));
        params.put("known_words", new Function(wordStudyingData.getKnown_words()));
        params.put("new_words", new Function(wordStudyingData.getNew_words()));
        params.put("timezone", DateUtil.getLocalTimeZone());
        params.put("wguid", wordStudyingData.getWguid());
        
        OsrBean osrBean = new OsrBean();
        // Start time comes from the study_start_time_temp preference, falling back to this
        // fragment's creation time.
        osrBean.start_time = PreferencesUtil.getString(getActivity(), "study_start_time_temp", mStartTime);
        osrBean.finish_time = DateUtil.getCurrentTime();
        osrBean.type = OfflineStudyType.WORDEVENT.getName();
        osrBean.parameters = JSON.toJSONString(params);
        osrBean.uid = UserInfo.getInstance(getActivity()).userId + "";
        OsrDao osrDao = new OsrDao(getActivity());
        // Stored through OsrDao, tagged with the current user id.
        osrDao.insertOsrBean(osrBean);
    }
    
    private void saveOfflineProgress() {
        // Without session data there is nothing to save, so the activity just finishes.
        if (wordStudyingData == null) {
            getActivity().finish();
            return;
        }
        // Writes the answer records to the word group with the pause flag set to true; an empty
        // result is treated as failure.
        String data = WordOfflineInterface.getInstance(getActivity(), wtid, DownloadUtil.getWordDBFileName(getActivity()))
                .updateWordGroup(wordStudyingData.getWguid(), wordStudyingData.getStatus(), true, JSON.toJSONString(studyRecords));
        if (TextUtils.isEmpty(data)) {
            // On failure the activity stays open, so the learner can confirm again.
            Tips.tipShort(getActivity(), "数据异常，请稍后重试！");
            return;
        } else {
            // The offline record is queued only after the word group update returns data; the
            // activity finishes after that.
            insertOfflineProgressToDB();
            getActivity().finish();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pause, then close, so speech is released when the fragment goes away.
        SpeechTTSUtil.getInstance(getActivity()).pause();
        SpeechTTSUtil.getInstance(getActivity()).close();
    }
}
