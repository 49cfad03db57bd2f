/*
 * Submits feedback from FeedbackActivity against the stub server for a logged-in user. A non-blank
 * text closes the screen, and PersonRoutes stores it under the user's id. A blank text brings a
 * toast, and the screen stays open.
 */
package com.velvora.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.PersonRoutes;
import stubserver.StubServer;

/** Feedback: the text goes to the server and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private String uid;

    @Before
    public void setUp() {
        StubServer.start();
        uid = Users.logIn();
    }

    @After
    public void tearDown() {
        Users.closeAll();
    }

    @Test
    public void sendsTheFeedbackAndCloses() throws Exception {
        FeedbackActivity activity = Users.open(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.feedback_edit_text)).setText("单词发音太快了");
        ((EditText) activity.findViewById(R.id.contact_edit_text)).setText("13800000000");
        // The counter counts down from 200: the seven characters typed leave 193.
        assertEquals("还可以输入193字", ((TextView) activity.findViewById(R.id.tv_leave)).getText().toString());

        activity.findViewById(R.id.submit_feedback_btn).performClick();

        assertTrue(Host.runUntil(activity::isFinishing));
        // PersonRoutes keeps each user's feedback as a list, and the first entry's content is the
        // text typed.
        assertEquals("单词发音太快了", PersonRoutes.installed().feedback(uid).get(0).getString("content"));
    }

    @Test
    public void aFeedbackTheServerRejectsKeepsTheScreenOpen() throws Exception {
        FeedbackActivity activity = Users.open(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.feedback_edit_text)).setText("   ");

        activity.findViewById(R.id.submit_feedback_btn).performClick();

        // Waits for any toast and then checks its text, so a missing toast fails here rather than
        // at the equals.
        assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // A rejected submission leaves the activity running.
        assertFalse(activity.isFinishing());
    }
}
