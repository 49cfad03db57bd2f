/*
 * Adapter for the word list on the study start page. Each row shows a word and its first meaning,
 * with the part of speech written directly before the meaning text. The list is supplied once
 * through setBeans, which refreshes the view.
 */
package com.velvora.module_tasksystem.main.tasksystem.word.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.TaskWordBean;

import java.util.List;

public class StartListAdapter extends BaseAdapter
{
    private Context context;

    private List<TaskWordBean> beans;

    public StartListAdapter(Context context)
    {
        this.context = context;
    }

    public void setBeans(List<TaskWordBean> beans)
    {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Relies on setBeans having been called with a list before the adapter is asked for rows.
        return beans.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given; otherwise the cached holder
        // is reused.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_word_start_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.word = (TextView) convertView.findViewById(R.id.tv_word);
            viewHolder.transfer = (TextView) convertView.findViewById(R.id.tv_transfer);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.word.setText(beans.get(position).question_desc.word);
        // Example: pos "n." and text "apple" give "n.apple". Each word needs at least one entry in
        // word_meaning, or get(0) throws.
        viewHolder.transfer.setText(beans.get(position).question_desc.word_meaning.get(0).pos + beans.get(position).question_desc.word_meaning.get(0).text);
        return convertView;
    }

    class ViewHolder {
        TextView word;
        TextView transfer;
    }
}
