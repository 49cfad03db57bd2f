/*
 * Hosts the practice screen: reads the source type from the "from" extra, restores the saved group
 * position for the current user, and places a PracticeFragment and, except for source 4, an
 * OriginPagerFragment holding the original text. Each page change from the practice fragment
 * arrives at PageChangeHandler, which either shows the completion panel or replaces the practice
 * fragment and reloads the original text. Touch events are passed to registered TouchListeners
 * before normal dispatch, and the practice fragment's player is released when the user leaves.
 */
package com.velvora.practice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.db.dao.QuestionGroupDao;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.model.SubmitGroupInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 练习界面的容器，根据 from 参数显示不同类型的题目
 */


@ContentView(R.layout.activity_practice)
public class PracticeActivity extends BaseFragmentActivity {

    @ViewInject(R.id.iv_topbar_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_topbar_title)
    private TextView titleView;
    @ViewInject(R.id.tv_originpage)
    private TextView originPageButton;
    @ViewInject(R.id.fragment_originpager)
    private FrameLayout originPagerContainer;
    @ViewInject(R.id.rl_layout_back)
    private View backLayout;
    @ViewInject(R.id.btn_read_back)
    private Button readBackButton;
    @ViewInject(R.id.tv_complete_content)
    private TextView completeContent;
    @ViewInject(R.id.tv_complete_title)
    private TextView completeTitle;

