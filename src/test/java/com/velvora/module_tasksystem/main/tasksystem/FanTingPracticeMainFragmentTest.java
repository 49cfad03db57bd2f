/*
 * Drives the extensive-listening fragment inside a BaseActivity under Robolectric. A signed-in
 * user launches the task, the fragment fills voiceUrl, and the shadow media player plays the
 * passage as Host moves time on. The first test reads the lyric highlight and the elapsed time,
 * seeks by a lyric row, and lets playback run out so the completion reaches the stub routes and a
 * dialog appears. The second test starts with no active network and checks that the refresh button
 * loads the passage once the network is back. Each test sets the controller field, and tearDown
 * destroys the activity if it is still alive.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.core.base.BaseActivity;
import com.velvora.module_tasksystem.common.TaskLauncher;
import com.velvora.module_tasksystem.main.Plan;
import com.velvora.module_tasksystem.view.LrcView;
import com.velvora.start.Host;
import com.velvora.widget.CetAppDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.TaskPlanRoutes;

/** Extensive listening: the passage plays with its lyrics in step, and its end finishes the task. */
@RunWith(RobolectricTestRunner.class)
public class FanTingPracticeMainFragmentTest {

    private Application context;
    private TaskPlanRoutes routes;
    /**
     * Set by each test and null until then, which tearDown checks for.
     */
    private ActivityController<BaseActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Plan.routes() supplies the stub routes whose completed() map the tests read back.
        routes = Plan.routes();
        // the host's media player: the passage lasts 12 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    @After
    public void tearDown() {
        // Skipped when a test failed before building the activity, or when the activity is already
        // destroyed, so tearDown never destroys it twice.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Waits up to 5 s of real time for the condition, running the main looper without moving its clock. */
    private static boolean held(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of a 20 ms sleep, about 5 s. The sleep lets the real-time timer fire,
        // and idle() then runs whatever that timer posted to the main looper without moving the
        // looper's clock.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so the result is right whether the condition came true
        // or the rounds ran out.
        return condition.call();
    }

    /** The lyric row the view shows highlighted. */
    private static int highlighted(LrcView lyrics) throws Exception {
        // Reads the private field by reflection, so renaming it in LrcView makes this throw
        // NoSuchFieldException.
        Field row = LrcView.class.getDeclaredField("highlightRow");
        row.setAccessible(true);
        return row.getInt(lyrics);
    }

    @Test
    public void thePassagePlaysWithItsLyricsInStepAndItsEndFinishesTheTask() throws Exception {
        Plan.signIn(context, 6301);
        Intent intent = Plan.launch(Plan.task("L1_FANTING", "LISTENING_EXTENSIVE", "泛听", "0", "泛读", 1));
        assertEquals("fragment_test_fanting", Plan.layoutName(context, intent));
        controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        BaseActivity screen = controller.get();
        FanTingPracticeMainFragment fanting = (FanTingPracticeMainFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_fanting);
        // Waits for voiceUrl to be non-empty before any control is touched.
        assertTrue(Plan.waitFor(() -> fanting.voiceUrl != null && !fanting.voiceUrl.isEmpty()));

        // the passage's card shows first; a tap on it shows the lyrics
        screen.findViewById(R.id.ll_info_synopsis).performClick();
        LrcView lyrics = (LrcView) screen.findViewById(R.id.words_list);
        assertEquals(View.VISIBLE, lyrics.getVisibility());

        screen.findViewById(R.id.iv_play).performClick();
        assertTrue(Plan.waitFor(() -> fanting.mediaPlayer.isPlaying()));
        // Moves playback five seconds into the 12 s passage. Row 1 and 00:05 are what the view
        // must show at that point.
        Host.runFor(5000);
        // the progress is shown by a timer of real time, once a second: wait for it with the clock held
        assertTrue("at 5 s the second line is on", held(() -> highlighted(lyrics) == 1));
        assertEquals("00:05", ((TextView) screen.findViewById(R.id.tv_current_time)).getText().toString());

        // a tap on a line plays from it
        lyrics.selectRow(2, true);
        Host.runFor(10);
        // Passes only if the seek moved playback to 8200 ms or beyond, past the 5 s reached
        // before. The 10 ms run gives the seek time to take effect.
        assertTrue("at " + fanting.mediaPlayer.getCurrentPosition(), fanting.mediaPlayer.getCurrentPosition() >= 8200);

        // the end of the passage finishes the task
        Host.runFor(4000);
        // From at least 8.2 s, another 4000 ms goes past the 12 s length, so playback ends and the
        // task is reported for user 6301.
        assertTrue(Plan.waitFor(() -> routes.completed("6301").containsKey("L1_FANTING")));
        CetAppDialog done = Plan.dialog();
        assertNotNull(done);
        // The dialog text must contain the fifth argument given to Plan.task; the text is also the
        // failure message.
        assertTrue(done.tv_content.getText().toString(), done.tv_content.getText().toString().contains("泛读"));
    }

    @Test
    public void openedOfflineThePassageLoadsOnRefreshOnceTheNetworkIsBack() throws Exception {
        Plan.signIn(context, 6302);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network reads as offline, so the fragment shows no_network_layout instead
        // of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(BaseActivity.class,
                Plan.launch(Plan.task("L1_FANTING", "LISTENING_EXTENSIVE", "泛听", "0", "泛读", 1))).setup();
        FanTingPracticeMainFragment fanting = (FanTingPracticeMainFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_fanting);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.no_network_layout).getVisibility());

        // The network comes back first, so the refresh tap finds a connection.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        controller.get().findViewById(R.id.btn_refresh).performClick();
        assertTrue(Plan.waitFor(() -> fanting.voiceUrl != null && !fanting.voiceUrl.isEmpty()));
    }
}
