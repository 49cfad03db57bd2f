/*
 * Adapter for a word's example sentences. Each row shows the sentence with the word highlighted by
 * TextHighlighter, plus its translation. Both the word and the list are set through plain setters,
 * and neither setter refreshes the list view. Each row's speak icon is tagged with its position,
 * so a click handler can tell which example it belongs to.
 */
package com.velvora.module_tasksystem.main.tasksystem.word.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.TaskWordBean;
import com.velvora.utils.TextHighlighter;

import java.util.List;

public class WordInstanceAdapter extends BaseAdapter
{
    /**
     * Text highlighted inside each example. It must be set before the rows are bound, or they
     * highlight using whatever value was set earlier.
     */
    private String word;
    private List<TaskWordBean.QuestionDescBean.WordInstanceBean> instances;
    private Context context;

    public WordInstanceAdapter(Context context)
    {
        this.context = context;
    }

    public void setInstances(List<TaskWordBean.QuestionDescBean.WordInstanceBean> instances)
    {
        // No notifyDataSetChanged here: the list view shows the new list only once it lays out or
        // is told to refresh.
        this.instances = instances;
    }

    public void setWord(String word)
    {
        this.word = word;
    }

    @Override
    public int getCount()
    {
        // A null list shows no rows.
        return instances == null ? 0 : instances.size();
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
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        InstanceViewHolder instanceViewHolder;

        if (convertView == null)
        {
            // Inflated without a parent, so the row uses its own layout parameters instead of
            // those of the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_word_first_study_detail_item, null);
            instanceViewHolder = new InstanceViewHolder();
            instanceViewHolder.origin = (TextView) convertView.findViewById(R.id.tv_origin);
            instanceViewHolder.translation = (TextView) convertView.findViewById(R.id.tv_translation);
            instanceViewHolder.speakIcon = (ImageView) convertView.findViewById(R.id.iv_speak);
            convertView.setTag(instanceViewHolder);
        } else
        {
            instanceViewHolder = (InstanceViewHolder) convertView.getTag();
        }

        final TaskWordBean.QuestionDescBean.WordInstanceBean instance = instances.get(position);

        // The tag is set before the null check, so even a row for a null entry carries its own
        // position.
        instanceViewHolder.speakIcon.setTag(position);
        if (instance == null)
        {
            // A null entry returns the row with whatever text it last held, possibly from a
            // recycled row.
            return convertView;
        }

        String origin = instance.origin;
        // The sentence is highlighted against the current word on each bind, so changing the word
        // changes the highlight on rows bound later.
        instanceViewHolder.origin.setText(TextHighlighter.highlight(context, word, origin));
        instanceViewHolder.translation.setText(instance.translation);

        return convertView;
    }

    class InstanceViewHolder
    {
        TextView origin;
        TextView translation;
        ImageView speakIcon;
    }

}
