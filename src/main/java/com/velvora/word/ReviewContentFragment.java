/*
 * Shows one word group as a page of a review pager and launches the next screen for it. The group
 * list, the page index and a mode flag come from the fragment arguments, and the group at that
 * index drives the labels, the button text, the background, a keyword animation and an animated
 * progress circle. Two handlers run the animations: one shows the keywords once, and the other
 * steps the circle every 250 ms. A button click either loads the group from the offline word
 * database and opens the finish screen, or stores review data on the application object and opens
 * the study screen.
 */
package com.velvora.word;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.application.MyApplication;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.easyofflinelib.service.WordOfflineInterface;
import com.velvora.model.ReviewWordData;
import com.velvora.model.WordGroup;
import com.velvora.model.WordGroupBean;
import com.velvora.utils.DownloadUtil;
import com.velvora.view.MyWordsView;
import com.velvora.view.ProgressCircle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReviewContentFragment extends Fragment implements View.OnClickListener {
    private int pos;
    private Button startLearn;
    /**
     * Mode flag from the arguments: 0 fills the page through setReviewData and 1 through
     * setStrengthenData; any other value leaves the button text unset and its click listener
     * unregistered.
     */
    private int isReview;
    private TextView progress_day,finishNum,vocabularyNum,groupNum;
    /**
     * True only when the group's temp_status is 2; it picks the click branch and is passed on to
     * ReviewWordData and to the finish screen's intent.
     */
    private boolean isFinish = false;
    private ScrollView viewpager_sv;
    private ProgressDialog mProgressDialog;
    private ArrayList<WordGroup> content;
    private WordGroup mGroup;
    private WordGroupBean mGroupBean;
    private Context mContext;
    private List<WordGroup> mGroups;
    private MyWordsView myWordsView;
    private Handler handler = new Handler();
    /**
     * Message 1 shows the keyword animation only when the group has at least four words; with
     * fewer, the view is given the keywords but never shown.
     */
    private Handler handler2 = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case (1):
                    if(keywords.size()>=4){
                        myWordsView.show(keywords);
                    }
                    break;
            }
        }
    };
    private ProgressCircle seekCircle;
    /**
     * Keys written here are read back in initView; postion must be a valid index into content,
     * because initView calls content.get(pos).
     */
    public static Fragment newInstance(int postion, ArrayList<WordGroup> content, int isReview){
        ReviewContentFragment fragment = new ReviewContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", postion);
        bundle.putInt("isReview",isReview);
        bundle.putParcelableArrayList("content",content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        // The activity captured here is reused for analytics, preferences and intents.
        mContext = getActivity();
        mGroups = new ArrayList<WordGroup>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.review_viewpager_content,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, since setView reads mGroup, keywords and the views that
        // initView assigns.
        initView(view);
        setView();
    }
    /**
     * The keywords are handed to the view and the duration is set before message 1 triggers show;
     * the posted runnable then starts the progress circle animation.
     */
    private void setView() {
        progress_day.setText(R.string.reviewed);
        if (isReview == 0) {
            setReviewData();
        }else if(1 == isReview){
            setStrengthenData();
        }
        myWordsView.setKeywords(keywords);
        myWordsView.setDuration(5000L);
        handler2.sendEmptyMessage(1);

        handler.post(r);
    }
    private void setStrengthenData() {
        // temp_status 0, 1 and 2 pick the button text and background; any other value keeps the
        // layout defaults with isFinish false.
        if(mGroup.getTemp_status() == 0){
            isFinish = false;
            startLearn.setText(R.string.start_strengthen);
            viewpager_sv.setBackgroundResource(R.drawable.dds);
        }else if(1 == mGroup.getTemp_status()){
            isFinish = false;
            startLearn.setText(R.string.go_strengthen);
            viewpager_sv.setBackgroundResource(R.drawable.ing);
        }else if(2 == mGroup.getTemp_status()){
            isFinish = true;
            startLearn.setText(R.string.see_details);
            viewpager_sv.setBackgroundResource(R.drawable.finished);

        }
        startLearn.setOnClickListener(this);
        // INVISIBLE hides the passed count but keeps its space in the layout.
        if(mGroup.getPassed() == 0){
            finishNum.setVisibility(View.INVISIBLE);
        }else{
            finishNum.setVisibility(View.VISIBLE);
            String finishText = String.format(getResources().getString(R.string.review_finish_num), "" + mGroup.getPassed());
            SpannableStringBuilder builder = new SpannableStringBuilder(finishText);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#DDDDDD"));
            // Greys the first three characters of the formatted text; the string must be at least
            // three characters long, or setSpan throws.
            builder.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finishNum.setText(builder);
        }
        String vocabularyText = String.format(getResources().getString(R.string.vocabulary_num),"" + mGroup.getTotal());
        SpannableStringBuilder builder = new SpannableStringBuilder(vocabularyText);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#DDDDDD"));
        // Same greying over the first five characters, so the formatted vocabulary text needs at
        // least five characters.
        builder.setSpan(blackSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vocabularyNum.setText(builder);
        // Group numbers shown are 1-based, so pos 0 is shown as "1".
        groupNum.setText(String.format(getResources().getString(R.string.group_num), "" + (pos + 1)));
    }
    /**
     * Same steps as setStrengthenData, but with the learn button texts; it is chosen when isReview
     * is 0.
     */
    public void setReviewData(){
        if(mGroup.getTemp_status() == 0){
            isFinish = false;
            startLearn.setText(R.string.start_learn);
            viewpager_sv.setBackgroundResource(R.drawable.dds);
        }else if(1 == mGroup.getTemp_status()){
            isFinish = false;
            startLearn.setText(R.string.go_learn);
            viewpager_sv.setBackgroundResource(R.drawable.ing);
        }else if(2 == mGroup.getTemp_status()){
            isFinish = true;
            startLearn.setText(R.string.see_details);
            viewpager_sv.setBackgroundResource(R.drawable.finished);

        }
        startLearn.setOnClickListener(this);
        if(mGroup.getPassed() == 0){
            finishNum.setVisibility(View.INVISIBLE);
        }else{
            finishNum.setVisibility(View.VISIBLE);
            String finishText = String.format(getResources().getString(R.string.review_finish_num), "" + mGroup.getPassed());
            SpannableStringBuilder builder = new SpannableStringBuilder(finishText);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#DDDDDD"));
            builder.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finishNum.setText(builder);
        }
        String vocabularyText = String.format(getResources().getString(R.string.vocabulary_num),"" + mGroup.getTotal());
        SpannableStringBuilder builder = new SpannableStringBuilder(vocabularyText);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#DDDDDD"));
        builder.setSpan(blackSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vocabularyNum.setText(builder);
        groupNum.setText(String.format(getResources().getString(R.string.group_num), "" + (pos + 1)));
    }
    private void initView(View view) {
        myWordsView = (MyWordsView)view.findViewById(R.id.animword);
        seekCircle = (ProgressCircle)view.findViewById(R.id.review_progress);
        // The circle's maximum is 6, and the runnable r fills it toward the group's status.
        seekCircle.setMax(6);
        viewpager_sv = (ScrollView)view.findViewById(R.id.viewpager_sv);
        startLearn = (Button)view.findViewById(R.id.start_learn);
        progress_day = (TextView)view.findViewById(R.id.progress_day);
        finishNum = (TextView)view.findViewById(R.id.finish_num);
        vocabularyNum = (TextView)view.findViewById(R.id.vocabulary_num);
        groupNum = (TextView)view.findViewById(R.id.group_num);
        content = getArguments().getParcelableArrayList("content");
        pos = getArguments().getInt("pos");
        isReview = getArguments().getInt("isReview");
        // pos picks the group for this page, and its word list feeds both the animation and the
        // four-word check in handler2.
        mGroup = content.get(pos);
        keywords = mGroup.getWord_list();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing for analytics; onPause ends the same page name, so the two names must
        // match.
        MobclickAgent.onPageStart("page_review_content");
        // 页面start记录
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_review_content");
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.start_learn:
                EzjBehaviorAgent.onEvent(mContext,"word_review_start");
            if (null != mContext) {
                if(isFinish){
                    // A finished group opens the finish screen using the offline copy of the
                    // group, looked up by its wguid as text.
                    getOfflineWordGroup(mGroup.getWguid() + "");
                }else{
                    MyApplication myApplication = (MyApplication)getActivity().getApplication();
                    // The study screen gets its input through the application object rather than
                    // through intent extras.
                    ReviewWordData data = new ReviewWordData(mGroup.getWguid(), isFinish, isReview);
                    myApplication.setReviewWordData(data);
                    Intent intent = new Intent(mContext,ReviewStudyManagerActivity.class);
                    startActivity(intent);
                    // Collects every group whose temp_status is not 2, keeping list order, so the
                    // group after this one can be found.
                    for(int i = 0;i < content.size();i++) {
                        if (content.get(i).getTemp_status() != 2) {
                            mGroups.add(content.get(i));
                        }
                    }
                    // Stores what follows the current group in preferences. With unfinished groups
                    // A, B, C and current B, C's status and wguid are stored; with current C, C's
                    // own status and "-1" are stored. "-1" is also stored when no unfinished group
                    // was collected.
                    if(null != mGroups && mGroups.size() > 0){
                        for(int i = 0;i < mGroups.size();i++){
                            if(mGroups.get(i).getWguid() == mGroup.getWguid()){
                                if(i < mGroups.size() - 1){
                                    PreferencesUtil.putInt(mContext, "status", mGroups.get(i+1).getStatus());
                                    PreferencesUtil.putString(mContext,"nextWgid",mGroups.get(i+1).getWguid());
                                }else{
                                    PreferencesUtil.putInt(mContext, "status", mGroups.get(i).getStatus());
                                    PreferencesUtil.putString(mContext,"nextWgid","-1");
                                }
                            }
                        }
                    }else {
                        PreferencesUtil.putString(mContext, "nextWgid", "-1");
                    }
                }
            }
                break;
            default:
                break;
        }
    }
    /**
     * Counts runs of r; it is not reset, so the animation plays once per fragment instance.
     */
    private int progress = 0;
    /**
     * Each run raises progress and draws progress - 1, then reposts itself after 250 ms while
     * progress stays at or below the group status. With status 3 the circle shows 0, 1 and 2, and
     * the fourth run removes the callback.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
                progress ++;
                if(progress <= mGroup.getStatus()) {
                    seekCircle.setProgress(progress - 1);
                    handler.postDelayed(r, 250);
                }else{
                    handler.removeCallbacks(r);
                }
        }
    };
    /**
     * Starts empty and is replaced by the group's word list in initView before setView uses it.
     */
    private List<String> keywords = new ArrayList<>();
    private void getOfflineWordGroup(String wguid) {
        // Reads the group's JSON from the offline word database; a null or empty result makes the
        // click do nothing.
        String json = WordOfflineInterface.getInstance(getActivity(), 3,DownloadUtil.getWordDBFileName(getActivity())).getGroupSimple(wguid);
        if (!TextUtils.isEmpty(json)) {
            // Parsed with fastjson and kept on the application so the finish screen can read it.
            mGroupBean = JSON.parseObject(json, WordGroupBean.class);
            MyApplication myApplication = (MyApplication)getActivity().getApplication();
            myApplication.setmGroupBean(mGroupBean);
            Intent mIntent = new Intent(mContext, ReviewFinishActivity.class);
            mIntent.putExtra("isFinish",isFinish);
            startActivity(mIntent);
            // Called right after startActivity so the slide animation applies to this transition.
            getActivity().overridePendingTransition(R.anim.open_from_right, R.anim.open_to_left);
        }
    }


}
