/*
 * Expandable adapter for the finished-review summary. Each word is one group, whose header shows
 * the word, its phonetic and its first meaning. Each group has one child listing every meaning of
 * the word on separate lines. When a group is open, the header's single meaning and footer line
 * are hidden, because the child shows the full list.
 */
package com.velvora.module_tasksystem.main.tasksystem.word.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.TaskWordBean;

import java.util.List;

public class WordMeaningAdapter extends BaseExpandableListAdapter
{
    private Context context;
    /**
     * Set by setBeans, which refreshes the list; null gives no groups.
     */
    private List<TaskWordBean> beans;

    public WordMeaningAdapter (Context context)
    {
        super();
        this.context = context;
    }

    public void setBeans (List<TaskWordBean> beans)
    {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount ()
    {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public int getChildrenCount (int groupPosition)
    {
        // Always one child, whatever the number of meanings, because that child joins all meanings
        // into one text.
        return 1;
    }

    @Override
    public Object getGroup (int groupPosition)
    {
        return beans.get(groupPosition);
    }

    @Override
    public Object getChild (int groupPosition, int childPosition)
    {
        // Returns the meaning at childPosition. The child view itself shows all meanings, not this
        // single entry.
        return beans.get(groupPosition).question_desc.word_meaning.get(childPosition);
    }

    @Override
    public long getGroupId (int groupPosition)
    {
        // Ids are positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId (int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds ()
    {
        return false;
    }

    @Override
    public View getGroupView (int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupViewHolder groupViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.review_finish_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.mean = (TextView) convertView.findViewById(R.id.mean);
            groupViewHolder.soundmark = (TextView) convertView.findViewById(R.id.soundmark);
            groupViewHolder.word = (TextView) convertView.findViewById(R.id.word);
            groupViewHolder.headerLine = convertView.findViewById(R.id.item_header_line);
            groupViewHolder.footerLine = convertView.findViewById(R.id.view_fooder_line);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // An open group hides its header meaning and footer line, so the meaning is not shown
        // twice.
        if (isExpanded) {
            groupViewHolder.mean.setVisibility(View.GONE);
            groupViewHolder.footerLine.setVisibility(View.GONE);
        } else {
            groupViewHolder.mean.setVisibility(View.VISIBLE);
            groupViewHolder.footerLine.setVisibility(View.VISIBLE);
        }

        // Only the first group hides the header line.
        if (groupPosition == 0) {
            groupViewHolder.headerLine.setVisibility(View.GONE);
        } else {
            groupViewHolder.headerLine.setVisibility(View.VISIBLE);
        }

        TaskWordBean wordBean = beans.get(groupPosition);
        // A null entry returns the row unchanged, so a recycled row can keep another word's text.
        if (wordBean == null) { return convertView; }

        List<TaskWordBean.QuestionDescBean.WordMeaningBean> wordMeaningBeans = wordBean.question_desc.word_meaning;

        // The meaning is filled when at least one exists, otherwise it is cleared. An empty
        // phonetic clears the old text, and an empty word shows a fixed message.
        if (wordMeaningBeans != null && wordMeaningBeans.size() > 0) {
            // Only the first meaning is shown here; the child shows the rest.
            groupViewHolder.mean.setText(Html.fromHtml(wordMeaningBeans.get(0).pos + wordMeaningBeans.get(0).text));
        } else {
            groupViewHolder.mean.setText("");
        }
        if (!TextUtils.isEmpty(wordBean.question_desc.phonetic)) {
            groupViewHolder.soundmark.setText(Html.fromHtml(wordBean.question_desc.phonetic));
        } else {
            groupViewHolder.soundmark.setText("");
        }
        if (TextUtils.isEmpty(wordBean.question_desc.word)) {
            groupViewHolder.word.setText("服务器返回空了");
        } else {
            groupViewHolder.word.setText(Html.fromHtml(wordBean.question_desc.word));
        }


        return convertView;
    }

    @Override
    public View getChildView (int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildViewHolder childViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.review_summary_child_item, null);

            childViewHolder = new ChildViewHolder();

            childViewHolder.means = (TextView) convertView.findViewById(R.id.tv_means);

            childViewHolder.soundmark = (TextView) convertView.findViewById(R.id.soundmark);

            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        TaskWordBean wordBean = beans.get(groupPosition);

        if (wordBean == null) { return convertView; }
        List<TaskWordBean.QuestionDescBean.WordMeaningBean> wordMeaningBeans = wordBean.question_desc.word_meaning;

        if (wordMeaningBeans != null) {
            // An empty list gives an empty string, so the child is blank.
            String result = joinMeanings(wordMeaningBeans);

            childViewHolder.means.setText(Html.fromHtml(result));
            // Unlike the group header, the phonetic is passed straight to Html.fromHtml without an
            // emptiness check.
            childViewHolder.soundmark.setText(Html.fromHtml(wordBean.question_desc.phonetic));

        } else {
            childViewHolder.means.setText("");
            childViewHolder.soundmark.setText("");
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable (int groupPosition, int childPosition)
    {
        // Child rows cannot be selected, so taps on the meaning list are not reported as child
        // clicks.
        return false;
    }

    private String joinMeanings (List<TaskWordBean.QuestionDescBean.WordMeaningBean> wordMeaningBeans)
    {
        // Each meaning is its part of speech followed by its text, and "<br>" goes between entries
        // but not after the last. Example: ("n.","apple") and ("v.","eat") give
        // "n.apple<br>v.eat", shown on two lines after HTML rendering.
        StringBuffer stringBuffer = new StringBuffer();
        if (wordMeaningBeans != null && wordMeaningBeans.size() > 0) {

            for (int i = 0; i < wordMeaningBeans.size(); i++) {
                TaskWordBean.QuestionDescBean.WordMeaningBean wordMeaningBean = wordMeaningBeans.get(i);
                // The last entry gets no separator, so the rendered text does not end with a blank
                // line.
                if (i == wordMeaningBeans.size() - 1) {
                    stringBuffer.append(wordMeaningBean.pos + wordMeaningBean.text);
                } else {
                    stringBuffer.append(wordMeaningBean.pos + wordMeaningBean.text).append("<br>");
                }
            }
        }

        return stringBuffer.toString();

    }

    /**
     * Cached views of a group header; headerLine and footerLine are the dividers switched by
     * position and expansion state.
     */
    class GroupViewHolder
    {
        TextView mean;
        TextView soundmark;
        TextView word;
        View headerLine;
        View footerLine;
    }

    /**
     * Cached views of the single child row.
     */
    class ChildViewHolder
    {
        TextView means;
        TextView soundmark;
    }
}
