/*
 * Opens the buy page for a logged-in user against the stub server, waits for the goods to fill the
 * exam options, and drives the join flow through the pay dialog. One test reads the agreement,
 * comes back, and checks that the pay dialog names the second plan. The other two pick Alipay:
 * without a shadow the page shows its failure toast, and under the PaidPayTask shadow it answers
 * paid. next() reports which screen the activity opened.
 */
package com.velvora.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velvora.R;
import com.velvora.module_tasksystem.modle.PolicyGoods;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import stubserver.StubServer;

/** Joining the plan: goods, the order, Alipay, and the result. */
@RunWith(RobolectricTestRunner.class)
public class BuyPageActivityTest {

    /** Alipay answering paid: set here, among the tests, and nowhere else. */
    @Implements(value = PayTask.class, isInAndroidSdk = false)
    public static class PaidPayTask {
        /**
         * Replaces PayTask.pay only in the test whose Config lists this class. isInAndroidSdk
         * false marks a class from outside the Android SDK.
         */
        @Implementation
        protected String pay(String orderInfo, boolean showLoading) {
            return "resultStatus={9000};memo={};result={success=true}";
        }
    }

    @Before
    public void setUp() {
        StubServer.start();
        Users.logIn();
    }

    /** Opens the buy page, waits for the goods, joins and picks Alipay. */
    private BuyPageActivity joinWithAlipay() throws Exception {
        BuyPageActivity activity = Users.open(BuyPageActivity.class);
        TextView option = activity.findViewById(R.id.rb_1);
        // the June plan's exam: the next June exam from today
        assertTrue(Host.runUntil(() -> option.getText().toString().matches("\\d{4}年6月")));
        // Parses the option's year and month with the same layout the regex checked.
        YearMonth exam = YearMonth.parse(option.getText(), DateTimeFormatter.ofPattern("yyyy年M月"));
        // The exam month must lie between this month and a year from now, both ends included. In
        // any month after June, that means next year's June.
        assertTrue(!exam.isBefore(YearMonth.now()) && !exam.isAfter(YearMonth.now().plusYears(1)));
        activity.findViewById(R.id.iv_jion).performClick();
        // The join tap opens a dialog whose Alipay entry starts the payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alipay).performClick();
        return activity;
    }

    private static String next(BuyPageActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one,
        // and null means nothing more was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @After
    public void tearDown() {
        Users.closeAll();
    }

    @Test
    public void theCheckedPlanIsOrderedAfterTheAgreementWasRead() throws Exception {
        BuyPageActivity activity = Users.open(BuyPageActivity.class);
        TextView second = activity.findViewById(R.id.rb_2);
        assertTrue(Host.runUntil(() -> second.getText().length() > 0));
        second.performClick();
        activity.findViewById(R.id.tv_xieyi).performClick();
        assertEquals(ConfirmendInfoActivity.class.getName(), next(activity));
        // The goods object from before leaving is kept, so a reload can be detected.
        PolicyGoods shown = activity.policyGoods;
        Users.comeBack(activity);
        // Coming back reloads the goods, which replaces policyGoods with a new object.
        assertTrue(Host.runUntil(() -> activity.policyGoods != shown));

        activity.findViewById(R.id.iv_jion).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The second option, rb_2, matches index 1 of the goods list.
        assertEquals(activity.policyGoods.data.get(1).goods_name,
                ((TextView) pay.findViewById(R.id.tv_courseName)).getText().toString());
        assertEquals(second.getText().toString(), ((TextView) pay.findViewById(R.id.tv_joined_test)).getText().toString());
    }

    @Test
    public void anUnpaidOrderLeavesTheUserOnTheBuyPage() throws Exception {
        BuyPageActivity activity = joinWithAlipay();
        assertTrue(Host.runUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // Two more seconds show that no screen starts later either.
        Host.runFor(2000);
        assertEquals(null, next(activity));
        assertTrue(!activity.isFinishing());
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidOrderOpensTheSuccessPage() throws Exception {
        BuyPageActivity activity = joinWithAlipay();
        // A paid answer finishes the buy page.
        assertTrue(Host.runUntil(() -> activity.isFinishing()));
        assertEquals(BuySuccesedActivity.class.getName(), next(activity));
    }
}
