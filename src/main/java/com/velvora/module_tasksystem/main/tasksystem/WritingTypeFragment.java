/*
 * Shows a writing question: an optional image, the prompt text, and a button that switches between
 * the prompt and a model essay. The TaskQuestion comes from the fragment arguments, and its
 * question_desc is parsed into TaskQuestionDesc_WRITING. The practice button posts TaskNextEvent
 * on EventBus and is labelled finish for the last question and next otherwise.
 */
package com.velvora.module_tasksystem.main.tasksystem;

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

    private TextView titleView1;
    private TextView titleView2;
    private ImageView imageView;
    private WordIteratorTextView contentText;
    private Button lookButton;
    private Button practiceButton;
    private TaskQuestion taskQuestion;
    private TaskQuestionDesc_WRITING questionDesc;
    private Bundle arguments;
    private boolean isFinally = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_task_writing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView1 = (TextView) view.findViewById(R.id.tv_title1);
        titleView2 = (TextView) view.findViewById(R.id.tv_title2);
        imageView = (ImageView) view.findViewById(R.id.iv);
        contentText = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);
        lookButton = (Button) view.findViewById(R.id.bt_look);
        lookButton.setOnClickListener(this);
        practiceButton = (Button) view.findViewById(R.id.start_practice_button);
        practiceButton.setOnClickListener(this);
        // Binding runs after every view is looked up, since bindQuestion writes to the content
        // text, the image and the practice button.
        bindQuestion();
    }

    private void bindQuestion(){
        arguments = getArguments();
        // Without arguments, nothing is bound, questionDesc stays null, and the button labels stay
        // as inflated.
        if(arguments==null) return;
        isFinally = arguments.getBoolean("isFinally",false);
        taskQuestion = (TaskQuestion) arguments.get("TaskQuestion");
        // The question_desc object's string form is what gets parsed into the writing description.
        String question = taskQuestion.question_desc.toString();
        questionDesc = JSONObject.parseObject(question, TaskQuestionDesc_WRITING.class);
        contentText.setText(questionDesc.question_text);
        // Only the first image is loaded. A missing or empty image list, or a load error, is
        // caught and the image view is hidden.
        try {
            MediaLoader.loadImage(getContext(), questionDesc.question_imgs.get(0), imageView);
        }catch (Exception e){
            DebugLog.logException(e);
            imageView.setVisibility(View.GONE);
        }
        // The label reads "完成" on the last question and "下一题" otherwise; both post the same
        // TaskNextEvent.
        if(isFinally){
            practiceButton.setText("完成");
        } else{
            practiceButton.setText("下一题");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_practice_button:
                EventBus.getDefault().post(new TaskNextEvent());
                break;
            case R.id.bt_look:
                // The current title text decides the direction. If it reads "题目", the model essay
                // is shown and the labels change to "范文" and "查看题目". Any other title shows the
                // prompt again. The first tap therefore depends on the title text the layout
                // starts with.
                if ("题目".equals(titleView2.getText())) {
                    titleView2.setText("范文");
                    lookButton.setText("查看题目");
                    contentText.setText(questionDesc.model_essay);
                } else {
                    titleView2.setText("题目");
                    lookButton.setText("查看范文");
                    contentText.setText(questionDesc.question_text);
                }
                break;
            default:
                break;
        }
    }
}
