/*
 * Shows the end of a word group: a hint saying that study or review is finished, an expandable
 * list of the group's words, and one button whose label and posted event depend on the
 * isGroupReview and isEnd arguments set by the controlling activity. The button hands control back
 * to the activity through EventBus, and group expansions go to CompleteGroupExpandListener.
 */
package com.velvora.module_tasksystem.main.tasksystem.word;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.main.tasksystem.word.adapter.WordMeaningAdapter;
import com.velvora.module_tasksystem.modle.TaskWordFragEvent;
import com.velvora.module_tasksystem.modle.TaskWordQuestionBean;
import com.velvora.easywordlib.views.CustomExpandableListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 任务系统的完成本组学习单词的Fragment
 */
public class WordCompleteFragment extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.btn_start)
    private Button startButton;
    @ViewInject(R.id.review_list)
    CustomExpandableListView reviewList;
    @ViewInject(R.id.tv_hint)
    private TextView hintView;

    private WordMeaningAdapter reviewAdapter;

    private boolean isGroupReview; // 此标识用于界面区分是否为完成组别复习
    private boolean isEnd;  // 此标识区分是否为一个任务的最后一个

    // 默认为-1
    int expandedGroup = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word_complete_study, container, false);
        ViewUtils.inject(this, view);
        setupViews();
        return view;
    }

    /**
     * 数据显示
     */
    private void setupViews() {
        // The arguments come from the activity's complete stage; questionBean must be present,
        // because its member_questions is read without a check.
        TaskWordQuestionBean questionBean = (TaskWordQuestionBean) getArguments().getSerializable("questionBean");
        isGroupReview = getArguments().getBoolean("isGroupReview", false);
        isEnd = getArguments().getBoolean("isEnd", false);
        startButton.setOnClickListener(this);
        reviewAdapter = new WordMeaningAdapter(getActivity());
        reviewAdapter.setBeans(questionBean.member_questions);
        reviewList.setAdapter(reviewAdapter);
        reviewList.setOnGroupExpandListener(new CompleteGroupExpandListener(this));
        if (isGroupReview) {
            hintView.setText("恭喜完成本组复习");
        } else {
            hintView.setText("恭喜完成本组学习");
        }
        if (isEnd) {
            startButton.setText("完成");
        } else {
            startButton.setText("下一组");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                if (isEnd) {    // 整个任务的最后一组
                    // On the last group, this event makes the activity find questionIndex equal to
                    // the question count, report the task and show the finish dialog.
                    EventBus.getDefault().post(new TaskWordFragEvent(TaskWordFragEvent.TASKWORDCOMOLETE));
                } else {
                    // Otherwise the next group starts at review in review mode or at the start
                    // page in study mode; the activity already advanced questionIndex when this
                    // page was shown.
                    if (isGroupReview) {
                        EventBus.getDefault().post(new TaskWordFragEvent(TaskWordFragEvent.TASKWORDREVIEW));
                    } else {    // 如果是组学习
                        EventBus.getDefault().post(new TaskWordFragEvent(TaskWordFragEvent.TASKWORDSTART));
                    }
                }
                break;
        }
    }
}
