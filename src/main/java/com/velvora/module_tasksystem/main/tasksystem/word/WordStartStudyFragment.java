/*
 * First page of a word study group: lists the group's words with their first meaning, then moves
 * the flow forward when the user taps start. It expects a serializable "questionBean" argument
 * whose member_questions become the list rows. The start button only posts an EventBus event; the
 * page change is left to the subscriber.
 */
package com.velvora.module_tasksystem.main.tasksystem.word;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.main.tasksystem.word.adapter.StartListAdapter;
import com.velvora.module_tasksystem.modle.TaskWordFragEvent;
import com.velvora.module_tasksystem.modle.TaskWordQuestionBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class WordStartStudyFragment extends Fragment implements View.OnClickListener
{

    @ViewInject(R.id.tv_hint)
    private TextView hintView;

    @ViewInject(R.id.lv_start_study)
    private ListView listView;

    @ViewInject(R.id.btn_start)
    private Button startButton;

    private StartListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_word_start_study, container, false);
        // Injection must happen before initViews, which uses the annotated fields.
        ViewUtils.inject(this, view);

        initViews();

        return view;
    }

    private void initViews()
    {

        // A missing "questionBean" argument makes the next use of questionBean throw, so callers
        // must always supply it.
        TaskWordQuestionBean questionBean = (TaskWordQuestionBean) getArguments().getSerializable("questionBean");
        getArguments().getInt("groupNum");
        startButton.setOnClickListener(this);
        adapter = new StartListAdapter(getActivity());
        // The adapter keeps this list by reference. Each item needs at least one word meaning,
        // because StartListAdapter reads entry 0 of word_meaning.
        adapter.setBeans(questionBean.member_questions);
        listView.setAdapter(adapter);
        // The hint is a fixed text.
        hintView.setText("学习下面的单词");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_start:
                // Posts TASKWORDSTUDING; the subscriber of TaskWordFragEvent switches to the
                // studying page.
                EventBus.getDefault().post(new TaskWordFragEvent(TaskWordFragEvent.TASKWORDSTUDING));
                break;
        }
    }
}
