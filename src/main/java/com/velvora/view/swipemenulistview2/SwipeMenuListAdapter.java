/*
 * Connects the generic swipe menu adapter to its list view. Building a menu is delegated to the
 * list's creator, and clicks on menu items go to the list's click listener.
 */
package com.velvora.view.swipemenulistview2;

import android.content.Context;
import android.widget.ListAdapter;

class SwipeMenuListAdapter extends SwipeMenuAdapter {
    final SwipeMenuListView listView;

    SwipeMenuListAdapter(SwipeMenuListView listView, Context context, ListAdapter adapter) {
        super(context, adapter);
        this.listView = listView;
    }

    @Override
    public void createMenu(SwipeMenu menu) {
        // With no creator set, the menu is left exactly as it was passed in.
        if (listView.mMenuCreator != null) {
            listView.mMenuCreator.create(menu);
        }
    }

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        boolean flag = false;
        if (listView.mOnMenuItemClickListener != null) {
            flag = listView.mOnMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
        }
        // The touched row's menu closes after a click unless the listener returns true. With no
        // listener the flag stays false, so the menu closes whenever mTouchView is set.
        if (listView.mTouchView != null && !flag) {
            listView.mTouchView.smoothCloseMenu();
        }

    }
}
