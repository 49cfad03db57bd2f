/*
 * Shows one of two practice screens, reading or listening, chosen by the "practice_type" extra,
 * each with three category cards plus a speaking button. onCreate injects the views and builds the
 * data helpers, then initViews picks titles, icons and question totals. Reading uses PracticePrefs
 * keys 4 to 6 and listening uses 1 to 3. On every resume the screen either uploads progress
 * through CetProcessApi when a network is up, or reads per-user done counts from PracticePrefs and
 * shows them as capped "done/total" text. Clicks open PracticeActivity with a "from" code drawn
 * from the same 1 to 6 keys.
 */
package com.velvora.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.api.CetProcessApi;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.widget.SelectableRoundedImageView;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.dao.UpdateTimeDao;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.login.widget.CustomDialog;
import com.velvora.practice.PracticeActivity;
import com.velvora.practice.PracticePrefs;
import com.velvora.view.ParallaxImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

@ContentView(R.layout.layout_special_practice)
public class SpecialPracticeActivity extends BaseFragmentActivity {

    /**
     * Not assigned anywhere in this class, so its default 0 is the "g_id" value every
     * PracticeActivity intent carries.
     */
    private int groupId;
    /**
     * Read from the "practice_type" extra in initViews. initViews and onClickEvent treat any value
     * other than "type_reading" as listening, while the offline branch of onResume matches
     * "type_listen" explicitly. A missing extra leaves it null, and the first equals call then
     * throws.
     */
    String practiceType;

    @ViewInject(R.id.iv_topbar_back)
    private ImageView backIcon;

    @ViewInject(R.id.tv_topbar_title)
    private TextView titleText;

    @ViewInject(R.id.iv_topbar_right)
    private ImageView rightIcon;

