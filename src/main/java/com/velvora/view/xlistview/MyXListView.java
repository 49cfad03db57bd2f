/*
 * Holds the pull state in a header of height 0 whose height follows the finger at 1/1.8 of the
 * drag while the list is at its top. On release, the header either stays open and onRefresh is
 * called, once its height reaches mHeaderViewHeight, or it collapses to 0. The footer is in the
 * list only while pull-load is on. startLoadMore ignores further calls until stopLoadMore.
 * Expanded state is toggled by list position and is not changed when the data changes, so it
 * follows positions, not items.
 */
package com.velvora.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-to-refresh: pulling its top down past the header's height and releasing calls
 * onRefresh; the footer calls onLoadMore when tapped or when the list is pulled up at its end.
 * stopRefresh and stopLoadMore end the indicators. A tapped row toggles its expanded state.
 */
public class MyXListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger movement is divided by this, so a 90px drag grows the header by 50px.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener listener;
    private final LinearLayout headerView;
    View mHeaderViewContent;
    /**
     * The height the pull must reach to refresh. It stays 0 until set from outside this class, and
     * the release check also needs a positive pull.
     */
    int mHeaderViewHeight;
    private final TextView footerView;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no gesture is in progress. The first event after that seeds it, so a MOVE that
     * arrives without a DOWN gives a delta of 0.
     */
    private float lastY = -1;
    private final SparseBooleanArray expanded = new SparseBooleanArray();

    public MyXListView(Context context) {
        this(context, null);
    }

    public MyXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header's own height follows the pull; its content keeps a fixed height at its bottom.
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.BOTTOM);
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        TextView headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setText("下拉刷新");
        mHeaderViewContent = headerText;
        int contentHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
        // The header is added as not selectable. It is position 0, so row positions in
        // performItemClick and isItemExpand include it.
        addHeaderView(headerView, null, false);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new MyXListHeaderLayoutListener(this));

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 20, 0, 20);
        footerView.setText("查看更多");
        footerView.setOnClickListener(new MyXListLoadMoreClickListener(this));
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        // The footer is added or removed only when the state actually changes, so it is never
        // added twice.
        if (enable && !enablePullLoad) {
            addFooterView(footerView, null, false);
        } else if (!enable && enablePullLoad) {
            removeFooterView(footerView);
        }
        enablePullLoad = enable;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText("查看更多");
    }

    void startLoadMore() {
        // A footer tap and every upward MOVE at the list's end both call this. The loadingMore
        // flag limits that to one onLoadMore per load until stopLoadMore.
        if (loadingMore || !enablePullLoad) {
            return;
        }
        loadingMore = true;
        footerView.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** Whether the row at this list position (header counted) has been expanded by a tap. */
    public boolean isItemExpand(int position) {
        return expanded.get(position);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        expanded.put(position, !expanded.get(position));
        return super.performItemClick(view, position, id);
    }

    private int headerHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Clamped so that an upward drag past closed leaves a height of 0, never a negative value.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // While the header is open, an upward delta shrinks it, so the finger can push it
                // back; while it is closed, only a downward move opens it. setSelection(0) keeps
                // the list pinned to the header while the header's height changes.
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (headerHeight() + deltaY / PULL_RATIO));
                    setSelection(0);
                } else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    startLoadMore();
                }
                break;
            // UP, CANCEL and every other action end the gesture here. During a refresh the header
            // stays at its pulled height until stopRefresh sets it to 0.
            default:
                lastY = -1;
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0) {
                    int pulled = headerHeight();
                    if (pulled > 0 && pulled >= mHeaderViewHeight) {
                        refreshing = true;
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
