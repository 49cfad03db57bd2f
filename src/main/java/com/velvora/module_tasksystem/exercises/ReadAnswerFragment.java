/*
 * Hosts one reading question. onCreate pulls the question, task id, status and flags from the
 * arguments. onCreateView then inflates the practice layout, and setupContent builds groupList
 * with one TaskGroupDescBean per task question and picks an answer fragment. Summary-choice and
 * summary-gap-filling questions are marked with type 1 and get AllAnswerFragment2; other questions
 * use groupTypeCode to choose between AllAnswerFragment and AllAnswerFragment2. The answer
 * fragment and the original-text pager are each placed by their own transaction, and handleBack
 * either fades the pager or releases audio and closes the activity.
 */
package com.velvora.module_tasksystem.exercises;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.util.DebugLog;
import com.velvora.core.base.CetConstants;
import com.velvora.module_tasksystem.exercises.originpager.ReadOriginPagerFragment1;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.TaskDetails;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReadAnswerFragment extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.tv_originpage)
    TextView tv_originpage;

    @ViewInject(R.id.fragment_originpager)
    FrameLayout originPagerLayout;

    @ViewInject(R.id.iv_topbar_back)
    private ImageView topBackView;

    private View rootView;
    /**
     * Base animation length in milliseconds; each fade uses twice this, so 500 ms.
     */
    private long duration = 250;

    private TaskDetails details;

    private List<TaskQuestion> questions;

    private int groupType;

    /**
     * Only forwarded to the answer fragment as current_index; nothing here indexes by it.
     */
    private int currentIndex;
    /**
     * Fixed at 0 in onCreate, so the question-specific arguments sent to the answer fragment come
     * from the first task question.
     */
    private int currentPos;

    /**
     * Whichever answer fragment loadAnswerFragment last placed; releaseAudio picks a release call
     * by its runtime type.
     */
    private Fragment answerFragment;
    private ReadOriginPagerFragment1 originPagerFragment;
    private Bundle arguments;
    private Context context;
    private String taskStatus;
    private TaskQuestion question;
    private String taskId;
    private String from;

    /**
     * Kept index-aligned with questions: each question adds exactly one entry, an empty bean for
     * non-group types, so groupList.get(pos) matches questions.get(pos).
     */
    private ArrayList<TaskGroupDescBean> groupList = new ArrayList<TaskGroupDescBean>();
    private boolean isFinally;
    /**
     * Parsed question_desc of the passed question; type 1 on it switches loadAnswerFragment into
     * summary mode.
     */
    private TaskGroupDescBean groupDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the context stored in onCreate, which runs before onCreateView.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_allpractice, container, false);
        ViewUtils.inject(this, rootView);
        rootView.findViewById(R.id.topbar_container).setVisibility(View.GONE);
        setupContent();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an argument bundle that carries a TaskQuestion, because question_desc is read
        // straight away.
        arguments = getArguments();
        currentIndex = arguments.getInt("current_index");
        isFinally = arguments.getBoolean("isFinally");
        currentPos = 0;
        question = (TaskQuestion) arguments.getSerializable("TaskQuestion");
        groupDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskGroupDescBean.class);
        taskStatus = arguments.getString("task_status");
        // Computed once from the passed question; setupContent only checks it against 0, and a
        // non-summary question with 0 leads to no fragment at all.
        groupType = CetConstants.getReadClassifyGroupType(question.question_desc.getString("group_type"), question.question_desc.getString("member_question_class"));
        taskId = arguments.getString("task_id");
        groupDesc.category_id = taskId;
        from = arguments.getString("from");
        context = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart("page_allpractice");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd("page_allpractice");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupContent() {
        // When DETAILS is absent nothing is set up: no click listeners and no fragments.
        details = (TaskDetails) arguments.getSerializable("DETAILS");
        if (details != null) {
            questions = details.questions;
            topBackView.setOnClickListener(this);
            tv_originpage.setOnClickListener(this);
            //判断是不是阅读摘要选择题/阅读摘要填空题
            if (EnumQuestionType.TYPE_READING_SUMMARY_CHOICE.getType().equals(question.question_type)
                    || EnumQuestionType.TYPE_READING_SUMMARY_GAP_FILLING.getType().equals(question.question_type)) {
                groupDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskGroupDescBean.class);
                groupDesc.question_data = JSONObject.parseObject(question.question_data.toJSONString(), TaskGroupDescBean.QuestionDataEntity.class);
                // The id comes from the task question at currentPos, that is the first one, not
                // from the passed question.
                groupDesc.question_id = questions.get(currentPos).question_id;
                // Type 1 sends loadAnswerFragment to AllAnswerFragment2 and hides the
                // original-text link.
                groupDesc.type = 1;
                //重新生成
                for (int i = 0; i < groupDesc.blanks.size(); i++) {
                    // Each blank id is the question id with the blank index appended as text: id
                    // "88" gives "880", "881", and so on.
                    groupDesc.blanks.get(i).question_id = groupDesc.question_id + i;
                }
                // With currentPos at 0, this only requires a non-empty question list.
                if (questions.size() > currentPos) {

                    // LISTENING_GROUP and READING_GROUP questions get their parsed description;
                    // any other type gets an empty placeholder so the indexes still line up.
                    for (TaskQuestion t : questions) {
                        if ("LISTENING_GROUP".equals(t.question_type) || "READING_GROUP".equals(t.question_type)) {
                            TaskGroupDescBean tt = JSONObject.parseObject(t.question_desc.toJSONString(), TaskGroupDescBean.class);
                            groupList.add(tt);
                        } else {
                            groupList.add(new TaskGroupDescBean());
                        }
                    }

                    // The answer fragment is placed first, then the original-text pager; each
                    // commits its own transaction.
                    loadAnswerFragment(currentPos);
                    loadOriginPager();
                }
            } else if (groupType != 0) {
                // Same index-aligned build as in the summary branch.
                for (TaskQuestion t : questions) {
                    if ("LISTENING_GROUP".equals(t.question_type) || "READING_GROUP".equals(t.question_type)) {
                        groupList.add(JSONObject.parseObject(t.question_desc.toJSONString(), TaskGroupDescBean.class));
                    } else {
                        groupList.add(new TaskGroupDescBean());
                    }
                }
                if (questions.size() > currentPos) {
                    // Reads group_type and member_question_class from the entry at currentPos, so
                    // a placeholder entry supplies the fields of an empty bean.
                    if (groupDesc != null && groupDesc.type != 1) {
                        groupTypeCode = CetConstants.getReadClassifyGroupType(groupList.get(currentPos).group_type, groupList.get(currentPos).member_question_class);
                    }
                    loadAnswerFragment(currentPos);
                    loadOriginPager();
                } else {
                    if (groupDesc != null && groupDesc.type != 1) {
                        groupTypeCode = CetConstants.getReadClassifyGroupType(groupList.get(0).group_type, groupList.get(0).member_question_class);
                    }
                    loadAnswerFragment(0);
                    loadOriginPager();
                }

            }
        }
    }

    /**
     * Defaults to 0 and is set only in the non-summary branch of setupContent; it reaches the
     * answer fragment as a string.
     */
    private int groupTypeCode = 0;

    private void loadAnswerFragment(int pos) {
        FragmentTransaction transcation = getActivity().getSupportFragmentManager()
                .beginTransaction();
        Bundle data = new Bundle();
        data.putString("from", from);
        if (groupDesc != null && groupDesc.type == 1) {
            answerFragment = new AllAnswerFragment2(groupTypeCode + "", pos);
            tv_originpage.setVisibility(View.GONE);
        } else {
            // Codes 1 to 14 are accepted: code 2 builds AllAnswerFragment("2", pos) and code 9
            // builds AllAnswerFragment2("9", pos). Any other code logs and returns before a
            // fragment is placed, so the practice area stays as it was.
            if (groupTypeCode >= 1 && groupTypeCode <= 14) {// 有效的题型
                switch (groupTypeCode) {
                    case 1:
                    case 2:
                        // Stamps the entry at pos with the matching question's id before groupList
                        // goes out under "practice".
                        groupList.get(pos).group_id = questions.get(pos).question_id;
                        answerFragment = new AllAnswerFragment(groupTypeCode + "", pos);
                        break;
                    default:
                        groupList.get(pos).group_id = questions.get(pos).question_id;
                        answerFragment = new AllAnswerFragment2(groupTypeCode + "", pos);
                        break;
                }
            } else {
                DebugLog.logError("数据错误（Question_type不争气）");
                return;
            }
        }
        data.putString("from", from);
        // These entries read currentPos rather than pos; every call in this class passes a pos
        // equal to currentPos.
        data.putSerializable("TaskQuestion", questions.get(currentPos));
        data.putString("GROUPTYPE", questions.get(currentPos).question_type);
        data.putString("contentHint", questions.get(currentPos).question_hint);
        // Start time in epoch milliseconds, taken when the answer page is built.
        data.putString("start_time", String.valueOf(System.currentTimeMillis()));
        data.putBoolean("isFinally", isFinally);
        data.putInt("current_index", currentIndex);
        data.putString("task_id", details.task_id);
        data.putSerializable("practice", groupList);
        data.putString("task_status", taskStatus);
        // Both branches send question_status; summary mode also sends the whole groupDesc as
        // TaskBeanSummary.
        if (groupDesc != null && groupDesc.type == 1) {
            data.putSerializable("TaskBeanSummary", groupDesc);
            data.putString("question_status", questions.get(currentPos).question_data.getString("question_status"));
        } else {
            data.putString("question_status", questions.get(currentPos).question_data.getString("question_status"));
        }
        answerFragment.setArguments(data);
        // Replaces whatever fragment currently fills fragment_practice.
        transcation.replace(R.id.fragment_practice, answerFragment);
        transcation.commit();
    }

    //阅读加载原文
    private void loadOriginPager() {
        FragmentTransaction transcation = getActivity().getSupportFragmentManager()
                .beginTransaction();
        originPagerFragment = new ReadOriginPagerFragment1();
        Bundle arguments = new Bundle();
        // The pager receives the whole question-set description as JSON text under single_origin.
        arguments.putString("single_origin", details.question_set_desc.toJSONString());
        originPagerFragment.setArguments(arguments);
        transcation.replace(R.id.fragment_originpager, originPagerFragment);
        transcation.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_originpage:
                toggleOriginPager();
                break;
        }
    }

    public void handleBack() {
        // Only a pager that is exactly INVISIBLE counts as closed; VISIBLE or GONE makes back
        // start a fade instead of exiting.
        if (originPagerLayout.getVisibility() == View.INVISIBLE) {
            exitPractice();
        } else {
            toggleOriginPager();
        }
    }

    private void exitPractice() {
        releaseAudio();
        getActivity().finish();
    }

    private void releaseAudio() {
        // A null fragment, or one of any other type, is left untouched.
        if (answerFragment != null && answerFragment instanceof AllAnswerFragment) {
            ((AllAnswerFragment) answerFragment).release();
        }
        if (answerFragment != null && answerFragment instanceof AllAnswerFragment2) {
            ((AllAnswerFragment2) answerFragment).releaseAudio();
        }
    }

    private void toggleOriginPager() {
        // The method never changes originPagerLayout's visibility itself; it starts a 500 ms fade
        // and attaches a listener, so the state that handleBack reads depends on that listener.
        if (originPagerLayout.getVisibility() == View.INVISIBLE) {
            AlphaAnimation showAnimation = new AlphaAnimation(0, 1);
            showAnimation.setDuration(duration * 2);
            originPagerLayout.startAnimation(showAnimation);
            showAnimation.setAnimationListener(new ReadAnswerFragmentOpenAnimationListener(this));
        } else {
            AlphaAnimation hideAnimation = new AlphaAnimation(1, 0);
            hideAnimation.setDuration(duration * 2);
            originPagerLayout.startAnimation(hideAnimation);
            hideAnimation.setAnimationListener(new ReadAnswerFragmentCloseAnimationListener(this));
        }
    }

}
