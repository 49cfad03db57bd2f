/*
 * Checks the reading ability report from end to end. A signed-in user first sends two reading
 * groups to the stub server. Then a reading mini test's instant report is opened and its report
 * link is followed, and the ability screen is built from the intent that link started. Its score
 * range, level, title and radar values are read back. The instant report's bundle holds only one
 * graded answer, so the figures checked come from the four answers stored on the server, which the
 * wait on the stored practice makes sure are in place first.
 */
package com.velvora.module_tasksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.api.QuestionApi;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.core.base.BaseActivity;
import com.velvora.module_tasksystem.exercises.ReadInstantReportActivity1;
import com.velvora.module_tasksystem.main.Plan;
import com.velvora.module_tasksystem.modle.SerializableMap;
import com.velvora.module_tasksystem.view.mpandroidchart.data.Entry;
import com.velvora.module_tasksystem.view.mpandroidchart.charts.RadarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import stubserver.StubServer;
import stubserver.TaskRoutes;

/** The ability report of a reading test: estimated score, level and the five abilities from the user's answers. */
@RunWith(RobolectricTestRunner.class)
public class TestReportFragmentTest {

    @Test
    public void theReportShowsTheAbilitiesOfTheAnswersGiven() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Routes are installed and the user is signed in before any request, since the stored
        // practice is read back under this uid as "7301".
        Plan.routes();
        Plan.signIn(context, 7301);
        // a choice group all right, a true / false group half right, sent as the practice screen sends them
        new QuestionApi(context).fetchReadingQuestions("R3_READ_TPO",
                "[{g_id:'R3_G1',questions:[{question_id:'R3_G1_1',answer:'B'},{question_id:'R3_G1_2',answer:'C'}]},"
                        + "{g_id:'R3_G2',questions:[{question_id:'R3_G2_3',answer:'B'},{question_id:'R3_G2_4',answer:'B'}]}]",
                new LoginAwareCallback(context, true) {
                });
        // Two entries means both groups reached the stub server. Without this wait the ability
        // report could open before the answers it scores are stored.
        assertTrue(Plan.waitFor(() -> TaskRoutes.installed().practice("7301").size() == 2));

        // a reading mini test's instant report leads to the ability report
        Bundle bundle = new Bundle();
        // The group description is the first question's question_desc in the seed task, a JSON
        // string parsed a second time into the bean.
        TaskGroupDescBean group = JSON.parseObject(JSON.parseObject(StubServer.seed("tasks/task_R3_READ_TPO.json"))
                .getJSONArray("questions").getJSONObject(0).getString("question_desc"), TaskGroupDescBean.class);
        // The group id is set to R3_G1 so it matches the key of both maps and the g_id of the
        // submitted answers.
        group.group_id = "R3_G1";
        SubmitGroupInfo answers = JSON.parseObject("{g_id:'R3_G1',questions:[{question_id:'R3_G1_1',answer:'B',is_right:'true'}]}",
                SubmitGroupInfo.class);
        SerializableMap groups = new SerializableMap();
        groups.setMap(new LinkedHashMap<>(Collections.singletonMap("R3_G1", group)));
        bundle.putSerializable("intant_report_answer", groups);
        SerializableMap submitted = new SerializableMap();
        submitted.setMap(new LinkedHashMap<>(Collections.singletonMap("R3_G1", answers)));
        bundle.putSerializable("submit_answer", submitted);
        // The task bean and task_key mark this as a READ_NIU mini test, the kind whose instant
        // report carries the link to the ability report.
        bundle.putSerializable("task_bean", Plan.task("T1_READ_NIU", "READ_NIU", "阅读小测", "20", "下一个", 1));
        bundle.putString("task_key", "READ_NIU");
        Intent intent = new Intent(context, ReadInstantReportActivity1.class).putExtra("answer_bundle", bundle);
        Activity instant = Robolectric.buildActivity(ReadInstantReportActivity1.class, intent).setup().get();
        instant.findViewById(R.id.tv_look_report).performClick();
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so it can be
        // read only once.
        Intent next = shadowOf(instant).getNextStartedActivity();
        assertEquals("fragment_testreport", Plan.layoutName(context, next));
        // 0 is the fallback when the extra is absent, so a missing extra fails here as well as a
        // wrong one.
        assertEquals(1, next.getIntExtra("report_value_type_key", 0));

        // The ability report runs in a BaseActivity built from the very intent the click started,
        // so it gets the layout and extras checked above.
        Activity report = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
        TextView score = (TextView) report.findViewById(R.id.tv_score);
        // The score fills in only after a reply arrives, so it is polled rather than read at once.
        assertTrue(Plan.waitFor(() -> score.getText().length() > 0));
        // 3 of the 4 answers right: three quarters of CET-4 reading's 248.5 points, give or take a tenth
        assertEquals("167~206", score.getText().toString());
        assertEquals("良好", ((TextView) report.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("阅读能力报告", ((TextView) report.findViewById(R.id.navi_title_text)).getText().toString());
        RadarChart chart = (RadarChart) report.findViewById(R.id.rc_radar_layout);
        List<Float> values = new ArrayList<>();
        for (Entry entry : chart.getData().getDataSets().get(0).getEntries()) {
            values.add(entry.getValue());
        }
        // Entries are read in data set order. Only the fourth axis carries a value, and 75 is the
        // share of right answers out of 100.
        assertEquals("word, grammar, structure, logic (the groups' choices), position", "[0.0, 0.0, 0.0, 75.0, 0.0]", values.toString());
        // There are five labels, one per axis, whatever the axis values are.
        assertEquals(5, chart.getData().getLabels().size());
    }
}
