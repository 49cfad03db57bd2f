/*
 * Adapter for a swipeable expandable list of learned words. Each group row shows a word with its
 * first meaning, and each group has exactly one child row with all its meanings and the phonetic.
 * Meanings are fetched from EwordMeaningDao by word id and parsed by MeanConverter every time a
 * row is drawn. The list passed to setWords is kept by reference, so callers that change it must
 * call notifyDataSetChanged.
 */
package com.velvora.easywordlib;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvora.easywordlib.dao.EwordInstanceDao;
import com.velvora.easywordlib.dao.EwordMeaningDao;
import com.velvora.easywordlib.model.Eword;
import com.velvora.easywordlib.model.Mean;
import com.velvora.easywordlib.utils.MeanConverter;
import com.velvora.easywordlib.views.swipemenulistview2.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.velvora.easywordlib.views.swipemenulistview2.expandablelistview.ContentViewWrapper;

import java.util.List;

public class ProgressListAdapter extends BaseSwipeMenuExpandableListAdapter {

    private Context context;
    /**
     * The list passed to setWords, shared with the caller; while it is null the adapter reports
     * zero groups.
     */
    private List<Eword> words;
    private EwordMeaningDao meaningDao;
    private EwordInstanceDao instanceDao;

    public ProgressListAdapter(Context context) {
        this.context = context;
        // Both DAOs are built once from the same context and reused for every row.
        meaningDao = new EwordMeaningDao(context);
        instanceDao = new EwordInstanceDao(context);
    }

    public void setWords(List<Eword> words) {
        this.words = words;
    }

    @Override
    public int getGroupCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every word has exactly one child, its detail row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Relies on setWords having been called; the list view asks only for positions below
        // getGroupCount.
        return words.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children have no data object; the child view reads straight from the group's word.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so after a removal the later words
        // take new ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean isGroupSwipable(int groupPosition) {
        // Every group row can be swiped to reveal its menu.
        return true;
    }

    @Override
    public boolean isChildSwipable(int groupPosition, int childPosition) {
        // With one child per group, the only child is at position 0, so child rows are never
        // swipable.
        if (childPosition == 0) {// title
            return false;
        }
        return true;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Groups and children each have a single view type, 0.
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        return 1;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return 0;
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    @Override
    public ContentViewWrapper getGroupViewAndReUsable(int groupPosition,
                                                      boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is inflated for every group row, and the wrapper below marks it as not
        // reused, so convertView is ignored here.
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.word_progress, null);
        GroupHolder holder = new GroupHolder();
        holder.meanView = (TextView) itemView.findViewById(R.id.mean);
        holder.wordView = (TextView) itemView.findViewById(R.id.word);
        holder.headerLineView = itemView.findViewById(R.id.item_header_line);
        holder.footerLineView = itemView.findViewById(R.id.view_fooder_line);
        itemView.setTag(holder);
        Eword word = words.get(groupPosition);
        // When expanded, the summary meaning and footer line are hidden, and the child row shows
        // the full meanings instead.
        if (isExpanded) {
            holder.meanView.setVisibility(View.GONE);
            holder.footerLineView.setVisibility(View.GONE);
        } else {
            holder.meanView.setVisibility(View.VISIBLE);
            holder.footerLineView.setVisibility(View.VISIBLE);
        }

        // Only the first row hides its header line, so lines separate rows without one above the
        // top row.
        if (groupPosition == 0) {
            holder.headerLineView.setVisibility(View.GONE);
        } else {
            holder.headerLineView.setVisibility(View.VISIBLE);
        }
        // Only the first parsed meaning is shown, as part of speech followed by text, rendered as
        // HTML; with no meanings the view keeps the layout's text.
        List<Mean> meanList = MeanConverter.parseMeans(meaningDao.getMeanings(word.getWord_id()));
        if (meanList != null && meanList.size() > 0) {
            holder.meanView.setText(Html.fromHtml(meanList.get(0).getPos() + meanList.get(0).getText()));
        }

        // The word text is always set. An empty word shows the placeholder text
        // 服务器返回空了.
        if (TextUtils.isEmpty(word.getWord())) {
            holder.wordView.setText("服务器返回空了");
        } else {
            holder.wordView.setText(Html.fromHtml(word.getWord()));
        }
        return new ContentViewWrapper(itemView, false);
    }

    @Override
    public ContentViewWrapper getChildViewAndReUsable(int groupPosition,
                                                      int childPosition, boolean isLastChild, View convertView,
                                                      ViewGroup parent) {
        boolean isReUsable = false;
        ChildHolder holder;
        // Child views are recycled through the holder stored in the tag, and isReUsable reports
        // whether convertView was reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.review_summary_child_item, null);
            holder = new ChildHolder();
            holder.meansView = (TextView) convertView
                    .findViewById(R.id.tv_means);
            holder.soundmarkView = (TextView) convertView
                    .findViewById(R.id.soundmark);
            convertView.setTag(holder);
        } else {
            isReUsable = true;
            holder = (ChildHolder) convertView.getTag();
        }
        Eword eword = words.get(groupPosition);
        // With a null word or a null meaning list, neither text view is set.
        if (eword != null) {
            List<Mean> meanList = MeanConverter.parseMeans(meaningDao.getMeanings(eword.getWord_id()));
            if (meanList != null) {
                holder.meansView.setText(Html.fromHtml(MeanConverter
                        .formatMeans(meanList)));
                // The phonetic is set only inside the meanings check, so it is shown only when the
                // meanings parse to a list.
                holder.soundmarkView.setText(Html.fromHtml(eword.getPhonetic()));
            }
        }
        return new ContentViewWrapper(convertView, isReUsable);
    }

    /**
     * Views looked up from word_progress, stored as the row's tag.
     */
    class GroupHolder {
        TextView meanView;
        TextView wordView;
        View headerLineView;
        View footerLineView;
    }

    /**
     * Views of review_summary_child_item, kept so recycled child rows skip findViewById.
     */
    class ChildHolder {
        TextView meansView;
        TextView soundmarkView;
    }
}
