/*
 * Drives the coupon screen inside a bare FragmentActivity. After signing in, the test sees the
 * empty-state view, then enters a code through the redeem dialog. It checks the coupon the dialog
 * reveals, then waits for the fragment's list to hold exactly one entry.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.framework.coupon.MyCouponFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

/** My coupons: redeeming a code puts its coupon in the list. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponFragmentTest {

    @Test
    public void aRedeemedCodeShowsItsCoupon() throws Exception {
        Lessons.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Lessons.signIn(host, true);
        final MyCouponFragment coupons = new MyCouponFragment();
        // commitNow attaches the fragment synchronously, so getView below already returns the
        // inflated layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, coupons).commitNow();
        assertTrue("no coupon yet", Lessons.waitFor(() -> coupons.getView().findViewById(R.id.ll_no_coupom).getVisibility() == View.VISIBLE));

        coupons.getView().findViewById(R.id.rl_coupon_code).performClick();
        // getLatestDialog returns the dialog most recently shown, so it must come right after the
        // click on the code row that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_inputCode)).setText("CET4AB12");
        dialog.findViewById(R.id.btn_duihuan).performClick();
        assertTrue("the coupon shows", Lessons.waitFor(() -> dialog.findViewById(R.id.btn_use).getVisibility() == View.VISIBLE));
        // The value is read only after the wait above, so the dialog has already revealed the
        // redeemed coupon.
        assertEquals("¥20", ((TextView) dialog.findViewById(R.id.tv_coupon_value)).getText().toString());
        dialog.dismiss();

        final ListView list = coupons.getView().findViewById(R.id.lv_coupon);
        // The list's adapter can still be null, so the condition checks for null before counting;
        // one redeemed code must give a count of 1.
        assertTrue("the list has it", Lessons.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
    }
}