    private OriginPagerFragment originPagerFragment;
    private PracticeFragment practiceFragment;
    /**
     * Group position restored from PracticePrefs for this user and source, reset to 0 when it
     * equals the source's first group id.
     */
    private int savedPosition;
    /**
     * Source type from the "from" extra, 0 when absent; the code branches on values 1 to 7, and 4
     * has no original text pager.
     */
    private int source;
    private QuestionGroupDao questionDao;
    /**
     * Drawable ids for the origin button: close is set while the original text is visible, open
     * while it is hidden.
     */
    private int closeBackground, openBackground;
    /**
     * Keyed by integer and kept in insertion order.
     */
    public Map<Integer, SubmitGroupInfo> submitGroups = new LinkedHashMap<Integer, SubmitGroupInfo>();
    /**
     * 存放监听touch事件的集合。
     */
    private Set<TouchListener> touchListeners = new HashSet<TouchListener>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initViews, which uses the injected views.
        ViewUtils.inject(this);
        questionDao = new QuestionGroupDao(this);
        initViews();
    }

    private void initViews() {
        backButton.setOnClickListener(this);
        originPageButton.setOnClickListener(this);
        readBackButton.setOnClickListener(this);
        titleView.setText(R.string.reading_practice_title);
        closeBackground = R.drawable.original_pager_close;
        openBackground = R.drawable.original_pager;
        source = getIntent().getIntExtra("from", 0);
        // The preference key combines the user id as a string with the source.
        savedPosition = PracticePrefs.getInstance().getNgId("" + UserInfo.getInstance(this).userId, source);
        // Example: if the source's first group id is 7 and the saved value is 7, the saved
        // position becomes 0 and 0 is written back.
        if (savedPosition == questionDao.getFirstGroupId(source)) {
            savedPosition = 0;
            PracticePrefs.getInstance().setNgId("" + UserInfo.getInstance(this).userId, source, savedPosition);
        }
        // Source 4 gets no original text pager, so originPagerFragment stays null for it.
        if (source != 4) {
            showOriginPager(savedPosition);
        }
        showPracticeFragment(savedPosition);
    }

    /**
     * 显示练习题目主界面
     *
     * @param position 当前题目所在数据库中的位置
     */
    private void showPracticeFragment(int position) {
        // Sources 4 and below hide the origin button here; showOriginButton shows it again only
        // for sources other than 4.
        if (source <= 4) {
            originPageButton.setVisibility(View.GONE);
        }
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // Each call builds a new PracticeFragment with a new PageChangeHandler and replaces
        // whatever the container held.
        practiceFragment = new PracticeFragment(source, new PageChangeHandler());
        fragmentTransaction.replace(R.id.fragment_practice, practiceFragment);
        fragmentTransaction.commit();
    }

    /**
     * 显示原文界面
     *
     * @param position 当前题目所在数据库中的到位置
     */

    private void showOriginPager(int position) {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // Position and source are stored as the new fragment's position and type arguments.
        originPagerFragment = new OriginPagerFragment(position, source);
        fragmentTransaction.replace(R.id.fragment_originpager, originPagerFragment);
        fragmentTransaction.commit();
    }

    /**
     * 显示Origin按钮
     */
    public void showOriginButton() {

        if (source != 4) {
            originPageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 退出时释放练习中的播放器
     */
    private void pausePractice() {

        if (practiceFragment != null) {
            // The field holds the latest fragment built by showPracticeFragment, so only that
            // fragment's player is released.
            practiceFragment.releasePlayer();
        }
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_originpage:
                logOriginClick();
                toggleOriginPager();
                break;
            case R.id.iv_topbar_back:
                logReturnClick();
                // Only sources 1 to 3 release the player before finishing here, while the system
                // back path releases it for every source.
                if (source <= 3) {
                    pausePractice();
                }
                this.finish();
                break;
            case R.id.btn_read_back:
                this.finish();
                break;
        }
    }

    /**
     * Logs a view-text event only for sources 1 to 3; other sources log nothing.
     */
    private void logOriginClick() {
        switch (source) {
            case 1:
                BehaviorTracker.logEvent(this, "listen_news_lookText");
                break;
            case 2:
                BehaviorTracker.logEvent(this, "listen_conversation_lookText");
                break;
            case 3:
                BehaviorTracker.logEvent(this, "listen_passage_lookText");
                break;
        }
    }

    private void logReturnClick() {
        switch (source) {
            case 1:
                BehaviorTracker.logEvent(this, "listen_news_return");
                break;
            case 2:
                BehaviorTracker.logEvent(this, "listen_conversation_return");
                break;
            case 3:
                BehaviorTracker.logEvent(this, "listen_passage_return");
                break;
            case 4:
                BehaviorTracker.logEvent(this, "read_fillBlank_return");
                break;
            case 5:
                BehaviorTracker.logEvent(this, "read_infoMatch_return");
                break;
            case 6:
                BehaviorTracker.logEvent(this, "read_readIndepth_return");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the original text is visible, back only hides it; otherwise the player is released
        // and back is handled normally.
        if (originPagerContainer.getVisibility() == View.VISIBLE) {
            toggleOriginPager();
        } else {
            pausePractice();
            super.onBackPressed();
        }
    }

    /**
     * 显示标题
     */
    public void showTitle(int resId) {
        titleView.setText(resId);
        titleView.setVisibility(View.VISIBLE);
        // The first-run flag is cleared the first time any title is shown through here.
        if (ProjectPrefs.getInstance().isFirst()) {
            ProjectPrefs.getInstance().setFirst(false);
        }
    }

    /**
     * 显示或隐藏原文界面
     */
    private void toggleOriginPager() {
        // Only INVISIBLE counts as hidden; VISIBLE and GONE both lead to INVISIBLE with the open
        // background.
        if (originPagerContainer.getVisibility() == View.INVISIBLE) {
            originPageButton.setBackgroundResource(closeBackground);
            originPagerContainer.setVisibility(View.VISIBLE);
        } else {
            originPageButton.setBackgroundResource(openBackground);
            originPagerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 重写分发Touch事件，将事件分发给通过addTouchListener添加的监听器。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees the event, their return values are ignored, and the event
        // then goes through normal dispatch regardless.
        Iterator<TouchListener> iterator = touchListeners.iterator();
        while (iterator.hasNext()) {
            TouchListener listener = iterator.next();
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 添加touch事件监听器。
     */
    public void addTouchListener(TouchListener listener) {
        // Backed by a set, so adding the same listener twice registers it once, and the order
        // listeners are called in is not defined.
        touchListeners.add(listener);
    }

    /**
     * 去除touch事件监听器。
     */
    public void removeTouchListener(TouchListener listener) {
        touchListeners.remove(listener);
    }

    /**
     * 拦截点击事件的自定义接口。
     */
    public interface TouchListener {
        /**
         * 当接收到touch事件时回调。
         */
        public boolean onTouch(MotionEvent event);
    }

    /**
     * Implemented by PageChangeHandler below, an instance of which each new PracticeFragment
     * receives.
     */
    public interface PageChangeListener {
        /**
         * 页面改变时调用
         */
        public void onPageChanged(int position);
    }

    /**
     * Inner class so it can call the activity's methods and read source, questionDao and both
     * fragment fields.
     */
    public class PageChangeHandler implements PageChangeListener {

        @Override
        public void onPageChanged(int position) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard from the whole window before the page changes.
            imm.hideSoftInputFromWindow(PracticeActivity.this.getWindow().getDecorView().getWindowToken(), 0);
            // A position equal to the source's first group id ends the set: the completion panel
            // is shown instead of loading another group.
            if (position == questionDao.getFirstGroupId(source)) {
                if (source == 1) {
                    showTitle(R.string.listening_practice_news);
                } else if (source == 2) {
                    showTitle(R.string.listening_practice_convesation);
                } else if (source == 3) {
                    showTitle(R.string.listening_practice_passages);
                } else if (source == 4) {
                    showTitle(R.string.reading_fill_title);
                } else if (source == 5) {
                    showTitle(R.string.reading_match_title);
                } else if (source == 6) {
                    showTitle(R.string.reading_careful_title);
                } else if (source == 7) {
                    showTitle(R.string.listen_speak_title);
                }
                backLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                // The read back button then finishes the activity through onClickEvent.
                readBackButton.setOnClickListener(PracticeActivity.this);
                readBackButton.setText(R.string.read_complete_back);
                completeTitle.setText(R.string.read_complete_title);
                completeContent.setText(R.string.read_complete_content);
                // The stored count is set to the source's total and the saved position to 0, so
                // the next visit reads a saved position of 0.
                int total = PracticePrefs.getInstance().getTotal(source);
                PracticePrefs.getInstance().setNum("" + UserInfo.getInstance(PracticeActivity.this).userId, source, total);
                PracticePrefs.getInstance().setNgId("" + UserInfo.getInstance(PracticeActivity.this).userId, source, 0);
            } else {
                // Sources 1 to 3 release the player before the fragment is replaced.
                if (source < 4) pausePractice();//是听力的时候才停止声音
                // Guarded because source 4 never creates the original text fragment.
                if (source != 4) originPagerFragment.loadQuestion(position);
                showPracticeFragment(position);
            }
        }
    }
}
