/*
 * Shows a list of help-centre items as plain platform list rows, each row's single text being the
 * item's value. The adapter reads the list it was given directly, so changes to that list show
 * once the list view is told to redraw.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.config.HelpCenterActivityUIConfig;
import com.cyvelix.model.HelpCenterItem;

import java.util.List;

/**
 * The help centre's rows: one title each.
 */
public class HelpCenterAdapter extends BaseAdapter {
    private final List<HelpCenterItem> list;
    private final Context context;

    public HelpCenterAdapter(List<HelpCenterItem> list, Context context, HelpCenterActivityUIConfig uiConfig) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list view passes one, or else inflates a new one
        // without attaching it, since the list view adds rows itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(position).getValue());
        return view;
    }
}
