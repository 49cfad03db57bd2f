package com.velvora.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.application.TestMyApplication;
import com.velvora.baselib.util.Pair;
import com.velvora.db.EasyCetDbHelper;
import com.velvora.db.dao.AudioFileDao;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;
import com.velvora.easyofflinelib.service.LocalData;
import com.velvora.framework.util.StorageManager;
import com.velvora.main.MainActivity3;
import com.velvora.main.ShellTesting;
import com.velvora.main.SpecialPracticeActivity;
import com.velvora.module_tasksystem.view.wordIterator.WordIteratorTextView;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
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
    private StubServer server;
    private int uid;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start();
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

    @After
    public void tearDown() {
        // the signed-in user would outlive the test (see ShellTesting.signIn)
        ShellTesting.signOut(context);
    }

    private PracticeActivity open(int from) {
        Intent intent = new Intent(context, PracticeActivity.class);
        intent.putExtra("from", from);
        return Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
    }

    /** A practice as a user reaches it: the study home's listening or reading row, then the hub's button. */
    private static PracticeActivity fromHome(int row, int kind) {
        ShellTesting.startAdService();
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        home.findViewById(row).performClick();
        SpecialPracticeActivity hub = Robolectric.buildActivity(SpecialPracticeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        hub.findViewById(kind).performClick();
        return Robolectric.buildActivity(PracticeActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    private static PracticeFragment fragmentOf(PracticeActivity activity) {
        return (PracticeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_practice);
    }

    /** Picks a right (or a wrong) option of the question on show; its text. */
    private static String answer(PracticeFragment fragment, int question, boolean right) {
        RadioGroup options = fragment.getView().findViewById(R.id.ll_read_exercises_question)
                .findViewById(R.id.rg_read_click_answer);
        String pick = null;
        for (Object option : JSON.parseArray(fragment.groupData.questions.get(question).answer)) {
            if (String.valueOf(right).equals(((JSONObject) option).getString("is_right"))) {
                pick = ((JSONObject) option).getString("text");
            }
        }
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton option = (RadioButton) options.getChildAt(i);
            if (option.getText().toString().equals(pick)) {
                option.performClick();
                return pick;
            }
        }
        throw new AssertionError("no such option");
    }

    /** The one button with this text a user sees on the screen (it and every view it is in are shown). */
    private static Button only(PracticeActivity practice, int text) {
        List<Button> buttons = new ArrayList<>();
        collect(practice.getWindow().getDecorView(), Button.class, buttons);
        buttons.removeIf(b -> !b.isShown() || !practice.getString(text).equals(b.getText().toString()));
        assertEquals(1, buttons.size());
        return buttons.get(0);
    }

    /** The answer line of the result page on show names the letter of the right option as the options read. */
    private static void assertAnswerLine(PracticeActivity practice) {
        String line = ((TextView) practice.findViewById(R.id.tv_read_right_answer)).getText().toString();
        RadioGroup review = practice.findViewById(R.id.ll_read_exercises_question).findViewById(R.id.rg_read_click_answer);
        for (int i = 0; i < review.getChildCount(); i++) {
            RadioButton option = (RadioButton) review.getChildAt(i);
            Drawable mark = option.getCompoundDrawables()[0];
            if (mark != null && shadowOf(mark).getCreatedFromResId() == R.drawable.task_right) {
                assertEquals(String.valueOf((char) ('A' + i)), line);
                assertTrue(option.getText().toString().startsWith(line + "."));
            }
        }
    }

    /**
     * Listening as a user reaches it (study home, listening practice, its first practice): the group's
     * audio comes down, the answers (one wrong) are checked, the result shows, the record goes up to
     * /collect (the hub counts it), and the next group follows.
     */
    @Test
    public void listeningGroupIsAnsweredCheckedAndRecorded() throws Exception {
        PracticeActivity practice = fromHome(R.id.ll_listen_layout, R.id.practice_with_fill);
        final PracticeFragment fragment = fragmentOf(practice);
        final int group = fragment.groupData.group.g_id;
        TextView title = practice.findViewById(R.id.tv_read_exercises_title);
        assertEquals(fragment.groupData.group.group_name, title.getText().toString());
        assertTrue(Host.runUntil(() -> new AudioFileDao(context).getAudioFile(group).audiofile != null));
        practice.findViewById(R.id.iv_listen_play).performClick();
        assertTrue(fragment.mediaPlayer.isPlaying());
        assertFalse(only(practice, R.string.read_commit_answer).isEnabled()); // nothing answered yet

        answer(fragment, 0, true);
        fragment.currentIndex = fragment.showQuestion(1);
        String wrong = answer(fragment, 1, false);
        Button check = only(practice, R.string.read_commit_answer);
        assertTrue(check.isEnabled());
        int uploads = calls("POST /collect");
        check.performClick();

        // the result: the analysis, and the wrong pick marked wrong on the second question's page
        assertEquals(context.getString(R.string.read_answer_analysis_title),
                ((TextView) practice.findViewById(R.id.tv_topbar_title)).getText().toString());
        assertTrue(practice.findViewById(R.id.rl_read_answer_anlysis).isShown());
        only(practice, R.string.read_continue_answer);
        assertAnswerLine(practice);
        fragment.currentIndex = fragment.showAnswerAt(1);
        assertAnswerLine(practice);
        RadioGroup review = fragment.getView().findViewById(R.id.ll_read_exercises_question)
                .findViewById(R.id.rg_read_click_answer);
        RadioButton picked = null;
        for (int i = 0; i < review.getChildCount(); i++) {
            picked = ((RadioButton) review.getChildAt(i)).isChecked() ? (RadioButton) review.getChildAt(i) : picked;
        }
        assertEquals(wrong, picked.getText().toString());
        assertEquals(R.drawable.task_error, shadowOf(picked.getCompoundDrawables()[0]).getCreatedFromResId());

        // the record (first answer right, second wrong) is uploaded to /collect, then dropped from the offline store
        List<LocalData.LearningRecordEntity> stored = (List<LocalData.LearningRecordEntity>)
                fragment.offlineRecorder.queryRecords(context, true).get("learningRecord");
        assertEquals(1, stored.size());
        JSONArray answers = stored.get(0).parameters.getJSONArray("questions");
        assertEquals(Arrays.asList("1", "0"), Arrays.asList(answers.getJSONObject(0).getString("is_right"),
                answers.getJSONObject(1).getString("is_right")));
        assertTrue(Host.runUntil(() -> fragment.offlineRecorder.countRecords(context) == 0));
        assertEquals(uploads + 1, calls("POST /collect"));

        // the original text of the group, now that it is answered
        practice.findViewById(R.id.tv_originpage).performClick();
        assertEquals(View.VISIBLE, practice.findViewById(R.id.fragment_originpager).getVisibility());
        ListView original = practice.findViewById(R.id.layout_listview);
        assertEquals(1 + 3, original.getAdapter().getCount()); // the header and three paragraphs
        practice.findViewById(R.id.tv_originpage).performClick();

        only(practice, R.string.read_continue_answer).performClick();
        Host.runFor(100);
        PracticeFragment following = fragmentOf(practice);
        assertTrue(following.groupData.group.g_id != group);

        // the practice hub counts the group done, from the record the server got
        Intent again = new Intent(context, SpecialPracticeActivity.class).putExtra("practice_type", "type_listen");
        TextView done = Robolectric.buildActivity(SpecialPracticeActivity.class, again).setup().get().findViewById(R.id.tv_fill_num);
        assertTrue(Host.runUntil(() -> "已完成 1/4".equals(done.getText().toString())));
    }

    /** Banked cloze: each blank takes an option from the word bank; the answers are checked and recorded. */
    @Test
    public void clozeBlanksAreFilledAndChecked() throws Exception {
        PracticeActivity practice = fromHome(R.id.ll_read_layout, R.id.practice_with_fill);
        PracticeFragment fragment = fragmentOf(practice);
        assertFalse(only(practice, R.string.read_commit_answer).isEnabled());
        List<EditText> blanks = new ArrayList<>();
        collect(fragment.getView().findViewById(R.id.view_wordwrap_content), EditText.class, blanks);
        assertEquals(2, blanks.size());
        for (EditText blank : blanks) {
            long t = SystemClock.uptimeMillis();
            blank.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
            pick(true);
        }
        assertEquals(Arrays.asList("review", "familiar"),
                Arrays.asList(blanks.get(0).getText().toString(), blanks.get(1).getText().toString()));
        Button check = only(practice, R.string.read_commit_answer);
        assertTrue(check.isEnabled());
        check.performClick();
        assertEquals(1, fragment.offlineRecorder.countRecords(context));
        only(practice, R.string.read_continue_answer);
        assertTrue(Host.runUntil(() -> fragment.offlineRecorder.countRecords(context) == 0)); // uploaded
    }

    /** Matching from the reading hub: each statement takes a paragraph letter (one wrong); one button at each step. */
    @Test
    public void matchingIsCheckedWithOneButtonAtEachStep() throws Exception {
        PracticeActivity practice = fromHome(R.id.ll_read_layout, R.id.practice_with_match);
        PracticeFragment fragment = fragmentOf(practice);
        assertFalse(only(practice, R.string.read_commit_answer).isEnabled());
        ViewGroup statements = practice.findViewById(R.id.ll_read_exercises_question);
        for (int i = 0; i < statements.getChildCount(); i++) {
            statements.getChildAt(i).findViewById(R.id.tv_read_answer_content).performClick();
            pick(i == 0);
        }
        shadowOf(only(practice, R.string.read_commit_answer)).checkedPerformClick();
        only(practice, R.string.read_continue_answer);
        assertTrue(Host.runUntil(() -> fragment.offlineRecorder.countRecords(context) == 0)); // uploaded
    }

    /** Careful reading from the reading hub: one wrong answer, one button at each step, the right letters. */
    @Test
    public void carefulReadingIsCheckedWithOneButtonAtEachStep() throws Exception {
        PracticeActivity practice = fromHome(R.id.ll_read_layout, R.id.practice_with_careful);
        PracticeFragment fragment = fragmentOf(practice);
        assertFalse(only(practice, R.string.read_commit_answer).isEnabled());
        answer(fragment, 0, false);
        fragment.currentIndex = fragment.showQuestion(1);
        answer(fragment, 1, true);
        shadowOf(only(practice, R.string.read_commit_answer)).checkedPerformClick();
        only(practice, R.string.read_continue_answer);
        assertAnswerLine(practice);
        fragment.currentIndex = fragment.showAnswerAt(1);
        only(practice, R.string.read_continue_answer);
        assertAnswerLine(practice);
        assertTrue(Host.runUntil(() -> fragment.offlineRecorder.countRecords(context) == 0)); // uploaded
    }

    /** Turning the phone remakes the practice from its saved state; the original text is still the group's. */
    @Test
    public void theOriginalTextOutlivesATurnOfThePhone() {
        ActivityController<PracticeActivity> practice = Robolectric.buildActivity(PracticeActivity.class,
                new Intent(context, PracticeActivity.class).putExtra("from", 6)).setup();
        int paragraphs = ((ListView) practice.get().findViewById(R.id.layout_listview)).getAdapter().getCount();
        assertTrue(paragraphs > 1);
        practice.recreate();
        Host.runFor(100);
        assertEquals(paragraphs, ((ListView) practice.get().findViewById(R.id.layout_listview)).getAdapter().getCount());
    }

    /** Picks a right (or a wrong) option of the option dialog on show. */
    private static void pick(boolean right) {
        ListView bank = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
        for (int i = 0; i < bank.getAdapter().getCount(); i++) {
            if (((Pair<String, Boolean>) bank.getAdapter().getItem(i)).second == right) {
                bank.performItemClick(null, i, i);
                return;
            }
        }
    }

    /**
     * A long-pressed word of the original text shows its meaning from the online dictionary and goes
     * into the new-word notebook; without a network the meaning comes from the dictionary in res/raw.
     */
    @Test
    public void aWordOfTheTextIsLookedUpAndAddedToTheNotebook() throws Exception {
        PracticeActivity practice = open(6);
        practice.findViewById(R.id.tv_originpage).performClick();
        Host.runFor(100);
        ListView original = practice.findViewById(R.id.layout_listview);

        View popup = longPress(original, "Many");
        assertEquals("adj.许多的", ((TextView) ((ViewGroup) popup.findViewById(R.id.ll_tv_meaing_container))
                .getChildAt(0)).getText().toString());
        popup.findViewById(R.id.iv_add_word).performClick();
        assertTrue(CompleteWordsDao.getInstance(context).isNewWord("many", uid));

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the first look-up without a network copies the dictionary out of res/raw
        longPress(original, "Instead");
        File dictionary = new File(StorageManager.dataPath, "easy_new_words.db");
        long size = context.getResources().openRawResource(R.raw.easy_new_words).readAllBytes().length;
        assertTrue(Host.runUntil(() -> dictionary.length() >= size));
        popup = longPress(original, "Instead");
        assertEquals("adv.代替；反而", ((TextView) ((ViewGroup) popup.findViewById(R.id.ll_tv_meaing_container))
                .getChildAt(0)).getText().toString());
    }

    /** Long-presses the paragraph's first word, the given one, until the look-up's popup shows; the popup's content. */
    private static View longPress(ListView original, String word) throws Exception {
        WordIteratorTextView paragraph = null;
        for (int i = 0; i < original.getChildCount(); i++) {
            WordIteratorTextView row = original.getChildAt(i).findViewById(R.id.tv_origin_content);
            paragraph = row != null && row.getText().toString().startsWith(word) ? row : paragraph;
        }
        float x = paragraph.getTotalPaddingLeft() + 1;
        float y = paragraph.getTotalPaddingTop() + paragraph.getLayout().getLineBottom(0) / 2f;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        if (app.getLatestPopupWindow() != null) {
            app.getLatestPopupWindow().dismiss(); // a tap outside closes the last one
        }
        long t = SystemClock.uptimeMillis();
        paragraph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Host.runFor(1000);
        paragraph.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(Host.runUntil(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing()));
        View popup = app.getLatestPopupWindow().getContentView();
        assertEquals(word, ((TextView) popup.findViewById(R.id.tv_word)).getText().toString());
        return popup;
    }

    private int calls(String call) {
        List<String> all = new ArrayList<>(server.requests());
        all.removeIf(c -> !c.startsWith(call));
        return all.size();
    }

    private static <T extends View> void collect(View view, Class<T> kind, List<T> found) {
        if (kind.isInstance(view)) {
            found.add(kind.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), kind, found);
            }
        }
    }
}
