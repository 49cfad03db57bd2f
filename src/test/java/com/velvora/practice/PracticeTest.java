package com.velvora.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.application.TestMyApplication;
import com.velvora.baselib.util.Pair;
import com.velvora.db.EasyCetDbHelper;
import com.velvora.db.dao.AudioFileDao;
import com.velvora.main.ShellTesting;
import com.velvora.main.SpecialPracticeActivity;
import com.velvora.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        ShellTesting.signIn(context, uid);
        // a phone with its storage mounted, that can play the listening audio
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int group = 1; group <= 6; group++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://audio.cet4.example/listen/" + group + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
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
        String right = null;
        for (Object option : JSON.parseArray(fragment.groupData.questions.get(question).answer)) {
            if ("true".equals(((JSONObject) option).getString("is_right"))) {
                right = ((JSONObject) option).getString("text");
            }
        }
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton option = (RadioButton) options.getChildAt(i);
            if (option.getText().toString().equals(right)) {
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

    /** Listening: the group's audio comes down, the answers are checked and recorded (the hub counts it), and the next group follows. */
    @Test
    public void listeningGroupIsAnsweredAndRecorded() throws Exception {
        PracticeActivity practice = open(1);
        final PracticeFragment fragment = fragmentOf(practice);
        final int group = fragment.groupData.group.g_id;
        TextView title = practice.findViewById(R.id.tv_read_exercises_title);
        assertEquals(fragment.groupData.group.group_name, title.getText().toString());
        assertTrue(Host.runUntil(() -> new AudioFileDao(context).getAudioFile(group).audiofile != null));
        practice.findViewById(R.id.iv_listen_play).performClick();
        assertTrue(fragment.mediaPlayer.isPlaying());

        answerRight(fragment, 0);
        fragment.currentIndex = fragment.showQuestion(1);
        answerRight(fragment, 1);
        Button check = shown(fragment.getView(), R.id.btn_read_check_long, R.id.btn_read_check);
        assertEquals(context.getString(R.string.read_commit_answer), check.getText().toString());
        check.performClick();
        assertEquals(1, fragment.offlineRecorder.countRecords(context));
        // uploaded to /collect, then dropped from the offline store
        assertTrue(Host.runUntil(() -> fragment.offlineRecorder.countRecords(context) == 0));

        // the original text of the group, now that it is answered
        practice.findViewById(R.id.tv_originpage).performClick();
        assertEquals(View.VISIBLE, practice.findViewById(R.id.fragment_originpager).getVisibility());
        ListView original = practice.findViewById(R.id.layout_listview);
        assertEquals(1 + 3, original.getAdapter().getCount()); // the header and three paragraphs
        practice.findViewById(R.id.tv_originpage).performClick();

        Button next = shown(fragment.getView(), R.id.btn_read_check_long, R.id.btn_read_check);
        assertEquals(context.getString(R.string.read_continue_answer), next.getText().toString());
        next.performClick();
        Host.runFor(100);
        PracticeFragment following = fragmentOf(practice);
        assertTrue(following.groupData.group.g_id != group);

        // the practice hub counts the group done, from the record the server got
        Intent hub = new Intent(context, SpecialPracticeActivity.class).putExtra("practice_type", "type_listen");
        TextView done = Robolectric.buildActivity(SpecialPracticeActivity.class, hub).setup().get().findViewById(R.id.tv_fill_num);
        assertTrue(Host.runUntil(() -> "已完成 1/4".equals(done.getText().toString())));
    }

    /** Banked cloze: each blank takes an option from the word bank; the answers are checked and recorded. */
    @Test
    public void clozeBlanksAreFilledAndChecked() {
        PracticeActivity practice = open(4);
        PracticeFragment fragment = fragmentOf(practice);
        List<EditText> blanks = new ArrayList<>();
        collect(fragment.getView().findViewById(R.id.view_wordwrap_content), blanks);
        assertEquals(2, blanks.size());
        for (EditText blank : blanks) {
            long t = SystemClock.uptimeMillis();
            blank.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
            ListView bank = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
            for (int i = 0; i < bank.getAdapter().getCount(); i++) {
                if (((Pair<String, Boolean>) bank.getAdapter().getItem(i)).second) {
                    bank.performItemClick(null, i, i);
                    break;
                }
            }
        }
        assertEquals(Arrays.asList("review", "familiar"),
                Arrays.asList(blanks.get(0).getText().toString(), blanks.get(1).getText().toString()));
        Button check = shown(fragment.getView(), R.id.btn_read_check_long, R.id.btn_read_check);
        check.performClick();
        assertEquals(1, fragment.offlineRecorder.countRecords(context));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.btn_read_check2_long).getVisibility());
    }

    private static void collect(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
