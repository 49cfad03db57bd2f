/*
 * List adapter for the word-choice test's options. Each row shows an option's number and text,
 * with divider lines so the list reads as one boxed block. setOptions only stores the list, so the
 * caller must call notifyDataSetChanged for a visible list to redraw. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_TEST_WORD_CHOICE;

import java.util.List;

/**
 * TIP:JT词汇选择选项列表
 */

public class WordChoiceOptionAdapter extends BaseAdapter {

    private Context context;
    private List<TaskQuestionDesc_TEST_WORD_CHOICE.OptionsBean> options;

    public WordChoiceOptionAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setOptions(List<TaskQuestionDesc_TEST_WORD_CHOICE.OptionsBean> options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any options are set.
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jingting_word_choose_item, null);
            holder = new ViewHolder();
            holder.wordText = (TextView) convertView.findViewById(R.id.instance);
            holder.topLine = convertView.findViewById(R.id.list_line);
            holder.container = (LinearLayout) convertView.findViewById(R.id.tv_ll);
            holder.numberText = (TextView) convertView.findViewById(R.id.select_num);
            holder.bottomLine = convertView.findViewById(R.id.fooder_list_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TaskQuestionDesc_TEST_WORD_CHOICE.OptionsBean single = options.get(position);
        if (single != null) {
            // Dividers depend on position. With three options, row 0 shows both top and bottom
            // lines, row 1 only a bottom line, and row 2 neither. Both are set on every call
            // because recycled rows keep their old visibility.
            if (position == 0) {
                holder.topLine.setVisibility(View.VISIBLE);
            } else {
                holder.topLine.setVisibility(View.GONE);
            }
            if (position == options.size() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }

            // The number comes first with a dot, so select_num 2 is shown as "2.".
            holder.numberText.setText(single.select_num + "." );
            holder.wordText.setText(single.select_text );
        }

        return convertView;
    }

    class ViewHolder {
        View topLine;
        LinearLayout container;
        TextView numberText;
        TextView wordText;
        View bottomLine;
    }

}
