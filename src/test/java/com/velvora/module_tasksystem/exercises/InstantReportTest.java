/*
 * Builds the instant report the way the practice screen opens it, from two maps held in a bundle:
 * one of question groups and one of graded answers. It checks the report's score, answer count and
 * level text, and where its group cards lead. answer() parses one group of the seed reading task
 * and grades the given options with the answer utilities, filling both maps. report() then packs
 * those maps and a task bean into the extras and builds the activity. JUnit makes a new instance
 * for each test, so the maps start empty in every test.
 */
package com.velvora.module_tasksystem.exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.model.SubmitQuestionInfo;
import com.velvora.module_tasksystem.main.Plan;
import com.velvora.module_tasksystem.modle.SerializableMap;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.utils.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** The instant report after a practice set: its figures, and the answer analysis of each group. */
@RunWith(RobolectricTestRunner.class)
public class InstantReportTest {

    /**
     * The seed task is read once per test instance. answer() parses its groups afresh on every
     * call, so a later call never sees answers written into an earlier group object.
     */
    private final JSONObject task = JSON.parseObject(StubServer.seed("tasks/task_R3_READ_TPO.json"));
    /**
     * LinkedHashMap keeps the order in which groups were first answered. Putting an already
     * answered group again replaces it in its old place, which lets one test change a single group
     * between reports.
     */
    private final Map<String, TaskGroupDescBean> groups = new LinkedHashMap<>();
    private final Map<String, SubmitGroupInfo> answers = new LinkedHashMap<>();

