/*
 * Feeds a dialog list with pairs of a label and a flag. Each row shows only the pair's label,
 * while getItem and getEntry both return the whole pair by position.
 */
package com.velvora.practice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.util.Pair;

import java.util.ArrayList;

public class SingleDialogAdapter extends BaseAdapter {

    private Context context;

    /**
     * This adapter never reads the Boolean half of each pair, and the constructor replaces this
     * empty list.
     */
    private ArrayList<Pair<String, Boolean>> items = new ArrayList<Pair<String, Boolean>>();

    public SingleDialogAdapter(Context context,
                               ArrayList<Pair<String, Boolean>> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are not
        // recycled, and the layout is inflated without a parent.
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_single_dialog_item,null);
            ((TextView)convertView.findViewById(R.id.tv_single_dialog_item)).setText(items.get(position).first);
        return convertView;
    }

    public Pair<String, Boolean> getEntry(int position) {
        return items.get(position);
    }


}
