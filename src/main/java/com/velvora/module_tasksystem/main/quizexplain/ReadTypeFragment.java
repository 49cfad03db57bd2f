/*
 * Shows a Reading Words question as a ListView holding a single text row. A header above it
 * carries a hint, the title and an optional picture, and a footer below it holds a start button.
 * The header and footer are inflated in onCreateView and filled in initView from the fragment
 * arguments, which also give the question text, title, picture URL and last-question flag. The
 * start button posts a TaskNextEvent on the default EventBus, and its label depends on whether
 * this is the last question.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.widget.SelectableRoundedImageView;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示Reading Words类型题目
 */

public class ReadTypeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ReadTypeFragment.class.getSimpleName();
    /**
     * Inflated without a parent in onCreateView and attached to the list in initView.
     */
    private View headerView, footerView;
    private ListView listView;
    private TextView tipsText, titleText;
    private SelectableRoundedImageView imageView;
    private Button startButton;
    private OriginalContentAdapter adapter;
    /**
     * Adapter contents; initView adds the one question text to it.
     */
    private List<String> texts = new ArrayList<>();

    private long startTime;
    private TaskQuestion question;
    private String questionText, questionTitle;
    //完成的按钮
    private boolean isFinally;
    private String questionStatus;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Header and footer are inflated here without a parent because the ListView attaches them
        // later in initView.
        headerView = inflater.inflate(R.layout.original_headerview, null);
        footerView = inflater.inflate(R.layout.original_footerview, null);
        return inflater.inflate(R.layout.layout_task_read, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only with an attached activity, since it builds the adapter and loads the
        // image with it.
        if (getActivity() != null) {
            initView(view);
        }
    }

    private void initView(View contentView) {
        startTime=System.currentTimeMillis();
        if (getArguments() != null) {
            question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
            isFinally = getArguments().getBoolean("isFinally", false);
            questionTitle = getArguments().getString("question_title");
            // question_status and question_text are read only when the question and both of its
            // JSON objects exist.
            if (question != null && question.question_data != null && question.question_desc != null) {
                questionStatus = question.question_data.getString("question_status");
                questionText = question.question_desc.getString("question_text");
            }
        }
        // Both values are required; if either is missing, the list stays empty and gets no
        // adapter.
        if (questionStatus == null || questionText == null) {
            return;
        }
        listView = (ListView) contentView.findViewById(R.id.lv_original);
        //原文中的问答类型： 提示、标题信息、图片
        tipsText = (TextView) headerView.findViewById(R.id.tv_original_tips);
        titleText = (TextView) headerView.findViewById(R.id.tv_original_title);
        // This placeholder is replaced by questionTitle at the end of initView.
        titleText.setText("this is title");
        imageView = (SelectableRoundedImageView) headerView.findViewById(R.id.iv_original_img);
        imageView.setCornerRadiiDP(5, 5, 0, 0);

        startButton = (Button) footerView.findViewById(R.id.start_practice_button);
        startButton.setOnClickListener(this);

        // Header and footer are added before setAdapter; on Android releases before KitKat,
        // addHeaderView throws once an adapter is set.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        adapter = new OriginalContentAdapter(getActivity());
        texts.add(questionText);
        // The adapter is given the Reading Words type before it receives the one-item contents
        // list.
        adapter.setTaskType(EnumQuestionType.TYPE_READING_WORDS.getType());
        adapter.setContents(texts);

        listView.setAdapter(adapter);
        tipsText.setText(R.string.read_type_top_hint);
        // A missing or empty question_pic argument hides the image instead of loading it.
        String imgUrl = getArguments().getString("question_pic");
        if (imgUrl == null || "".equals(imgUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            MediaLoader.loadImage(getActivity(), imgUrl, imageView);
        }
        if (isFinally) {
            startButton.setText(R.string.task_finish);
        } else {
            startButton.setText(R.string.read_type_btn);
        }
        titleText.setText(questionTitle);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.start_practice_button:
                // Posts TaskNextEvent on the default EventBus, on the last question too, where the
                // label reads as finish.
                EventBus.getDefault().post(new TaskNextEvent());
                break;
            // Finishes the host activity, and does nothing when the fragment is detached.
            case R.id.navi_back_btn:
                if (getActivity() == null) {
                    return;
                }
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
