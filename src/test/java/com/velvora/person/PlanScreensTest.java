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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        uid = Users.logIn();
    }

    @Test
    public void showsTheServiceAgreement() throws Exception {
        ConfirmendInfoActivity activity = Robolectric.buildActivity(ConfirmendInfoActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.webView_info);
        assertTrue(Host.runUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("保过计划服务协议"));
    }

    @Test
    public void myStudyGoalAsksABuyerForTheInfoFormThenOffersThePolicy() throws Exception {
        PersonRoutes.installed().buyers.add(uid);
        MyConfirmedActivity goal = Robolectric.buildActivity(MyConfirmedActivity.class).setup().get();
        Button action = goal.findViewById(R.id.bt_1);
        assertTrue(Host.runUntil(() -> goal.getString(R.string.write_user_info).equals(action.getText().toString())));

        Users.sendInfoForm(uid);
        Users.later();
        MyConfirmedActivity again = Robolectric.buildActivity(MyConfirmedActivity.class).setup().get();
        Button next = again.findViewById(R.id.bt_1);
        assertTrue(Host.runUntil(() -> again.getString(R.string.see_policy).equals(next.getText().toString())));
        next.performClick();
        assertEquals(PolicyInfoActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        PolicyInfoActivity policies = Robolectric.buildActivity(PolicyInfoActivity.class).setup().get();
        ListView list = policies.findViewById(R.id.lv_policy);
        assertTrue(Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
