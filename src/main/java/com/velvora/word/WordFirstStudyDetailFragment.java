/*
 * Shows one word during a first study pass, with its text, phonetic, meanings and example
 * sentences, all read from state held on the application object. Tapping the word or speaker row
 * speaks the word, and tapping an example speaks that sentence, with a speaker icon animating
 * during playback. The OK button hands the host WordStudyManagerActivity back to its word view, or
 * saves when progress has reached max. Saving, which confirming the back dialog also reaches,
 * updates the word group in the offline store and inserts an offline study event row. It then
 * either finishes with an isOver result or opens the summary screen.
 */
package com.velvora.word;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.application.MyApplication;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DateUtil;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.OnDialogBtnClickImpl;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.baselib.util.Tips;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.easyofflinelib.service.WordOfflineInterface;
import com.velvora.easyofflinelib.util.Function;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.model.StudyRecord;
import com.velvora.model.WordBean;
import com.velvora.model.WordGroupBean;
import com.velvora.model.WordStudyStatus;
import com.velvora.utils.AppUtils;
import com.velvora.utils.DownloadUtil;
import com.velvora.utils.ListUtils;
import com.velvora.utils.PlayAnimationUtils;
import com.velvora.utils.SpeechTTSUtil;
import com.velvora.utils.WordHomeDataUtil;
import com.velvora.view.AutofitTextView;
import com.velvora.view.stikkyheader.StikkyHeaderBuilder;
import com.velvora.word.adapter.WordFirstStudyDetailAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Needs a host whose application object is MyApplication, because initData casts to it; progress
 * display and view switching happen only when the host is WordStudyManagerActivity.
 */
