/*
 * Shows a list of candidate words, each row with the word, its phonetic and its meanings rendered
 * from HTML. The list comes from setList and is read directly in getView, while getCount treats a
 * null list as empty. Only the first row shows the top divider line.
 */
package com.velvora.word.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.model.CadicatesBean;
import com.velvora.model.Mean;
import com.velvora.utils.ListUtils;

import java.util.List;

/**
 * 单词组列表的适配器
 *
 */
public class WordGroupAdapter extends BaseAdapter{
    private Context mContext;
    private List<CadicatesBean> list;

    public WordGroupAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<CadicatesBean> li) {
        list = li;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the CadicatesBean, so getItem cannot be used to reach the
        // bean.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_word_group_listview_item, null);
            holder = new ViewHolder();
            holder.view_top_line=convertView.findViewById(R.id.view_top_line);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
            holder.tv_phonetic = (TextView) convertView.findViewById(R.id.tv_phonetic);
            holder.tv_transfer = (TextView) convertView.findViewById(R.id.tv_transfer);
            holder.tv_head = (TextView) convertView.findViewById(R.id.tv_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CadicatesBean cadicatesBean = list.get(position);
        // The content block is made visible and filled only for a non-null bean.
        if(cadicatesBean!=null)
        {
        	holder.ll_content.setVisibility(View.VISIBLE);
            holder.tv_word.setText(Html.fromHtml(cadicatesBean.getWord()));
            holder.tv_phonetic.setText(Html.fromHtml(cadicatesBean.getPhonetic()));
            List<Mean> means = cadicatesBean.getMeans();
            // The meanings pass through the same ListUtils formatter that FirstStudySummaryAdapter
            // uses for its group summary line, and are then parsed as HTML.
            holder.tv_transfer.setText(Html.fromHtml(ListUtils.getTransferStr1ByList(means)));
        } 
        // Both branches set the top line on every bind, because a recycled row may come from any
        // position.
        if(position==0){
        	holder.view_top_line.setVisibility(View.VISIBLE);
		}else{
			 holder.view_top_line.setVisibility(View.GONE);
		}
        return convertView;
    }

    class ViewHolder {
        TextView tv_word;
        TextView tv_phonetic;
        TextView tv_transfer;
        LinearLayout ll_content;
        TextView tv_head;
        View view_top_line;
    }
}