    @ViewInject(android.R.id.background)
    private ParallaxImageView backgroundImage;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.tv_content)
    private TextView contentText;

    @ViewInject(R.id.iv_fill_icon)
    private SelectableRoundedImageView fillIcon;

    @ViewInject(R.id.tv_fill_title)
    private TextView fillTitle;

    @ViewInject(R.id.tv_fill_num)
    TextView fillNum;

    @ViewInject(R.id.practice_with_fill)
    private Button practiceWithFill;

    @ViewInject(R.id.iv_match_icon)
    private SelectableRoundedImageView matchIcon;

    @ViewInject(R.id.tv_match_title)
    private TextView matchTitle;

    @ViewInject(R.id.tv_match_num)
    TextView matchNum;

    @ViewInject(R.id.practice_with_match)
    private Button practiceWithMatch;

    @ViewInject(R.id.iv_careful_icon)
    private SelectableRoundedImageView carefulIcon;

    @ViewInject(R.id.tv_careful_title)
    private TextView carefulTitle;

    @ViewInject(R.id.tv_careful_num)
    TextView carefulNum;

    @ViewInject(R.id.practice_with_careful)
    private Button practiceWithCareful;

    @ViewInject(R.id.iv_speak_icon)
    private SelectableRoundedImageView speakIcon;

    @ViewInject(R.id.practice_with_speak)
    private Button practiceWithSpeak;

    private OsrDao offlineDataManager;
    private CetProcessApi progressSyncer;
    /**
     * Per-user store of the last upload time, read by syncStudyTime before each upload.
     */
    UpdateTimeDao studyTimeStore;
    private ProgressDialog progressDialog;

    /**
     * Totals are filled only for the mode chosen in initViews, so the other mode's three totals
     * stay 0.
     */
    int listenFillTotal; //听力总题目数
    int listenMatchTotal;
    int listenCarefulTotal;
    /**
     * Done counts are filled only by the offline branch of onResume and are reloaded from
     * PracticePrefs on every resume.
     */
    int doneListenFill;  //听力已完成题目数
    int doneListenMatch;
    int doneListenCareful;


    int readFillTotal; //阅读总题目数
    int readMatchTotal;
    int readCarefulTotal;
    int doneReadFill;  //阅读已完成题目数
    int doneReadMatch;
    int doneReadCareful;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initViews, because initViews dereferences every @ViewInject
        // field and they are null until this call.
        ViewUtils.inject(this);
        offlineDataManager = new OsrDao(this);
        progressSyncer = new CetProcessApi(this);
        studyTimeStore = new UpdateTimeDao(this);

        progressDialog = DialogUtils.createRefreshDialog(SpecialPracticeActivity.this);

        initViews();

    }

    private void initViews() {
        backIcon.setOnClickListener(this);
        practiceWithFill.setOnClickListener(this);
        practiceWithMatch.setOnClickListener(this);
        practiceWithCareful.setOnClickListener(this);
        practiceWithSpeak.setOnClickListener(this);

        practiceType = getIntent().getStringExtra("practice_type");
        // The reading branch keeps the layout's default card titles, icons and background and only
        // swaps the top title, totals and motto; the listening branch overrides all of them.
        if (practiceType.equals("type_reading")) {
            titleText.setText(R.string.reading_practice_title);
            readFillTotal = PracticePrefs.getInstance().getTotal(4);
            readMatchTotal = PracticePrefs.getInstance().getTotal(5);
            readCarefulTotal = PracticePrefs.getInstance().getTotal(6);

            titleView.setText("时不我待");
            contentText.setText("Time and tide wait for no man.");
        } else {

            titleText.setText(R.string.listening_practice_title);
            // The right top-bar icon is made visible and clickable only in listening mode, so the
            // iv_topbar_right case in onClickEvent can fire only there.
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R.drawable.listen_tips);
            rightIcon.setOnClickListener(this);
            backgroundImage.setImageResource(R.drawable.listen_bg);
            fillTitle.setText(R.string.listening_practice_news);
            matchTitle.setText(R.string.listening_practice_convesation);
            carefulTitle.setText(R.string.listening_practice_passages);

            fillIcon.setImageResource(R.drawable.listen_practice_icon1);
            matchIcon.setImageResource(R.drawable.listen_practice_icon2);
            carefulIcon.setImageResource(R.drawable.listen_practice_icon3);

            listenFillTotal = PracticePrefs.getInstance().getTotal(1);
            listenMatchTotal = PracticePrefs.getInstance().getTotal(2);
            listenCarefulTotal = PracticePrefs.getInstance().getTotal(3);

            titleView.setText("熟能生巧");
            contentText.setText("Practice makes perfect!");

        }
        // Runs in both modes, so all four card icons get the same rounded-corner setup whichever
        // branch ran above.
        fillIcon.setCornerRadiiDP(6, 0, 6, 0);
        matchIcon.setCornerRadiiDP(6, 0, 6, 0);
        carefulIcon.setCornerRadiiDP(6, 0, 6, 0);
        speakIcon.setCornerRadiiDP(6, 0, 6, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd and unregisterSensorManager in onPause, so page timing and the
        // parallax sensor are active only while the screen is in the foreground.
        MobclickAgent.onPageStart("special_practice_page");
        backgroundImage.registerSensorManager();

        // When online, the counters are not filled here; the work goes to syncStudyTime, whose
        // callback is handed this activity.
        if (NetworkUtils.isNetworkAvailable(SpecialPracticeActivity.this)) {
            syncStudyTime();
        } else {
            if (practiceType.equals("type_listen")) {
                // The user id is concatenated with "" to form the string key PracticePrefs
                // expects; keys 1 to 3 match the listening totals read in initViews.
                doneListenFill = PracticePrefs.getInstance().getNum(UserInfo.getInstance(SpecialPracticeActivity.this).userId + "", 1);
                doneListenMatch = PracticePrefs.getInstance().getNum(UserInfo.getInstance(SpecialPracticeActivity.this).userId + "", 2);
                doneListenCareful = PracticePrefs.getInstance().getNum(UserInfo.getInstance(SpecialPracticeActivity.this).userId + "", 3);

                // The done count is capped at the total before formatting. For example, done 12
                // with total 10 shows "10/10", and done 3 with total 10 shows "3/10".
                fillNum.setText(String.format(getResources().getString(R.string.reading_aready_num), (doneListenFill > listenFillTotal ? listenFillTotal : doneListenFill) + "/" + listenFillTotal));
                matchNum.setText(String.format(getResources().getString(R.string.reading_aready_num), (doneListenMatch > listenMatchTotal ? listenMatchTotal : doneListenMatch) + "/" + listenMatchTotal));
                carefulNum.setText(String.format(getResources().getString(R.string.reading_aready_num), (doneListenCareful > listenCarefulTotal ? listenCarefulTotal : doneListenCareful) + "/" + listenCarefulTotal));
            } else {
                // Reading counts use keys 4 to 6, the same keys initViews used for the reading
                // totals.
                doneReadFill = PracticePrefs.getInstance().getNum(UserInfo.getInstance(SpecialPracticeActivity.this).userId + "", 4);
                doneReadMatch = PracticePrefs.getInstance().getNum(UserInfo.getInstance(SpecialPracticeActivity.this).userId + "", 5);
                doneReadCareful = PracticePrefs.getInstance().getNum(UserInfo.getInstance(SpecialPracticeActivity.this).userId + "", 6);

                fillNum.setText(String.format(getResources().getString(R.string.reading_aready_num), (doneReadFill > readFillTotal ? readFillTotal : doneReadFill) + "/" + readFillTotal));
                matchNum.setText(String.format(getResources().getString(R.string.reading_aready_num), (doneReadMatch > readMatchTotal ? readMatchTotal : doneReadMatch) + "/" + readMatchTotal));
                carefulNum.setText(String.format(getResources().getString(R.string.reading_aready_num), (doneReadCareful > readCarefulTotal ? readCarefulTotal : doneReadCareful) + "/" + readCarefulTotal));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("special_practice_page");
        backgroundImage.unregisterSensorManager();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DebugLog.logDebug("SpecialPracticeFragment onDestroy");

        // Detaching each background drawable's callback stops the drawable from referring back to
        // its view once the screen is destroyed.
        recycleBackground(backgroundImage);
        recycleBackground(fillIcon);
        recycleBackground(matchIcon);
        recycleBackground(carefulIcon);
        System.gc();
    }

    private void recycleBackground(View view) {
        // Views with no background are skipped, so the helper is harmless when the layout sets
        // none.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Each card button sends a "from" code equal to its PracticePrefs key: fill, match and
        // careful send 4, 5 and 6 when reading and 1, 2 and 3 when listening. Each branch also
        // logs a distinct behavior event first.
        switch (v.getId()) {
            case R.id.iv_topbar_back:
                finish();
                break;
            case R.id.practice_with_fill:
                Intent intent = new Intent();
                intent.setClass(this, PracticeActivity.class);
                intent.putExtra("g_id", groupId);
                if (practiceType.equals("type_reading")) {
                    BehaviorTracker.logEvent(this, "read_readPractice_fillBlank");
                    intent.putExtra("from", 4);
                } else {
                    BehaviorTracker.logEvent(this, "listen_listenExercise_news");
                    intent.putExtra("from", 1);
                }
                startActivity(intent);
                break;
            case R.id.practice_with_match:

                intent = new Intent();
                intent.setClass(this, PracticeActivity.class);
                intent.putExtra("g_id", groupId);
                if (practiceType.equals("type_reading")) {
                    BehaviorTracker.logEvent(this, "read_readPractice_infoMatch");
                    intent.putExtra("from", 5);
                } else {
                    BehaviorTracker.logEvent(this, "listen_listenExercise_conversation");
                    intent.putExtra("from", 2);
                }
                startActivity(intent);
                break;
            case R.id.practice_with_careful:
                intent = new Intent();
                intent.setClass(this, PracticeActivity.class);
                intent.putExtra("g_id", groupId);
                if (practiceType.equals("type_reading")) {
                    BehaviorTracker.logEvent(this, "read_readPractice_readIndepth");
                    intent.putExtra("from", 6);
                } else {
                    BehaviorTracker.logEvent(this, "listen_listenExercise_passage");
                    intent.putExtra("from", 3);
                }
                startActivity(intent);
                break;
            // The speaking button always sends "from" 1, the same code as the listening fill card,
            // whatever the mode, and logs its own event name.
            case R.id.practice_with_speak:
                intent = new Intent();
                intent.setClass(this, PracticeActivity.class);
                intent.putExtra("g_id", groupId);
                BehaviorTracker.logEvent(this, "listen_listenExercise_lecture");
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.iv_topbar_right:
                BehaviorTracker.logEvent(this, "listen_listenExercise_introduce");
                showListenTipsDialog();
                break;
        }
    }

    private void showListenTipsDialog() {
        // The button is looked up only after show(), and DialogCancelListener receives both this
        // activity and the dialog.
        CustomDialog dialog = new CustomDialog(this, R.layout.layout_listen_tips, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button btnKnow = (Button) dialog.findViewById(R.id.btn_know);
        btnKnow.setOnClickListener(new DialogCancelListener(this, dialog));
    }

    /**
     * 同步时间
     */
    private void syncStudyTime() {
        // The same stored timestamp goes both to uploadCetProgress and to
        // PracticeProgressCallback, together with a false flag, so the callback sees the value the
        // upload was based on.
        long lastUploadTime = studyTimeStore.getUpdateTime(UserInfo.getInstance(this).userId);
        progressSyncer.uploadCetProgress(lastUploadTime, new PracticeProgressCallback(this, SpecialPracticeActivity.this, false, lastUploadTime));
    }
}
