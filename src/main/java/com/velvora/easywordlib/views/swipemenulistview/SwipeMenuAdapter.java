/*
 * Passes every list call through to the wrapped adapter except getView. That method hands the
 * adapter the bare row view from a recycled wrapper and wraps the result in a SwipeMenuView. A
 * wrapper is rebuilt, with a menu from Menus.createMenu, only when the adapter returns a view
 * other than the one it was handed. Menu taps go back through Menus.onMenuItemClick with the row's
 * current position.
 */
package com.velvora.easywordlib.views.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list adapter so that each row comes inside a {@link SwipeMenuView} carrying the menu
 * the list builds for the row's view type.
 */
public class SwipeMenuAdapter implements WrapperListAdapter {

    /** The list's side: builds a row's menu and hears its taps. */
    public interface Menus {
        SwipeMenu createMenu(int viewType);

        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final ListAdapter adapter;
    private final Menus menus;

    public SwipeMenuAdapter(ListAdapter adapter, Menus menus) {
        this.adapter = adapter;
        this.menus = menus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuView row = convertView instanceof SwipeMenuView ? (SwipeMenuView) convertView : null;
        View content = adapter.getView(position, row == null ? null : row.getContentView(), parent);
        // A new content view means the old wrapper and its menu can't be kept. A reused content
        // view keeps its wrapper and the menu built for it.
        if (row == null || row.getContentView() != content) {
            row = new SwipeMenuView(content, menus.createMenu(adapter.getItemViewType(position)),
                    new SwipeMenuView.OnItemClick() {
                        @Override
                        public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
                            // Reads the position from the row at tap time, since a recycled row
                            // serves other items after it was built.
                            menus.onMenuItemClick(view.getPosition(), menu, index);
                        }
                    });
        }
        // A recycled row may still be open from the item it showed before.
        row.close();
        row.setPosition(position);
        return row;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Passing the type count through keeps recycled wrappers with rows of one view type, so
        // each keeps a menu built for that type.
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
