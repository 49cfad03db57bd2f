package com.velvora.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.application.TestMyApplication;
import com.velvora.baselib.model.UserInfo;
import com.velvora.db.EasyCetDbHelper;
import com.velvora.db.dao.AudioFileDao;
import com.velvora.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** CET practice as the practice hub opens it: PracticeActivity with the kind of practice in "from". */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class PracticeTest {

    private Context context;
    private int uid;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StubServer.start();
        uid = 3000 + (int) (System.nanoTime() % 100000);
        Map<String, Object> user = new HashMap<>();
        user.put("uid", uid);
        user.put("nick_name", "listener");
        UserInfo.getInstance(context).saveUserInfo(user, "key-" + uid, "0");
        // the home copies the question bank out of res/raw before the practice hub opens
        final File bank = context.getDatabasePath("easy_cet.db");
        EasyCetDbHelper.getInstance(context).initDatabase();
        assertTrue(Host.runUntil(() -> bank.length() > 4096));
        Host.runFor(500);
    }

    private PracticeActivity open(int from) {
        Intent intent = new Intent(context, PracticeActivity.class);
        intent.putExtra("from", from);
        return Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
    }

    private static PracticeFragment fragmentOf(PracticeActivity activity) {
        return (PracticeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_practice);
    }

    /** Picks the right option of the question on show. */
    private static void answerRight(PracticeFragment fragment, int question) {
        RadioGroup options = fragment.getView().findViewById(R.id.ll_read_exercises_question)
                .findViewById(R.id.rg_read_click_answer);
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton option = (RadioButton) options.getChildAt(i);
            if (fragment.groupData.questions.get(question).answer.contains(
                    "\"" + option.getText() + "\",\"is_right\":\"true\"")) {
                option.performClick();
                return;
            }
        }
        throw new AssertionError("no right option");
    }

    private static Button shown(View root, int... ids) {
        for (int id : ids) {
            Button button = root.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        throw new AssertionError("no button");
    }

    /** Listening: the group's audio comes down, the answers are checked and recorded, and the next group follows. */
    @Test
    public void listeningGroupIsAnsweredAndRecorded() throws Exception {
        PracticeActivity practice = open(1);
        final PracticeFragment fragment = fragmentOf(practice);
        final int group = fragment.groupData.group.g_id;
        TextView title = practice.findViewById(R.id.tv_read_exercises_title);
        assertEquals(fragment.groupData.group.group_name, title.getText().toString());
        assertTrue(Host.runUntil(() -> !new AudioFileDao(context).getAudioFile(group).audiofile.isEmpty()));

        answerRight(fragment, 0);
        fragment.currentIndex = fragment.showQuestion(1);
        answerRight(fragment, 1);
        Button check = shown(fragment.getView(), R.id.btn_read_check_long, R.id.btn_read_check);
        assertEquals(context.getString(R.string.read_commit_answer), check.getText().toString());
        check.performClick();
        assertEquals(1, fragment.offlineRecorder.countRecords(context));

        Button next = shown(fragment.getView(), R.id.btn_read_check_long, R.id.btn_read_check);
        assertEquals(context.getString(R.string.read_continue_answer), next.getText().toString());
        next.performClick();
        Host.runFor(100);
        PracticeFragment following = fragmentOf(practice);
        assertTrue(following.groupData.group.g_id != group);
    }
}
