/*
 * List adapter for a word's example sentences. Each row shows the sentence, with the word
 * highlighted by TextStyleUtils.highlightWord, and its translation below. setWord and setInstances
 * only store values, so both should be set before the list draws. Rows are recycled through a
 * ViewHolder, and each speaker icon's tag holds its row position so code handling the icon can
 * find its row.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_WORD_CHOICE;
import com.velvora.utils.TextStyleUtils;

import java.util.List;

/**
 * TIP:单词例句列表
 */

public class WordExampleAdapter extends BaseAdapter {

    private List<TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordInstance> instances;
    private String word;
    private Context context;
    private LayoutInflater inflater;

    public WordExampleAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setInstances(List<TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordInstance> instances) {
        this.instances = instances;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached before setInstances is
        // called.
        return instances == null ? 0 : instances.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the instance, so callers must look up the instance on
        // their own.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.jingting_word_example_item, null);
            holder = new ViewHolder();
            holder.originText = (TextView) convertView.findViewById(R.id.tv_origin);
            holder.translationText = (TextView) convertView.findViewById(R.id.tv_translation);
            holder.speakIcon = (ImageView) convertView.findViewById(R.id.iv_speak);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordInstance single = instances.get(position);
        // Tagged before the null check, so even a row with a null entry carries its position on
        // the icon.
        holder.speakIcon.setTag(position);
        if (single != null) {
            String wordText = single.origin;
            // The same word, taken from setWord, is highlighted in every row.
            holder.originText.setText(TextStyleUtils.highlightWord(word, wordText));
            holder.translationText.setText(single.translation );
        }

        return convertView;
    }

    class ViewHolder {
        TextView originText;
        ImageView speakIcon;
        TextView translationText;
    }

}
