/*
 * Runs a word-learning task as a state machine of five fragments swapped inside R.id.content,
 * driven by TaskWordFragEvent values handled in onEventMainThread, called directly from onCreate
 * and posted to EventBus by this activity and its fragments. Questions are worked through in order
 * by questionIndex; each question's description is parsed into a group of words, and wordIndex
 * walks that group through the start, studying, detail, review and complete stages. A wrong answer
 * on the detail step moves the word to the end of the list so it comes back later. When every
 * question is done, the seconds elapsed since onCreate are reported and a finish dialog offers the
 * next step.
 */
package com.velvora.module_tasksystem.main.tasksystem.word;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.module_tasksystem.modle.TaskDetails;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskWordBean;
import com.velvora.module_tasksystem.modle.TaskWordFragEvent;
import com.velvora.module_tasksystem.modle.TaskWordQuestionBean;
import com.velvora.widget.CetAppDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 任务系统的“单词学习”场景控制Activity
 */
@ContentView(R.layout.activity_task_word_control)
public class TaskWordControlActivity extends BaseFragmentActivity {
    @ViewInject(R.id.tv_topbar_title)
    private TextView titleView;
    @ViewInject(R.id.iv_topbar_back)
    private ImageView backButton;

    /**
     * Supplies the title and the dialog choices; it is read from the intent without a null check,
     * so it must be present whenever taskDetails is.
     */
    TaskBean taskBean;

    /** 任务信息对象 */
    private TaskDetails taskDetails;
    /** 学习问题列表 */
    private List<TaskQuestion> questions;
    /** 每次问题的数据 */
    private TaskWordQuestionBean questionBean;
    /**
     * Words of the current group; it is the same list object as questionBean.member_questions, so
     * reordering it here also reorders that list.
     */
    private List<TaskWordBean> wordBeans;

    /**
     * Advanced only on the complete stage; when it reaches questions.size(), the next event ends
     * the task.
     */
    private int questionIndex;  // 当前第几个问题（几组学习）
    private int wordIndex = 0;  // 当前单词下标

    private long startTime; // 用于计算完成此场景的用时
    private long endTime;

