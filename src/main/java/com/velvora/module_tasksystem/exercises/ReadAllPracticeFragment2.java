/*
 * Hosts one reading or listening practice run: onCreate reads the task, the starting question and
 * the origin flags from the arguments, and onCreateView builds the views, after which initViews
 * fills groupDescs with one entry per question and shows a child exercise fragment beside the
 * passage pager. Each child fragment gets a QuestionNavigator, whose onQuestionSelected decides
 * whether this fragment swaps in the target group itself or leaves the move to TaskNextEvent
 * subscribers through advanceTo. The static maps submitAnswers and answerReports carry answers
 * across instances; when a local move passes the last group they are submitted, may feed the
 * instant report, and are cleared. Back navigation either fades the passage pager out or uploads
 * or confirms before finishing the host activity.
 */
package com.velvora.module_tasksystem.exercises;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.api.QuestionApi;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ScreenUtils;
import com.velvora.core.base.CetConstants;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.login.dao.UserInfoDao;
import com.velvora.login.model.UserDetail;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.velvora.module_tasksystem.exercises.originpager.ReadOriginPagerFragment1;
import com.velvora.module_tasksystem.modle.DbUpdata;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.EnumTaskStatus;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.FullTextInfo;
import com.velvora.module_tasksystem.modle.GetRightNumEvent;
import com.velvora.module_tasksystem.modle.SerializableMap;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.module_tasksystem.modle.TaskDetails;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.request.ContextHolder;
import com.velvora.module_tasksystem.request.TryAgainRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the back icon, the completion button and the passage link; initViews attaches
 * the first and last, and onQuestionSelected attaches the completion button when it shows the
 * completion panel.
 */
