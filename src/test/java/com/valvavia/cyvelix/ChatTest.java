/*
 * Drives the chat screen under Robolectric through the Desk helper against the KefuRoutes desk.
 * Before each test it logs in, then opens a chat and usually waits for an agent. Tests check the
 * visible rows, read as strings with "> " for sent and "< " for received lines, and what the desk
 * recorded from the user through lastSent. They also check dialogs, toasts and started activities
 * for pictures, voice, files, mail links, resends, the queue, rating and the robot. Each test
 * opens its own chat and tearDown closes it.
 */
package com.valvavia.cyvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velvora.start.Host;
import com.zaldarix.adapter.listener.URLSpanNoUnderline;
import com.zaldarix.model.FilePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.KefuRoutes;

/** The chat with the help desk: text, pictures and voice both ways, history, the queue, rating, the robot. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The server routes: the tests read the user's messages from it and make the agent act through
     * it.
     */
    private KefuRoutes desk;
    /**
     * The open chat, if any; tearDown closes it so the next test starts without one.
     */
    private Desk.Chat chat;

    @Before
    public void setUp() throws Exception {
        desk = Desk.server();
        // Every test needs a logged-in user; logIn must report "ok".
        assertEquals("ok", Desk.logIn());
    }

    @After
    public void tearDown() {
        if (chat != null) {
            chat.close();
        }
    }

    /**
     * The desk's record of the logged-in user, including every message it has received.
     */
    private KefuRoutes.User me() {
        return desk.user(Desk.PHONE);
    }

    /** The last line the desk has from the user (an empty one before any). */
    private JSONObject lastSent() {
        // An empty object while nothing is sent, so getString gives null and the waits below keep
        // polling instead of throwing.
        List<JSONObject> messages = me().messages;
        return messages.isEmpty() ? new JSONObject() : messages.get(messages.size() - 1);
    }

    private void awaitAgent() throws Exception {
        // The title changes to the agent's name once an agent has taken the chat.
        assertTrue(Host.runUntil(() -> chat.title().equals("客服小林")));
    }

    @Test
    public void textGoesToTheAgentTheAnswerComesBackAndHistoryReturnsOnTheNextVisit() throws Exception {
        chat = Desk.openChat();
        awaitAgent();
        assertEquals("< 您好，我是客服小林，很高兴为您服务。", chat.rows().get(0));
        // Builds row 0 afresh with no convertView; as the first row it has no previous line, so
        // ChatAdapter always shows its date.
        View welcome = ((android.widget.ListView) chat.view("kf5_activity_kf5_chat_list")).getAdapter()
                .getView(0, null, chat.view("kf5_activity_kf5_chat_list"));
        String date = ((android.widget.TextView) welcome.findViewById(com.cyvelix.utils.ResourceIDFinder.getResIdID("kf5_tvDate"))).getText().toString();
        // The welcome line carries no time of its own, so its date must be today's in yyyy-MM-dd.
        assertTrue("the welcome has no time: today's", date.startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())));

        chat.send("我的课程打不开");
        // The row appears first; then the desk must have the same text as the user's last message.
        assertTrue(Host.runUntil(() -> chat.rows().contains("> 我的课程打不开")));
        assertEquals("我的课程打不开", lastSent().getString("msg"));
        desk.agentSays(me(), "请问是哪一门课？");
        assertTrue(Host.runUntil(() -> chat.rows().contains("< 请问是哪一门课？")));
        chat.close();

        // A second visit must reload history, with the question before the answer.
        chat = Desk.openChat();
        assertTrue(Host.runUntil(() -> chat.rows().contains("> 我的课程打不开") && chat.rows().contains("< 请问是哪一门课？")));
        assertTrue(chat.rows().indexOf("> 我的课程打不开") < chat.rows().indexOf("< 请问是哪一门课？"));
    }

    @Test
    public void picturesAndVoiceAreUploadedSentAndReceived() throws Exception {
        chat = Desk.openChat();
        awaitAgent();
        File picture = File.createTempFile("photo", ".jpg");
        // A small temporary .jpg file, fed back to the chat as the picked picture.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        chat.view("kf5_other_img").performClick();
        // This choice must start an ACTION_PICK request, which the next lines check and answer
        // with the file's uri.
        chat.activity().onChoice(2);
        Intent pick = shadowOf(chat.activity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat.activity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(Host.runUntil(() -> "chat.upload".equals(lastSent().getString("type"))));
        assertEquals("jpg", lastSent().getJSONObject("upload").getString("type"));
        // Status 0 means sent, so the upload row leaves its sending state once the server accepts
        // it.
        assertTrue(Host.runUntil(() -> chat.row(chat.rows().size() - 1).getStatus() == 0));

        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), "#!AMR\n".getBytes());
        chat.activity().sendVoice(voice);
        assertTrue(Host.runUntil(() -> lastSent().containsKey("upload") && "amr".equals(lastSent().getJSONObject("upload").getString("type"))));
        // The voice note's local copy must sit under FilePath.SAVE_RECORDER.
        assertTrue("the voice note is kept under its address", Host.runUntil(() -> chat.row(chat.rows().size() - 1).getUpload().getLocalPath().startsWith(FilePath.SAVE_RECORDER)));

        desk.agentSendsFile(me(), "answer.png", new byte[]{1, 2, 3});
        assertTrue(Host.runUntil(() -> "png".equals(chat.row(chat.rows().size() - 1).getUpload().getType())));
        // Tapping the picture must open ImageActivity with the received picture's url first in
        // image_urls.
        lastRow("kf5_message_item_with_image").performClick();
        Intent viewer = Host.runUntilNextScreen(chat.activity(), 2);
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("image_urls").get(0).endsWith(".png"));
    }

    @Test
    public void aFileTheAgentSentIsDownloadedAndOpensInAViewerForItsType() throws Exception {
        // Registers an app that views application/pdf file uris, so the chat's ACTION_VIEW intent
        // can resolve.
        ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.ReaderActivity");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataScheme("file");
        pdf.addDataType("application/pdf");
        handles(reader, pdf);
        chat = Desk.openChat();
        awaitAgent();
        desk.agentSendsFile(me(), "guide.pdf", "%PDF-1.4".getBytes());
        assertTrue(Host.runUntil(() -> chat.row(chat.rows().size() - 1).getUpload() != null && "pdf".equals(chat.row(chat.rows().size() - 1).getUpload().getType())));
        View text = lastRow("kf5_message_item_with_text");
        // A long press offers a download; confirming it must end in a toast that begins with the
        // downloaded-file text.
        text.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件已下载")));

        // A plain tap offers to open the file; the started intent must carry the pdf type and a
        // path whose bytes are the ones the agent sent.
        text.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent opened = Host.runUntilNextScreen(chat.activity(), 2);
        assertNotNull("no viewer was started: " + ShadowToast.getTextOfLatestToast(), opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(new File(opened.getData().getPath()).toPath())));
    }

    @Test
    public void aMailAddressTheAgentGivesOpensTheMailApp() throws Exception {
        // Registers an app for mailto SENDTO intents, so the link in the agent's line can open it.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.ComposeActivity");
        IntentFilter compose = new IntentFilter(Intent.ACTION_SENDTO);
        compose.addCategory(Intent.CATEGORY_DEFAULT);
        compose.addDataScheme("mailto");
        handles(mail, compose);
        chat = Desk.openChat();
        awaitAgent();
        desk.agentSays(me(), "请发邮件到 help@example.com");
        assertTrue(Host.runUntil(() -> chat.rows().contains("< 请发邮件到 help@example.com")));
        android.widget.TextView text = (android.widget.TextView) lastRow("kf5_message_item_with_text");
        ((android.text.Spanned) text.getText()).getSpans(0, text.length(), URLSpanNoUnderline.class)[0].onClick(text);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent opened = Host.runUntilNextScreen(chat.activity(), 2);
        assertNotNull("no mail app was started: " + ShadowToast.getTextOfLatestToast(), opened);
        assertEquals("mailto:help@example.com", opened.getDataString());
    }

    @Test
    public void aLineUnansweredFor60SecondsFailsAndIsSentAgainFromItsRow() throws Exception {
        chat = Desk.openChat();
        awaitAgent();
        // The assertions below expect the next line to stay unanswered until it fails.
        desk.unanswered = 1;
        chat.send("有人吗");
        assertEquals("> 有人吗 (sending)", chat.rows().get(chat.rows().size() - 1));
        // A real 55-second wait: the line must still be sending, and only later, by the runUntil
        // below, turn failed.
        Thread.sleep(55000);
        Host.runFor(10);
        assertEquals("still waiting before 60 s", "> 有人吗 (sending)", chat.rows().get(chat.rows().size() - 1));
        assertTrue(Host.runUntil(() -> chat.rows().get(chat.rows().size() - 1).equals("> 有人吗 (failed)")));

        int row = chat.rows().size() - 1;
        // A fresh view of the failed row; clicking its fail area resends the line.
        View rowView = ((android.widget.ListView) chat.view("kf5_activity_kf5_chat_list")).getAdapter()
                .getView(row, null, chat.view("kf5_activity_kf5_chat_list"));
        rowView.findViewById(com.cyvelix.utils.ResourceIDFinder.getResIdID("kf5_progress_layout")).performClick();
        // The same row must return to a plain sent line, and the desk must get the text again.
        assertTrue(Host.runUntil(() -> chat.rows().get(row).equals("> 有人吗")));
        assertEquals("有人吗", lastSent().getString("msg"));
    }

    @Test
    public void aCustomerWaitsInTheQueueMayLeaveItAndGetsTheNextFreeAgent() throws Exception {
        // With one agent online and another customer chatting, this chat must wait in the queue.
        desk.setAgentsOnline(1);
        KefuRoutes.User other = desk.otherCustomerChats();
        chat = Desk.openChat();
        View queue = chat.view("kf5_queue_layout");
        assertTrue(Host.runUntil(() -> queue.getVisibility() == View.VISIBLE));
        // The queue text counts the one customer ahead.
        assertEquals("正在排队，您前面还有1人", ((android.widget.TextView) chat.view("kf5_queue_text")).getText().toString());

        // Cancelling hides the queue and adds a received line about it.
        chat.view("kf5_queue_cancel").performClick();
        assertTrue(Host.runUntil(() -> queue.getVisibility() == View.GONE));
        assertTrue(chat.rows().contains("< 您已取消排队"));

        // Index 1 joins the queue again, as the visible queue confirms.
        chat.activity().clickIndex(1);
        assertTrue(Host.runUntil(() -> queue.getVisibility() == View.VISIBLE));
        chat.send("我在排队");
        assertTrue(Host.runUntil(() -> chat.rows().contains("> 我在排队")));
        // Ending the other chat frees the agent; the queued chat gets the agent, and the line
        // typed while waiting must reach the desk.
        desk.endChat(other);
        assertTrue(Host.runUntil(() -> chat.title().equals("客服小林") && queue.getVisibility() == View.GONE));
        assertEquals("我在排队", lastSent().getString("msg"));
    }

    @Test
    public void noAgentOnlineIsTold() throws Exception {
        desk.setAgentsOnline(0);
        chat = Desk.openChat();
        // With no agent online, the chat shows a received line saying so.
        assertTrue(Host.runUntil(() -> chat.rows().contains("< 暂无客服在线，请稍后再试")));
    }

    @Test
    public void theAgentAsksForARatingAndTheDeskRecordsIt() throws Exception {
        chat = Desk.openChat();
        awaitAgent();
        desk.askForRating(me());
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the rating dialog must make the desk record exactly one rating: value 1 for
        // agent 101.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> "评价成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, desk.ratings().size());
        assertEquals(1, desk.ratings().get(0).getIntValue("rating"));
        assertEquals(101, desk.ratings().get(0).getIntValue("agent"));
    }

    @Test
    public void theRobotAnswersFirstThenTheCustomerAsksForAnAgent() throws Exception {
        desk.robotEnabled = true;
        chat = Desk.openChat();
        // With the robot enabled, the robot answers first, with its own title and welcome line.
        assertTrue(Host.runUntil(() -> chat.title().equals("小易机器人")));
        assertTrue(Host.runUntil(() -> chat.rows().contains("< 我是小易机器人，您可以问我课程、购买和账号的问题。")));

        chat.send("怎么退款");
        // The robot's answer is the last row, and it contains a numbered list of related
        // questions.
        assertTrue(Host.runUntil(() -> chat.rows().get(chat.rows().size() - 1).startsWith("< 购买后7天内")));
        assertTrue(chat.rows().get(chat.rows().size() - 1).contains("1. 如何查看我的订单？"));
        assertTrue(chat.rows().contains("> 怎么退款"));

        // Index 1 here asks for a human agent; a line sent after that must reach the desk.
        chat.activity().clickIndex(1);
        awaitAgent();
        chat.send("转人工了");
        assertTrue(Host.runUntil(() -> "转人工了".equals(lastSent().getString("msg"))));
    }

    /**
     * Builds the last row afresh through the adapter, so the test doesn't depend on ListView
     * having laid that row out.
     */
    private View lastRow(String id) {
        return ((android.widget.ListView) chat.view("kf5_activity_kf5_chat_list")).getAdapter()
                .getView(chat.rows().size() - 1, null, chat.view("kf5_activity_kf5_chat_list"))
                .findViewById(com.cyvelix.utils.ResourceIDFinder.getResIdID(id));
    }

    /**
     * Adds the activity and its filter to Robolectric's package manager, so intents matching the
     * filter resolve to it.
     */
    private static void handles(ComponentName app, IntentFilter filter) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(app);
        packages.addIntentFilterForActivity(app, filter);
    }
}
