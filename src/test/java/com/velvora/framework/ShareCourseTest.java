/*
 * Drives the course share flow under Robolectric: Lessons.start and a signed-in host activity
 * prepare NativeBridge, shareCourse opens the share sheet and fills shareParams, and a tap on the
 * ll_wechat entry completes the link before the failure toast shows.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velvora.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing a course: the share sheet, then the chosen platform (a sign-in/share service that never shares here). */
@RunWith(RobolectricTestRunner.class)
public class ShareCourseTest {

    @Test
    public void aCourseIsSharedToWechatWithItsChannel() throws Exception {
        Lessons.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int uid = Lessons.signIn(host, true);
        View anchor = host.findViewById(android.R.id.content);
        // The bridge is given the host and its content view before shareCourse is called, because
        // shareCourse itself takes no view.
        NativeBridge.setShareContext(host, anchor);

        // Worked case: the HTML body "<p>听力长对话</p>" loses its tags and is wrapped in 《》 for the
        // share text, and course id "12" comes back in the URL checked below.
        NativeBridge.shareCourse("12", "", "<p>听力长对话</p>", "四级听力提分直播课");
        assertTrue(NativeBridge.shareDialog.isShowing());
        assertEquals("《听力长对话》，大家都在学!", NativeBridge.shareParams.getText());

        NativeBridge.shareDialog.getContentView().findViewById(R.id.ll_wechat).performClick();
        // The URL is read only after the platform tap and a 100 ms run, and it must carry the uid
        // returned by signIn as share_id, with channel=1.
        Host.runFor(100);
        assertTrue(NativeBridge.shareParams.getUrl().endsWith("/course/cet4course?course_id=12&app_name=cet4&share_id=" + uid + "&channel=1"));
        assertEquals(host.getString(R.string.gre_exp_share_fail), ShadowToast.getTextOfLatestToast());
    }
}
