/*
 * Shows one classroom question in a near-full-screen dialog, lets the user pick an option, submits
 * the choice, and then marks each option right or wrong and draws a bar for how many picked it.
 * toShow must run first. It stores the question and lesson id, builds one radio or checkbox row
 * per option into mAnswerItemViewLsit, and wires the commit button. checkQuestionCorrect later
 * reads those rows and their tags. Submitting goes submitAnswer → mSubmitListener → getIsAnswered
 * → mAnswerListener, and a status of "1" triggers the reveal and showChoiceCount. A non-empty
 * my_check on the question triggers the same reveal at once, and one mProgressDialog spans both
 * requests.
 */
package com.velvora.framework.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.api.StringApiBizListener;
import com.velvora.baselib.core.base.BaseBean;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestError;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.NetworkUtil;
import com.velvora.baselib.util.Tips;
import com.velvora.baselib.util.TipsViewUtil;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.framework.CourseLiveUtil;
import com.velvora.framework.R;
import com.velvora.framework.allrequest.CourseRequest;
import com.velvora.framework.model.AnswerDetailData;
import com.velvora.framework.model.AnswerDetailResponse;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.model.PptQuestionOptions;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.util.SensorsCode;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在课堂直播页面做习题全屏显示dialog
 */
public class PlayQuestionFullDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = PlayQuestionFullDialog.class.getSimpleName();

    /**
     * 全局变量: 窗体默认宽度
     */
    private static int default_width = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * 全局变量: 窗体默认高度
     */
    private static int default_height = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * One inflated row per option, in the same order as pptQuestion.options, so a list index is
     * also the option index; cleared and refilled on each toShow.
     */
    private List<View> mAnswerItemViewLsit = new ArrayList<View>();
    /**
     * Looked up in toShow, so it stays null until toShow has run with a non-null question.
     */
    private Button btn_commit;
    private LinearLayout ll_choice;
    private LinearLayout ll_choiceText;
    /**
     * Holds the bar chart; toShow hides it and only showChoiceCount makes it visible again.
     */
    private LinearLayout ll_zhuzhuangtu;
    private String lesson_id;
    /**
     * Read by checkQuestionCorrect, submitAnswer and getIsAnswered for question_id, source and the
     * option tags.
     */
    private PptQuestion pptQuestion;

    /**
     * Created once in the constructor and shared by both request listeners, which show it only if
     * hidden and cancel it only if showing.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Set in toShow: only choice_type "SINGLE_CHOICE" gives radio rows, and anything else,
     * including null, gives checkboxes; it also picks which view id checkQuestionCorrect reads
     * from each row.
     */
    boolean isMultiple = false;



    /**
     * Sets the window to the full screen width and, when height is not positive, the screen height
     * less dip2px(25); with a 1920-pixel screen and dip2px returning 50, a height of 0 gives 1870.
     */
    public PlayQuestionFullDialog(Context context, int width,int height, int style) {
        super(context,style);
        setContentView(R.layout.layout_play_question);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置窗体宽度
        DensityUtil.getDensity(context);
        int[] srceenPixels = DensityUtil.getSrceenPixels(context);
        params.width = srceenPixels[0];
        //设置窗体高度
        if(height <= 0) {
            params.height = srceenPixels[1] - DensityUtil.dip2px(getContext(), 25);
        }else{
            params.height = height;
        }
        System.out.println("计算的高："+ (srceenPixels[1] - DensityUtil.dip2px(getContext(), 25)));
        System.out.println("传递的高："+height);
        //设置位置
        params.gravity = Gravity.TOP|Gravity.RIGHT|Gravity.BOTTOM|Gravity.FILL_HORIZONTAL;
        window.setAttributes(params);

        iv_closeDialog = (ImageView) findViewById(R.id.iv_closeDialog);
        iv_closeDialog.setOnClickListener(this);
        // Built once here so that both listeners can reuse the same progress dialog across the
        // submit and fetch requests.
        mProgressDialog = TipsViewUtil.waitProgressDialog(getContext());


        // The parent layout gets this dialog as click listener, but its id matches neither branch
        // in onClick.
        findViewById(R.id.ll_parent).setOnClickListener(this);

        // Closes the analytics page that toShow opens with onPageStart on the same name.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MobclickAgent.onPageEnd("course_onLessonQuestion");
            }
        });

    }

    /**
     * Runs the main constructor with default_width, then adds the fullscreen flag on top of the
     * window attributes it already set.
     */
    public PlayQuestionFullDialog(Context context, int height, int style) {
        this(context, default_width, height, style);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     *显示习题集
     */
    public void toShow(PptQuestion pptQuestion, String lesson_id) {
        // The page start is recorded and lesson_id stored before the null check, so a null
        // question still logs a start but never shows the dialog.
        MobclickAgent.onPageStart("course_onLessonQuestion");
        this.lesson_id = lesson_id;
        if(pptQuestion == null) {return;}

        String my_check = pptQuestion.my_check;
        this.pptQuestion = pptQuestion;
        this.show();
        LinearLayout ll_checkbox_layout = (LinearLayout) findViewById(R.id.ll_checkbox_layout);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        ll_zhuzhuangtu = (LinearLayout) findViewById(R.id.ll_zhuzhuangtu);
        ll_zhuzhuangtu.setVisibility(View.GONE);
        ll_choice = (LinearLayout) findViewById(R.id.ll_choice);
        ll_choiceText = (LinearLayout) findViewById(R.id.ll_choiceText);
        TextView tv_questionTitle = (TextView) findViewById(R.id.tv_questionTitle);
        if (!TextUtils.isEmpty(pptQuestion.question_stem)) {
            // The <p> tags are stripped before Html.fromHtml so the stem renders without the
            // paragraph spacing that tag would add.
            tv_questionTitle.setText(Html.fromHtml(pptQuestion.question_stem.replace("<p>","").replace("</p>","")));
        }else{
            tv_questionTitle.setText("");
        }
        // Clearing both the layout and the row list keeps a repeated toShow from stacking rows
        // from an earlier question.
        ll_checkbox_layout.removeAllViews();
        mAnswerItemViewLsit.clear();

        List<PptQuestionOptions> options = pptQuestion.options;

        // Commit starts disabled and is enabled only by a change in a row's checked state.
        btn_commit.setEnabled(false);
        btn_commit.setVisibility(View.VISIBLE);

        String choice_type = pptQuestion.choice_type;
        if("SINGLE_CHOICE".equals(choice_type)){
            isMultiple = false;
        }else{
            isMultiple = true;
        }
        // Each pass inflates, adds and records one row, so rows, list entries and options share
        // index i.
        for (int i=0; i< options.size(); i++) { //做选择题
            final View item = View.inflate(getContext(),isMultiple ?
                    R.layout.layout_task_practice_checkbox_item : R.layout.layout_task_practice_radiobutton_item, null);
            ll_checkbox_layout.addView(item);
            mAnswerItemViewLsit.add(item);//保存每一个单选框控件
            TextView answerText = (TextView)item.findViewById(R.id.answer_text_view);
            final PptQuestionOptions pptQuestionOptions = options.get(i);
            answerText.setText(pptQuestionOptions.select_num + ". " + pptQuestionOptions.select_text);

            if(!isMultiple){
                final RadioButton radio = (RadioButton) item.findViewById(R.id.answer_radio_button);
                // A single-choice answer is one select_num; the preset check happens before the
                // listener below is attached, so it does not enable commit.
                if(!TextUtils.isEmpty(my_check) && my_check.equals(pptQuestionOptions.select_num)){
                    radio.setChecked(true);
                }
                // The index tag drives text highlighting below, and the option tag is what
                // checkQuestionCorrect reads to grade and submit.
                radio.setTag(R.id.test_tag_first, i);
                radio.setTag(R.id.test_tag_second, pptQuestionOptions);
                // A tap anywhere on the row is forwarded to the radio button itself.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        radio.performClick();

                    }
                });
                // Each radio sits in its own inflated row, so exclusivity is kept by hand:
                // checking one unchecks every other, and each uncheck calls this listener again
                // with isChecked false, which only re-enables commit.
                radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        btn_commit.setEnabled(true);
                        if (isChecked) {
                            for (View v : mAnswerItemViewLsit) {
                                RadioButton r = (RadioButton) v.findViewById(R.id.answer_radio_button);
                                if (r != buttonView) {
                                    r.setChecked(false);
                                }
                            }
                            // The stored index marks the matching text view selected and clears
                            // the rest, so exactly one label is highlighted.
                            int tag = (Integer)radio.getTag(R.id.test_tag_first);

                            for(int j=0; j<mAnswerItemViewLsit.size(); j++){
                                View view = mAnswerItemViewLsit.get(j);
                                TextView textView = (TextView)view.findViewById(R.id.answer_text_view);
                                if(j == tag){
                                    textView.setSelected(true);
                                }else{
                                    textView.setSelected(false);
                                }
                            }
                        }
                    }
                });

            }else{
                final CheckBox box = (CheckBox) item.findViewById(R.id.answer_check_box);
                // A multiple-choice answer holds every checked select_num joined by ",".
                if(!TextUtils.isEmpty(my_check) && Arrays.asList(my_check.split(",")).contains(pptQuestionOptions.select_num)){
                    // For my_check "A,C" the split gives ["A","C"], so only the rows numbered A
                    // and C start checked.
                    box.setChecked(true);
                }
                box.setTag(R.id.test_tag_second, pptQuestionOptions);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        box.performClick();

                    }
                });
                // Recomputes all rows on every change: each checked box highlights its text, and
                // commit is enabled only while at least one box is checked, so unchecking the last
                // one disables it again.
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean has = false;
                        for (View v : mAnswerItemViewLsit) {
                            CompoundButton btn = (CompoundButton) v.findViewById(R.id.answer_check_box);
                            TextView textView = (TextView)v.findViewById(R.id.answer_text_view);
                            if(btn.isChecked()){
                                textView.setSelected(true);
                                has = true;
                            }else{
                                textView.setSelected(false);
                            }
                        }
                        btn_commit.setEnabled(has);
                    }
                });

            }
        }

        // An answer already recorded skips submission: commit is hidden, rows are graded, and the
        // chart uses the counts carried on the local options.
        if(!TextUtils.isEmpty(my_check)){
            btn_commit.setVisibility(View.GONE);
            checkQuestionCorrect(true);
            showChoiceCount(options);
        }
    }

    private ImageView iv_closeDialog;
    /**
     * On success the progress dialog is left open. It is closed by mAnswerListener's
     * onRequestFinish after the follow-up getIsAnswered call. Only an error, a non-200 status or
     * an unreadable response closes it here.
     */
    private StringApiBizListener mSubmitListener = new StringApiBizListener() {
        @Override
        public void onRequestSuccess(String response) {
            try{
                BaseBean baseBean = JSONObject.parseObject(response, BaseBean.class);
                // The status code is turned into a string before the compare, so a numeric 200 and
                // a string "200" both pass.
                if(baseBean != null && "200".equals(""+baseBean.getStatus_code())){
                    // A successful submit does not grade locally; the grading and the chart come
                    // from the server's answered state fetched next.
                    getIsAnswered(); //获取已经回答过的信息
                }else if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
            }catch(Exception e){
                LogUtils.exception(e);
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
            }
        }

        @Override
        public void onRequestPreExecute() {
            // Without a context no progress dialog can be shown, so the method returns early.
            if (getContext() == null) return;
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onRequestError(RequestError error) {
            // The same context check is done before cancelling and before the error tip.
            if (getContext() == null) return;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            if (getContext() != null) {
                Tips.tipErrorMsg(getContext(), error);
            }
        }

        @Override
        public void onRequestCancel() {
        }
    };

    @Override
    public void onClick(View v) {
        // Only the close icon and the commit button are handled; the close icon ends the page
        // through the dismiss listener.
        if(v.getId() == R.id.iv_closeDialog){
            this.dismiss();
        }else if(v.getId() == R.id.btn_commit){
            // With false, rows are locked and the choice is sent without being coloured.
            checkQuestionCorrect(false); //提交答案
        }
    }

    /**
     *
     * @param showAnswer  true: 显示答案;  false: 提交答案
     */
    private void checkQuestionCorrect(boolean showAnswer) {
        try {
            // With no rows there is nothing to grade or send, so neither path runs.
            if (!ListUtils.isEmpty(mAnswerItemViewLsit)) {
                List<String> answerList = new ArrayList<String>();
                String answerStr = "";
                for (int i = 0; i < mAnswerItemViewLsit.size(); i++) {
                    View v = mAnswerItemViewLsit.get(i);
                    CompoundButton btn;
                    if (isMultiple) {
                        btn = (CompoundButton) v.findViewById(R.id.answer_check_box);
                    } else {
                        btn = (CompoundButton) v.findViewById(R.id.answer_radio_button);
                    }
                    TextView textView = (TextView) v.findViewById(R.id.answer_text_view);

                    // Every row loses its forwarding click in both modes, so after a submit or
                    // reveal, tapping a row no longer toggles its button.
                    v.setOnClickListener(null);
                    v.setClickable(false);
                    // The option tag was set in toShow on both radio and checkbox views, which is
                    // why this method needs toShow to have built the rows.
                    PptQuestionOptions testReadOptions = (PptQuestionOptions) btn.getTag(R.id.test_tag_second);
                    int isRight = testReadOptions.is_right;    //1是正确, 0是不正确
                    if (isRight == 1 && !btn.isChecked()) {   //正确选项没有选择
                    } else if (isRight == 0 && btn.isChecked()) {   //错的选项选择了
                    }
                    // Colours by checked and correct state: checked and right shows task_right,
                    // checked and wrong shows task_error, unchecked and right still shows
                    // task_right to reveal the answer, and unchecked and wrong shows task_uncheck.
                    if (showAnswer) {
                        if (btn.isChecked()) {
                            textView.setSelected(true);
                            if (isRight == 1) {
                                btn.setBackgroundResource(R.drawable.task_right);
                            } else {
                                btn.setBackgroundResource(R.drawable.task_error);
                            }
                        } else {
                            textView.setSelected(false);
                            if (isRight == 1) {
                                btn.setBackgroundResource(R.drawable.task_right);
                            } else {
                                btn.setBackgroundResource(R.drawable.task_uncheck);
                            }
                        }
                    }

                    // Multiple choice collects every checked select_num in row order; single
                    // choice also keeps the last checked one in answerStr, which stays "" when
                    // nothing is checked.
                    if (isMultiple) {
                        if (btn.isChecked()) {
                            answerList.add(testReadOptions.select_num);
                        }
                    } else {
                        if (btn.isChecked()) {
                            answerList.add(testReadOptions.select_num);
                            answerStr = testReadOptions.select_num;
                        }
                    }
                }
                if (!showAnswer) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("question_id", pptQuestion.question_id);
                    // Multiple choice sends the joined list from ListUtils.joinStrings, and single
                    // choice sends the lone select_num.
                    map.put("choice", isMultiple ? ListUtils.joinStrings(answerList) : answerStr);
                    map.put("lesson_id", lesson_id);
                    // The user id is sent as a string built from the shared UserInfo instance.
                    map.put("user_id", "" + UserInfo.getInstance(getContext()).userId);
                    submitAnswer(map);
                }

            }
        }catch(Exception e){

        }
    }

    private void submitAnswer(Map<String, Object> map){
        // With no network, nothing is sent and no tip is shown, so the rows stay locked while
        // commit remains visible.
        if(NetworkUtil.isNetworkAvailable(getContext())){
            // Both analytics events fire before the request, so they count attempts rather than
            // confirmed submits.
            EzjBehaviorAgent.onEvent(getContext(),"course_onLesson_submitAnswer");
            // maidian sensor
            CourseLiveUtil.onSensorsAEvent(getContext(), "course_onLesson_submitAnswer",
                    SensorsCode.getMap("course_onLesson_submitAnswer", lesson_id, "", "course_onLesson",pptQuestion.question_id));

            CourseRequest.submitAnswer(getContext(), map,"1", mSubmitListener);
        }
    }

    /**
     * Asks the server whether this user has answered this question; it is reached only after a
     * submit with status 200.
     */
    private void getIsAnswered() {
        if(pptQuestion != null){
            // Without a network only a short tip is shown, and mAnswerListener, which would
            // normally close the progress dialog, is never called.
            if(!NetworkUtil.isNetworkAvailable(getContext())) {
                Tips.tipShort(getContext(), R.string.no_network);
            }else{
                CourseRequest.getIsAnswered(getContext(),lesson_id,pptQuestion.question_id,pptQuestion.source, mAnswerListener);

            }
        }
    }
    /**
     * Handles the answered-state reply. Its onRequestFinish is where the progress dialog opened
     * for the submit is finally closed.
     */
    private StringApiBizListener mAnswerListener = new StringApiBizListener() {


        @Override
        public void onRequestSuccess(String response) {
            try{
                AnswerDetailResponse answerDetailResponse = JSON.parseObject(response, AnswerDetailResponse.class);
                // The status code is compared as a string, as in mSubmitListener.
                if(answerDetailResponse != null && "200".equals(""+answerDetailResponse.getStatus_code())){
                    AnswerDetailData data = answerDetailResponse.data;
                    if(data != null){
                        String status = data.status; //回答状态， 0代表未回答， 1代表已回答
                        // Status "0" leaves the dialog as it is, and only "1" triggers the reveal.
                        if("0".equals(status)){     //学生未作答
                        }else if("1".equals(status)){
                            btn_commit.setVisibility(View.GONE);
                            checkQuestionCorrect(true);
                            // The chart uses the options from the server reply, so its counts
                            // include other users' choices.
                            showChoiceCount(data.options);
                        }
                    }
                }
            }catch(Exception e){
                LogUtils.d("json数据异常");
                LogUtils.exception(e);
            }
        }


        @Override
        public void onRequestPreExecute() {
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        @Override
        public void onRequestFinish() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
        }

        @Override
        public void onRequestError(RequestError error) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            // A fetch error is reported even though the submit itself succeeded.
            Tips.tipErrorMsg(getContext(),error);

        }

        @Override
        public void onRequestCancel() {
        }
    };

    //显示各选项选择人数的柱状图
    private void showChoiceCount(List<PptQuestionOptions> options) {
        // With null or empty options the chart stays hidden, which also keeps getMax from reading
        // element 0 of an empty list.
        if(ListUtils.isEmpty(options)) {return;}
        ll_zhuzhuangtu.setVisibility(View.VISIBLE);
        int size = options.size();
        // Both rows are cleared so that calling this again replaces the bars and labels instead of
        // adding to them.
        ll_choice.removeAllViews();
        ll_choiceText.removeAllViews();
        for (int i=0; i<size;i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_choice_item,null);
            PptQuestionOptions choiceBean = options.get(i);
            HistogramView hv1 = (HistogramView) view.findViewById(R.id.hv1);
            hv1.setNum(choiceBean.number);
            // The bar height is the option's count over the largest count: counts 3, 6 and 0 give
            // 0.5, 1.0 and 0.0, and when all counts are 0 every bar gets 0.
            hv1.setProgress(getMax(options) > 0 ? (double)choiceBean.number * 1.0 / getMax(options) : 0);

            // Options marked is_right 1 get the green text and bar, and all others get black text
            // on grey.
            if (choiceBean.is_right == 1) {
                hv1.setTextColor(Color.rgb(153, 212, 94));
                hv1.setRateBackgroundColor("#99d45e");
            } else {
                hv1.setTextColor(Color.rgb(0,0,0));
                hv1.setRateBackgroundColor("#d8d8d8");
            }

            //将自定义view设置为纵向
            hv1.setOrientation(1);
            ll_choice.addView(view);
        }
        // The labels are built in a second pass over the same list, so label i sits in
        // ll_choiceText at the same position as bar i in ll_choice.
        for (int i=0; i<size;i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_choice_text_item, null);
            PptQuestionOptions choiceBean = options.get(i);
            TextView hv1 = (TextView) view.findViewById(R.id.tv1);
            if(choiceBean.is_right == 1){
                hv1.setTextColor(Color.rgb(153, 212, 94));
            }else{
                hv1.setTextColor(Color.rgb(0, 0, 0));
            }
            hv1.setText(choiceBean.select_num);
            ll_choiceText.addView(view);
        }


    }
    /**
     * Starts from the first element's count, so the list must be non-empty; showChoiceCount's
     * empty check ensures this.
     */
    private int getMax(List<PptQuestionOptions> choiceOptionsList){
        int max = choiceOptionsList.get(0).number;
        for(PptQuestionOptions choiceBean : choiceOptionsList){
            if(choiceBean.number > max){
                max = choiceBean.number;
            }
        }
        return max;
    }

}
