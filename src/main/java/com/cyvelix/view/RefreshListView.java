/*
 * Extends ListView with a pull-to-refresh header and a status footer, both plain TextViews. A
 * touch that starts while row 0 is visible and ends more than PULL_DISTANCE pixels lower calls the
 * refresh listener once, and refreshing stays set until onRefreshComplete. The footer joins the
 * list only when addFooterView() is called; the setFooterView methods then switch its text and
 * visibility. Scroll callbacks go to the optional onScrollState and onScrollChange listeners.
 */
package com.cyvelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.api.onScrollChange;
import com.cyvelix.api.onScrollState;

/**
 * A list with a header row that pulling down past refreshes it, and a footer row that tells
 * whether more is loading. The header is row 0 and the footer the last row.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Raw touch pixels, not dp: a pull from y=200 to y=330 travels 130 and refreshes, while a pull
     * to y=320 travels exactly 120 and does not.
     */
    private static final int PULL_DISTANCE = 120;
    private final TextView header;
    private final TextView footer;
    private OnRefreshListener onRefreshListener;
    private onScrollState onScrollState;
    private onScrollChange onScrollChange;
    /**
     * When false, pulls never refresh and the header text is blank.
     */
    private boolean refresh = true;
    /**
     * Set when a refresh starts and cleared only by onRefreshComplete, so pulls made in the
     * meantime are ignored.
     */
    private boolean refreshing;
    /**
     * Y of the ACTION_DOWN that may start a pull; -1 means no pull is being tracked.
     */
    private float downY = -1;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = row(context, "下拉刷新");
        footer = row(context, "");
        // Not selectable; added in the constructor, before any adapter, so it becomes row 0.
        addHeaderView(header, null, false);
        // The list listens to itself and forwards to its own listeners, so another
        // OnScrollListener set later would replace this forwarding.
        setOnScrollListener(this);
    }

    private static TextView row(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // 10dp converted to pixels: at density 3.0 that is 30 px on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        return view;
    }

    public void addFooterView() {
        addFooterView(footer, null, false);
        // The row stays hidden until a loading or no-data state is set.
        setFooterViewInvisible();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnScrollState(onScrollState listener) {
        onScrollState = listener;
    }

    public void setOnScrollChange(onScrollChange listener) {
        onScrollChange = listener;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
        header.setText(refresh ? "下拉刷新" : "");
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setText(refresh ? "下拉刷新" : "");
    }

    public void setFooterViewInvisible() {
        footer.setVisibility(View.GONE);
    }

    public void setFooterViewInvisibleWithAnim() {
        // Fades out, then hides the row and restores its alpha, so a later loading or no-data call
        // shows it fully opaque.
        footer.animate().alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                footer.setVisibility(View.GONE);
                footer.setAlpha(1f);
            }
        });
    }

    public void setFooterViewNoData() {
        footer.setText("没有更多数据了");
        footer.setVisibility(View.VISIBLE);
    }

    public void setFooterViewLoadingData() {
        footer.setText("正在加载...");
        footer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch that starts while the header row is the first visible position can
                // become a pull.
                downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // A pull counts only when refreshing is enabled, no refresh is running, the touch
                // began at the top, it moved far enough down, and a listener is set.
                if (refresh && !refreshing && downY >= 0 && event.getY() - downY > PULL_DISTANCE && onRefreshListener != null) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    onRefreshListener.onRefresh();
                }
                // Reset on every release so the next gesture starts untracked.
                downY = -1;
                break;
            default:
                break;
        }
        // The event always reaches ListView as well, so the list scrolls normally and the refresh
        // check never consumes the touch.
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollState != null) {
            onScrollState.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollChange != null) {
            onScrollChange.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
