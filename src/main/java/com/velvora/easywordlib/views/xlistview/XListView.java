/*
 * Wraps its adapter in a SwipeMenuAdapter and serves as its Menus. It builds each row's menu from
 * the base-package creator and passes button taps, with the row position, to the listener. Menus
 * are built when a wrapper row is first made, so the creator needs to be set before rows appear.
 * Touches pass through SwipeMenuView.track before ListView's own handling.
 */
package com.velvora.easywordlib.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvora.easywordlib.views.swipemenulistview.SwipeMenu;
import com.velvora.easywordlib.views.swipemenulistview.SwipeMenuAdapter;
import com.velvora.easywordlib.views.swipemenulistview.SwipeMenuCreator;
import com.velvora.easywordlib.views.swipemenulistview.SwipeMenuView;

/**
 * A list with swipe menus on its rows. Pull to refresh and load more are offered by the name but
 * their callers turn both off, so none is built here.
 */
public class XListView extends ListView implements SwipeMenuAdapter.Menus {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private boolean pullRefreshEnabled;
    private boolean pullLoadEnabled;

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
    }

    /** Closes every open row menu. */
    public void deleteView() {
        // Only attached children are visited; rows scrolled off are closed by
        // SwipeMenuAdapter.getView when they come back.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SwipeMenuView) {
                ((SwipeMenuView) getChildAt(i)).close();
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getAdapter then returns the wrapper; the caller's own adapter is reached through its
        // getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    @Override
    public SwipeMenu createMenu(int viewType) {
        SwipeMenu menu = new SwipeMenu(getContext(), viewType);
        // With no creator set, the menu stays empty and its rows never open.
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return menu;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(position, menu, index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When track takes the event as a swipe, ListView never sees it.
        return SwipeMenuView.track(this, ev) || super.onTouchEvent(ev);
    }
}
