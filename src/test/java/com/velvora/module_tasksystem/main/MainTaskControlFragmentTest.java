/*
 * Drives the task screen end to end under Robolectric against the stub server. Each flow test
 * signs a user in through Plan and builds a task intent as the plan screen does. It then starts
 * BaseActivity with that intent, dismisses the time-limit notice and clicks through the question
 * fragments hosted by MainTaskControlFragment. Results are read back from TaskPlanRoutes (answers
 * per user and task, completed tasks), and EventTaskId events from the default EventBus are
 * gathered in nextTasks. Time used is checked through PrefsUtils keys shaped as
 * taskId_uid_usedTime.
 */
package com.velvora.module_tasksystem.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.core.base.BaseActivity;
import com.velvora.module_tasksystem.common.TaskLauncher;
import com.velvora.module_tasksystem.main.tasksystem.ChooseTypeFragment;
import com.velvora.module_tasksystem.main.tasksystem.JingtingFillFragment;
import com.velvora.module_tasksystem.main.tasksystem.JingtingTransFragment;
import com.velvora.module_tasksystem.main.tasksystem.SvoTypeFragment;
import com.velvora.module_tasksystem.main.tasksystem.TranslationTypeFragment;
import com.velvora.module_tasksystem.modle.EventTaskId;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.person.BuyPageActivity;
import com.velvora.start.Host;
import com.velvora.utils.ServerConfig;
import com.velvora.widget.CetAppDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.PersonRoutes;
import stubserver.TaskPlanRoutes;

