/*
 * Adapter for the choice options of a word review question. Each row shows the option number and
 * text, both rendered as HTML. The row background is picked from whether the option is right.
 * ReviewItemClickListener marks a row selected on tap, and this adapter clears that flag every
 * time a row is bound.
 */
package com.velvora.module_tasksystem.main.tasksystem.word.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.TaskWordBean;

import java.util.List;

public class OptionsAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Held by reference and replaced as a whole by setOptions; a null list shows no rows.
     */
    private List<TaskWordBean.QuestionDescBean.OptionsBean> options;

    public OptionsAdapter(Context context)
    {
        this.context = context;
    }

    public void setOptions(List<TaskWordBean.QuestionDescBean.OptionsBean> options)
    {
        this.options = options;
        // Refreshes the list immediately, so options can be set after the adapter is attached.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return options == null ? 0 : options.size();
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
        OptionViewHolder optionViewHolder;

        // Standard view-holder reuse: a new row is inflated only when no recycled view is given,
        // and its looked-up children are kept in the tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.review_choose_item, parent, false);
            optionViewHolder = new OptionViewHolder();
            optionViewHolder.instance = (TextView) convertView.findViewById(R.id.instance);
            optionViewHolder.line = convertView.findViewById(R.id.list_line);
            optionViewHolder.container = (LinearLayout) convertView.findViewById(R.id.tv_ll);
            optionViewHolder.selectNum = (TextView) convertView.findViewById(R.id.select_num);
            optionViewHolder.footerLine = convertView.findViewById(R.id.fooder_list_line);
            convertView.setTag(optionViewHolder);
        } else
        {
            optionViewHolder = (OptionViewHolder) convertView.getTag();
        }

        // is_right == 1 selects the right-answer background; any other value selects the wrong
        // one. The background is set on every bind because recycled rows may have held either
        // drawable.
        if (options.get(position).is_right == 1)
        {
            optionViewHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_type_right));
        } else
        {
            optionViewHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_type_wrong));
        }
        // Clears the selection a recycled row may still carry from an earlier tap, so a new
        // question starts with no option marked.
        optionViewHolder.container.setSelected(false);
        optionViewHolder.line.setVisibility(View.VISIBLE);
        // The footer line is hidden on every row and the middle line is always shown.
        optionViewHolder.footerLine.setVisibility(View.GONE);

        // Example: select_num "A" is shown as "A.".
        optionViewHolder.selectNum.setText(Html.fromHtml(options.get(position).select_num + "."));
        optionViewHolder.instance.setText(Html.fromHtml(options.get(position).select_text));

        return convertView;
    }

    class OptionViewHolder
    {

        TextView instance;
        TextView selectNum;
        View line;
        View footerLine;
        LinearLayout container;

    }
}
