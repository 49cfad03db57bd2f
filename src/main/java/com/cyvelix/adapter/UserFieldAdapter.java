/*
 * Shows a ticket's fields as two-line platform list rows, with the name on the first line and the
 * value on the second, reading the caller's list directly.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.model.UserField;

import java.util.List;

/**
 * A ticket's fields: the name over its value.
 */
public class UserFieldAdapter extends BaseAdapter {
    private final List<UserField> list;
    private final Context context;

    public UserFieldAdapter(List<UserField> list, Context context) {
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
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds both text views, so only the texts are set; a new row is
        // inflated unattached because the list view adds it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(position).getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(list.get(position).getValue());
        return view;
    }
}