public class WordFirstStudyDetailFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = WordFirstStudyDetailFragment.class.getSimpleName();

    private AutofitTextView tv_word;
    private TextView tv_phonetic;//音标
    private TextView tv_explanes;
    private TextView tv_explaneHint;
    private ListView lv_examples;
    private Button btn_ok;
    private ScrollView scrollView;

    private LinearLayout ll_speak;
    private ImageView iv_speak;
    /**
     * The headword speaker icon uses animation and the tapped example row uses animation2; before
     * one starts, the other is stopped and reset to frame 0, so only one icon animates at a time.
     */
    private AnimationDrawable animation;
    private AnimationDrawable animation2;
    private WordFirstStudyDetailAdapter adapter;
    private WordBean wordBean;
    /** 单词所有的学习记录*/
    private List<StudyRecord> studyRecords;

    /**
     * max, progress, status and wguid are copied from the WordStudyStatus in initData and keep
     * their defaults of 0 or null when that status is null.
     */
    private int max;//学习进度总数
    private int progress;//当前学习进度
    /**
     * Fixed at 3; passed to WordOfflineInterface on each save and stored as a string in the event
     * parameters.
     */
    private int wtid=3;//单词类型
    private int status;//学习状态
    private String wguid;//词组ID

    /** 是否未学完先退出*/
    private boolean isPause;

    /** 学习开始时间*/
    private String mStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two separate drawables let the headword icon and an example row icon animate
        // independently.
        animation = PlayAnimationUtils.PlayWordAnimation(getActivity());
        animation2 = PlayAnimationUtils.PlayWordAnimation(getActivity());
        SpeechTTSUtil.getInstance(getActivity()).init();
        // Fallback start time, used on save when the preference study_start_time_temp has no
        // value.
        mStartTime = DateUtil.getCurrentTime();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_word_first_study_detail, container, false);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pins the ll_word header to the scroll view, with a minimum header height of 0 dip
        // converted to pixels.
        StikkyHeaderBuilder.stickTo(scrollView).setHeader(R.id.ll_word, (ViewGroup) getView())
                .minHeightHeader(DensityUtil.dip2px(getActivity(), 0)).build();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_word_first_study_detail");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_word_first_study_detail");
        MobclickAgent.onResume(getActivity());
        // Clears the last word click time on every resume, so a timestamp from before the pause is
        // not carried into the OK button's fast-click check.
        AppUtils.setLastWordClickTime(0l);
    }

    private void init(View view) {
        // If detached, no views are looked up and initData is not reached, so all view fields stay
        // null.
        if(getActivity()==null)
            return;

        tv_word = (AutofitTextView)view.findViewById(R.id.tv_word);
        tv_word.setOnClickListener(this);

        tv_phonetic = (TextView)view.findViewById(R.id.tv_phonetic);
        tv_explanes = (TextView)view.findViewById(R.id.tv_explanes);

        lv_examples = (ListView)view.findViewById(R.id.lv_examples);
        lv_examples.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes wordBean.getInstances(), the same list given to the adapter in
                // initData, so a row's position matches its example entry.
                if(wordBean!=null){
                    String sentence_text;
                    // This is the tapped row's own icon, not the headword icon held in the field
                    // of the same name.
                    ImageView iv_speak = (ImageView)view.findViewById(R.id.iv_speak);
                    if(animation2!=null&&animation2.isRunning()){
                        //把动画设置到第一帧
                        animation2.selectDrawable(0);
                        animation2.stop();
                    }
                    if(animation!=null&&animation.isRunning()){
                        //把动画设置到第一帧
                        animation.selectDrawable(0);
                        animation.stop();
                    }
                    // A fresh drawable is built on each tap, so the previous row keeps its reset
                    // drawable on frame 0 while the new row animates.
                    animation2 = PlayAnimationUtils.PlayWordAnimation(getActivity());
                    iv_speak.setImageDrawable(animation2);
                    animation2.start();//播放动画
                    sentence_text = wordBean.getInstances().get(position).getOrigin();
                    if(!TextUtils.isEmpty(sentence_text)) {
                        SpeechTTSUtil.getInstance(getActivity()).speak(sentence_text, animation2);
                    }
                }
            }
        });

        btn_ok = (Button)view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        tv_explaneHint = (TextView)view.findViewById(R.id.tv_explaneHint);
        scrollView = (ScrollView)view.findViewById(R.id.scrollView);

        ll_speak = (LinearLayout)view.findViewById(R.id.ll_speak);
        ll_speak.setOnClickListener(this);

        iv_speak = (ImageView)view.findViewById(R.id.iv_speak);

        adapter = new WordFirstStudyDetailAdapter(getActivity());
        initData();
    }

    private void initData(){
        // Fails with a ClassCastException if the application is not MyApplication.
        MyApplication myApplication = (MyApplication)getActivity().getApplication();
        studyRecords = myApplication.getStudyRecords();
        wordBean = myApplication.getWordBean();
        wordStudyStatus = myApplication.getWordStudyStatus();
        if(wordStudyStatus!=null) {
            max = wordStudyStatus.getMax();
            progress = wordStudyStatus.getProgress();
            status = wordStudyStatus.getStatus();
            wguid = wordStudyStatus.getWguid();
        }
        if(wordBean!=null){
            tv_word.setText(Html.fromHtml(wordBean.getWord()));
            // A phonetic of exactly "[]" counts as empty; INVISIBLE hides the speaker row but
            // keeps its layout space.
            if(!TextUtils.isEmpty(wordBean.getPhonetic())&&!"[]".equals(wordBean.getPhonetic())){
                ll_speak.setVisibility(View.VISIBLE);
                tv_phonetic.setText(Html.fromHtml(wordBean.getPhonetic()));
            }else{
                ll_speak.setVisibility(View.INVISIBLE);
            }
            tv_explanes.setText(Html.fromHtml(ListUtils.getTransferStrByList(wordBean.getMeans())));
            adapter.setList(wordBean.getInstances());
            adapter.setKeyword(wordBean.getWord());
            lv_examples.setAdapter(adapter);
            initParentProgress();
            // Focus is moved to the hint text after the examples list is filled, so it lands there
            // rather than on the list.
            tv_explaneHint.setFocusable(true);
            tv_explaneHint.setFocusableInTouchMode(true);
            tv_explaneHint.requestFocus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from the application object each time the fragment is shown again, because the
        // host may have moved progress on while it was hidden.
        if (!hidden) {
            initData();
        }
    }

    private void initParentProgress(){
        Activity activity = getActivity();
        if(activity instanceof WordStudyManagerActivity) {
            WordStudyManagerActivity parent = (WordStudyManagerActivity)activity;
            // Hosts other than WordStudyManagerActivity get no progress display.
            parent.showProgress(max, progress);
        }
    }

    private void changeView(){
        Activity activity = getActivity();
        if(activity instanceof WordStudyManagerActivity){
            WordStudyManagerActivity parent = (WordStudyManagerActivity)activity;
            // Speech is paused before the parent switches back to SHOW_WORD.
            SpeechTTSUtil.getInstance(getActivity()).pause();
            parent.showView(WordStudyManagerActivity.SHOW_WORD);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_word:
            case R.id.ll_speak:
                // Both taps speak the displayed headword, which is the HTML-rendered word, so
                // markup in the stored word is not spoken.
                iv_speak.setImageDrawable(animation);
                animation.start();//播放动画
                if(animation2!=null&&animation2.isRunning()){
                    //把动画设置到第一帧
                    animation2.selectDrawable(0);
                    animation2.stop();
                }
                String word_text = tv_word.getText().toString();
                if(!TextUtils.isEmpty(word_text)) {
                    SpeechTTSUtil.getInstance(getActivity()).speak(word_text, animation);
                }
                break;
            case R.id.btn_ok:
                // Rapid repeat taps return here before the behavior event is logged.
                if(AppUtils.isFastClickWord())
                    return;
                EzjBehaviorAgent.onEvent(getActivity(), "word_learning_next");
                if(getActivity()!=null){
                    // With max 10, progress 10 saves with isPause false and opens the summary;
                    // progress 9, or any value other than max, returns to the word view.
                    if(progress==max){
                        //学完了
                        LogUtils.d("第一次练习结束，该交卷了，哈哈");

                        isPause=false;
                        saveOfflineProgress();
                    }else{
                        changeView();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onBackPressed(){
        if(getActivity()!=null){
            // The dialog is shown before its text is set; only the yes button acts, while no just
            // closes it.
            final AppWarnDialog appWarnDialog = new AppWarnDialog(getActivity(), R.style.customDialog);
            appWarnDialog.btn_yes.setTextColor(getActivity().getResources().getColor(R.color.color_0076FF));
            appWarnDialog.btn_no.setTextColor(getActivity().getResources().getColor(R.color.color_0076FF));
            appWarnDialog.show();
            appWarnDialog.setOneButton(false);
            appWarnDialog.setMessage(R.string.word_first_exit_msg);
            appWarnDialog.setYesButton(R.string.ok);
            appWarnDialog.setNoButton(R.string.cancel);
            appWarnDialog.setKnowButton(R.string.know);
            appWarnDialog.setListener(new OnDialogBtnClickImpl() {
                @Override
                public void onYesClick() {
                    super.onYesClick();
                    if(getActivity()!=null){
                        EzjBehaviorAgent.onEvent(getActivity(), "word_learning_back");
                        // isPause true makes saveOfflineProgress finish with an isOver result
                        // instead of opening the summary.
                        isPause=true;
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


    /** 往osr表中插入一条数据*/
    private void insertOfflineProgressToDB(){
        try {
            // Runs after updateWordGroup in saveOfflineProgress, so the group read back here
            // reflects that update, including its known and new word counts.
            String groupBeanStr = WordOfflineInterface.getInstance(getActivity(), wtid, DownloadUtil.getWordDBFileName(getActivity())).getGroupSimple(wguid);
            WordGroupBean mGroupBean = JSON.parseObject(groupBeanStr, WordGroupBean.class);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("is_pause", isPause);
            params.put("status", status);    // 学习状态
            // known_words, new_words and the serialized records are wrapped in Function before the
            // map is serialized, while the other values go in as they are.
            params.put("known_words", new Function(mGroupBean.getKnown_words()));  // 当前组已背单词个数
            params.put("new_words", new Function(mGroupBean.getNew_words()));      // 当前组未背单词个数
            params.put("timezone", DateUtil.getLocalTimeZone());            //时区
            params.put("wguid", mGroupBean.getWguid());                     // 词组学习进度guid
            params.put("words", new Function(JSON.toJSONString(studyRecords)));  // 具体学习单词表现
            params.put("wtid", ""+wtid);      // 单词类型
            OsrBean osrBean = new OsrBean();
            // Uses the saved start time when one exists, otherwise the time taken in onCreate.
            osrBean.start_time = PreferencesUtil.getString(getActivity(), "study_start_time_temp", mStartTime);
            osrBean.finish_time = DateUtil.getCurrentTime();
            osrBean.type = OfflineStudyType.WORDEVENT.getName();
            osrBean.parameters = JSON.toJSONString(params);
            osrBean.uid = "" + UserInfo.getInstance(getActivity()).userId;
            OsrDao osrDao = new OsrDao(getActivity());
            osrDao.insertOsrBean(osrBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void saveOfflineProgress(){
        String mgroupBeanStr = WordOfflineInterface.getInstance(getActivity(), wtid, DownloadUtil.getWordDBFileName(getActivity())).updateWordGroup(wguid, status,
                isPause, JSON.toJSONString(studyRecords));
        // An empty result from the group update means the save failed; the user sees a toast and
        // stays on this screen, and no event row is inserted.
        if(TextUtils.isEmpty(mgroupBeanStr)){
            Tips.tipShort(getActivity(),"数据异常，请稍后重试！");
            return;
        }
        insertOfflineProgressToDB();
        // Leaving early returns RESULT_OK with isOver true to the caller; finishing the pass
        // resets today's counters and goes to the summary.
        if(isPause){
            Intent intent = getActivity().getIntent();
            intent.putExtra("isOver",true);
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }else{
            //完成进度置为0
            WordHomeDataUtil.putTodayStudying(getActivity(),0);
            WordHomeDataUtil.putTodayStudied(getActivity());
            WordHomeDataUtil.putReviewNum(getActivity(),1);
            Intent intent = new Intent(getActivity(),WordFirstStudySummaryActivity.class);
            startActivity(intent);
            getActivity().finish();
            // The slide transition is applied right after finish so it animates this exit and the
            // summary entry.
            getActivity().overridePendingTransition(R.anim.open_from_right,R.anim.open_to_left);
        }
        // Runs on both branches; the activity is still attached here, because finish does not take
        // effect immediately.
        SpeechTTSUtil.getInstance(getActivity()).pause();
        SpeechTTSUtil.getInstance(getActivity()).close();
    }

    /**
     * Holds the status read in initData and is used only there.
     */
    private WordStudyStatus wordStudyStatus;
}
