/*
 * Walks the word-study screens as a user does, each opened as BaseFragmentActivity with a layout
 * extra: word home, core words, the candidate filter, group build, first study, review, the review
 * calendar, mastered words, the notebook with its test, and task mode. Screens are chained by
 * taking the Intent each one starts from its Robolectric shadow and launching it with follow, so
 * whatever a screen leaves in WordApplication's static fields and in prefs reaches the next.
 * Groups a test needs ready are made straight through OfflineDataManager, and results are checked
 * through the records queued in OsrDao and the word DAOs. setUp pins the default zone and saves a
 * fresh user before each test; tearDown restores the zone.
 */
package com.velvora.easywordlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.velvora.application.TestMyApplication;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;
import com.velvora.easyofflinelib.dao.CompleteWordsDao2;
import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.easyofflinelib.model.NewWordInstance;
import com.velvora.easyofflinelib.model.NewWordMeaning;
import com.velvora.easyofflinelib.model.QuestionBean;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.service.LocalData;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easyofflinelib.util.JsonUtil;
import com.velvora.easywordlib.model.EnumTaskStatus;
import com.velvora.easywordlib.model.EnumTaskType;
import com.velvora.easywordlib.model.FilterWordData;
import com.velvora.easywordlib.model.Question;
import com.velvora.easywordlib.model.WordBean;
import com.velvora.easywordlib.model.SixDate;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.WordPrefs;
import com.velvora.easywordlib.views.swipemenulistview.SwipeMenuView;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer;
import stubserver.WordRoutes;

