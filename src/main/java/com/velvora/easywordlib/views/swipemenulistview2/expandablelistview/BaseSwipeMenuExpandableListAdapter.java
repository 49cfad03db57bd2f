/*
 * Subclasses return each row's content view in a ContentViewWrapper and say which rows may swipe.
 * The final getGroupView and getChildView hand them the bare content of a recycled SwipeMenuView
 * and then wrap the result. Wrapping happens only once SwipeMenuExpandableListView.setAdapter has
 * stored the list in listView, since menus and tap handling come from that list.
 */
package com.velvora.easywordlib.views.swipemenulistview2.expandablelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.velvora.easywordlib.views.swipemenulistview.SwipeMenuView;

/**
 * An expandable list adapter whose swipable rows come wrapped with the swipe menu of the
 * {@link SwipeMenuExpandableListView} showing them.
 */
public abstract class BaseSwipeMenuExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Set by SwipeMenuExpandableListView.setAdapter. While it is null, every row is returned bare.
     */
    SwipeMenuExpandableListView listView;

    public abstract boolean isGroupSwipable(int groupPosition);

    public abstract boolean isChildSwipable(int groupPosition, int childPosition);

    public abstract ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded,
                                                               View convertView, ViewGroup parent);

    public abstract ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition,
                                                               boolean isLastChild, View convertView, ViewGroup parent);

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View content = convertView instanceof SwipeMenuView ? ((SwipeMenuView) convertView).getContentView() : convertView;
        ContentViewWrapper wrapper = getGroupViewAndReUsable(groupPosition, isExpanded, content, parent);
        return wrap(convertView, wrapper, isGroupSwipable(groupPosition), getGroupType(groupPosition), groupPosition, -1);
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                   ViewGroup parent) {
        View content = convertView instanceof SwipeMenuView ? ((SwipeMenuView) convertView).getContentView() : convertView;
        ContentViewWrapper wrapper = getChildViewAndReUsable(groupPosition, childPosition, isLastChild, content, parent);
        return wrap(convertView, wrapper, isChildSwipable(groupPosition, childPosition),
                getChildType(groupPosition, childPosition), groupPosition, childPosition);
    }

    private View wrap(View convertView, ContentViewWrapper wrapper, boolean swipable, int viewType,
                      int groupPosition, int childPosition) {
        if (!swipable || listView == null) {
            View view = wrapper.getView();
            // A recycled wrapper may still hold the reused content view as its child, and a view
            // with a parent can't be returned as a row by itself.
            if (convertView instanceof ViewGroup && view.getParent() == convertView) {
                ((ViewGroup) convertView).removeView(view);
            }
            return view;
        }
        SwipeMenuView row;
        // Trusts the subclass's reUsable flag. It must be true only when the content given back is
        // the one taken from convertView, or the kept wrapper goes on showing its old content.
        if (wrapper.isReUsable() && convertView instanceof SwipeMenuView) {
            row = (SwipeMenuView) convertView;
            row.close();
        } else {
            // A negative child position marks a group row, so the group menu is built.
            row = new SwipeMenuView(wrapper.getView(), listView.createMenu(childPosition < 0, viewType), listView);
        }
        row.setPosition(groupPosition);
        // Set to -1 for groups; SwipeMenuExpandableListView reads both positions back when a
        // button is tapped.
        row.setChildPosition(childPosition);
        return row;
    }
}
