/*
 * Shows one writing question: its text, its first image, and a button that swaps the text for the
 * model essay and back. bindQuestion reads the question and the final flag from the arguments once
 * the views are found. The practice button posts TaskNextEvent, labelled with one literal for the
 * final question and another otherwise.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_WRITING;
import com.velvora.module_tasksystem.view.wordIterator.WordIteratorTextView;

import de.greenrobot.event.EventBus;

public class WritingTypeFragment extends Fragment implements View.OnClickListener {

    private TextView titleText1;
    private TextView titleText2;
    private WordIteratorTextView originalText;
    private ImageView imageView;
    private Button lookButton;
    private Bundle arguments;

    private Button practiceButton;

    private boolean isFinal = false;

    private TaskQuestion question;
    private TaskQuestionDesc_WRITING questionDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_task_writing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText1 = (TextView) view.findViewById(R.id.tv_title1);
        titleText2 = (TextView) view.findViewById(R.id.tv_title2);
        imageView = (ImageView) view.findViewById(R.id.iv);
        originalText = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);
        lookButton = (Button) view.findViewById(R.id.bt_look);
        lookButton.setOnClickListener(this);

        practiceButton = (Button) view.findViewById(R.id.start_practice_button);
        practiceButton.setOnClickListener(this);

        bindQuestion();
    }

    private void bindQuestion() {
        arguments = getArguments();

        // Nothing is bound when there are no arguments; with arguments, a TaskQuestion must be
        // present, since its question_desc is read without a check.
        if (arguments != null) {
            isFinal = arguments.getBoolean("isFinally", false);
            question = (TaskQuestion) arguments.get("TaskQuestion");
            // The description is turned into a string and parsed by fastjson into the writing
            // description type.
            questionDesc = JSONObject.parseObject(question.question_desc.toString(), TaskQuestionDesc_WRITING.class);
            originalText.setText(questionDesc.question_text);
            // Any failure loading the first image, such as an empty image list, is logged and the
            // image view hidden, and the rest of the page still binds.
            try {
                MediaLoader.loadImage(getContext(), questionDesc.question_imgs.get(0),imageView);
            }catch (Exception e){
                DebugLog.logException(e);
                imageView.setVisibility(View.GONE);
            }
            if (isFinal) {
                practiceButton.setText("完成");
            } else {
                practiceButton.setText("下一题");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Moves on whether or not the model essay was viewed.
            case R.id.start_practice_button:
                EventBus.getDefault().post(new TaskNextEvent());
                break;
            case R.id.bt_look:
                // Which text is showing is tracked only by titleText2's text. A match swaps in
                // model_essay, and anything else, including a different initial layout text, shows
                // question_text. Each branch writes the literal the other branch tests for, so
                // clicks alternate.
                if ("题目".equals(this.titleText2.getText())) {
                    titleText2.setText("范文");
                    lookButton.setText("查看题目");

                    originalText.setText(questionDesc.model_essay);
                } else {
                    titleText2.setText("题目");
                    lookButton.setText("查看范文");

                    originalText.setText(questionDesc.question_text);
                }
                break;
        }
    }

}
