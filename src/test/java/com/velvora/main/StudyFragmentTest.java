/*
 * Opens the home tabs, takes the study fragment from them, and checks what it shows for a
 * signed-in user, that a thumbs-up is posted once, and that its entries send a signed-out user to
 * the login. The stub server, kept in server, records the requests, and calls counts them by
 * prefix; ShellTesting.practised records the practice beforehand. Each test calls launch, and
 * tearDown destroys the home and signs the user out.
 */
package com.velvora.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velvora.R;
import com.velvora.login.LoginActivity;
import com.velvora.practice.PracticePrefs;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The study home as the home tabs show it: what it loads, the thumbs-up, and where its entries lead. */
@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {

    private StubServer server;
    private ActivityController<MainActivity3> controller;

    @Before
    public void setUp() {
        server = StubServer.start();
        ShellTesting.startAdService();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // the signed-in user would outlive the test (see ShellTesting.signIn)
        ShellTesting.signOut(RuntimeEnvironment.getApplication());
    }

    private StudyFragment launch() {
        controller = Robolectric.buildActivity(MainActivity3.class).setup();
        // The study tab is the one shown on a plain launch, so its fragment is found by its tab's
        // tag straight after setup.
        return (StudyFragment) controller.get().fragmentManager.findFragmentByTag(String.valueOf(R.id.ll_tab_study));
    }

    /**
     * Counts the requests that start with a method and path such as "POST /home/Daily", filtering
     * a copy so that server.requests() itself is left as it was.
     */
    private int calls(String call) {
        List<String> all = new ArrayList<>(server.requests());
        all.removeIf(c -> !c.startsWith(call));
        return all.size();
    }

    @Test
    public void itShowsTheDaysQuoteTheCountdownAndThePracticeDone() throws Exception {
        ShellTesting.signIn(RuntimeEnvironment.getApplication(), 42);
        // Listening is 3 news groups (5..7) plus 2 dialogue groups (7..8), shown as 5; reading
        // filling groups 6..9 are 4, shown as 4.
        ShellTesting.practised("42", "cet_listening_news", 5, 7);
        ShellTesting.practised("42", "cet_listening_dialogue", 7, 8);
        ShellTesting.practised("42", "cet_reading_filling", 6, 9);

        StudyFragment study = launch();

        assertTrue(Host.runUntil(() -> "已完成 5 题".equals(study.listenProgress.getText().toString())));
        assertEquals("已完成 4 题", study.readProgress.getText().toString());
        // Category 1 stores 3, the count of news groups 5..7, and category 4 stores 9, the last
        // filling group practised.
        assertEquals(3, PracticePrefs.getInstance().getNum("42", 1));
        assertEquals(9, PracticePrefs.getInstance().getNgId("42", 4));
        // Passes only if no request in cleartextRequests starts with POST /cetprocess.
        assertFalse(server.cleartextRequests().stream().anyMatch(c -> c.startsWith("POST /cetprocess")));

        // An author name shown means the day's quote has arrived; its text must have no raw "<br>"
        // left in it.
        assertTrue(Host.runUntil(() -> study.dailyWarnAuthor.getText().length() > 0));
        assertFalse(study.dailyWarnText.getText().toString().contains("<br>"));
        assertTrue(study.examHint.getText().toString().startsWith("考试日期：20"));
        // parseInt throws if the countdown is not a plain number, and the value must not be
        // negative.
        assertTrue(Integer.parseInt(study.dayText.getText().toString()) >= 0);
    }

    @Test
    public void aThumbsUpIsSentOnceADay() throws Exception {
        ShellTesting.signIn(RuntimeEnvironment.getApplication(), 43);
        StudyFragment study = launch();
        // the day's praise count has come with the quote
        assertTrue(Host.runUntil(() -> study.dailyWarnAuthor.getText().length() > 0));
        // Both baselines are read before the tap, so the checks hold whatever count the server
        // started with.
        int before = Integer.parseInt(study.zanText.getText().toString());
        int sent = calls("POST /home/Daily");

        study.getView().findViewById(R.id.ll_zan).performClick();
        assertTrue(Host.runUntil(() -> String.valueOf(before + 1).equals(study.zanText.getText().toString())));

        // The second tap is given 200 ms: if it sent a request, the call count would be sent + 2
        // rather than sent + 1.
        study.getView().findViewById(R.id.ll_zan).performClick();
        Host.runFor(200);
        assertEquals(sent + 1, calls("POST /home/Daily"));
        assertEquals(study.getString(R.string.main_zan_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itsEntriesAskForALoginUntilTheUserHasOne() {
        ShellTesting.signOut(RuntimeEnvironment.getApplication());
        StudyFragment study = launch();
        MainActivity3 home = controller.get();
        // Discards the one screen that launch may have started, so the next read is the entry's.
        shadowOf(home).getNextStartedActivity();

        study.getView().findViewById(R.id.ll_read_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Signs in after the launch, without opening the home again, so the second tap shows that
        // the entry checks the login when tapped.
        ShellTesting.signIn(RuntimeEnvironment.getApplication(), 44);
        study.getView().findViewById(R.id.ll_read_layout).performClick();
        Intent practice = shadowOf(home).getNextStartedActivity();
        assertEquals(SpecialPracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("type_reading", practice.getStringExtra("practice_type"));
    }
}