/** Doing one task: its questions one by one, the countdown, the time used, and the finish dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainTaskControlFragmentTest {

    private Application context;
    private TaskPlanRoutes routes;
    private ActivityController<BaseActivity> controller;
    /**
     * Filled by onEvent while this instance is registered; only the finish-dialog test reads it,
     * expecting one event after "continue" and still one after the buy button.
     */
    private final List<EventTaskId> nextTasks = new ArrayList<>();

    @Before
    public void setUp() {
        // Plan.routes() starts the stub server and clears the HTTP cache before every test, so
        // cached GET replies from another user cannot leak into this one.
        context = RuntimeEnvironment.getApplication();
        routes = Plan.routes();
        // Registration must happen before any screen opens, or an EventTaskId posted by the finish
        // dialog would be missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps a later test's events out of this instance's list.
        EventBus.getDefault().unregister(this);
        // controller stays null in tests that only use show(), and many tests destroy their own
        // activity, so both cases are skipped here.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * greenrobot EventBus finds subscribers by the method name onEvent and its single parameter
     * type, so this name must not change.
     */
    public void onEvent(EventTaskId event) {
        nextTasks.add(event);
    }

    /** Opens the task the way a tap in the plan does, and answers the time-limit notice. */
    private MainTaskControlFragment open(TaskBean task) throws Exception {
        // Plan.launch returns the intent TaskLauncher would start from the plan screen, so the
        // activity gets the same extras a real tap produces.
        Intent intent = Plan.launch(task);
        controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        MainTaskControlFragment control = (MainTaskControlFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_task_control);
        // The notice is a CetAppDialog; clicking btn_know dismisses it, so later Plan.dialog()
        // calls find the finish dialog rather than this one.
        assertTrue("the time-limit notice shows", Plan.waitFor(() -> Plan.dialog() != null));
        Plan.dialog().btn_know.performClick();
        return control;
    }

    private static Fragment question(MainTaskControlFragment control) {
        // Null until the control fragment has loaded the question and committed it, which is why
        // callers wrap it in waitFor.
        return control.getChildFragmentManager().findFragmentById(R.id.content);
    }

    /** "mm:ss" as seconds. */
    private static int seconds(String shown) {
        // "08:00" gives 8 × 60 + 0 = 480 and "07:59" gives 479; text without a colon throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = shown.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private boolean answered(int uid, String task, String question) {
        // True once the stub has stored an answer under this question id; the uid is passed as a
        // string because the stub keys users that way.
        return routes.answers(String.valueOf(uid), task).containsKey(question);
    }

    @Test
    public void aListeningTaskGoesQuestionByQuestionToTheFinishDialog() throws Exception {
        Plan.signIn(context, 6201);
        // Task arguments: id, type, display name, ten minutes allowed, next task "单词学习", and 1
        // meaning the next task is usable.
        MainTaskControlFragment control = open(Plan.task("L1_JINGTING", "LISTENING_INTENSIVE", "精听", "10", "单词学习", 1));

        // 1: a sentence and its translation to pick; the first tap on commit checks, the second moves on
        assertTrue(Plan.waitFor(() -> question(control) instanceof JingtingTransFragment));
        // The title pairs the task name with the position among its three questions.
        assertEquals("精听(1/3)", ((TextView) controller.get().findViewById(R.id.navi_title_text)).getText().toString());
        View screen = question(control).getView();
        ((ViewGroup) screen.findViewById(R.id.ll_checkbox_layout)).getChildAt(0).performClick();
        screen.findViewById(R.id.btn_commit).performClick();
        // This wait proves the first commit submitted the answer before the second one is pressed.
        assertTrue(Plan.waitFor(() -> answered(6201, "L1_JINGTING", "L1_Q1")));
        screen.findViewById(R.id.btn_commit).performClick();

        // 2: the blanks of the sentence
        assertTrue(Plan.waitFor(() -> question(control) instanceof JingtingFillFragment));
        screen = question(control).getView();
        ViewGroup sentence = (ViewGroup) screen.findViewById(R.id.view_wordwrap_content);
        List<EditText> blanks = new ArrayList<>();
        for (int i = 0; i < sentence.getChildCount(); i++) {
            if (sentence.getChildAt(i) instanceof EditText) {
                blanks.add((EditText) sentence.getChildAt(i));
            }
        }
        // Only EditText children count as blanks; the word TextViews between them are skipped.
        assertEquals(2, blanks.size());
        blanks.get(0).setText("close");
        blanks.get(1).setText("Leave");
        screen.findViewById(R.id.btn_commit).performClick();
        assertTrue(Plan.waitFor(() -> answered(6201, "L1_JINGTING", "L1_Q2")));
        JSONObject fill = routes.answers("6201", "L1_JINGTING").get("L1_Q2");
        assertEquals(Arrays.asList("close", "Leave"), fill.getJSONArray("answer").toJavaList(String.class));
        // "Leave" is sent with a capital L, so status 1 shows the comparison ignores case.
        assertEquals("blanks are checked without case", 1, fill.getIntValue("question_status"));
        screen.findViewById(R.id.btn_commit).performClick();

        // 3: the last one; its second commit finishes the task
        assertTrue(Plan.waitFor(() -> question(control) instanceof JingtingTransFragment));
        screen = question(control).getView();
        ((ViewGroup) screen.findViewById(R.id.ll_checkbox_layout)).getChildAt(1).performClick();
        screen.findViewById(R.id.btn_commit).performClick();
        assertTrue(Plan.waitFor(() -> answered(6201, "L1_JINGTING", "L1_Q3")));
        screen.findViewById(R.id.btn_commit).performClick();

        // Checked right after the last commit, so completion is reported before or together with
        // the finish dialog.
        assertTrue("the server counts the task done", routes.completed("6201").containsKey("L1_JINGTING"));
        CetAppDialog finish = Plan.dialog();
        assertNotNull(finish);
        // The yes button reads "继续学习" because the next task is usable; its text names that next
        // task.
        assertEquals("继续学习", finish.btn_yes.getText().toString());
        assertTrue(finish.tv_content.getText().toString().contains("单词学习"));
        finish.btn_no.performClick();
        // Choosing no closes the whole task screen.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anExtensiveReadingTaskGoesThroughItsThreeQuestions() throws Exception {
        Plan.signIn(context, 6204);
        // Fifteen minutes allowed, next task "录播课", usable.
        MainTaskControlFragment control = open(Plan.task("R1_FANDU", "READING_EXTENSIVE", "泛读", "15", "录播课", 1));

        // 1: the main idea, a wrong pick
        assertTrue(Plan.waitFor(() -> question(control) instanceof ChooseTypeFragment));
        View screen = question(control).getView();
        ((ViewGroup) screen.findViewById(R.id.ll_checkbox_layout)).getChildAt(1).performClick();
        screen.findViewById(R.id.btn_commit).performClick();
        assertTrue(Plan.waitFor(() -> answered(6204, "R1_FANDU", "R1_Q1")));
        screen.findViewById(R.id.btn_commit).performClick();

        // 2: subject, verb and object picked from the sentence's words, each marked right
        assertTrue(Plan.waitFor(() -> question(control) instanceof SvoTypeFragment));
        View svo = question(control).getView();
        int[] slots = {R.id.tv_zhuyu, R.id.tv_weiyu, R.id.tv_binyu};
        // Each slot opens a list dialog; picking item i for slot i chooses subject, verb and
        // object in that order from the options.
        for (int i = 0; i < slots.length; i++) {
            svo.findViewById(slots[i]).performClick();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_svo_options)).performItemClick(null, i, i);
        }
        svo.findViewById(R.id.btn_commit).performClick();
        // After the commit each right-answer layout stays GONE, which is what a correct pick
        // leaves.
        for (int wrong : new int[] {R.id.layout_zhuyu_rightAnswer, R.id.layout_weiyu_rightAnswer, R.id.layout_binyu_rightAnswer}) {
            assertEquals(View.GONE, svo.findViewById(wrong).getVisibility());
        }
        assertTrue(Plan.waitFor(() -> answered(6204, "R1_FANDU", "R1_Q2")));
        svo.findViewById(R.id.btn_commit).performClick();

        // 3: a translation; the reference shows, and the last commit finishes the task
        assertTrue(Plan.waitFor(() -> question(control) instanceof TranslationTypeFragment));
        screen = question(control).getView();
        ((EditText) screen.findViewById(R.id.et_yourAnswer)).setText("读纸质书仍能帮助他们专注。");
        screen.findViewById(R.id.btn_commit).performClick();
        // The reference translation appears on the first commit itself, before the stub has
        // recorded the answer.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_rightAnswer).getVisibility());
        assertTrue(Plan.waitFor(() -> answered(6204, "R1_FANDU", "R1_Q3")));
        screen.findViewById(R.id.btn_commit).performClick();
        assertTrue("the server counts the task done", routes.completed("6204").containsKey("R1_FANDU"));
        assertTrue(Plan.dialog().tv_content.getText().toString().contains("录播课"));
    }

    @Test
    public void aMultipleChoiceListeningQuestionShowsItsOptions() {
        // The description is parsed leniently by fastjson, so single quotes and unquoted keys are
        // accepted.
        JingtingTransFragment screen = show(new JingtingTransFragment(), "LISTENING_TRANSLATION_CHOICE",
                "{choice_type:'MULTIPLE_CHOICE',question_text:'Close the door.',options:["
                        + "{select_num:'A',select_text:'关上门',is_right:1},{select_num:'B',select_text:'打开门',is_right:0}]}");
        ViewGroup rows = (ViewGroup) screen.getView().findViewById(R.id.ll_checkbox_layout);
        // Each option row shows select_num and select_text joined as "B. 打开门".
        assertEquals("B. 打开门", ((TextView) rows.getChildAt(1).findViewById(R.id.answer_text_view)).getText().toString());
    }

    @Test
    public void aDictionaryWordOfTheTextShowsItsMeaning() {
        TranslationTypeFragment screen = show(new TranslationTypeFragment(), "READING_TRANSLATION",
                "{question_text:'Good readers adapt',question_explanation:'好的读者会适应。'}");
        ((CheckBox) screen.getView().findViewById(R.id.cb_coreWord)).setChecked(true);
        TextView text = (TextView) screen.getView().findViewById(R.id.big_text_view);
        Spanned words = (Spanned) text.getText();
        ClickableSpan[] links = words.getSpans(0, words.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("adapt", words.subSequence(words.getSpanStart(links[0]), words.getSpanEnd(links[0])).toString());
        // Calling the span directly stands in for a tap and opens a dialog with the word's Chinese
        // meaning.
        links[0].onClick(text);
        Dialog meaning = ShadowDialog.getLatestDialog();
        assertTrue("the meaning shows", meaning != null && meaning.isShowing());
        assertEquals("v.适应；改编", ((TextView) meaning.findViewById(R.id.tv_chinese)).getText().toString());
    }

    /** A question screen on its own, given the question's description. */
    private static <F extends Fragment> F show(F screen, String type, String desc) {
        // The fragment reads its question from the "TaskQuestion" argument as a Serializable, so
        // the key and type must match.
        TaskQuestion question = new TaskQuestion();
        question.question_type = type;
        question.question_desc = JSONObject.parseObject(desc);
        Bundle args = new Bundle();
        args.putSerializable("TaskQuestion", question);
        screen.setArguments(args);
        // A bare FragmentActivity host keeps MainTaskControlFragment, and with it the server, out
        // of these tests.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment up to a created view before returning, so callers can use
        // getView() at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        return screen;
    }

    @Test
    public void aLoadThatFailsAfterTheUserLeftShowsNothing() throws Exception {
        Plan.signIn(context, 6206);
        Intent intent = Plan.launch(Plan.task("L1_JINGTING", "LISTENING_INTENSIVE", "精听", "10", "单词学习", 1));
        String host = ServerConfig.adaptiveLearningHost;
        // Port 0 picks a free port, and the socket is bound to loopback with a backlog of 1. It
        // never calls accept, so the app's connection waits in the backlog without a reply.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ServerConfig.adaptiveLearningHost = "127.0.0.1:" + silent.getLocalPort(); // takes the request, answers nothing
            controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
            // The activity is destroyed while its load is still pending.
            controller.pause().stop().destroy();
        } finally {
            // Restoring the host in finally lets later tests reach the stub even if setup throws.
            ServerConfig.adaptiveLearningHost = host;
        }
        // Twenty steps of 100 ms give the failure callback time to run on the main looper after
        // the socket was closed.
        for (int i = 0; i < 20; i++) { // the connection drops after the user has left
            Host.runFor(100);
        }
        // No CetAppDialog may appear from a callback that arrives after the screen is gone.
        assertNull(Plan.dialog());
    }

    @Test
    public void aLoadThatAnswersAfterTheUserLeftShowsNothing() throws Exception {
        Plan.signIn(context, 6207);
        Intent intent = Plan.launch(Plan.task("L1_JINGTING", "LISTENING_INTENSIVE", "精听", "10", "单词学习", 1));
        String host = ServerConfig.adaptiveLearningHost;
        try (ServerSocket late = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ServerConfig.adaptiveLearningHost = "127.0.0.1:" + late.getLocalPort(); // hands the request on once the user has left
            controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
            controller.pause().stop().destroy();
            // The app's request is accepted only after the destroy, so the stub's reply arrives
            // too late.
            Socket app = late.accept();
            // The saved host is "address:port"; its port is the stub server's, where the request
            // is forwarded.
            Socket server = new Socket(InetAddress.getByName("127.0.0.1"), Integer.parseInt(host.split(":")[1]));
            // One pump per direction carries the request to the stub and the reply back to the
            // app.
            relay(app, server);
            relay(server, app);
            // The loop stays inside try so the relay sockets remain open while the reply is
            // delivered.
            for (int i = 0; i < 20; i++) {
                Host.runFor(100);
            }
        } finally {
            ServerConfig.adaptiveLearningHost = host;
        }
        assertNull(Plan.dialog());
    }

    private static void relay(Socket from, Socket to) {
        Thread pump = new Thread(() -> {
            try {
                // Copies bytes until the source reaches end of stream; an IOException from a
                // closed socket also ends the pump.
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (java.io.IOException closed) {
                // the other side is done
            }
        });
        // Daemon threads cannot keep the JVM alive if a socket never closes.
        pump.setDaemon(true);
        pump.start();
    }

    @Test
    public void theCountdownStartsFromTheTimeLeftAndTheTimeUsedIsKept() throws Exception {
        Plan.signIn(context, 6202);
        // Seeds 120 seconds already spent on this task by this user.
        PrefsUtils.putLong(context, "L1_JINGTING_6202_usedTime", 120L);
        MainTaskControlFragment control = open(Plan.task("L1_JINGTING", "LISTENING_INTENSIVE", "精听", "10", "单词学习", 1));

        // Running for zero time flushes pending main-looper work so the countdown text is set.
        Host.runFor(0);
        int left = seconds(control.titleRightText.getText().toString());
        // 10 minutes are 600 s; less 120 used gives 480, or 479 if one tick has already passed.
        assertTrue("10 minutes less the 2 used, got " + left, left == 480 || left == 479);
        // Advancing 30 000 ms of clock must lower the shown time by exactly 30 seconds.
        Host.runFor(30000);
        assertEquals(left - 30, seconds(control.titleRightText.getText().toString()));

        controller.pause().stop().destroy();
        // On destroy the used time is saved: 120 + 30 = 150, with 151 allowed for a partial tick.
        long used = PrefsUtils.getLong(context, "L1_JINGTING_6202_usedTime", 0L);
        assertTrue("120 s before and 30 s now, got " + used, used >= 150 && used <= 151);
    }

    @Test
    public void aFinishedTaskKeepsNoTimeUsed() throws Exception {
        Plan.signIn(context, 6205);
        // Listing the user as a buyer makes the writing task's unit usable.
        PersonRoutes.installed().buyers.add("6205");
        PrefsUtils.putLong(context, "W2_WRITING_6205_usedTime", 120L);
        MainTaskControlFragment control = open(Plan.task("W2_WRITING", "WRITING", "写作", "30", "单词复习", 1));
        assertTrue(Plan.waitFor(() -> question(control) != null && question(control).getView() != null));
        // A single tap on the writing screen completes the task and reports its time.
        question(control).getView().findViewById(R.id.start_practice_button).performClick();
        assertTrue(Plan.waitFor(() -> routes.completed("6205").containsKey("W2_WRITING")));
        controller.pause().stop().destroy();
        // A default of −1 tells a missing key apart from one reset to 0; a finished task must
        // store 0.
        assertEquals(0L, PrefsUtils.getLong(context, "W2_WRITING_6205_usedTime", -1L));
    }

    @Test
    public void theFinishDialogLeadsToTheNextTaskOrToTheBuyPage() throws Exception {
        Plan.signIn(context, 6203);
        PersonRoutes.installed().buyers.add("6203"); // writing is in the unit that isn't free: a test stands in for the purchase

        // the next task is usable: carry on with it
        MainTaskControlFragment control = open(Plan.task("W2_WRITING", "WRITING", "写作", "30", "单词复习", 1));
        assertTrue(Plan.waitFor(() -> question(control) != null && question(control).getView() != null));
        question(control).getView().findViewById(R.id.start_practice_button).performClick();
        assertTrue("writing reports its time", Plan.waitFor(() -> routes.completed("6203").containsKey("W2_WRITING")));
        CetAppDialog next = Plan.dialog();
        // The yes button posts one EventTaskId carrying the finished task's id and closes the
        // screen.
        next.btn_yes.performClick();
        assertEquals(1, nextTasks.size());
        assertEquals("W2_WRITING", nextTasks.get(0).taskId);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        // the next task is not bought: the dialog offers to buy it
        MainTaskControlFragment unpaid = open(Plan.task("W2_WRITING", "WRITING", "写作", "30", "单词复习", 0));
        assertTrue(Plan.waitFor(() -> question(unpaid) != null && question(unpaid).getView() != null));
        question(unpaid).getView().findViewById(R.id.start_practice_button).performClick();
        CetAppDialog buy = Plan.dialog();
        assertEquals("立即购买", buy.btn_yes.getText().toString());
        buy.btn_yes.performClick();
        // getNextStartedActivity consumes the intent, so it must name BuyPageActivity.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BuyPageActivity.class.getName(), started.getComponent().getClassName());
        // Buying posts no further EventTaskId; the count stays at one.
        assertEquals(1, nextTasks.size());
        controller.pause().stop().destroy();

        // the last task of its group: one button, the group is done
        TaskBean last = Plan.task("W2_WRITING", "WRITING", "写作", "30", "", 0);
        last.isLastTask = true;
        MainTaskControlFragment lastOne = open(last);
        assertTrue(Plan.waitFor(() -> question(lastOne) != null && question(lastOne).getView() != null));
        question(lastOne).getView().findViewById(R.id.start_practice_button).performClick();
        CetAppDialog done = Plan.dialog();
        assertTrue(done.isOneButton());
        // The title is tips_groupfinish_title with the task's group_title filled in.
        assertEquals(String.format(context.getString(R.string.tips_groupfinish_title), "Unit1 第1组"),
                done.tv_dialog_title.getText().toString());
    }
}
