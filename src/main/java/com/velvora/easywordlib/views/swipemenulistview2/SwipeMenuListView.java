/*
 * Wraps every adapter it is given in a SwipeMenuAdapter, which asks this list for row menus and
 * reports their taps back here. Menus come from the creator set beforehand; rows built while none
 * is set keep an empty menu and never open. Touches go to SwipeMenuView.track first and reach the
 * list only when no swipe is under way.
 */
package com.velvora.easywordlib.views.swipemenulistview2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvora.easywordlib.views.swipemenulistview.SwipeMenuAdapter;
import com.velvora.easywordlib.views.swipemenulistview.SwipeMenuView;

/**
 * A list whose rows open a menu of buttons when swiped left.
 */
public class SwipeMenuListView extends ListView implements SwipeMenuAdapter.Menus {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getAdapter then returns the wrapper; the caller's own adapter is reached through its
        // getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    @Override
    public com.velvora.easywordlib.views.swipemenulistview.SwipeMenu createMenu(int viewType) {
        SwipeMenu menu = new SwipeMenu(getContext(), viewType);
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return menu;
    }

    @Override
    public void onMenuItemClick(int position, com.velvora.easywordlib.views.swipemenulistview.SwipeMenu menu, int index) {
        if (menuItemClickListener != null) {
            // Every menu this list builds comes from createMenu as this package's SwipeMenu, which
            // the cast relies on.
            menuItemClickListener.onMenuItemClick(position, (SwipeMenu) menu, index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return SwipeMenuView.track(this, ev) || super.onTouchEvent(ev);
    }
}
