/*
 * Inflates translation rows that hold an avatar, a name and a content view, caching the views in a
 * ViewHolder tag so recycled rows skip lookups. The row count comes from the public count field
 * rather than the list size, and it is 0 while items is null. setItems stores the list without
 * calling notifyDataSetChanged, so callers set count and refresh the list themselves.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.view.CircleImageViewva;

import java.util.List;

public class TranslationAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * Set by the caller; getCount returns it once items is non-null.
     */
    public int count;

    public void setItems(List<String> items) {
        this.items = items;
    }

    public TranslationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not an element of items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView =  LayoutInflater.from(context).inflate(R.layout.layout_task_translation_item, null);
            holder = new ViewHolder();
            holder.avatar = (CircleImageViewva) convertView.findViewById(R.id.translation_image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    class ViewHolder {
        CircleImageViewva avatar;
        TextView name;
        TextView content;
    }
}
