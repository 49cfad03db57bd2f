/*
 * Drives the plan screens under Robolectric against the stub server, with each test signing in a
 * fresh user in setUp and closing every screen it opened in tearDown. The agreement test waits for
 * the WebView to receive its HTML and looks for the agreement title in it. The goal test marks the
 * user as a buyer on the stub's person routes and expects the button to ask for the info form. It
 * then sends the form, drops cached replies and reopens the screen, then follows the button to the
 * policy list, which must show one row with the name typed into the form. Each wait goes through
 * Host.runUntil, and the test fails if that returns false.
 */
package com.velvora.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PersonRoutes;
import stubserver.StubServer;

/** The plan's own screens: the agreement, my study goal and the policy list. */
@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {

    private String uid;

    @Before
    public void setUp() {
        StubServer.start();
        // The uid is kept so the goal test can add this same user to the stub's buyers.
        uid = Users.logIn();
    }

    @After
    public void tearDown() {
        Users.closeAll();
    }

    @Test
    public void showsTheServiceAgreement() throws Exception {
        ConfirmendInfoActivity activity = Users.open(ConfirmendInfoActivity.class);
        WebView page = activity.findViewById(R.id.webView_info);
        assertTrue(Host.runUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("保过计划服务协议"));
    }

    @Test
    public void myStudyGoalAsksABuyerForTheInfoFormThenOffersThePolicy() throws Exception {
        PersonRoutes.installed().buyers.add(uid);
        MyConfirmedActivity goal = Users.open(MyConfirmedActivity.class);
        Button action = goal.findViewById(R.id.bt_1);
        assertTrue(Host.runUntil(() -> goal.getString(R.string.write_user_info).equals(action.getText().toString())));

        Users.sendInfoForm();
        // The status fetched before the form was sent would otherwise be served again from the
        // cache, and the label would never change.
        Users.later();
        MyConfirmedActivity again = Users.open(MyConfirmedActivity.class);
        Button next = again.findViewById(R.id.bt_1);
        // The label comes with the user status, the click handling with the policy reply (setupViews).
        assertTrue(Host.runUntil(() -> again.getString(R.string.see_policy).equals(next.getText().toString())
                && next.hasOnClickListeners()));
        // Robolectric only records the started intent, so the policy screen is opened separately
        // below.
        next.performClick();
        assertEquals(PolicyInfoActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        PolicyInfoActivity policies = Users.open(PolicyInfoActivity.class);
        ListView list = policies.findViewById(R.id.lv_policy);
        assertTrue(Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // A ListView has no child rows until it is measured and laid out, so getChildAt(0) would
        // be null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The expected name is the one Users.sendInfoForm typed into the form.
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
