/*
 * Builds the word-group review screen from the fragment's arguments. The "TaskQuestion" argument's
 * question_desc is re-read as a word-choice description, and its questions fill a WordGroupAdapter
 * for the list. The "isFinally" flag picks the button's label. Tapping the button posts
 * TaskNextEvent(1) on the default EventBus, so the screen subscribed there decides what comes
 * next.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_WORD_CHOICE;

import de.greenrobot.event.EventBus;

/**
 * 精听加生词: after the last word of a word group, lists the group's words with their meanings, each
 * with a box that adds it to the new-word book. Next moves on to the task's next question.
 */
public class JingtingGroupFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_jingting_group, container, false);
        WordGroupAdapter adapter = new WordGroupAdapter(getActivity());
        Button nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        if (getArguments() != null) {
            TaskQuestion question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
            if (question != null && question.question_desc != null) {
                // The round trip through a JSON string turns the generic question_desc into the
                // word-choice type. Without arguments, a question or a description, setWords is
                // never called.
                adapter.setWords(JSONObject.parseObject(question.question_desc.toJSONString(),
                        TaskQuestionDesc_WORD_CHOICE.class).questions);
            }
            // Only the label changes: with "isFinally" true or false, the button posts the same
            // event.
            nextButton.setText(getArguments().getBoolean("isFinally", false) ? R.string.task_finish : R.string.choose_type_next);
        }
        ((ListView) rootView.findViewById(R.id.lv_words)).setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The fragment does not change screens itself; whatever handles TaskNextEvent does,
        // whether the button reads finish or next.
        EventBus.getDefault().post(new TaskNextEvent(1));
    }
}
