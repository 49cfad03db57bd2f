/*
 * Launches the practice hub for a practice_type extra and checks the done-of-total text for each
 * category and the practice that each button opens. Each test goes through launch, whose
 * controller tearDown destroys before signing the user out; ShellTesting.practised records the
 * practice groups on the stub server before the hub loads them.
 */
package com.velvora.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velvora.R;
import com.velvora.practice.PracticeActivity;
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

import stubserver.StubServer;

/** The practice hub: done of total per category, and the practice each button opens. */
@RunWith(RobolectricTestRunner.class)
public class SpecialPracticeActivityTest {

    /**
     * Every test calls launch, so tearDown uses this without a null check.
     */
    private ActivityController<SpecialPracticeActivity> controller;

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // the signed-in user would outlive the test (see ShellTesting.signIn)
        ShellTesting.signOut(RuntimeEnvironment.getApplication());
    }

    private SpecialPracticeActivity launch(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialPracticeActivity.class);
        intent.putExtra("practice_type", type);
        controller = Robolectric.buildActivity(SpecialPracticeActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void eachListeningCategoryShowsItsDoneOfTotalCappedAtTheTotal() throws Exception {
        ShellTesting.signIn(RuntimeEnvironment.getApplication(), 45);
        // Category totals: 1 and 2 have 10 groups, 3 has 8; these become the denominators shown
        // below.
        PracticePrefs.getInstance().setTotal(1, 10);
        PracticePrefs.getInstance().setTotal(2, 10);
        PracticePrefs.getInstance().setTotal(3, 8);
        // News groups 1..12 are 12 done, shown capped as 10/10; dialogue groups 1..3 are 3 done,
        // shown as 3/10; the third category has none, so 0/8.
        ShellTesting.practised("45", "cet_listening_news", 1, 12);
        ShellTesting.practised("45", "cet_listening_dialogue", 1, 3);

        SpecialPracticeActivity hub = launch("type_listen");

        // Waits on the match text only, then reads the other two without waiting.
        assertTrue(Host.runUntil(() -> "已完成 3/10".equals(hub.matchNum.getText().toString())));
        assertEquals("已完成 10/10", hub.fillNum.getText().toString());
        assertEquals("已完成 0/8", hub.carefulNum.getText().toString());
        assertEquals(hub.getString(R.string.listening_practice_title),
                ((android.widget.TextView) hub.findViewById(R.id.tv_topbar_title)).getText().toString());
    }

    @Test
    public void theReadingButtonsOpenReadingPractice() {
        SpecialPracticeActivity hub = launch("type_reading");
        int[] buttons = {R.id.practice_with_fill, R.id.practice_with_match, R.id.practice_with_careful};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            // Each read takes the intent started by the click just made, so the next loop pass
            // sees only its own intent.
            Intent practice = shadowOf(hub).getNextStartedActivity();
            assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
            // The fill, match and careful buttons, in that order, carry from 4, 5 and 6; for
            // example, the third button (i = 2) must carry 6.
            assertEquals(4 + i, practice.getIntExtra("from", 0));
        }
    }
}