    /** Group index of the seed task, answered with the given options as the practice screen grades them. */
    private void answer(int index, String... options) {
        // index selects a question group of the seed task. Its member questions are answered by
        // position, so options must not outnumber the members, or get(i) throws.
        JSONObject question = task.getJSONArray("questions").getJSONObject(index);
        TaskGroupDescBean group = JSON.parseObject(question.getString("question_desc"), TaskGroupDescBean.class);
        // The group id is the question's own question_id, the key that both maps and the submitted
        // g_id share.
        group.group_id = question.getString("question_id");
        SubmitGroupInfo info = new SubmitGroupInfo();
        info.g_id = group.group_id;
        info.questions = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            TaskGroupDescBean.QuestionsEntity member = group.member_questions.get(i);
            SubmitQuestionInfo q = new SubmitQuestionInfo();
            q.question_id = member.question_id;
            q.answer = options[i];
            // A question is right when the given option is among the right answers listed in its
            // options. The result is kept as the string "true" or "false".
            q.is_right = String.valueOf(com.velvora.utils.AnswerUtils.containsAnswer(
                    com.velvora.utils.AnswerUtils.getRightAnswers(member.question_desc.options), options[i]));
            // The member's own question data gets the answer and the result too, so the group map
            // carries what was chosen as well as the answer map.
            member.question_data.answer.add(options[i]);
            member.question_data.answer_result = q.is_right;
            info.questions.add(q);
        }
        // Answering an index again replaces both entries under the same key.
        groups.put(group.group_id, group);
        answers.put(group.group_id, info);
    }

    /** The report as the practice screen opens it. */
    private Activity report() {
        // Each call builds a fresh activity from the maps as they are at that moment, so one test
        // can open several reports.
        Bundle bundle = new Bundle();
        SerializableMap groupMap = new SerializableMap();
        groupMap.setMap(groups);
        bundle.putSerializable("intant_report_answer", groupMap);
        SerializableMap answerMap = new SerializableMap();
        answerMap.setMap(answers);
        bundle.putSerializable("submit_answer", answerMap);
        TaskBean bean = Plan.task("R3_READ_TPO", "READING_PRACTICE", "阅读真题", "20", "下一个", 1);
        bundle.putSerializable("task_bean", bean);
        bundle.putString("contentHint", "根据短文内容，选出正确答案。");
        bundle.putString("single_origin", task.getString("question_set_desc"));
        bundle.putString("task_key", bean.task_type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadInstantReportActivity1.class);
        intent.putExtra("answer_bundle", bundle);
        // setup() takes the activity through create, start and resume, so its figures are on
        // screen when it returns.
        return Robolectric.buildActivity(ReadInstantReportActivity1.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachGroupOpensItsAnswerAnalysis() {
        Plan.routes();
        // Group 0's right answers are B then C, and group 1's are B then A. These four answers
        // give 1 + 2 = 3 right of 4, shown as 75.
        answer(0, "B", "A");
        answer(1, "B", "A");
        Activity report = report();
        assertEquals("75", text(report, R.id.tv_sore));
        assertEquals("共4题，答对3题", text(report, R.id.tv_read_instant_report_detail));

        // a choice group opens the first analysis screen, a true / false one the second
        ListView cards = (ListView) report.findViewById(R.id.lv_read_instant_report);
        // The adapter builds each card directly. The two group cards sit at positions 1 and 2 in
        // the order the groups were answered, and a click on a card records the analysis screen it
        // starts.
        cards.getAdapter().getView(1, null, cards).performClick();
        Intent choice = shadowOf(report).getNextStartedActivity();
        assertEquals(ReadAnswerAnlysisActivity.class.getName(), choice.getComponent().getClassName());
        cards.getAdapter().getView(2, null, cards).performClick();
        assertEquals(ReadAnswerAnlysisActivity2.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        // the analysis shows each question with the answer given and the right one
        Activity analysis = Robolectric.buildActivity(ReadAnswerAnlysisActivity.class, choice).setup().get();
        // The analysis opens on the first question of the choice group, whose right answer is B.
        assertEquals("B", text(analysis, R.id.tv_read_right_answer));
        assertEquals("Who started the garden?", text(analysis, R.id.tv_read_question));
    }

    @Test
    public void anAudioReplyThatIsNoJsonShowsTheNetworkError() throws Exception {
        Plan.routes();
        answer(0, "B", "A");
        // The first group gets an audio path, so the analysis screen has audio to ask for when it
        // opens.
        groups.values().iterator().next().audio = "tasks/audio/garden.mp3";
        Activity report = report();
        ListView cards = (ListView) report.findViewById(R.id.lv_read_instant_report);
        cards.getAdapter().getView(1, null, cards).performClick();
        Intent choice = shadowOf(report).getNextStartedActivity();
        // The host is a static field shared by every test. Its old value is kept and put back in
        // the finally block, or later tests would reach the wrong host.
        String host = ServerConfig.adaptiveLearningHost;
        ServerConfig.adaptiveLearningHost = host + "/tasks/audio"; // a host that answers the file request with no JSON
        try {
            Robolectric.buildActivity(ReadAnswerAnlysisActivity.class, choice).setup();
            // The toast is compared with the app's network_error text. It is polled because the
            // reply arrives later.
            assertTrue(Plan.waitFor(() -> report.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            ServerConfig.adaptiveLearningHost = host;
        }
    }

    @Test
    public void theLevelFollowsTheShareOfRightAnswers() {
        Plan.routes();
        // The right count goes 4 of 4 here, then 3 once group 1 becomes B, B, then 1 once group 0
        // becomes A, A, then 0 once group 1 becomes C, C. Each share has its own level text.
        answer(0, "B", "C");
        answer(1, "B", "A");
        assertEquals("全部答对，太棒了！", text(report(), R.id.tv_read_instant_report_level));

        answer(1, "B", "B");
        assertEquals("做得不错，继续加油！", text(report(), R.id.tv_read_instant_report_level));

        answer(0, "A", "A");
        assertEquals("还需努力，看看解析吧", text(report(), R.id.tv_read_instant_report_level));

        answer(1, "C", "C");
        assertEquals("一题都没对，先看看解析吧", text(report(), R.id.tv_read_instant_report_level));
    }

    @Test
    public void aReportWithNothingGradedOpensWithZero() {
        Plan.routes();
        // With no group answered, both maps are empty and the score still reads 0.
        assertEquals("0", text(report(), R.id.tv_sore));
    }
}
