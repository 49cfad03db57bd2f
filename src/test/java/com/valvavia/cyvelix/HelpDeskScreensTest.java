/*
 * Drives the help centre and ticket screens against the KefuRoutes routes, with each test starting
 * after a reset and a successful help-desk login. Each step opens the next activity from the
 * intent the previous screen started. Host.runUntil then waits for a list's data rows to reach an
 * expected count before the test clicks, reads extras or checks what the server recorded. The
 * dialog tests call the BaseActivity dialog methods twice on one screen. They check that the
 * second dialog shows its own text and answers its own callback.
 */
package com.valvavia.cyvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvelix.init.CYVELIXConfig;
import com.cyvelix.utils.ResourceIDFinder;
import com.velvora.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.KefuRoutes;

/** The help centre (categories, forums, articles, search) and tickets (new, list, replies, fields). */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskScreensTest {
    /**
     * Routes as reset in setUp; the ticket test reads the recorded tickets from here.
     */
    private KefuRoutes desk;

    @Before
    public void setUp() throws Exception {
        desk = Desk.server();
        // setUp itself fails if KeFuUtils.init reported a failure.
        assertEquals("ok", Desk.logIn());
    }

    private static <T extends View> T view(Activity screen, String id) {
        return screen.findViewById(ResourceIDFinder.getResIdID(id));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity from creation to resumed and visible before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the list row at position (the help centre's list has a header row at 0). */
    private static Intent click(Activity screen, String list, int position) {
        ListView listView = view(screen, list);
        // The position counts header rows, unlike rows(), and the clicked view is null with id 0.
        listView.performItemClick(null, position, 0);
        // Robolectric returns null here if the click started no activity.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static int rows(Activity screen, String list) {
        ListView listView = view(screen, list);
        // Counts data rows only. For example, an adapter count of 5 with one header and no footer
        // gives 4, the forum count awaited below.
        return listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    @Test
    public void theHelpCentreLeadsFromForumsToArticlesAndFindsThem() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent is only recorded by Robolectric, so the test starts the help centre itself
        // from it.
        CYVELIXConfig.INSTANCE.startHelpCenterActivity(from, 2);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HelpCenterTypeActivity.class.getName(), next.getComponent().getClassName());

        HelpCenterTypeActivity forums = open(HelpCenterTypeActivity.class, next);
        assertTrue(Host.runUntil(() -> rows(forums, "kf5_help_center_listview") == 4));
        // With the header at position 0, position 3 is the third of the four forums.
        Intent forum = click(forums, "kf5_help_center_listview", 3);
        assertEquals(HelpCenterTypeChildActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("购买", forum.getStringExtra("title"));

        HelpCenterTypeChildActivity posts = open(HelpCenterTypeChildActivity.class, forum);
        assertTrue(Host.runUntil(() -> rows(posts, "kf5_help_center_listview") == 2));
        // Position 2 is the second of the two posts, the article whose title is checked next.
        Intent post = click(posts, "kf5_help_center_listview", 2);
        HelpCenterTypeDetailsActivity article = open(HelpCenterTypeDetailsActivity.class, post);
        assertTrue(Host.runUntil(() -> ((TextView) view(article, "kf5_post_title")).getText().toString().equals("如何申请退款？")));
        assertTrue(((TextView) view(article, "kf5_post_content")).getText().toString().contains("7天内"));

        // The forums screen opened earlier is still alive, and its search box is opened on it.
        // Enter then submits the search.
        view(forums, "kf5_serch_reminder_layout").performClick();
        EditText search = view(forums, "kf5_search_content_edittext");
        search.setText("密码");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search result replaces the forum rows, leaving one data row.
        assertTrue(Host.runUntil(() -> rows(forums, "kf5_help_center_listview") == 1));
        Intent found = click(forums, "kf5_help_center_listview", 1);
        assertEquals("a search result opens the article", HelpCenterTypeDetailsActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("221", found.getStringExtra("id"));
    }

    @Test
    public void aTicketWithAPictureIsSentListedAnsweredAndShowsItsFields() throws Exception {
        // Opened with an empty intent, as a screen that takes no extras.
        LookFeedBackActivity list = open(LookFeedBackActivity.class, new Intent());
        view(list, "kf5_right_text_view").performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        FeedBackActivity feedback = open(FeedBackActivity.class, write);

        // Four bytes in a temporary file are enough for the attachment flow, which is checked only
        // by count and upload size.
        File picture = File.createTempFile("screen", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        view(feedback, "kf5_feed_back_attachment").performClick();
        // Captures the pick request, then answers it with RESULT_OK and a file URI, as a picker
        // would.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(Host.runUntil(() -> ((TextView) view(feedback, "kf5_feed_back_attachment")).getText().toString().contains("已添加1个")));
        ((EditText) view(feedback, "kf5_feed_back_content_et")).setText("直播课没有声音");
        // On this screen the right text view submits the ticket; the screen finishing marks the
        // submission as done.
        view(feedback, "kf5_right_text_view").performClick();
        assertTrue(Host.runUntil(feedback::isFinishing));
        // Index 0 is this test's ticket because the routes were reset in setUp.
        JSONObject ticket = desk.tickets().get(0);
        assertEquals("直播课没有声音", ticket.getString("content"));
        assertEquals(1, ticket.getJSONArray("uploads").size());

        // A fresh list screen loads the tickets again, now including the one just sent.
        LookFeedBackActivity again = open(LookFeedBackActivity.class, new Intent());
        assertTrue(Host.runUntil(() -> rows(again, "kf5_look_feed_back_listview") == 1));
        OrderAttributeActivity fields = open(OrderAttributeActivity.class,
                new Intent().putExtra("ticket_id", ticket.getString("id")));
        assertTrue(Host.runUntil(() -> rows(fields, "kf5_activity_order_attr_list_view") == 4));
    }

    /** Clicks a button of the dialog on screen and lets its click run. */
    private static void press(int button) {
        // Idling the main looper runs what the click posted, such as the dismissal and the
        // callback, before the next step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each click appends the caller's name with "left" or "right", so the list shows which dialog
     * answered and in what order.
     */
    private static BaseActivity.OnDialogBtnClickCallBack record(final List<String> clicks, final String caller) {
        return new BaseActivity.OnDialogBtnClickCallBack() {
            public void onLeftBtnClick() {
                clicks.add(caller + " left");
            }

            public void onRightBtnClick() {
                clicks.add(caller + " right");
            }
        };
    }

    @Test
    public void aSecondRequestFailureShowsItsOwnMessage() throws Exception {
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent());
        feedback.showInternetRequestNotOkDialog("没有上传文件");
        // Closes the first dialog before the second is shown.
        press(DialogInterface.BUTTON_NEGATIVE);
        feedback.showInternetRequestNotOkDialog("工单不存在");
        // Checks that the second dialog shows its own message rather than the first one's.
        assertEquals("工单不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aSecondTwoButtonDialogShowsItsTextsAndAnswersItsOwnCaller() throws Exception {
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent());
        List<String> clicks = new ArrayList<>();
        feedback.showDialogWithTwoBtn("温馨提示", "放弃这次反馈？", "取消", "放弃", record(clicks, "first"));
        // The negative button reaches onLeftBtnClick and the positive reaches onRightBtnClick, as
        // the expected list shows.
        press(DialogInterface.BUTTON_NEGATIVE);
        feedback.showDialogWithTwoBtn("温馨提示", "删除这个附件？", "取消", "删除", record(clicks, "second"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除这个附件？", shadowOf(dialog).getMessage().toString());
        assertEquals("删除", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // Each dialog called only its own caller, once.
        assertEquals(Arrays.asList("first left", "second right"), clicks);
    }
}