public class ReadAllPracticeFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Callback handed to each child exercise fragment; position indexes questions and groupDescs,
     * and a value equal to groupDescs.size() means past the last group.
     */
    public interface PracticeCallback {
        void onQuestionSelected(int position);
    }

    /**
     * Inner, not static, so it reads and writes the enclosing fragment's fields such as
     * questionIndex, currentGroup and groupDescs; showQuestionFragment creates a new one for every
     * child it builds.
     */
    public class QuestionNavigator implements PracticeCallback {

        final ReadAllPracticeFragment2 fragment = ReadAllPracticeFragment2.this;

        /**
         * currentStatus 1 means this fragment handles the move itself, either by showing the
         * target group or by finishing the run when the target is past the last group; 2 means
         * nothing further happens here.
         */
        @Override
        public void onQuestionSelected(int position) {


            int currentStatus = 0;  //发送postevent状态还是new题组
            // currentGroup follows the target only when the target is inside groupDescs; past the
            // end the previous group stays current.
            if (groupDescs != null && groupDescs.size() > position) {
                currentGroup = groupDescs.get(position);
            }

            // Outside wrong-question mode advanceTo decides, and it may post TaskNextEvent
            // whatever it returns; the direction argument comes from comparing the old index with
            // the target.
            if (!fromWrong) {
                if (questionIndex > position) {
                    if (advanceTo(position, true)) {
                        currentStatus = 2;
                    } else {
                        currentStatus = 1;
                    }
                } else {
                    if (advanceTo(position, false)) {
                        currentStatus = 2;
                    } else {
                        currentStatus = 1;
                    }
                }
            } else {
                // In wrong-question mode the move stays local when the target is out of range or a
                // group question, unless it is exactly the end of groups for an origin other than
                // ListenPracticeMainFragment or ReadExamActivity. Example with 5 questions and 5
                // entries: position 5 from ReadClassifyActivity gives status 2, from
                // ReadExamActivity it gives 1.
                if((position != groupDescs.size() || from.equals("ListenPracticeMainFragment")  || from.equals("ReadExamActivity") ) && (position >= questions.size() || questions.get(position).question_type.equals("LISTENING_GROUP") ||
                        questions.get(position).question_type.equals("READING_GROUP"))){
                    currentStatus = 1;
                }else{
                    currentStatus = 2;
                }

            }

            if (currentStatus == 1 || currentStatus == 0) {
                // Hides the soft keyboard of the host window so it does not stay open over the
                // next group or the completion panel.
                InputMethodManager inputMgr = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(getActivity().getWindow().
                        getDecorView().getWindowToken(), 0);

                // Must be assigned before showQuestionFragment, which reads the question data at
                // questionIndex rather than at position.
                questionIndex = position;
                if (groupDescs.size() > position) {

                    // Releases the outgoing child's player before its fragment is replaced.
                    releasePlayer();

                    // groupType picks the child fragment class in showQuestionFragment and is
                    // derived from the target group's type and member class.
                    groupType = CetConstants.getReadClassifyGroupType(groupDescs.get(position).group_type, groupDescs.get(position).member_question_class);
                    showQuestionFragment(position);
                } else {
                    // Past the last group, error runs and FanduPracticeMainFragment_WRONG runs
                    // only show the completion panel, with texts chosen by errorType; every other
                    // origin submits.
                    if (errorType != null || (from != null && "FanduPracticeMainFragment_WRONG".equals(from))) {
                        completeLayout.setVisibility(View.VISIBLE);
                        topbarBack.setVisibility(View.GONE);
                        readBackButton.setOnClickListener(ReadAllPracticeFragment2.this);
                        if (errorType != null) {
                            readBackButton.setText(R.string.read_complete_back);
                            completeTitle.setText(R.string.read_complete_title2);
                            completeContent.setText(R.string.read_complete_content2);
                        } else {
                            readBackButton.setText(R.string.read_complete_classfiy_back);
                            completeTitle.setText(R.string.read_complete_title);
                            completeContent.setText(R.string.read_complete_content);
                        }
                    } else {
                        releasePlayer();

                        // Serialises each stored answer, in the LinkedHashMap's insertion order,
                        // into one JSON array for the submit request.
                        JSONArray answerData = new JSONArray();
                        for (String key : submitAnswers.keySet()) {
                            answerData.add(JSONObject.toJSON(submitAnswers.get(key)));
                        }

                        // Listening practice submits through the listening call with a load
                        // callback; every other origin uses the reading call with a submit
                        // callback.
                        if (from != null && "ListenPracticeMainFragment".equals(from)) {
                            BehaviorTracker.logEvent(context, "listenExam_submit");
                            examSubmitter.fetchListeningQuestions(taskId, answerData.toJSONString(), new ReadAllInnerLoadCallback(this, context, true));
                        } else {
                            BehaviorTracker.logEvent(context, "readExam_submit");
                            examSubmitter.fetchReadingQuestions(taskId, answerData.toJSONString(), new ReadAllInnerSubmitCallback(this, context, true));
                        }

                        // Listening and reading tests return here, so no report screen opens and
                        // the clearAnswers call below is skipped, leaving both static maps filled.
                        if (EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskKey)
                                || EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskKey)){
                            return;
                        }else{
                            //即时报告

                            Intent intent = new Intent(context, ReadInstantReportActivity1.class);

                            // The report activity receives both static maps wrapped in
                            // SerializableMap, plus the task id, task bean, hint, passage JSON and
                            // task key.
                            Bundle bundle = new Bundle();
                            SerializableMap answerserializableMap = new SerializableMap();
                            answerserializableMap.setMap(answerReports);
                            bundle.putSerializable("intant_report_answer", answerserializableMap);

                            SerializableMap serializableMap = new SerializableMap();
                            serializableMap.setMap(submitAnswers);

                            bundle.putSerializable("submit_answer", serializableMap);
                            bundle.putString("task_id", taskDetails.task_id);

                            bundle.putSerializable("task_bean", taskBean);

                            // questionIndex is past the last question here; the hint is the last one's.
                            bundle.putString("contentHint", questions.get(questionIndex - 1).question_hint);

                            bundle.putString("single_origin", taskDetails.question_set_desc.toJSONString());
                            bundle.putString("task_key", taskKey);
                            intent.putExtra("answer_bundle", bundle);

                            // The host activity is finished right after launching the report, so
                            // going back from the report does not return to this run.
                            startActivity(intent);

                            getActivity().finish();
                        }
                    }
                }
                // A local move that reaches the end of groups clears both static maps, after any
                // submission and report bundle above have been built.
                if (position == groupDescs.size()) {
                    clearAnswers();
                }
            }

        }
    }

    /**
     * Shared by all instances and kept until clearAnswers; insertion-ordered, so the submitted
     * arrays follow the order entries were added. This class reads it to build submissions and to
     * count answers.
     */
    public static Map<String, SubmitGroupInfo> submitAnswers = new LinkedHashMap<>();

    private View rootView;

    /**
     * Report entries keyed by question id; loadGroups fills it only when it is empty, for the
     * groups before the starting index.
     */
    public static Map<String, TaskGroupDescBean> answerReports = new LinkedHashMap<>();

    /**
     * Half the fade duration in milliseconds; animateOriginPager doubles it to 500 ms.
     */
    private long animDuration = 250;
    public String tag = "";

    private TaskQuestion taskQuestion;
    /**
     * One entry per question in question order, built in initViews: the parsed desc for
     * LISTENING_GROUP and READING_GROUP questions, an empty bean otherwise, so indexes line up
     * with questions.
     */
    private ArrayList<TaskGroupDescBean> groupDescs = new ArrayList<>();
    private ArrayList<FullTextInfo> fullTexts = new ArrayList<>();
    private ArrayList<String> selectedIds = new ArrayList<>();

    /**
     * Holds the passage pager; its INVISIBLE or VISIBLE state is what onBack and
     * animateOriginPager test.
     */
    @ViewInject(R.id.fragment_originpager)
    FrameLayout originPagerContainer;

    @ViewInject(R.id.rl_layout_back)
    private View completeLayout;

    @ViewInject(R.id.btn_read_back)
    private Button readBackButton;

    @ViewInject(R.id.iv_topbar_back)
    private ImageView topbarBack;

    @ViewInject(R.id.tv_topbar_title)
    private TextView titleText;

    @ViewInject(R.id.tv_originpage)
    TextView originPageText;

    @ViewInject(R.id.tv_complete_content)
    private TextView completeContent;

    @ViewInject(R.id.tv_complete_title)
    private TextView completeTitle;

    /**
     * 当前TASK_BEAN
     */
    TaskBean taskBean;

    private TaskDetails taskDetails;

    /**
     * Taken from TaskDetails in initViews, so it stays null when the DETAILS argument is missing.
     */
    private List<TaskQuestion> questions;

    /**
     * 当前的GROUP DESC
     */
    TaskGroupDescBean currentGroup;
    private Bundle arguments;
    /**
     * Valid range is 1 to 14; 1 and 2 select AllExercisesFragment, the rest AllExercisesFragment2.
     */
    private int groupType = 0;
    /**
     * Group type of the starting question, computed once in onCreate; non-zero enables the general
     * branch of initViews, and it is sent as the category in position-based submits.
     */
    private int classifyType;

    private String taskId;
    private Fragment currentFragment;
    private ReadOriginPagerFragment1 originFragment;

    /**
     * Index into questions and groupDescs of the group on screen; it can equal groupDescs.size()
     * once navigation passes the end.
     */
    private int questionIndex;

    private boolean isFinally;

    /**
     * Wrong-question mode: members answered correctly are skipped and wrong ones are reopened with
     * their answers cleared.
     */
    private boolean fromWrong;

    Context context;

    UserDetail user;

    private String taskKey;

    /**
     * Receives message 1 half a second after finishPractice starts an upload.
     */
    private Handler handler = new ReadAllPracticeHandler(this);

    /**
     * Reused by finishPractice and uploadAnswers; it holds the last snapshot built from
     * submitAnswers.
     */
    final JSONArray submitArray = new JSONArray();

    /**
     * Name of the opening screen; it drives titles, analytics events, the submit call and whether
     * TaskNextEvent is posted.
     */
    String from;

    private ContextHolder localStore;

    private QuestionApi examSubmitter;

    /**
     * Used for the retry submit of errorType runs, while examSubmitter sends the test and
     * position-based submits.
     */
    private TryAgainRequest reportSubmitter;

    /**
     * Read from the host activity's intent rather than the fragment arguments; non-null selects
     * the error completion texts and the retry submit.
     */
    private String errorType;

    private int errorCount;
    private String taskStatus;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set in onCreate, which runs before onCreateView, so the inflater has it here.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_allpractice,
                container, false);
        ViewUtils.inject(this, rootView);
        // The fragment's own top bar is hidden, yet its views are still injected and used for
        // listeners and titles.
        rootView.findViewById(R.id.topbar_container).setVisibility(View.GONE);
        // initViews needs rootView and the injected views, so it runs only after injection.
        initViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so DbUpdata events reach
        // onEventMainThread only while the fragment exists.
        EventBus.getDefault().register(this);
        arguments = getArguments();
        taskBean = (TaskBean) arguments.getSerializable("task_bean");

        fromWrong = arguments.getBoolean("isFromWrong", false);

        questionIndex = arguments.getInt("index");
        isFinally = arguments.getBoolean("isFinally");
        // TaskQuestion must be present; its question_desc is parsed straight away below.
        taskQuestion = (TaskQuestion) arguments.getSerializable("TaskQuestion");



        // currentGroup starts as the starting question's desc and is tagged below with the task id
        // as category_id.
        currentGroup = JSONObject.parseObject(taskQuestion.question_desc.toJSONString(), TaskGroupDescBean.class);
        taskKey = arguments.getString("task_key");

        taskStatus = arguments.getString("task_status");

        user = new UserInfoDao(getActivity()).getLoggedInUser();

        classifyType = CetConstants.getReadClassifyGroupType(taskQuestion.question_desc.getString("group_type"),
                taskQuestion.question_desc.getString("member_question_class"));
        taskId = arguments.getString("task_id");

        currentGroup.category_id = taskId;
        errorType = getActivity().getIntent().getStringExtra("error_type");
        from = arguments.getString("from");


        localStore = new ContextHolder(getActivity());
        examSubmitter = new QuestionApi(getActivity());
        reportSubmitter = new TryAgainRequest(getActivity());
        // context is assigned last; nothing earlier in this method uses it.
        context = getActivity();
        ScreenUtils.initScreenMetrics(getActivity());

    }

    /**
     * Rebuilds report entries for every question before index, so a run started mid-task has
     * answerReports for the groups already passed; an index of 0 or less adds nothing. For summary
     * types each blank id is the question id with the blank index appended as text, e.g. id "305"
     * gives "3050" and "3051".
     */
    private void loadGroups(int index) {
        if (index > 0) {
            for (int i = 0; i < index; i++) {
                TaskGroupDescBean groupDesc = JSONObject.parseObject(questions.get(i).question_desc.toJSONString(), TaskGroupDescBean.class);
                groupDesc.group_id = questions.get(i).question_id;

                if (EnumQuestionType.TYPE_READING_SUMMARY_CHOICE.getType().equals(questions.get(i).question_type)
                        || EnumQuestionType.TYPE_READING_SUMMARY_GAP_FILLING.getType().equals(questions.get(i).question_type)) {

                    groupDesc.question_data = JSONObject.parseObject(questions.get(i).question_data.toJSONString(), TaskGroupDescBean.QuestionDataEntity.class);
                    groupDesc.type = 1;
                    groupDesc.question_id = questions.get(i).question_id;

                    for (int j = 0; j < groupDesc.blanks.size(); j++) {
                        groupDesc.blanks.get(j).question_id = groupDesc.question_id + j;
                    }

                }

                answerReports.put(questions.get(i).question_id, groupDesc);
                onGroupPrepared(groupDesc);
            }
        }
    }

    private void onGroupPrepared(TaskGroupDescBean groupDesc) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing for "page_allpractice" starts here and ends in onPause, so the two
        // calls must stay paired.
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
        EventBus.getDefault().unregister(this);
    }



    private void initViews() {
        // Without DETAILS nothing is set up: questions stays null and no child fragment is shown.
        taskDetails = (TaskDetails) arguments.getSerializable("DETAILS");

        if(taskDetails != null){
            questions = taskDetails.questions;
            if ("ListenExamActivity".equals(from)) {
                titleText.setText(R.string.exam_listen);
                originPageText.setVisibility(View.GONE);
            } else if ("ReadErrorActivity".equals(from)) {
                waitForLayout();
                titleText.setText(R.string.error_practices);
            }else if ("ListenPracticeMainFragment".equals(from)){
                titleText.setText(R.string.task_listen_title);
                originPageText.setVisibility(View.GONE);
            } else {
                waitForLayout();
                titleText.setText(R.string.exam_reading);
            }

            // Runs after the chain above, so read_error_title replaces error_practices for
            // ReadErrorActivity.
            if ("ReadErrorActivity".equals(from)){
                titleText.setText(R.string.read_error_title);
            }




            topbarBack.setOnClickListener(this);
            originPageText.setOnClickListener(this);


            // Summary-choice and summary-gap-filling questions are rebuilt as a type 1 group
            // carrying question_data; type 1 makes showQuestionFragment use AllExercisesFragment2
            // and hide the passage link.
            if (EnumQuestionType.TYPE_READING_SUMMARY_CHOICE.getType().equals(taskQuestion.question_type)
                    || EnumQuestionType.TYPE_READING_SUMMARY_GAP_FILLING.getType().equals(taskQuestion.question_type)) {
                currentGroup = JSONObject.parseObject(taskQuestion.question_desc.toJSONString(), TaskGroupDescBean.class);
                currentGroup.question_data = JSONObject.parseObject(taskQuestion.question_data.toJSONString(), TaskGroupDescBean.QuestionDataEntity.class);
                currentGroup.type = 1;
                currentGroup.question_id = questions.get(questionIndex).question_id;

                for (int j = 0; j < currentGroup.blanks.size(); j++) {
                    currentGroup.blanks.get(j).question_id = currentGroup.question_id + j;
                }

            }


            // A type 1 group is shown only when the start index is in range; otherwise nothing is
            // displayed.
            if (currentGroup != null && currentGroup.type == 1) {
                if (questions.size() > questionIndex) {

                    for (TaskQuestion question : questions) {

                        if ("LISTENING_GROUP".equals(question.question_type)
                                || "READING_GROUP".equals(question.question_type)) {
                            groupDescs.add(JSONObject.parseObject(question.question_desc.toJSONString(), TaskGroupDescBean.class));
                        } else {
                            groupDescs.add(new TaskGroupDescBean());
                        }
                    }

                    showQuestionFragment(questionIndex);
                    showOriginPager();
                }
            } else if (classifyType != 0) {
                if ("ListenPracticeMainFragment".equals(from)) {
                }
                for (TaskQuestion question : questions) {

                    if ("LISTENING_GROUP".equals(question.question_type)
                            || "READING_GROUP".equals(question.question_type)) {
                        groupDescs.add(JSONObject.parseObject(question.question_desc.toJSONString(), TaskGroupDescBean.class));
                    } else {
                        groupDescs.add(new TaskGroupDescBean());
                    }
                }
                for(int i=0;i<groupDescs.size();i++){
                }

                // In range, groupType comes from the start group; out of range, it comes from the
                // first group and position 0 is shown.
                if (questions.size() > questionIndex) {

                    if (currentGroup != null && currentGroup.type != 1) {
                        groupType = CetConstants.getReadClassifyGroupType(groupDescs.get(questionIndex).group_type, groupDescs.get(questionIndex).member_question_class);
                    }
                    showQuestionFragment(questionIndex);
                    showOriginPager();
                } else {
                    if (currentGroup != null && currentGroup.type != 1) {
                        groupType = CetConstants.getReadClassifyGroupType(groupDescs.get(0).group_type, groupDescs.get(0).member_question_class);
                    }

                    showQuestionFragment(0);
                    showOriginPager();
                }
            } else if (taskId == null && errorType != null) {
            }

            // Earlier reports are rebuilt only when no instance has left entries in the static
            // map.
            if ((answerReports == null || answerReports.size() == 0)) {
                loadGroups(questionIndex);
            }


        }




    }

    /**
     * In wrong-question mode for a task not yet done, handleAnswered may first move questionIndex
     * past a fully correct group; if that runs past the last question nothing is shown. The
     * activity's support FragmentManager replaces fragment_practice, and since commit is
     * asynchronous the child appears on a later frame.
     */
    private void showQuestionFragment(int position) {
        if (fromWrong && !EnumTaskStatus.STATUS_DONE.getStatus().equals(taskStatus)) {
            handleAnswered(position);
            if (questionIndex >= questions.size()) {
                return;
            }
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putBoolean("isFinally", isFinally);
        // groupType as a string, passed to the child constructor.
        String type = "" + groupType;

        if (currentGroup != null && currentGroup.type == 1) {

            currentFragment = new AllExercisesFragment2(type, new QuestionNavigator(),position);
            originPageText.setVisibility(View.GONE);
        } else {
            // Outside 1 to 14 an error is logged and no new child is created.
            if (groupType < 1 || groupType > 14) {
                DebugLog.logError("数据错误（Question_type不争气）");
            } else if (groupType == 1 || groupType == 2) {
                // The target entry takes the question's id as group_id before the list is put into
                // the bundle.
                groupDescs.get(position).group_id = questions.get(position).question_id;
                currentFragment = new AllExercisesFragment(type, new QuestionNavigator(),position);
            } else {
                groupDescs.get(position).group_id = questions.get(position).question_id;
                currentFragment = new AllExercisesFragment2(type, new QuestionNavigator(), position);
            }
        }



        bundle.putString("from", from);
        // Question data come from questionIndex, not position; onQuestionSelected sets
        // questionIndex to position before calling.
        bundle.putSerializable("TaskQuestion", questions.get(questionIndex));
        bundle.putString("GROUPTYPE", questions.get(questionIndex).question_type);
        bundle.putString("contentHint", questions.get(questionIndex).question_hint);
        // Start time in epoch milliseconds as text, taken when the child is built.
        bundle.putString("start_time", String.valueOf(System.currentTimeMillis()));
        bundle.putBoolean("isFromWrong", fromWrong);
        bundle.putString("task_id",taskDetails.task_id);
        bundle.putSerializable("practice", groupDescs);
        bundle.putString("task_status", taskStatus);
        // question_status is read from question_data in both branches; summary groups also receive
        // the whole currentGroup.
        if (currentGroup != null && currentGroup.type == 1) {
            bundle.putSerializable("TaskBeanSummary", currentGroup);
            bundle.putString("question_status",questions.get(questionIndex).question_data.getString("question_status"));
        }else{
            bundle.putString("question_status",questions.get(questionIndex).question_data.getString("question_status"));
        }
        currentFragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.fragment_practice, currentFragment);
        fragmentTransaction.commit();

    }

    /**
     * Trims the group at nextPosition to the members still to answer, counts the correct ones,
     * stores the resulting index in questionIndex and posts GetRightNumEvent when the count is
     * non-zero. Example: 4 members, one with status "0", two with status "1" and result "true",
     * one with status "1" and result "false" give a list of 2, the last one's answer cleared, and
     * a count of 2.
     */
    private void handleAnswered(int nextPosition) {
        int rightCount = 0;


        if (currentGroup != null && currentGroup.type == 1) {

            // A type 1 group is skipped as a whole when its own result is "true", ignoring case,
            // and all its members count as right; otherwise the index stays. Only one group is
            // skipped per call.
            if ("true".equalsIgnoreCase(currentGroup.question_data.answer_result)) {
                nextPosition++;
                rightCount += currentGroup.member_questions.size();
                advanceTo(nextPosition, false);
            }
        } else {

            List<TaskGroupDescBean.QuestionsEntity> list = new ArrayList<>();
            for (TaskGroupDescBean.QuestionsEntity questionsEntity : groupDescs.get(nextPosition).member_questions) {

                if (!"1".equals(questionsEntity.question_data.question_status)) {
                    list.add(questionsEntity);
                } else {
                    if (fromWrong && !"true".equalsIgnoreCase(questionsEntity.question_data.answer_result)) {
                        questionsEntity.question_data.answer.clear();
                        list.add(questionsEntity);

                    } else {
                        rightCount++;
                    }
                }
            }

            // If every member was right the group is skipped: the index becomes nextPosition + 1
            // and advanceTo runs for it.
            if (list.size() > 0) {
                groupDescs.get(nextPosition).member_questions = list;
            } else {
                nextPosition++;
                advanceTo(nextPosition, false);
            }
        }

        this.questionIndex = nextPosition;
        if (rightCount != 0)
            EventBus.getDefault().post(new GetRightNumEvent(rightCount));
    }



    /**
     * EventBus delivers DbUpdata on the main thread. The event's question_data replaces that of
     * the question at questionIndex, and each member whose id matches one in the event takes the
     * event's member data; members absent from the event keep theirs, and the merged desc is
     * turned back into JSON and stored.
     */
    public void onEventMainThread( DbUpdata updata){
        TaskQuestion taskQuestion1 = updata.taskQuestion;
        TaskQuestion taskQuestion2 = questions.get(questionIndex);
        taskQuestion2.question_data = taskQuestion1.question_data;
        TaskGroupDescBean descBean1 = JSONObject.parseObject(taskQuestion1.question_desc.toJSONString(), TaskGroupDescBean.class);
        TaskGroupDescBean descBean2 = JSONObject.parseObject(taskQuestion2.question_desc.toJSONString(), TaskGroupDescBean.class);

        for (TaskGroupDescBean.QuestionsEntity q1 : descBean1.member_questions) {
            for (TaskGroupDescBean.QuestionsEntity q2 : descBean2.member_questions) {
                if (q2.question_id.equals(q1.question_id))
                    q2.question_data = q1.question_data;
            }
        }

        taskQuestion2.question_desc = (JSONObject) (JSONObject.toJSON(descBean2));
    }



    /**
     * Returns true when position is the end of groups for an origin other than
     * ListenPracticeMainFragment and ReadExamActivity, or names a question that is neither
     * LISTENING_GROUP nor READING_GROUP. Whatever the result, one TaskNextEvent is posted when
     * from is ListenPracticeMainFragment, ReadClassifyActivity, ReadExamActivity or
     * FanduPracticeMainFragment_WRONG, and none otherwise. Example: from ReadExamActivity with 5
     * questions and position 5 gives false and one event.
     */
    private boolean advanceTo(int position, boolean backward) {
        boolean result = false;

        if ((position == groupDescs.size()  && !from.equals("ListenPracticeMainFragment") && !from.equals("ReadExamActivity"))||
              (position < questions.size() && !(questions.get(position).question_type.equals("LISTENING_GROUP")
              || questions.get(position).question_type.equals("READING_GROUP")))){

            if (from.equals("ListenPracticeMainFragment") || "ReadClassifyActivity".equals(from)) {
                EventBus.getDefault().post(new TaskNextEvent());
            }

            if (from.equals("ReadExamActivity") || from.equals("FanduPracticeMainFragment_WRONG")) {
                EventBus.getDefault().post(new TaskNextEvent());
            }
            result = true;
        } else {
            if (questionIndex < position) {
                if (from.equals("ListenPracticeMainFragment") || from.equals("ReadClassifyActivity")) {

                    EventBus.getDefault().post(new TaskNextEvent());
                    result = false;
                }


                if (from.equals("ReadExamActivity") || from.equals("FanduPracticeMainFragment_WRONG")) {
                    EventBus.getDefault().post(new TaskNextEvent());
                }
                result = false;
            } else {
                if (from.equals("ListenPracticeMainFragment") || from.equals("ReadClassifyActivity")) {

                    EventBus.getDefault().post(new TaskNextEvent());
                }

                if (from.equals("ReadExamActivity") || from.equals("FanduPracticeMainFragment_WRONG")) {
                    EventBus.getDefault().post(new TaskNextEvent());
                }
                result = false;
            }
        }

        return result;
    }

    /**
     * Each call replaces fragment_originpager with a new passage fragment built from the task's
     * question_set_desc; origin_index carries the task id.
     */
    private void showOriginPager() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        originFragment = new ReadOriginPagerFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("single_origin", taskDetails.question_set_desc.toJSONString());
        bundle.putString("origin_index", taskId);

        originFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_originpager, originFragment);
        fragmentTransaction.commit();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_topbar_back:
                finishPractice();
                break;

            case R.id.btn_read_back:
                finishPractice();
                break;

            // The analytics event depends on the origin and on whether questionIndex is below the
            // number of stored answers; other origins log nothing before the fade.
            case R.id.tv_originpage:
                if (from.equals("ReadErrorActivity")) {
                    if (questionIndex < submitAnswers.size()) {
                        BehaviorTracker.logEvent(context, "ErrorPracticeAnswer_readText");
                    } else {
                        BehaviorTracker.logEvent(context, "ErrorPractice_readText");
                    }
                } else if (from.equals("ReadExamActivity")) {
                    BehaviorTracker.logEvent(context, "readExam_readText");
                } else if (from.equals("ReadClassifyActivity")) {
                    if (questionIndex < submitAnswers.size()) {
                        BehaviorTracker.logEvent(context, "readPracticeAnswer_readText");
                    } else {
                        BehaviorTracker.logEvent(context, "readPractice_readText");
                    }
                }

                animateOriginPager();
                break;
        }

    }

    /**
     * While the passage pager is shown, back only hides it. Otherwise a ReadErrorActivity run adds
     * the number of stored answers to the user's stored finish count, e.g. "3" plus 2 answers
     * becomes "5"; a stored value that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void onBack() {
        if (originPagerContainer.getVisibility() == View.INVISIBLE) {
            if ("ReadErrorActivity".equals(from)) {
                ProjectPrefs.getInstance().setFinishNum(user.uid,
                        "" + (Integer.parseInt(ProjectPrefs.getInstance().getFinishNum(user.uid)) + submitAnswers.size()));
            }
            finishPractice();
        } else {
            animateOriginPager();
        }
    }



    /**
     * submitArray, a field, is refilled from the stored answers each time this runs.
     */
    private void finishPractice() {
        submitArray.clear();
        for (String key : submitAnswers.keySet()) {
            submitArray.add(JSONObject.toJSON(submitAnswers.get(key)));
        }

        // With stored answers, FanduPracticeMainFragment_WRONG runs with a non-zero errorCount use
        // the position-based submit (1) and errorType runs the retry submit (2), both behind a
        // loading dialog and a delayed handler message; everything else gets the exit dialog (0).
        if (submitArray.size() > 0) {

            if ((from != null && "FanduPracticeMainFragment_WRONG".equals(from)) && errorCount != 0) {
                DialogHelper.showLoading(context);
                uploadAnswers(1);
                handler.sendEmptyMessageDelayed(1, 500);
            } else if (errorType != null) {
                DialogHelper.showLoading(context);
                uploadAnswers(2);
                handler.sendEmptyMessageDelayed(1, 500);
            } else {
                uploadAnswers(0);
            }

        } else {
            // With no stored answers, the user is asked before leaving only if the current child
            // reports answers in progress; otherwise its player is released and the activity
            // finishes.
            if (currentFragment != null && currentFragment instanceof AllExercisesFragment2) {
                if (((AllExercisesFragment2) currentFragment).hasAnswers()) {
                    confirmExit(0);
                } else {
                    releasePlayer();
                    getActivity().finish();
                }

            } else if (currentFragment != null && currentFragment instanceof AllExercisesFragment) {
                if (((AllExercisesFragment) currentFragment).hasAnswers()) {
                    confirmExit(0);
                } else {
                    releasePlayer();
                    getActivity().finish();
                }

            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Does nothing when currentFragment is null or of another type; each child class has its own
     * release method.
     */
    final void releasePlayer() {
        if (currentFragment != null && currentFragment instanceof AllExercisesFragment2) {
            ((AllExercisesFragment2) currentFragment).releasePlayer();
        }
        if(currentFragment != null && currentFragment instanceof AllExercisesFragment){
            ((AllExercisesFragment) currentFragment).release();
        }
    }

    final void uploadAnswers(int whichSubmit) {

        if (whichSubmit == 1) {

            // groupId is one-based: questionIndex + 1, reset to 1 when it exceeds the group count.
            // Example with 5 groups: index 2 gives 3, index 5 gives 6, which exceeds 5 and becomes
            // 1.
            int groupId = questionIndex + 1;
            if (groupDescs.size() < groupId) {
                groupId = 1;
            }
            examSubmitter.fetchReadingQuestionsByPosition("" + classifyType, submitArray.toJSONString(), groupId + "", new ReadAllPracticeSubmitCallback(this, context, true));
        } else if (whichSubmit == 2) {
            reportSubmitter.requestTryAgain(submitArray.toJSONString(), new ReadAllPracticeLoadCallback(this, context, true));
        } else {

            // Mode 0 uploads nothing; it asks for confirmation and finishes the dialog's activity
            // on yes.
            DialogHelper.showAppDialog(context, R.string.read_dialog_msg, "", R.string.read_dialog_yes, R.string.read_dialog_no, 0, false, new DialogHelper.MyDialogInterface() {

                @Override
                public void confirm(Context con) {
                    ((Activity) con).finish();
                }

                @Override
                public void cancel(Context con) {
                }
            });
        }
    }

    /**
     * Same dialog as mode 0 of uploadAnswers, but the child's player is released before finishing.
     */
    private void confirmExit(int groupNum) {
        DialogHelper.showAppDialog(context, R.string.read_dialog_msg, "", R.string.read_dialog_yes, R.string.read_dialog_no, 0, false, new DialogHelper.MyDialogInterface() {

            @Override
            public void confirm(Context con) {
                releasePlayer();
                getActivity().finish();
            }

            @Override
            public void cancel(Context con) {
            }
        });
    }

    /**
     * Toggles the passage pager with a 500 ms fade. Visibility changes only in onAnimationEnd, so
     * a second toggle during the fade still sees the old state and starts the same direction
     * again.
     */
    private void animateOriginPager() {

        if (originPagerContainer.getVisibility() == View.INVISIBLE) {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(animDuration * 2);

            originPagerContainer.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    originPagerContainer.setVisibility(View.VISIBLE);
                    // When the run is past the last group, the completion texts are set as the
                    // pager appears, chosen by errorType as in onQuestionSelected.
                    if (questionIndex == groupDescs.size()) {

                        if (errorType != null) {
                            readBackButton.setText(R.string.read_complete_back);
                            completeTitle.setText(R.string.read_complete_title2);
                            completeContent.setText(R.string.read_complete_content2);
                        } else {
                            readBackButton.setText(R.string.read_complete_classfiy_back);
                            completeTitle.setText(R.string.read_complete_title);
                            completeContent.setText(R.string.read_complete_content);
                        }
                    }
                }
            });
        } else {
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(animDuration * 2);

            originPagerContainer.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    originPagerContainer.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Adds a global layout listener to the practice container that removes itself at the first
     * layout pass.
     */
    private void waitForLayout() {
        final View v = rootView.findViewById(R.id.fragment_practice);
        ViewTreeObserver vto = v.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Static, so it empties both shared maps for every instance; a local move reaching the end of
     * groups calls it.
     */
    public static void clearAnswers() {
        submitAnswers.clear();
        answerReports.clear();
    }

}
