/*
 * Feeds the example sentences of a word into a list. Each row shows the sentence with the current
 * keyword highlighted, its translation and a speak icon. Callers set the instance list and the
 * keyword. The list then calls getCount and getView, which build a row or reuse one through a
 * holder kept in the row's tag.
 */
package com.velvora.easywordlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.easywordlib.model.Instance;
import com.velvora.easywordlib.utils.KeywordHighlighter;

import java.util.List;

/**
 *
 * 首次学习详情用于
 *
 */
public class InstanceListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<Instance> instances;
    private String keyword;

    public InstanceListAdapter(Context ctx) {
        this.context = ctx;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference. The list redraws only after the caller notifies the adapter of the
     * change.
     */
    public void setInstances(List<Instance> instances) {
        this.instances = instances;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows show before setInstances is called.
        return instances == null ? 0 : instances.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Instance. InstanceItemClickListener looks up
        // the sentence through the fragment's current word by this same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InstanceViewHolder holder;
        // A new row is inflated and its three views are looked up once. Recycled rows get them
        // back from the tag, so findViewById is not called again.
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_word_first_study_detail_item, null);
            holder = new InstanceViewHolder();
            holder.originView = (TextView) convertView.findViewById(R.id.tv_origin);
            holder.translationView = (TextView) convertView.findViewById(R.id.tv_translation);
            holder.speakView = (ImageView) convertView.findViewById(R.id.iv_speak);
            convertView.setTag(holder);
        } else {
            holder = (InstanceViewHolder) convertView.getTag();
        }

        Instance instance = instances.get(position);
        // The speak icon is tagged with its row position, so code that holds only the icon can
        // recover which row it sits in.
        holder.speakView.setTag(position);
        if (instance != null) {
            String text = instance.getOrigin();
            holder.originView.setText(KeywordHighlighter.highlightKeyword(context, keyword, text));
            holder.translationView.setText(instance.getTranslation() + "");
        }

        return convertView;
    }

    class InstanceViewHolder {
        private TextView originView;
        private TextView translationView;
        private ImageView speakView;
    }
}