    /**
     * True when the intent asks for review only: the task opens at the review stage and each group
     * is parsed when its review fragment is first created.
     */
    private boolean isReview;
    /**
     * Set false when the studying fragment is first created and true when the review fragment is
     * first created, then handed to the detail fragment so its OK button returns to the matching
     * stage.
     */
    private boolean reviewMode; // 标识单词详情页面的模式
    /** 各种子Framgent */
    private WordStartStudyFragment startStudyFragment;
    private WordStudingFragment studyingFragment;
    private WordDetailFragment detailFragment;
    private WordReviewFragment reviewFragment;
    private WordCompleteFragment completeFragment;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewUtils.inject(this);
        titleView.setText("学习单词");
        backButton.setOnClickListener(this);
        taskDetails = (TaskDetails) getIntent().getSerializableExtra("taskDetails");
        taskBean = (TaskBean) getIntent().getSerializableExtra("taskBean");
        isReview = getIntent().getBooleanExtra("isReview", false);
        // Without taskDetails no fragment is shown, and fragmentManager and questions stay null.
        if (taskDetails != null) {
            fragmentManager = getSupportFragmentManager();
            questions = taskDetails.questions;
            if (isReview) {
                // The first event is handled by a direct call rather than posted, so the first
                // fragment is added during onCreate.
                onEventMainThread(new TaskWordFragEvent(TaskWordFragEvent.TASKWORDREVIEW));
            } else {
                onEventMainThread(new TaskWordFragEvent(TaskWordFragEvent.TASKWORDSTART));
            }
        }
        // completeTask receives (end - start) / 1000 as whole seconds; for example, 95500 ms
        // becomes "95".
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_back:
                // 当前显示的是完成页面时，先发出完成事件，再退出当前页面
                Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
                if (contentFragment instanceof WordCompleteFragment) {
                    EventBus.getDefault().post(new TaskWordFragEvent(TaskWordFragEvent.TASKWORDCOMOLETE));
                }
                finish();
                break;
        }
    }

    public void onEventMainThread(TaskWordFragEvent pEvent) {
        // A complete event first removes every fragment and clears the references, so the next
        // group gets fresh fragments built from new arguments instead of reused ones.
        if (pEvent.num == TaskWordFragEvent.TASKWORDCOMOLETE) {
            // 重置Fragment
            FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : new Fragment[]{startStudyFragment, studyingFragment, detailFragment,
                    reviewFragment, completeFragment}) {
                if (fragment != null) {
                    removeTransaction.remove(fragment);
                }
            }
            removeTransaction.commit();
            startStudyFragment = null;
            studyingFragment = null;
            detailFragment = null;
            reviewFragment = null;
            completeFragment = null;
        }
        //完成所有的
        if (questionIndex == questions.size()) {
            // Reached on the event after the last group's complete page has raised questionIndex
            // to questions.size(), for example when its button or the back arrow posts the
            // complete event; the fragments were already removed above.
            endTime = System.currentTimeMillis();
            CetApi.completeTask(this, taskDetails.task_id, (endTime - startTime) / 1000 + "");
            showFinishDialog();
            return;
        }
        // The counter, for example "(3/10)" for wordIndex 2 of ten words, appears only on the
        // word-level stages while wordBeans is loaded and not exhausted; the start and complete
        // pages show only the task name.
        if (wordBeans != null && wordIndex != wordBeans.size()
                && (pEvent.num == TaskWordFragEvent.TASKWORDREVIEW || pEvent.num == TaskWordFragEvent.TASKWORDSTUDING || pEvent.num == TaskWordFragEvent.TASKWORDDETAILS)) {
            titleView.setText(taskBean.task_name + "(" + (wordIndex + 1) + "/" + wordBeans.size() + ")");
        } else {
            titleView.setText(taskBean.task_name);
        }
        // Each stage hides all existing fragments first, then adds or shows the fragment for this
        // event, or leaves all of them hidden while it posts the next event.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        Bundle bundle = new Bundle();
        switch (pEvent.num) {
            case TaskWordFragEvent.TASKWORDSTART:
                // Parsing the question's JSON again gives each group its own word list.
                questionBean = JSON.parseObject(questions.get(questionIndex).question_desc.toJSONString(),
                        TaskWordQuestionBean.class);
                wordBeans = questionBean.member_questions;
                if (startStudyFragment == null) {
                    startStudyFragment = new WordStartStudyFragment();
                    bundle.putSerializable("questionBean", questionBean);
                    bundle.putInt("groupNum", questionIndex+1);
                    startStudyFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.content, startStudyFragment);
                } else {
                    fragmentTransaction.show(startStudyFragment);
                }
                break;
            case TaskWordFragEvent.TASKWORDSTUDING:
                // After the last word of the group has been studied, wordIndex goes back to 0 and
                // the review stage is requested for the whole group.
                if (wordIndex == wordBeans.size()) {
                    wordIndex = 0;
                    EventBus.getDefault().post(new TaskWordFragEvent(TaskWordFragEvent.TASKWORDREVIEW));
                    break;
                }
                // A fragment's first creation receives its word through the arguments; later words
                // reach the existing fragment through showWord.
                if (studyingFragment == null) {
                    studyingFragment = new WordStudingFragment();
                    bundle.putSerializable("taskWordBean", wordBeans.get(wordIndex));
                    studyingFragment.setArguments(bundle);
                    reviewMode = false;
                    fragmentTransaction.add(R.id.content, studyingFragment);
                } else {
                    studyingFragment.showWord(wordBeans.get(wordIndex));
                    fragmentTransaction.show(studyingFragment);
                }
                break;
            case TaskWordFragEvent.TASKWORDDETAILS:
                if (detailFragment == null) {
                    detailFragment = new WordDetailFragment();
                    bundle.putSerializable("taskWordBean", wordBeans.get(wordIndex));
                    detailFragment.setArguments(bundle);
                    detailFragment.setReviewMode(reviewMode);
                    fragmentTransaction.add(R.id.content, detailFragment);
                } else {
                    detailFragment.setReviewMode(reviewMode);
                    detailFragment.showWord(wordBeans.get(wordIndex));
                    fragmentTransaction.show(detailFragment);
                }
                // The detail page already holds the current word, so this only affects the next
                // event: a right answer moves the index on, while a wrong one moves the word to
                // the end. For example, [a, b, c] at index 0 with a wrong answer becomes [b, c, a]
                // with the index still 0.
                if (pEvent.isRight) {
                    wordIndex++;
                } else {
                    TaskWordBean wordBean = wordBeans.get(wordIndex);
                    wordBeans.remove(wordIndex);    // 把当前单词加到列表末尾去
                    wordBeans.add(wordBean);
                }
                break;
            case TaskWordFragEvent.TASKWORDREVIEW:
                // A wrong review answer leaves wordIndex unchanged, so the same word is shown
                // again.
                if (pEvent.isRight) {
                    wordIndex++;
                }
                if (wordBeans != null && wordIndex == wordBeans.size()) {
                    wordIndex = 0;
                    EventBus.getDefault().post(new TaskWordFragEvent(TaskWordFragEvent.TASKWORDCOMOLETE));
                    break;
                }
                if (reviewFragment == null) {
                    // In review-only mode no start stage has parsed the group, so the words are
                    // loaded here and the counter is set, since the title check above ran while
                    // wordBeans was still null or held the previous group.
                    if (isReview) {
                        questionBean = JSON.parseObject(questions.get(questionIndex).question_desc.toJSONString(),
                                TaskWordQuestionBean.class);
                        wordBeans = questionBean.member_questions;
                        titleView.setText(taskBean.task_name + "(" + (wordIndex + 1) + "/" + wordBeans.size() + ")");
                    }
                    reviewFragment = new WordReviewFragment();
                    bundle.putSerializable("taskWordBean", wordBeans.get(wordIndex));
                    reviewFragment.setArguments(bundle);
                    reviewMode = true;
                    fragmentTransaction.add(R.id.content, reviewFragment);
                } else {
                    reviewFragment.showWord(wordBeans.get(wordIndex));
                    fragmentTransaction.show(reviewFragment);
                }
                break;
            case TaskWordFragEvent.TASKWORDCOMOLETE:
                if (completeFragment == null) {
                    completeFragment = new WordCompleteFragment();
                    bundle.putSerializable("questionBean", questionBean);
                    bundle.putSerializable("isGroupReview", isReview);
                    // isEnd is computed before questionIndex is incremented, so it is true while
                    // the last question finishes, for example at index 2 of 3 questions.
                    bundle.putSerializable("isEnd", questionIndex + 1 == questions.size());
                    completeFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.content, completeFragment);
                } else {
                    fragmentTransaction.show(completeFragment);
                }
                // Advancing here makes the next start or review event load the following question.
                questionIndex++;
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 隐藏所有已显示的对象
     *
     * @param transaction 当前Fragment事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (startStudyFragment != null) {
            transaction.hide(startStudyFragment);
        }

        if (studyingFragment != null) {
            transaction.hide(studyingFragment);
        }

        if (detailFragment != null) {
            transaction.hide(detailFragment);
        }

        if (reviewFragment != null) {
            transaction.hide(reviewFragment);
        }

        if (completeFragment != null) {
            transaction.hide(completeFragment);
        }
    }

    /**
     * 完成任务对话框
     */
    private void showFinishDialog() {
        // Three outcomes: the last task of the group gets a one-button message; otherwise a
        // nonzero next_is_usable offers continuing and zero offers buying; ControlActivityCallback
        // handles the buttons.
        CetAppDialog dialog;
        if (taskBean.isLastTask) {
            dialog = new CetAppDialog(this, R.style.customDialog, true);
            dialog.setOneButton(true);
            dialog.setMessage(String.format(getString(R.string.tips_groupfinish_title), taskBean.group_title),
                    String.format(getString(R.string.tips_groupfinish), taskBean.group_title, taskBean.group_name));
        } else if (taskBean.next_is_usable != 0) {
            dialog = new CetAppDialog(this, R.style.customDialog);
            dialog.setOneButton(false);
            dialog.btn_yes.setText("继续学习");
            dialog.btn_no.setText("返回");
            dialog.setMessage(getString(R.string.task_finish),
                    String.format(getString(R.string.tips_taskfinish), taskBean.task_name, taskBean.next_task_name));
        } else {
            dialog = new CetAppDialog(this, R.style.customDialog);
            dialog.setOneButton(false);
            dialog.btn_yes.setText("立即购买");
            dialog.btn_no.setText("返回");
            dialog.setMessage(getString(R.string.task_finish),
                    String.format(getString(R.string.tips_taskfinish_tobuy), taskBean.task_name,
                            taskBean.next_task_name));
        }
        dialog.setListener(new ControlActivityCallback(this));
        dialog.show();
    }
}
