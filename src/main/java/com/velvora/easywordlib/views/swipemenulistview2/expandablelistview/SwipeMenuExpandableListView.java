/*
 * Gives itself to a BaseSwipeMenuExpandableListAdapter so that adapter can wrap swipable rows with
 * menus from createMenu and send their taps to onItemClick. Taps are reported with the row's group
 * position and child position, which is -1 for a group row. Touches pass through
 * SwipeMenuView.track before the list's own handling.
 */
package com.velvora.easywordlib.views.swipemenulistview2.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.velvora.easywordlib.views.swipemenulistview.SwipeMenuView;

/**
 * An expandable list whose group and child rows open a menu of buttons when swiped left; its
 * adapter says which rows may be swiped.
 */
public class SwipeMenuExpandableListView extends ExpandableListView implements SwipeMenuView.OnItemClick {

    public interface OnMenuItemClickListenerForExpandable {
        boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
    }

    private SwipeMenuExpandableCreator menuCreator;
    private OnMenuItemClickListenerForExpandable menuItemClickListener;

    public SwipeMenuExpandableListView(Context context) {
        super(context);
    }

    public SwipeMenuExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuExpandableCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListenerForExpandable listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // An adapter of any other type gets no link back, so its rows are never wrapped.
        if (adapter instanceof BaseSwipeMenuExpandableListAdapter) {
            ((BaseSwipeMenuExpandableListAdapter) adapter).listView = this;
        }
        super.setAdapter(adapter);
    }

    SwipeMenu createMenu(boolean group, int viewType) {
        SwipeMenu menu = new SwipeMenu(getContext(), viewType);
        if (menuCreator != null) {
            // Group and child rows get separate menus. With no creator set, the menu stays empty
            // and its rows never open.
            if (group) {
                menuCreator.createGroup(menu);
            } else {
                menuCreator.createChild(menu);
            }
        }
        return menu;
    }

    @Override
    public void onItemClick(SwipeMenuView view, com.velvora.easywordlib.views.swipemenulistview.SwipeMenu menu, int index) {
        if (menuItemClickListener != null) {
            // The cast holds because every menu reaching here was built by createMenu as this
            // package's SwipeMenu.
            menuItemClickListener.onMenuItemClick(view.getPosition(), view.getChildPosition(), (SwipeMenu) menu, index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return SwipeMenuView.track(this, ev) || super.onTouchEvent(ev);
    }
}
