/*
 * Drives the financial-aid screens against the stub server. A non-buyer sees the offer layout,
 * while a buyer who has sent the info form sees a reward total and can withdraw it. A withdrawal
 * goes from MyFinancialAidActivity to MyAliPayActivity with the amount as the money extra, then
 * through a result dialog back again, and MyReceiveActivity then lists it.
 */
package com.velvora.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.start.Host;
import com.velvora.widget.CetAppDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PersonRoutes;
import stubserver.StubServer;

/** The financial aid: what buyers have earned, and taking more than 10 yuan out to Alipay. */
@RunWith(RobolectricTestRunner.class)
public class MyFinancialAidActivityTest {

    private String uid;

    @Before
    public void setUp() {
        StubServer.start();
        uid = Users.logIn();
    }

    private MyFinancialAidActivity open() throws Exception {
        MyFinancialAidActivity activity = Users.open(MyFinancialAidActivity.class);
        // Half a second of host time for the first load.
        Host.runFor(500);
        return activity;
    }

    private static Intent next(Activity activity) {
        // Consumes the returned intent; the result is null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        Users.closeAll();
    }

    @Test
    public void offersThePlanToThoseWhoHaveNotBoughtIt() throws Exception {
        MyFinancialAidActivity activity = open();
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.rl_nobuy_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_buy_layout).getVisibility());
    }

    @Test
    public void withdrawsOnlyAmountsAboveTenYuan() throws Exception {
        // Adding the uid to the routes' buyers makes the stub server treat this user as having
        // bought the plan.
        PersonRoutes.installed().buyers.add(uid);
        Users.sendInfoForm();
        MyFinancialAidActivity activity = open();
        TextView total = activity.findViewById(R.id.tv_reward_num);
        // The failure message carries the shown text and the stub server's requests.
        assertTrue(total.getText() + " " + StubServer.start().requests(), Host.runUntil(() -> "￥20".equals(total.getText().toString())));

        activity.findViewById(R.id.btn_got_reward).performClick();
        Intent withdraw = next(activity);
        assertEquals(MyAliPayActivity.class.getName(), withdraw.getComponent().getClassName());
        // The amount is passed on as a plain number string, without the currency sign.
        assertEquals("20", withdraw.getStringExtra("money"));

        // Set directly to test the threshold: 10 is not above 10, so no screen starts and a toast
        // explains why.
        activity.withdrawMoney = "10";
        activity.findViewById(R.id.btn_got_reward).performClick();
        assertNull(next(activity));
        assertEquals("提现要大于10大洋哦- -", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsTheWithdrawalToAlipayAndListsIt() throws Exception {
        PersonRoutes.installed().buyers.add(uid);
        Users.sendInfoForm();
        // MyAliPayActivity is opened directly with the amount it would get from the reward screen.
        Intent intent = new Intent().putExtra("money", "20");
        MyAliPayActivity alipay = Users.open(MyAliPayActivity.class, intent);
        TextView name = alipay.findViewById(R.id.tv_alipay_name);
        // The account holder's name comes from the server after the info form was sent.
        assertTrue(Host.runUntil(() -> name.getText().toString().endsWith("张三")));

        ((EditText) alipay.findViewById(R.id.et_ali_content)).setText("zhangsan@example.com");
        // The account is typed before the commit tap sends the withdrawal.
        alipay.findViewById(R.id.btn_alipay_commit).performClick();
        // The progress dialog shows first, until the reply comes.
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CetAppDialog && ShadowDialog.getLatestDialog().isShowing()));
        // btn_know on the result dialog returns to the reward screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_know).performClick();
        assertEquals(MyFinancialAidActivity.class.getName(), next(alipay).getComponent().getClassName());

        MyReceiveActivity log = Users.open(MyReceiveActivity.class);
        ListView list = log.findViewById(R.id.lv_receive);
        // The single withdrawal is the only row in the receive log.
        assertTrue(Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
    }
}
