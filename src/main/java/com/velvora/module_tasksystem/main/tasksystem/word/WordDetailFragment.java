/*
 * Shows one word in full, with its text, its phonetic spelling when there is one, all meanings
 * joined by HTML line breaks, and example sentences, and speaks the word with an animated icon.
 * The controlling activity creates it with the first word in its arguments, then reuses it through
 * setReviewMode and showWord. The OK button posts the review or the studying event depending on
 * that mode, which moves the activity on. Audio goes through the ImageLoader2 singleton, which is
 * initialised when the view is created and stopped and released on destroy.
 */
package com.velvora.module_tasksystem.main.tasksystem.word;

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
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.main.tasksystem.word.adapter.WordInstanceAdapter;
import com.velvora.module_tasksystem.modle.TaskWordBean;
import com.velvora.module_tasksystem.modle.TaskWordFragEvent;
import com.velvora.utils.AnimationHelper;
import com.velvora.utils.ImageLoader2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 任务系统中“单词学习”单个单词详情的Fragment
 */
public class WordDetailFragment extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.tv_word)
    private TextView wordView;
    @ViewInject(R.id.ll_speak)
    private LinearLayout speakLayout;
    @ViewInject(R.id.iv_speak)
    private ImageView speakIcon;
    @ViewInject(R.id.tv_phonetic)
    private TextView phoneticView;
    @ViewInject(R.id.tv_explanes)
    private TextView explanationView;
    @ViewInject(R.id.tv_explaneHint)
    private TextView explanationHintView;
    @ViewInject(R.id.lv_examples)
    private ListView examplesList;
    @ViewInject(R.id.btn_ok)
    private Button okButton;

    /**
     * speakAnimation plays on the speak icon; exampleAnimation is stopped and reset here whenever
     * the word itself is spoken.
     */
    AnimationDrawable speakAnimation;
    AnimationDrawable exampleAnimation;
    private WordInstanceAdapter exampleAdapter;

    private boolean reviewMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_word_first_study_detail, container, false);
        ViewUtils.inject(this, view);
        ImageLoader2.getInstance(getActivity()).init();
        speakAnimation = AnimationHelper.createAnimation(getActivity());
        exampleAnimation = AnimationHelper.createAnimation(getActivity());
        TaskWordBean word = (TaskWordBean) getArguments().getSerializable("taskWordBean");
        // Listeners and the example adapter are created only when a word arrives, and showWord
        // uses that adapter, so later showWord calls depend on this first creation having had a
        // word.
        if (word != null) {
            bindListeners();
            showWord(word);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the audio that was played through the ImageLoader2 singleton once the
        // fragment goes away.
        ImageLoader2.getInstance(getActivity()).stop();
        ImageLoader2.getInstance(getActivity()).release();
    }

    private void bindListeners() {
        okButton.setOnClickListener(this);
        wordView.setOnClickListener(this);
        speakLayout.setOnClickListener(this);
        examplesList.setOnItemClickListener(new DetailItemClickListener(this));
        exampleAdapter = new WordInstanceAdapter(getActivity());
        examplesList.setAdapter(exampleAdapter);
    }

    /**
     * 设置复习模式的详细模式 这个模式会区分开单词详情和单词答案详情的区别差异
     *
     * @param reviewMode only review mode
     */
    public void setReviewMode(boolean reviewMode) {
        // Read only when OK is pressed, so the mode can change between words without rebuilding
        // the view.
        this.reviewMode = reviewMode;
    }

    /**
     * 显示单词内容
     *
     * @param word 单词对象
     */
    public void showWord(TaskWordBean word) {
        wordView.setText(Html.fromHtml(word.question_desc.word));
        // An empty phonetic or the literal "[]" hides the speak row with INVISIBLE, which keeps
        // its space so the layout does not shift.
        if (TextUtils.isEmpty(word.question_desc.phonetic) || "[]".equals(word.question_desc.phonetic)) {
            speakLayout.setVisibility(View.INVISIBLE);
        } else {
            speakLayout.setVisibility(View.VISIBLE);
            phoneticView.setText(Html.fromHtml(word.question_desc.phonetic));
        }
        explanationView.setText(Html.fromHtml(formatMeanings(word.question_desc.word_meaning)));
        // 让解释提示控件获取焦点
        explanationHintView.setFocusable(true);
        explanationHintView.setFocusableInTouchMode(true);
        explanationHintView.requestFocus();
        // The adapter receives the word as well, and notifyDataSetChanged redraws the examples for
        // the new word.
        exampleAdapter.setInstances(word.question_desc.word_instance);
        exampleAdapter.setWord(word.question_desc.word);
        exampleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View pView) {
        switch (pView.getId()) {
            case R.id.tv_word:
            case R.id.ll_speak:
                // Tapping the word or the speak row restarts the speak animation and stops any
                // running example animation, putting it back on its first frame.
                speakIcon.setImageDrawable(speakAnimation);
                speakAnimation.start();
                if ((exampleAnimation != null) && (exampleAnimation.isRunning())) {
                    exampleAnimation.selectDrawable(0);
                    exampleAnimation.stop();
                }
                // The played text is read back from the view, so it is the word after
                // Html.fromHtml has dropped its markup; an empty word plays nothing.
                String word = wordView.getText().toString();
                if (!TextUtils.isEmpty(word)) {
                    ImageLoader2
                            .getInstance(getActivity())
                            .play(word,
                                    speakAnimation);
                }
                break;
            case R.id.btn_ok:
                // Audio stops before moving on; reviewMode decides whether the activity goes back
                // to the review question or shows the studying page for the word at its already
                // advanced index.
                ImageLoader2.getInstance(getActivity()).stop();
                if (reviewMode) {
                    EventBus.getDefault().post(new TaskWordFragEvent(TaskWordFragEvent.TASKWORDREVIEW));
                } else {
                    EventBus.getDefault().post(new TaskWordFragEvent(TaskWordFragEvent.TASKWORDSTUDING));
                }
                break;
        }
    }

    /**
     * Joins each meaning as pos followed by text, with <br> between entries but none after the
     * last; for example, two meanings give "n.book<br>v.reserve". A null or empty list gives an
     * empty string.
     */
    private String formatMeanings(List<TaskWordBean.QuestionDescBean.WordMeaningBean> meanings) {
        StringBuffer text = new StringBuffer();
        if (meanings != null && meanings.size() > 0) {
            for (int i = 0; i < meanings.size(); i++) {
                TaskWordBean.QuestionDescBean.WordMeaningBean meaning_bean = meanings.get(i);
                if (i == meanings.size() - 1) {
                    text.append(meaning_bean.pos + meaning_bean.text);
                } else {
                    text.append(meaning_bean.pos + meaning_bean.text).append("<br>");
                }
            }
        }
        return text.toString();
    }

}
