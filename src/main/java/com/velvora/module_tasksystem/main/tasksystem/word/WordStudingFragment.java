/*
 * Studying page for a single word. It shows the word, its phonetic and the first example sentence
 * with the word highlighted. The word or the example can be played as audio, each with its own
 * speaking animation. Two buttons report whether the user knew the word, through a TASKWORDDETAILS
 * event. The ImageLoader2 player is prepared when the view is built, stopped when the user
 * answers, and stopped and released when the fragment is destroyed.
 */
package com.velvora.module_tasksystem.main.tasksystem.word;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.TaskWordBean;
import com.velvora.module_tasksystem.modle.TaskWordFragEvent;
import com.velvora.utils.AnimationHelper;
import com.velvora.utils.ImageLoader2;
import com.velvora.utils.TextHighlighter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 单词学习中的页面
 */
public class WordStudingFragment extends Fragment implements View.OnClickListener
{
    //单词
    @ViewInject(R.id.iv_speak)
    private ImageView speakWordIcon;

    /**
     * Icon that shows exampleDrawable while the example sentence is played.
     */
    @ViewInject(R.id.iv_speakExample)
    private ImageView speakExampleIcon;

    /**
     * Tapping this layout, or the word text itself, plays the word.
     */
    @ViewInject(R.id.ll_speak)
    private LinearLayout speakWordLayout;

    @ViewInject(R.id.ll_example)
    private LinearLayout speakExampleLayout;

    @ViewInject(R.id.tv_word)
    private TextView wordText;

    @ViewInject(R.id.tv_phonetic)
    private TextView phoneticText;

    @ViewInject(R.id.tv_examples)
    private TextView examplesText;

    /**
     * Posts a details event with isRight true.
     */
    @ViewInject(R.id.btn_thinked)
    private Button thinkedButton;

    /**
     * Posts a details event with isRight false.
     */
    @ViewInject(R.id.btn_unthinked)
    private Button unthinkedButton;


    /**
     * One animation per sound source, built once and reused. Each play request stops the other
     * one, so only one icon animates at a time.
     */
    private AnimationDrawable wordDrawable;
    private AnimationDrawable exampleDrawable;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_word_studing, container, false);
        ViewUtils.inject(this, view);
        // The player is prepared here; the matching stop and release happen in onDestroy.
        ImageLoader2.getInstance(getActivity()).prepare();

        wordDrawable = AnimationHelper.createSpeakDrawable(getActivity());
        exampleDrawable = AnimationHelper.createSpeakDrawable(getActivity());

        TaskWordBean taskWordBean = (TaskWordBean) getArguments().getSerializable("taskWordBean");
        // Without a "taskWordBean" argument nothing is bound and no listeners are set, so the page
        // shows its blank layout and ignores taps.
        if (taskWordBean != null)
        {
            bindClicks();
            showWord(taskWordBean);
        }
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ImageLoader2.getInstance(getActivity()).stop();
        ImageLoader2.getInstance(getActivity()).release();
    }

    private void bindClicks()
    {
        wordText.setOnClickListener(this);
        speakWordLayout.setOnClickListener(this);
        speakExampleLayout.setOnClickListener(this);
        thinkedButton.setOnClickListener(this);
        unthinkedButton.setOnClickListener(this);
    }

    public void showWord(TaskWordBean bean)
    {
        // The word text is also the string played by the word speak button and the one highlighted
        // in the example.
        String word = bean.question_desc.word;
        wordText.setText(word);
        phoneticText.setText(bean.question_desc.phonetic);
        // Only the first example sentence is shown; with none, examplesText keeps its layout
        // default. word_instance must not be null.
        if (bean.question_desc.word_instance.size() > 0) {
            examplesText.setText(TextHighlighter.highlight(getActivity(), word, bean.question_desc.word_instance.get(0).origin));
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_word:
            case R.id.ll_speak:
                // The icon's drawable is replaced on each tap, so the icon shows the live
                // animation even if the layout set another image.
                speakWordIcon.setImageDrawable(wordDrawable);
                wordDrawable.start();
                // Resetting to frame 0 and stopping the example animation keeps only the word icon
                // moving.
                if (exampleDrawable != null && exampleDrawable.isRunning())
                {
                    exampleDrawable.selectDrawable(0);
                    exampleDrawable.stop();
                }

                // The text is read back from the view, so it is whatever showWord set.
                String text = wordText.getText().toString();
                if (!TextUtils.isEmpty(text))
                {
                    // The player gets the drawable as well as the text.
                    ImageLoader2.getInstance(getActivity()).play(text, wordDrawable);
                }
                break;
            case R.id.ll_example:
                speakExampleIcon.setImageDrawable(exampleDrawable);
                exampleDrawable.start();
                if (wordDrawable != null && wordDrawable.isRunning())
                {
                    wordDrawable.selectDrawable(0);
                    wordDrawable.stop();
                }
                // The highlighted example is read back as plain text, so styling spans are dropped
                // before playback.
                String text2 = examplesText.getText().toString();
                if (!TextUtils.isEmpty(text2))
                {
                    ImageLoader2.getInstance(getActivity()).play(text2, exampleDrawable);
                }
                break;

            //点击按钮
            case R.id.btn_thinked:
                TaskWordFragEvent event = new TaskWordFragEvent(TaskWordFragEvent.TASKWORDDETAILS);
                event.isRight = true;
                EventBus.getDefault().post(event);
                // Playback is stopped right after the event is posted, so audio does not keep
                // playing into the next page.
                ImageLoader2.getInstance(getActivity()).stop();
                break;

            case R.id.btn_unthinked:
                TaskWordFragEvent event2 = new TaskWordFragEvent(TaskWordFragEvent.TASKWORDDETAILS);
                event2.isRight = false;
                EventBus.getDefault().post(event2);
                // Same stop as for the known-word button.
                ImageLoader2.getInstance(getActivity()).stop();
                break;

        }
    }
}
