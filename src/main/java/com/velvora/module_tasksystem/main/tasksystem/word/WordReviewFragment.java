/*
 * Quizzes one word during review: it shows the word and its phonetic text, lists the answer
 * options through OptionsAdapter, and plays the word's sound with an animated icon when the word
 * row or the play button is tapped. The activity creates it with the first word in its arguments
 * and later swaps words in with showWord. Option taps go to ReviewItemClickListener, which
 * receives this fragment and its package-visible options field.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.main.tasksystem.word.adapter.OptionsAdapter;
import com.velvora.module_tasksystem.modle.TaskWordBean;
import com.velvora.utils.AnimationHelper;
import com.velvora.utils.ImageLoader2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 任务系统中“单词学习”复习单词的Fragment
 */
public class WordReviewFragment extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.word)
    private TextView wordView;
    @ViewInject(R.id.soundmark)
    private TextView soundmarkView;
    @ViewInject(R.id.word_ll)
    private LinearLayout wordLayout;
    @ViewInject(R.id.play)
    private ImageView playButton;
    @ViewInject(R.id.choose)
    private ListView choicesList;

    private OptionsAdapter choiceAdapter;

    List<TaskWordBean.QuestionDescBean.OptionsBean> options;

    private AnimationDrawable playAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word_review, container, false);
        ViewUtils.inject(this, view);
        ImageLoader2.getInstance(getActivity()).init();
        playAnimation = AnimationHelper.createAnimation(getActivity());
        TaskWordBean word = (TaskWordBean) getArguments().getSerializable("taskWordBean");
        // bindListeners creates the choice adapter that showWord fills, so both run only when a
        // word is present.
        if (word != null) {
            bindListeners();
            showWord(word);
        }
        return view;
    }

    public void bindListeners() {
        playButton.setOnClickListener(this);
        wordLayout.setOnClickListener(this);
        choiceAdapter = new OptionsAdapter(getActivity());
        choicesList.setAdapter(choiceAdapter);
        choicesList.setOnItemClickListener(new ReviewItemClickListener(this));

    }

    /**
     * 显示单词内容
     *
     * @param word 单词对象
     */
    public void showWord(TaskWordBean word) {
        wordView.setText(Html.fromHtml(word.question_desc.word));
        soundmarkView.setText(Html.fromHtml(word.question_desc.phonetic));
        // The options list is kept in the field as well as passed to the adapter, so the item
        // click listener can see the current word's choices.
        options = word.question_desc.options;
        choiceAdapter.setOptions(options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.word_ll:
            case R.id.play:
                // Each tap puts the animation on the play button and restarts it; the word text
                // read back from the view is played, and an empty word plays nothing.
                playButton.setImageDrawable(playAnimation);
                playAnimation.start();
                String word = wordView.getText().toString();
                if (!TextUtils.isEmpty(word)) {
                    ImageLoader2
                            .getInstance(getActivity())
                            .play(word,
                                    playAnimation);
                }
                break;
        }
    }
}