/** The word-study screens, each opened as the app opens it: BaseFragmentActivity with a layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class WordStudyTest {

    private Context context;
    /**
     * Derived from nanoTime in setUp, so successive tests rarely share a uid and one test's rows
     * rarely count in another's.
     */
    private int uid;
    /**
     * The zone in force before setUp, put back in tearDown.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the offline store keeps its days in the server's zone, as a phone in China does
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        WordTesting.reset();
        StubServer.start();
        // Example: a nanoTime whose value modulo 100000 is 12345 gives uid 14345.
        uid = 2000 + (int) (System.nanoTime() % 100000);
        Map<String, Object> user = new HashMap<>();
        user.put("uid", uid);
        user.put("nick_name", "learner");
        // Saving the user info is what signs the learner in for the screens;
        // reviewStaysOpenWhenItsResultIsNotSaved saves another user the same way to switch
        // accounts.
        UserInfo.getInstance(context).saveUserInfo(user, "key-" + uid, "0");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * setup() takes the activity through create, start and resume, so the returned screen is
     * resumed and its views exist.
     */
    private BaseFragmentActivity open(int layout) {
        return Robolectric.buildActivity(BaseFragmentActivity.class,
                BaseFragmentActivity.createIntent(context, layout)).setup().get();
    }

    /**
     * Launches the exact intent an earlier screen started, extras included, which is how state
     * passes between screens.
     */
    private BaseFragmentActivity follow(Intent intent) {
        return Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
    }

    /** Home, then core words, the home paused behind it as the host does. */
    private BaseFragmentActivity openCoreWords() {
        return openCoreWords(() -> { });
    }

    /**
     * onHome runs once the home has had its startup time and before the tap, for data that core
     * words must find when it opens.
     */
    private BaseFragmentActivity openCoreWords(Runnable onHome) {
        ActivityController<BaseFragmentActivity> home = Robolectric.buildActivity(BaseFragmentActivity.class,
                BaseFragmentActivity.createIntent(context, com.velvora.R.layout.fragment_wordpractice_new)).setup();
        Host.runFor(100);
        onHome.run();
        // Set before the tap, as homeShowsTodayAndOpensCoreWords also does before it expects core
        // words to start.
        PrefsUtils.putBoolean(context, "word_update_complete", true);
        home.get().findViewById(R.id.btn_word_core).performClick();
        Intent core = shadowOf(home.get()).getNextStartedActivity();
        home.pause();
        return follow(core);
    }

    /** A tap, after the pause the screens' double-tap guards want between taps. */
    private static void tap(View view) {
        try {
            // Thread.sleep waits wall-clock time, so each tap adds just over half a second to the
            // run.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it; the click still happens.
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    private static int layoutOf(Intent intent) {
        // 0 when the intent has no layout extra, so a wrong screen fails the equality checks
        // instead of throwing.
        return intent.getIntExtra("param_layout_res", 0);
    }

    @Test
    public void homeShowsTodayAndOpensCoreWords() {
        BaseFragmentActivity home = open(com.velvora.R.layout.fragment_wordpractice_new);
        Host.runFor(100);
        TextView state = home.findViewById(R.id.word_study_state);
        assertNotNull(state.getText());
        PrefsUtils.putBoolean(context, "word_update_complete", true);
        home.findViewById(R.id.btn_word_core).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        // A started intent names its screen only by this layout extra, so the layout is what tests
        // compare.
        assertEquals(R.layout.fragment_word_core, layoutOf(next));
    }

    /** A review the study pages counted shows on core words, past the page's resume. */
    @Test
    public void coreWordsShowTheCountedReview() {
        // The count goes into prefs before the core tap, so it is there when core words reads it.
        BaseFragmentActivity core = openCoreWords(() -> WordPrefs.addReviewNum(context, 1)); // a first study's finish
        TextView review = core.findViewById(R.id.tv_review_num);
        // Only the leading 1 is checked; the label's full text is the failure message.
        assertTrue(review.getText().toString(), review.getText().toString().startsWith("1"));
    }

    /** Core words: "learn new words" with nothing under study opens the filter with candidates. */
    @Test
    public void coreWordsLeadToTheFilter() {
        BaseFragmentActivity core = openCoreWords();
        // Half a second for the core page to load its data before the tap.
        Host.runFor(500);
        core.findViewById(R.id.iv_study_word).performClick();
        Intent filter = shadowOf(core).getNextStartedActivity();
        assertNotNull(filter);
        assertEquals(R.layout.fragment_word_filter, layoutOf(filter));
        // The filter reads its candidates from this static hand-off; more than twenty are needed
        // for the twenty-unknown tests below.
        assertTrue(WordApplication.getFilterWordData().getCandidates().size() > 20);
    }

    private BaseFragmentActivity openFilter() {
        BaseFragmentActivity core = openCoreWords();
        Host.runFor(500);
        core.findViewById(R.id.iv_study_word).performClick();
        return follow(shadowOf(core).getNextStartedActivity());
    }

    /** The filter shows one candidate at a time; "don't know" counts towards the group. */
    @Test
    public void filterMarksAWordUnknown() {
        BaseFragmentActivity filter = openFilter();
        TextView word = filter.findViewById(R.id.tv_word);
        String first = word.getText().toString();
        assertTrue(first.length() > 0);
        // tap, not performClick, so the double-tap guard has passed since the screen opened; the
        // shown word must change.
        tap(filter.findViewById(R.id.btn_unknown));
        assertTrue(!first.equals(word.getText().toString()));
        TextView title = filter.findViewById(R.id.navi_title_text);
        // The title counts unknown words against 20: one don't-know gives 1/20.
        assertTrue(title.getText().toString().contains("1/20"));
    }

    /** Filtering stops at the twentieth unknown word and hands the choice to the group build. */
    @Test
    public void filterStopsAtTwentyUnknownWords() {
        BaseFragmentActivity filter = openFilter();
        WordFilterFragment fragment = (WordFilterFragment) filter.getSupportFragmentManager()
                .findFragmentById(R.id.wordFilterFragment);
        // markUnknown(true) returns false and starts nothing until the call that reaches twenty.
        for (int i = 0; i < 19; i++) {
            assertTrue(!fragment.markUnknown(true));
        }
        assertNull(shadowOf(filter).getNextStartedActivity());
        // The twentieth call returns true, starts group build and finishes the filter.
        assertTrue(fragment.markUnknown(true));
        Intent build = shadowOf(filter).getNextStartedActivity();
        assertEquals(R.layout.fragment_word_group_build, layoutOf(build));
        // Group build reads this static list: twenty words.
        assertEquals(20, WordApplication.getUnknownList().size());
        assertTrue(filter.isFinishing());
    }

    /** Every word known: back leaves the finish notice up, and its button saves the group. */
    @Test
    public void filterFinishNoticeOutlastsBackAndSavesTheGroup() {
        BaseFragmentActivity core = openCoreWords();
        Host.runFor(500);
        core.findViewById(R.id.iv_study_word).performClick();
        List<?> candidates = WordApplication.getFilterWordData().getCandidates();
        // Trimmed in place before the filter opens, so two known taps use up every candidate.
        candidates.subList(2, candidates.size()).clear(); // the last two words of the book
        BaseFragmentActivity filter = follow(shadowOf(core).getNextStartedActivity());
        tap(filter.findViewById(R.id.btn_known));
        tap(filter.findViewById(R.id.btn_known));
        // Running out of candidates with no unknown word shows the finish dialog, picked up here
        // as the latest dialog.
        Dialog finish = ShadowDialog.getLatestDialog();
        // Back must not dismiss it; the user leaves only through its button.
        finish.onBackPressed();
        assertTrue(finish.isShowing());
        finish.findViewById(R.id.btn_know).performClick();
        // The button saves the group, which queues one WORDSELECT record.
        assertEquals(1, records(OfflineStudyType.WORDSELECT.getName()).size());
        assertTrue(filter.isFinishing());
    }

    /** A word's five seconds stop while the user is away from the filter and go on when he is back. */
    @Test
    public void filterClockWaitsWhileTheUserIsAway() {
        BaseFragmentActivity core = openCoreWords();
        Host.runFor(500);
        core.findViewById(R.id.iv_study_word).performClick();
        ActivityController<BaseFragmentActivity> filter = Robolectric.buildActivity(BaseFragmentActivity.class,
                shadowOf(core).getNextStartedActivity()).setup();
        TextView title = filter.get().findViewById(R.id.navi_title_text);
        // Pause then stop while six seconds pass, longer than a word's five.
        filter.pause().stop();
        Host.runFor(6000);
        // Still 0/20: the clock did not run while stopped, so no word timed out.
        assertTrue(title.getText().toString().contains("0/20"));
        filter.start().resume();
        // 5100 ms is just past five seconds: one word times out and counts as unknown, giving
        // 1/20.
        Host.runFor(5100);
        assertTrue(title.getText().toString().contains("1/20"));
    }

    /** Filter two words as known and twenty as new, then open the group build the filter starts. */
    private BaseFragmentActivity openGroupBuild() {
        BaseFragmentActivity filter = openFilter();
        WordFilterFragment fragment = (WordFilterFragment) filter.getSupportFragmentManager()
                .findFragmentById(R.id.wordFilterFragment);
        // Two known taps first, so group build gets two known words.
        tap(filter.findViewById(R.id.btn_known));
        tap(filter.findViewById(R.id.btn_known));
        // Each call marks the current candidate unknown; the loop ends on the call that starts
        // group build.
        while (!fragment.markUnknown(true)) {
            // until the filter hands over
        }
        return follow(shadowOf(filter).getNextStartedActivity());
    }

    private List<LocalData.LearningRecordEntity> records(String type) {
        List<LocalData.LearningRecordEntity> found = new ArrayList<>();
        // Reads the queued records as a map whose learningRecord entry holds the list walked
        // below.
        Map<String, Object> all = new OsrDao(context).queryRecords(context, true);
        // Either null means no records and gives an empty list rather than an exception.
        if (all != null && all.get("learningRecord") != null) {
            for (Object record : (List<?>) all.get("learningRecord")) {
                // Matched by type name; records of other types are skipped.
                if (type.equals(((LocalData.LearningRecordEntity) record).type)) {
                    found.add((LocalData.LearningRecordEntity) record);
                }
            }
        }
        return found;
    }

    private static void swipeLeft(ListView list, int row) {
        View child = list.getChildAt(row);
        // y is the row's middle; x starts 2 px inside its right edge.
        float y = child.getTop() + child.getHeight() / 2f;
        float from = child.getRight() - 2;
        // The three events share one down time, so the list takes them as one gesture.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // A 300 px drag to the left, enough to open the row's menu, as the isOpen checks after
        // each swipe show.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, from - 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, from - 300, y, 0));
    }

    /** The group build lists the known and new words; a swipe moves a word; start saves the group. */
    @Test
    public void groupBuildMovesAWordAndStartsTheGroup() {
        BaseFragmentActivity build = openGroupBuild();
        TextView known = build.findViewById(R.id.tv_knowNum);
        TextView unknown = build.findViewById(R.id.tv_unknowNum);
        // openGroupBuild marked two words known and twenty unknown.
        assertEquals("2", known.getText().toString());
        assertEquals("20", unknown.getText().toString());

        build.findViewById(R.id.rl_know).performClick();
        ListView knownList = build.findViewById(R.id.lv_know);
        // populateItems lays the rows out so getChildAt can return them.
        shadowOf(knownList).populateItems();
        swipeLeft(knownList, 0);
        // The click below goes to the first view in the row's second child, which moves the word:
        // known 2 to 1, new 20 to 21.
        SwipeMenuView row = (SwipeMenuView) knownList.getChildAt(0);
        assertTrue(row.isOpen());
        ((ViewGroup) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).performClick();
        assertEquals("1", known.getText().toString());
        assertEquals("21", unknown.getText().toString());

        build.findViewById(R.id.btn_start).performClick();
        Intent study = shadowOf(build).getNextStartedActivity();
        // Study starts with all 21 words now marked new.
        assertEquals(R.layout.fragment_word_study_manager, layoutOf(study));
        assertEquals(21, WordApplication.getWordStudyingData().getWords().size());
        // Starting the group queues one WORDSELECT record.
        assertEquals(1, records(OfflineStudyType.WORDSELECT.getName()).size());
    }

    /** The first study of a group: each card is recalled, its details read; the last one ends the group. */
    @Test
    public void firstStudyEndsInTheSummary() {
        BaseFragmentActivity build = openGroupBuild();
        build.findViewById(R.id.btn_start).performClick();
        BaseFragmentActivity study = follow(shadowOf(build).getNextStartedActivity());
        // The loop can take no more cards than words and stops at the first screen started.
        int words = WordApplication.getWordStudyingData().getWords().size();
        Intent summary = null;
        for (int i = 0; i < words && summary == null; i++) {
            WordStudyManagerFragment manager = (WordStudyManagerFragment) study.getSupportFragmentManager()
                    .findFragmentById(R.id.wordStudyManagerFragment);
            // Child fragment 0 is the word card; after the recall tap, child 1 is the detail page.
            Fragment card = manager.getChildFragmentManager().getFragments().get(0);
            if (i == 0) {
                // the word is read out (the speech engine's stand-in) while its speaker animates
                card.getView().findViewById(R.id.ll_speak).performClick();
                ImageView speaker = card.getView().findViewById(R.id.iv_speak);
                AnimationDrawable speaking = (AnimationDrawable) speaker.getDrawable();
                // The speaker animates while the word is read out.
                assertTrue(speaking.isRunning());
                Host.runFor(3000);
                // 3000 ms is long enough for the read-out to end and the animation to stop.
                assertTrue(!speaking.isRunning());
            }
            card.getView().findViewById(R.id.btn_thinked).performClick();
            // 10 ms lets the switch to the detail page run before it is looked up.
            Host.runFor(10);
            Fragment detail = manager.getChildFragmentManager().getFragments().get(1);
            detail.getView().findViewById(R.id.btn_ok).performClick();
            Host.runFor(10);
            // Null until the last card's OK starts the summary.
            summary = shadowOf(study).getNextStartedActivity();
        }
        assertEquals(R.layout.fragment_word_first_study_summary, layoutOf(summary));
        // The whole first study queues one WORDEVENT record, not one per word.
        assertEquals(1, records(OfflineStudyType.WORDEVENT.getName()).size());
        BaseFragmentActivity done = follow(summary);
        ExpandableListView list = done.findViewById(R.id.review_list);
        // One summary group per studied word.
        assertEquals(words, list.getExpandableListAdapter().getGroupCount());
    }

    /** A turn of the phone in the middle of a first study keeps the answers given before it. */
    @Test
    public void firstStudyKeepsItsAnswersOverATurnOfThePhone() {
        BaseFragmentActivity build = openGroupBuild();
        build.findViewById(R.id.btn_start).performClick();
        ActivityController<BaseFragmentActivity> study = Robolectric.buildActivity(BaseFragmentActivity.class,
                shadowOf(build).getNextStartedActivity()).setup();
        for (int i = 0; i < 2; i++) {
            WordStudyManagerFragment manager = (WordStudyManagerFragment) study.get().getSupportFragmentManager()
                    .findFragmentById(R.id.wordStudyManagerFragment);
            manager.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_thinked).performClick();
            Host.runFor(10);
            manager.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.btn_ok).performClick();
            Host.runFor(10);
            if (i == 0) {
                // recreate() after the first answer rebuilds the activity as a rotation does; the
                // manager is looked up again on the next pass because the old one is gone.
                study.recreate();
                Host.runFor(100);
            }
        }
        // Answers live in WordApplication's static study records: one from before the rebuild and
        // one from after.
        assertEquals(2, WordApplication.getStudyRecords().size());
        TextView title = study.get().findViewById(R.id.navi_title_text);
        // The title shows the answered count, 2, before the slash.
        assertTrue(title.getText().toString(), title.getText().toString().contains("2/"));
    }

    /** Words collected into the notebook, as the dictionary look-up of the reading screens saves them. */
    private void collect(String... words) {
        for (int i = 0; i < words.length; i++) {
            NewWordDetail detail = new NewWordDetail();
            detail.key = new NewWord();
            // vocabulary_id follows position, 1, 2, 3, not the word itself.
            detail.key.vocabulary_id = i + 1;
            detail.key.word = words[i];
            detail.key.ph_am = "/" + words[i] + "/";
            NewWordMeaning meaning = new NewWordMeaning();
            meaning.pos = "n.";
            meaning.text = "meaning of " + words[i];
            detail.meanings = new ArrayList<>(java.util.Collections.singletonList(meaning));
            NewWordInstance example = new NewWordInstance();
            example.origin = "An example with " + words[i] + ".";
            example.translation = "例句";
            detail.instances = new ArrayList<>(java.util.Collections.singletonList(example));
            // Saved under the test's uid, so the notebook of the signed-in user lists them.
            CompleteWordsDao.getInstance(context).insertNewWordLocal(detail, uid, 1);
        }
    }

    private BaseFragmentActivity openNotebook() throws Exception {
        BaseFragmentActivity home = open(com.velvora.R.layout.fragment_wordpractice_new);
        home.findViewById(R.id.btn_word).performClick();
        Intent notebook = shadowOf(home).getNextStartedActivity();
        assertEquals(R.layout.fragment_new_word, layoutOf(notebook));
        final BaseFragmentActivity page = follow(notebook);
        // The list gets its adapter later than setup, so this waits for it.
        assertTrue(Host.runUntil(() -> ((ListView) page.findViewById(R.id.mylistview)).getAdapter() != null));
        return page;
    }

    /** A new group through the offline store; its known words count as mastered at once. */
    private String newGroup(String known, String fresh) {
        OfflineDataManager store = OfflineDataManager.getInstance(context, 3, ConfigHelper.getDbName(context));
        store.updateGroupsForTimezones(); // the day's first update, which the word home runs when it opens
        String wguid = JsonUtil.getGuid();
        // The zone comes from AppInfo as text and is parsed to an int; non-numeric text would
        // throw here.
        store.createWordGroup(wguid, known, fresh, Integer.valueOf(AppInfo.getTimezone()));
        return wguid;
    }

    /** A group of the given words, created and first-studied through the offline store: due for review. */
    private String studiedGroup(int... wordIds) {
        OfflineDataManager store = OfflineDataManager.getInstance(context, 3, ConfigHelper.getDbName(context));
        store.updateGroupsForTimezones(); // the day's first update, which the word home runs when it opens
        String wguid = JsonUtil.getGuid();
        StringBuilder ids = new StringBuilder();
        JSONArray records = new JSONArray();
        for (int id : wordIds) {
            // Builds the id list: 1, 2, 3 gives 1,2,3, wrapped below as [1,2,3].
            ids.append(ids.length() == 0 ? "" : ",").append(id);
            JSONObject record = new JSONObject();
            record.put("wid", id);
            // Every word's record passes it, with sec 2.
            record.put("sec", 2);
            record.put("is_passed", true);
            records.add(record);
        }
        store.createWordGroup(wguid, "[]", "[" + ids + "]", Integer.valueOf(AppInfo.getTimezone()));
        // Round 1 with every word passed ends the first study and leaves the group due for review,
        // which the review tests rely on.
        store.updateGroupStatus(wguid, 1, false, records.toJSONString());
        return wguid;
    }

    private ReviewSummaryFragment summaryOf(BaseFragmentActivity review) {
        ReviewStudyManagerFragment manager = (ReviewStudyManagerFragment) review.getSupportFragmentManager()
                .findFragmentById(R.id.reviewStudyManagerFragment);
        // Child 0 is the question page; a wrong choice adds the paraphrase page as child 1.
        return (ReviewSummaryFragment) manager.getChildFragmentManager().getFragments().get(0);
    }

    /** Taps the right meaning of the word on show. */
    private static void chooseRight(ReviewSummaryFragment summary) {
        ListView choices = summary.getView().findViewById(R.id.choose);
        shadowOf(choices).populateItems();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // isIs_right marks the correct option.
            if (((Question) choices.getAdapter().getItem(i)).isIs_right()) {
                tapItem(choices, i);
                return;
            }
        }
        // Fails at once if no option is right, instead of letting the test go on.
        throw new AssertionError("no right choice");
    }

    /**
     * Unlike chooseRight, it returns quietly if every option is right.
     */
    private static void chooseWrong(ReviewSummaryFragment summary) {
        ListView choices = summary.getView().findViewById(R.id.choose);
        shadowOf(choices).populateItems();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (!((Question) choices.getAdapter().getItem(i)).isIs_right()) {
                tapItem(choices, i);
                return;
            }
        }
    }

    private static void tapItem(ListView list, int position) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // View, position and id all given as the tapped index, so the listener sees that row.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Review: the core-word card of a studied group opens the review, which ends on the finish page. */
    @Test
    public void reviewFromTheCoreWordsCard() throws Exception {
        studiedGroup(1, 2, 3);
        BaseFragmentActivity core = openCoreWords();
        final ViewPager pager = core.findViewById(R.id.city_view_pager);
        // One due group gives one card in the pager.
        assertTrue(Host.runUntil(() -> pager.getAdapter().getCount() == 1));
        Host.runFor(100);
        View card = ((ViewGroup) pager.getChildAt(0));
        card.findViewById(R.id.start_learn).performClick();
        BaseFragmentActivity review = follow(shadowOf(core).getNextStartedActivity());
        // a wrong meaning first: the word's paraphrase page, then back to the questions
        ReviewSummaryFragment first = summaryOf(review);
        String missed = ((TextView) first.getView().findViewById(R.id.word)).getText().toString();
        // A wrong answer shows the paraphrase of that same word before the questions go on.
        chooseWrong(first);
        Host.runFor(100);
        ReviewStudyManagerFragment manager = (ReviewStudyManagerFragment) review.getSupportFragmentManager()
                .findFragmentById(R.id.reviewStudyManagerFragment);
        Fragment paraphrase = manager.getChildFragmentManager().getFragments().get(1);
        assertEquals(missed, ((TextView) paraphrase.getView().findViewById(R.id.word)).getText().toString());
        paraphrase.getView().findViewById(R.id.ok).performClick();
        Host.runFor(100);
        Intent finish = null;
        List<String> shown = new ArrayList<>();
        // Three words, so the right-answer loop reaches the finish page within three passes.
        for (int i = 0; i < 3 && finish == null; i++) {
            ReviewSummaryFragment summary = summaryOf(review);
            shown.add(((TextView) summary.getView().findViewById(R.id.word)).getText().toString());
            chooseRight(summary);
            Host.runFor(100);
            finish = shadowOf(review).getNextStartedActivity();
        }
        // Three different words are shown, and the missed one comes back last.
        assertEquals(3, new java.util.HashSet<>(shown).size());
        assertEquals(missed, shown.get(2));
        assertEquals(R.layout.fragment_review_finish, layoutOf(finish));
        // The whole review queues one WORDEVENT record.
        assertEquals(1, records(OfflineStudyType.WORDEVENT.getName()).size());
        BaseFragmentActivity done = follow(finish);
        ExpandableListView list = done.findViewById(R.id.review_list);
        // One finish-list group per reviewed word.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
    }

    /** A review whose result the store refuses (another account signed in meanwhile) stays open. */
    @Test
    public void reviewStaysOpenWhenItsResultIsNotSaved() throws Exception {
        studiedGroup(1);
        BaseFragmentActivity core = openCoreWords();
        final ViewPager pager = core.findViewById(R.id.city_view_pager);
        assertTrue(Host.runUntil(() -> pager.getAdapter().getCount() == 1));
        Host.runFor(100);
        ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.start_learn).performClick();
        BaseFragmentActivity review = follow(shadowOf(core).getNextStartedActivity());
        Map<String, Object> other = new HashMap<>();
        other.put("uid", uid + 1);
        // Saved before the answer, so the result is saved while another uid is signed in.
        UserInfo.getInstance(context).saveUserInfo(other, "key-other", "0");
        chooseRight(summaryOf(review));
        Host.runFor(100);
        // No finish page starts and the review stays open.
        assertNull(shadowOf(review).getNextStartedActivity());
        assertTrue(!review.isFinishing());
    }

    /** Two groups due: the first card's review keeps the other group as the next one. */
    @Test
    public void reviewKeepsTheNextGroup() throws Exception {
        String first = studiedGroup(11, 12);
        String second = studiedGroup(13, 14);
        BaseFragmentActivity core = openCoreWords();
        final ViewPager pager = core.findViewById(R.id.city_view_pager);
        assertTrue(Host.runUntil(() -> pager.getAdapter().getCount() == 2));
        Host.runFor(100);
        ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.start_learn).performClick();
        // Either group may come first in the pager, so the expected next group is whichever was
        // not tapped.
        String tapped = WordApplication.getReviewWordData().getWguid();
        // The other wguid is kept in the nextWguid pref; the empty default fails the check if
        // nothing was stored.
        assertEquals(tapped.equals(first) ? second : first, PrefsUtils.getString(context, "nextWguid", ""));
    }

    /** The core words' review tile opens the calendar, with today's review rounds listed. */
    @Test
    public void reviewCalendarListsTodaysRounds() {
        studiedGroup(4, 5);
        BaseFragmentActivity core = openCoreWords();
        core.findViewById(R.id.rl_review_job).performClick();
        Intent agenda = shadowOf(core).getNextStartedActivity();
        assertEquals(R.layout.fragment_word_agenda, layoutOf(agenda));
        BaseFragmentActivity calendar = follow(agenda);
        Host.runFor(100);
        // describe gives the text of the whole view tree, searched for the line that lists today's
        // round.
        assertTrue(Host.describe(calendar.getWindow().getDecorView()).contains("有1组单词需要进行第一轮复习"));
    }

    /** Review rounds after the first fall one, two, four, seven and fifteen days later. */
    @Test
    public void reviewRoundsAreScheduled() {
        studiedGroup(6);
        BaseFragmentActivity calendar = open(R.layout.fragment_word_agenda);
        WordAgendaFragment agenda = (WordAgendaFragment) calendar.getSupportFragmentManager()
                .findFragmentByTag("wordAgendaFragment");
        // Formatted in the Shanghai zone setUp set, the same zone the store keeps its days in.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Day offsets from today for the six dates; for example, index 3 falls 4 days after today.
        int[] after = {0, 1, 2, 4, 7, 15};
        // dates is the fragment's own field, read directly; it must hold exactly six entries.
        assertEquals(after.length, agenda.dates.size());
        for (int round = 0; round < after.length; round++) {
            // Cloned so each offset is added to today, not to the previous date.
            java.util.Calendar date = (java.util.Calendar) today.clone();
            date.add(java.util.Calendar.DATE, after[round]);
            SixDate planned = agenda.dates.get(round);
            assertEquals(day.format(date.getTime()), planned.getDate());
            // Each date's first entry names its round: status2 for index 0 up to status7 for index
            // 5.
            assertEquals("status" + (round + 2), planned.getList().get(0).str);
        }
    }

    /** Mastered words: the core words' tile lists them; a swipe removes one and records it. */
    @Test
    public void masteredWordsRemoveOne() throws Exception {
        // Three known words, mastered at once, and one new word.
        newGroup("[7,8,9]", "[10]");
        BaseFragmentActivity core = openCoreWords();
        core.findViewById(R.id.rl_grasp_word).performClick();
        Intent progress = shadowOf(core).getNextStartedActivity();
        assertEquals(R.layout.fragment_word_practice_progress, layoutOf(progress));
        // The intent carries the mastered count, 3, as the complete extra.
        assertEquals(3, progress.getIntExtra("complete", 0));
        BaseFragmentActivity page = follow(progress);
        final ExpandableListView list = page.findViewById(R.id.mylistview);
        assertTrue(Host.runUntil(() -> list.getExpandableListAdapter() != null));
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        shadowOf(list).populateItems();
        swipeLeft(list, 0);
        SwipeMenuView row = (SwipeMenuView) list.getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // The removal queues one DELETECOMPLETEWORD record.
        assertEquals(1, records(OfflineStudyType.DELETECOMPLETEWORD.getName()).size());
        // The stored word_list keeps the other two.
        assertEquals(2, JSON.parseArray(CompleteWordsDao2.getInstance(context).getCompleteWords(uid).word_list).size());
    }

    /** The notebook lists the collected words under their letters; a swipe deletes one and records it. */
    @Test
    public void notebookDeletesAWord() throws Exception {
        collect("abandon", "ability", "balance");
        BaseFragmentActivity page = openNotebook();
        TextView title = page.findViewById(R.id.navi_title_text);
        // The title carries the notebook's count: 3 words.
        assertTrue(title.getText().toString().contains("3"));
        ListView list = page.findViewById(R.id.mylistview);
        shadowOf(list).populateItems();
        // Row 0 may be a letter header; view type 1 marks a word row, so the swipe goes to row 0
        // if it is a word and to row 1 otherwise.
        int row = list.getAdapter().getItemViewType(0) == 1 ? 0 : 1;
        swipeLeft(list, row);
        ((ViewGroup) ((SwipeMenuView) list.getChildAt(row)).getChildAt(1)).getChildAt(0).performClick();
        assertTrue(title.getText().toString().contains("2"));
        assertEquals(1, records(OfflineStudyType.DELETENEWWORD.getName()).size());
        // The stored count drops to 2, matching the title.
        assertEquals(2, CompleteWordsDao.getInstance(context).countNewWords(uid));
        // the card view: one card a word, and the way back to the first
        page.findViewById(R.id.ll_card).performClick();
        // The card tap switches to the pager.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_pager).getVisibility());
        final ViewPager cards = page.findViewById(R.id.vp_new_word);
        assertTrue(Host.runUntil(() -> cards.getAdapter().getCount() == 3)); // two words and the way back
    }

    /** Deleting the word above an opened word keeps that word open, not the one moving into its row. */
    @Test
    public void notebookKeepsTheOpenedWordOpen() throws Exception {
        collect("abandon", "ability", "access");
        BaseFragmentActivity page = openNotebook();
        ListView list = page.findViewById(R.id.mylistview);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(2), 2, 2); // rows: A, abandon, ability, access
        shadowOf(list).populateItems();
        // Swipes abandon at row 1, just above the opened ability at row 2.
        swipeLeft(list, 1);
        ((ViewGroup) ((SwipeMenuView) list.getChildAt(1)).getChildAt(1)).getChildAt(0).performClick();
        shadowOf(list).populateItems();
        View opened = list.getChildAt(1);
        // ability has moved up to row 1, and its detail is still shown.
        assertEquals(View.VISIBLE, opened.findViewById(R.id.ll_new_word_detail).getVisibility());
        assertEquals("ability", ((TextView) opened.findViewById(R.id.tv_word_detail)).getText().toString());
    }

    /** An opened word's example highlights the word itself, a bracket in it taken as text. */
    @Test
    public void notebookHighlightsTheWordInItsExample() throws Exception {
        // collect puts each word as given into its example sentence, so the bold span must cover
        // it exactly.
        String[] words = {"abandon", "fond (of"};
        collect(words);
        ListView list = openNotebook().findViewById(R.id.mylistview);
        for (int i = 0; i < words.length; i++) {
            int row = 1 + 2 * i; // rows: A, abandon, F, fond (of
            shadowOf(list).populateItems();
            list.performItemClick(list.getChildAt(row), row, row);
            shadowOf(list).populateItems();
            Spanned shown = (Spanned) ((TextView) list.getChildAt(row).findViewById(R.id.sentence)).getText();
            // The first bold span in the example is the highlight.
            StyleSpan bold = shown.getSpans(0, shown.length(), StyleSpan.class)[0];
            assertEquals(words[i], shown.subSequence(shown.getSpanStart(bold), shown.getSpanEnd(bold)).toString());
        }
    }

    /** Answers the test, the first rightAnswers questions rightly and the rest wrongly; the result intent. */
    private Intent answerAll(BaseFragmentActivity quiz, int rightAnswers) throws Exception {
        final NewWordTestFragment fragment = (NewWordTestFragment) quiz.getSupportFragmentManager()
                .findFragmentById(R.id.newWordTestFragment);
        // totalCount is set once the questions have loaded.
        assertTrue(Host.runUntil(() -> fragment.totalCount > 0));
        Host.runFor(100);
        int[] options = {R.id.ll_A, R.id.ll_B, R.id.ll_C, R.id.ll_D};
        for (int asked = 0; asked < fragment.totalCount; asked++) {
            List<QuestionBean> choices = fragment.details.get(asked).questions;
            int pick = 0;
            // Picks the first option whose isRight matches what this question should get: right
            // for the first rightAnswers questions, wrong after.
            while (choices.get(pick).isRight != asked < rightAnswers) {
                pick++;
            }
            // options maps the pick 0 to 3 onto the A to D buttons.
            tap(quiz.findViewById(options[pick]));
            Host.runFor(200);
            Intent result = shadowOf(quiz).getNextStartedActivity();
            // The result screen can start before the loop ends; it is returned at once.
            if (result != null) {
                return result;
            }
            if (!(asked < rightAnswers)) {
                // After a wrong answer the OK button must be pressed before the next question.
                quiz.findViewById(R.id.ok).performClick();
            }
        }
        return shadowOf(quiz).getNextStartedActivity();
    }

    /** The random test from the notebook: the result scores the share of right answers, with its band's hint. */
    @Test
    public void newWordTestScoresTheRightShare() throws Exception {
        collect("abandon", "ability", "balance", "access");
        BaseFragmentActivity page = openNotebook();
        page.findViewById(R.id.ll_random_test).performClick();
        Intent test = shadowOf(page).getNextStartedActivity();
        assertEquals(R.layout.fragment_new_word_test, layoutOf(test));
        // Four words, three answered right: 3 of 4 is 75%.
        Intent done = answerAll(follow(test), 3);
        assertEquals(R.layout.fragment_new_word_test_result, layoutOf(done));
        // The test queues one TESTNEWWORD record.
        assertEquals(1, records(OfflineStudyType.TESTNEWWORD.getName()).size());
        BaseFragmentActivity result = follow(done);
        String shown = Host.describe(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("\"75%\""));
        // The result shows new_word_right_hint_100's text for this score.
        assertTrue(shown.contains(context.getString(R.string.new_word_right_hint_100)));
        // rightCount over the stored words sums to 3, one per right answer.
        assertEquals(3, countRight(CompleteWordsDao.getInstance(context).getReviewWords(uid)));
    }

    private static int countRight(List<NewWordDetail> words) {
        int right = 0;
        for (NewWordDetail word : words) {
            right += word.rightCount;
        }
        return right;
    }

    /** Task mode: the summary of a task's words shows the task's place and reports the task done. */
    @Test
    public void taskModeReportsTheFinishedTask() throws Exception {
        // the word task's filter: the task's place in the title, and the core-word guide once
        OfflineDataManager store = OfflineDataManager.getInstance(context, 3, ConfigHelper.getDbName(context));
        // The filter reads its candidates from WordApplication, so they are set before it opens.
        WordApplication.setFilterWordData(JSON.parseObject(store.buildCandidates(), FilterWordData.class));
        Intent filterIntent = BaseFragmentActivity.createIntent(context, R.layout.fragment_word_filter);
        filterIntent.putExtra("is_from_test_word", true);
        filterIntent.putExtra("task_type", EnumTaskType.TASK_TYPE_WORD.getTypeName());
        filterIntent.putExtra("currTask", 1);
        filterIntent.putExtra("totalTask", 3);
        BaseFragmentActivity filter = follow(filterIntent);
        assertEquals(String.format(context.getString(R.string.task_review_title), 1, 3),
                ((TextView) filter.findViewById(R.id.navi_title_text)).getText().toString());
        // Task mode shows the guide dialog when the filter opens; btn_gogogo closes it.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btn_gogogo).performClick();
        assertTrue(!guide.isShowing());

        String task = "task-" + uid;
        // The task id under which the summary's finish reports the task; WordRoutes is asked about
        // this same id at the end.
        PrefsUtils.putString(context, "task_id", task);
        // An empty word list, so the summary opens with no words to list.
        WordApplication.setWords(new ArrayList<WordBean>());
        Intent intent = BaseFragmentActivity.createIntent(context, R.layout.fragment_word_first_study_summary);
        intent.putExtra("is_from_test_word", true);
        intent.putExtra("currTask", 2);
        intent.putExtra("totalTask", 3);
        BaseFragmentActivity summary = follow(intent);
        TextView title = summary.findViewById(R.id.navi_title_text);
        assertEquals(String.format(context.getString(R.string.task_review_title), 2, 3), title.getText().toString());
        summary.findViewById(R.id.btn_finish).performClick();
        // The finish stores the done status under task_status_key.
        assertTrue(Host.runUntil(() -> EnumTaskStatus.STATUS_DONE.getStatus()
                .equals(PrefsUtils.getString(context, "task_status_key", ""))));
        // The server side has a completed time for this task id.
        assertNotNull(WordRoutes.installed().completedTime(task));
    }
}
