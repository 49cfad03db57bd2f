/*
 * Feeds a list of word-choice options into a list view, one row per option showing its number with
 * a trailing dot and its text. Options are supplied after construction through setOptions and may
 * be null until then, in which case the list is empty. setOptions does not notify the view, so
 * callers must refresh the list after changing options. Rows are recycled through a view holder
 * kept in each row's tag.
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
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_WORD_CHOICE;

import java.util.List;

/**
 * description: 单词语义选择适配器
 */
public class WordChoiceAdapter extends BaseAdapter {

    private Context context;

    private List<TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionChoiceWordOption> options;

    public WordChoiceAdapter(Context pContext) {
        this.context = pContext;
    }

    public void setOptions(
            List<TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionChoiceWordOption> wordOptions) {
        this.options = wordOptions;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so an unset adapter shows nothing instead of reaching
        // options.get.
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
        WordChoiceViewHolder viewHolder = null;
        if (convertView == null) {
            // The row is inflated with a null parent, so layout params from the row's root element
            // in the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.jingting_word_choose_item, null);
            viewHolder = new WordChoiceViewHolder();
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.instance);
            viewHolder.topLine = convertView.findViewById(R.id.list_line);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.tv_ll);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.select_num);
            viewHolder.bottomLine = convertView.findViewById(R.id.fooder_list_line);
            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WordChoiceViewHolder) convertView.getTag();
        }
        TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionChoiceWordOption wordOption = options.get(position);
        // A null entry leaves a recycled row showing whatever it displayed before.
        if (wordOption != null) {
            // The top divider shows only on the first row and the bottom divider hides only on the
            // last, so with three options row 0 shows both lines, row 1 only the bottom one and
            // row 2 neither; with one option only the top line shows.
            if (position == 0) {
                viewHolder.topLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topLine.setVisibility(View.GONE);
            }
            if (position == (options.size() - 1)) {
                viewHolder.bottomLine.setVisibility(View.GONE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            viewHolder.numberView.setText(wordOption.select_num + ".");
            viewHolder.contentView.setText(wordOption.select_text);
        }
        return convertView;
    }

    /**
     * Holds one row's child views so that they are looked up once per inflated row.
     */
    class WordChoiceViewHolder {
        TextView contentView;
        TextView numberView;
        LinearLayout container;
        View topLine;
        View bottomLine;
    }
}
