package com.velvora.module_tasksystem.main.quizexplain;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.model.ExceptionBean;
import com.velvora.framework.util.SpeechPlayer;
import com.velvora.module_tasksystem.audio.ExceptionDao;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.modle.EnumTaskException;
import com.velvora.module_tasksystem.modle.QuizReportEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_LISTEN_FILL;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_LISTEN_FILL;
import com.velvora.utils.AnimationHelper;
import com.velvora.view.FlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 听力填空题
 */
public class JingtingFillFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = JingtingFillFragment.class.getSimpleName();
    private TextView tipsView;
    private Button commitButton;
    private Button backButton;
    private Button nextButton;
    private LinearLayout commitLayout;
    private TextView giveMeView;
    private TextView answerView;
    private TextView progressView;
    private TextView originalView;
    private TextView originalFuzzyView;
    private TextView fuzzyView;
    private RelativeLayout speakLayout;
    private ImageView speakIcon;
    private MediaPlayer mediaPlayer;
    private boolean playing;

    private FlowLayout wordWrapLayout;
    private AnimationDrawable speakAnimation;

    private TaskQuestion question;
    private TaskQuestionDesc_LISTEN_FILL desc;
    private TaskQuestionData_LISTEN_FILL data;
    private boolean isFinally;
    /**
     * Placeholder sentence used for rendering when no question arrives; blanks are written as ###.
     */
    private String questionText = "aaaaa,aaaa. {###} aaa?aaaa {###} aa!aaaaa {###} aaaaaaa {###} aaaaaaa {###} aaaaa.";

    /**
     * Keyed by blank index in ascending order; renderBlanks only reads it, and while it is empty
     * the stored answers are shown.
     */
    private Map<Integer,String> filledWords = new TreeMap<Integer,String>();
    /**
     * Correct word for each blank, in blank order, taken from desc.key in checkKeys.
     */
    private List<String> keys = new ArrayList<>();
    private ExceptionDao reporter;
    private int currentIndex = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpeechPlayer.getInstance(getActivity()).init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.layout_jingting_fill, container, false);
        initViews(rootView);
        return rootView;
    }


    private void initViews(View rootView) {
        if(getActivity()==null){
            return;
        }
        reporter = new ExceptionDao(getActivity());
        if (this.getArguments() != null) {
            question = (TaskQuestion) this.getArguments().getSerializable("TaskQuestion");
            currentIndex = this.getArguments().getInt("current_index", -1);
            isFinally = this.getArguments().getBoolean("isFinally", false);
            if (question != null) {
                desc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_LISTEN_FILL.class);
                data = JSONObject.parseObject(question.question_data.toJSONString(), TaskQuestionData_LISTEN_FILL.class);
                if (desc == null) {
                    return;
                }
                // A missing data object or answer list becomes empty, so every blank renders empty
                // and red.
                if (data == null) {
                    data = new TaskQuestionData_LISTEN_FILL();
                }
                if (data.answer == null || data.answer.size() == 0) {
                    data.answer = new ArrayList<>();
                }
                // A question text without ### has no blank; it is reported under
                // ERROR_CODE_NO_FILL, but loading continues.
                if (desc.question_text != null && !desc.question_text.contains("###")) {
                    ToastUtils.showToast(getActivity(), "数据错误");
                    if (reporter == null) {
                        reporter = new ExceptionDao(getActivity());
                    }
                    reporter.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_NO_FILL.getType(), System.currentTimeMillis() + "", question.toString(), UserInfo.getInstance(getActivity()).userId + ""));
                }
                // Markup is reduced to plain text because renderBlanks splits on spaces and
                // punctuation.
                if (desc.question_text != null) {
                    questionText = Html.fromHtml(desc.question_text).toString();
                }
            }
        }

        tipsView = (TextView)rootView.findViewById(R.id.tv_task_choose_tips);

        commitButton = (Button)rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        backButton = (Button)rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        nextButton = (Button)rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        commitLayout = (LinearLayout) rootView.findViewById(R.id.ll_read_tpo_commit);
        giveMeView = (TextView)rootView.findViewById(R.id.tv_giveMe);
        giveMeView.setOnClickListener(this);
        answerView = (TextView)rootView.findViewById(R.id.tv_answer);

        progressView = (TextView) rootView.findViewById(R.id.tv_progress);
        progressView.setVisibility(View.GONE);

        wordWrapLayout = (FlowLayout) rootView.findViewById(R.id.view_wordwrap_content);
        originalView = (TextView) rootView.findViewById(R.id.tv_top_original);
        originalFuzzyView = (TextView) rootView.findViewById(R.id.tv_top_original_mohu);
        fuzzyView = (TextView) rootView.findViewById(R.id.tv_mohu);
        if (desc == null) {
            updateButtons();
            return;
        }
        speakLayout = (RelativeLayout) rootView.findViewById(R.id.rl_speak);
        speakLayout.setOnClickListener(this);
        speakIcon = (ImageView) rootView.findViewById(R.id.iv_speak);
        originalView.setText(Html.fromHtml(desc.question_text_origin));
        originalFuzzyView.setText(Html.fromHtml(desc.question_text_origin));
        // The recorded voice is preferred; without it the original sentence is spoken through
        // AnimationHelper, unless that text is empty.
        if (desc.question_voice!=null&&!desc.question_voice.equals("")){
            playVoice();
        } else {
            if (!originalView.getText().toString().equals("")) {
                AnimationHelper.speakText(getActivity(), speakAnimation, speakIcon, originalView.getText().toString());
            }
        }

        answerView.setText("句子的中文翻译是：\n" + Html.fromHtml(desc.question_explanation));
        updateButtons();
        checkKeys();

    }

    private void playVoice() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // A fresh speak animation per playback drives the speaker icon.
            speakAnimation = AnimationHelper.createSpeakAnimation(getActivity());
            MediaLoader.playAnimatedAudio(getActivity(), desc.question_voice, mediaPlayer, speakIcon, speakAnimation, originalView.getText().toString());
            pauseVoice();
        } catch (Exception e) {
            DebugLog.logException(e);
            // On failure the sentence text is spoken instead of the recording.
            AnimationHelper.speakText(getActivity(), speakAnimation, speakIcon, originalView.getText().toString());

        }
    }

    /**
     * Net effect: when the player exists and is playing, pause it, stop speech and stop the icon
     * animation; otherwise nothing happens.
     */
    private void pauseVoice() {
        playing = true;
        if (mediaPlayer == null || (!mediaPlayer.isPlaying())) {
            return;
        } else {
            playing = false;
        }
        if (playing) {
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
            SpeechPlayer.getInstance(getActivity()).stop();
            AnimationHelper.stopAnimation(getContext(), speakAnimation);
        }
    }

    private void updateButtons() {
        // Commit and tips stay hidden; only the back/next bar shows on this screen.
        commitButton.setVisibility(View.GONE);
        commitLayout.setVisibility(View.VISIBLE);
        tipsView.setText(R.string.jingting_trans_answer_hint);
        tipsView.setVisibility(View.GONE);

        if (isFinally) {
            nextButton.setText("完成");
        }else {
            nextButton.setText(R.string.choose_type_next);
        }

        // 1 is treated as the first question, so there is no earlier one to go back to.
        if (currentIndex == 1) {
            backButton.setEnabled(false);
        }
    }

    /**
     * The sentence is rendered only from here, so it appears only when desc.key is non-null.
     */
    private void checkKeys(){
        if (desc.key != null) {
            keys = desc.key;
            int fillsize = renderBlanks(wordWrapLayout,questionText);
            // Each blank needs exactly one key; a count mismatch is shown and logged under
            // ERROR_CODE_FILL_UNEQUALS_KEY.
            if(keys.size()!=fillsize){
                ToastUtils.showToast(getActivity(), "数据错误(正确答案错误)");
                DebugLog.logInfo("currentInfos.size():" + keys.size() + "----fillsize:" + fillsize);
                if (reporter == null) {
                    reporter = new ExceptionDao(getActivity());
                }
                reporter.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_FILL_UNEQUALS_KEY.getType(), System.currentTimeMillis()+"", question.toString(), UserInfo.getInstance(getActivity()).userId+""));
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        pauseVoice();
        AnimationHelper.stopAnimation(getContext(), speakAnimation);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("被remove了");
        if (getActivity() != null) {
            SpeechPlayer.getInstance(getActivity()).stop();
            SpeechPlayer.getInstance(getActivity()).release();

            // Stops playback and clears its listeners before dropping the player; the next
            // playVoice creates a new one.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (isFinally) {
                    getActivity().finish();
                }else {
                    EventBus.getDefault().post(new QuizReportEvent(1));
                }
                break;
            case R.id.btn_back:
                EventBus.getDefault().post(new QuizReportEvent(0));
                break;
            case R.id.tv_giveMe:
                // Swaps the reveal link for the translation text.
                giveMeView.setVisibility(View.GONE);
                answerView.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_speak:
                if (desc.question_voice!=null&&!desc.question_voice.equals("")){
                    playVoice();
                } else {
                    if (!originalView.getText().toString().equals("")) {
                        AnimationHelper.speakText(getActivity(), speakAnimation, speakIcon, originalView.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * 按句子和空格拆分题目，空位显示为输入框，返回空位数量
     *
     * @param content  eg：When I',m fake,I just pretend to be a ###,Something I'av never ### am.
     */
    private int renderBlanks(FlowLayout flowLayout, String content) {
        // Pads each ### with spaces so it becomes its own token, then collapses doubled spaces
        // twice. For example, "a ###," becomes "a  ### ," and then "a ### ,".
        content = content.replace("###",  " ### " );
        content = content.replace("  ",  " " );
        content = content.replace("  ",  " " );
        content = content.trim();
        // One shared params object gives every word and blank a 3dp margin at top, right and
        // bottom.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DisplayUtils.dpToPx(getActivity(), 3.0F), DisplayUtils.dpToPx(getActivity(), 3.0F),
                DisplayUtils.dpToPx(getActivity(), 3.0F));
        int i = 0;
        int fillsize = 0;
        // Character class: '|' is matched literally, alongside '.', '!' and '?'.
        Pattern pattern = Pattern.compile("[.|!|?]");
        Matcher matcher = pattern.matcher(content);
        // split drops the delimiters, and the loop appends each one in order to the fragment
        // before it. For example, "Hi. Go!" splits to "Hi" and " Go", which become "Hi." and "
        // Go!".
        String pr[] = pattern.split(content);
        if (pr.length > 0) {
            for (int j = 0; j < pr.length; j++) {
                if (matcher.find()) {
                    pr[j] =  pr[j]+matcher.group();

                }
            }
        }
        for (String info : pr) {
            for (String textSplit : info.split(" ")) {
                // Any token containing ### counts as one blank; i is its position in data.answer
                // and keys.
                if (textSplit.contains("###")) {
                    fillsize+=1;
                    EditText blank = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.jingting_fill_edittext, null);
                    blank.setBackgroundResource(R.drawable.line_et_bg);
                    blank.setLayoutParams(layoutParams);
                    blank.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Stored answer i fills the blank, or it stays empty when fewer answers exist.
                    if (i >= data.answer.size()) {
                        blank.setText("");
                    } else {
                        blank.setText(data.answer.get(i));
                    }
                    // Black only when answer i equals key i, ignoring case; a mismatch or a
                    // missing answer or key shows red.
                    if (i < keys.size() && i < data.answer.size()) {
                        if (!data.answer.get(i).equalsIgnoreCase(keys.get(i))) { // 错误
                            blank.setTextColor(getResources().getColor(R.color.six_red));
                        } else {
                            blank.setTextColor(getResources().getColor(R.color.black));
                        }
                    } else {// 没有填写 红色
                        blank.setTextColor(getResources().getColor(R.color.six_red));
                    }

                    // Blanks are read-only by default.
                    blank.setEnabled(false);
                    blank.setFocusable(false);
                    blank.setFocusableInTouchMode(false);

                    // Entries in filledWords override the stored answer. While it is empty, the
                    // else branch re-enables the field, but it stays non-focusable.
                    if (filledWords.size() > 0) {
                        blank.setText(filledWords.get(i));
                        if (filledWords.size() > i) { // 显示填的单词,但是反馈填错时
                            if (!filledWords.get(i).equalsIgnoreCase(keys.get(i))) {
                                blank.setTextColor(getResources().getColor(R.color.six_red));
                            }
                            blank.setText(filledWords.get(i));
                        } else { //未填写
                            blank.setText("");
                        }
                        blank.setEnabled(false);
                        blank.setFocusable(false);
                        blank.setFocusableInTouchMode(false);
                        blank.setInputType(195);
                        blank.setGravity(Gravity.CENTER_HORIZONTAL);
                        i++;
                    } else {
                        // 没有填词记录
                        blank.setEnabled(true);
                        i++;
                    }
                    flowLayout.addView(blank);
                    continue;
                }
                // Every other token is a plain grey word, with inline HTML rendered.
                TextView textView = new TextView(getActivity());
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(16.0F);
                textView.setText(Html.fromHtml(textSplit));
                textView.setTextColor( getResources().getColor(R.color.color_9B9B9B));
                flowLayout.addView(textView);
            }
        }
        // The blank count, which checkKeys compares against keys.size().
        return fillsize;
    }
}
