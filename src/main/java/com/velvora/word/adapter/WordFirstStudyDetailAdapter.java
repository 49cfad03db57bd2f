/*
 * Lists the example sentences of a word being studied for the first time. Each row shows the
 * sentence, with the keyword styled by TextUtil, and its translation. setList and setKeyword are
 * separate calls, and each row uses whichever keyword is set at the moment it is bound.
 */
package com.velvora.word.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.model.Instance;
import com.velvora.utils.TextUtil;

import java.util.List;

/**
 * 首次学习的例句列表
 */
public class WordFirstStudyDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<Instance> list;
    private String keyword;
    public WordFirstStudyDetailAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<Instance> li) {
        list = li;
    }

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Instance at that position.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_word_first_study_detail_item, null);
            holder = new ViewHolder();
            holder.tv_origin = (TextView) convertView.findViewById(R.id.tv_origin);
            holder.tv_translation = (TextView) convertView.findViewById(R.id.tv_translation);
            holder.iv_speak = (ImageView) convertView.findViewById(R.id.iv_speak);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Instance instance = list.get(position);
        // The tag is reset on every bind, so the speaker icon's tag always holds the current row
        // position, even after the view is recycled.
        holder.iv_speak.setTag(position);
        if (instance != null) {

                 String origin=instance.getOrigin();
         	     holder.tv_origin.setText(TextUtil.transferBoldMainColorWord(mContext, keyword,origin));
         	   	 // String.valueOf shows a null translation as the text "null" instead of throwing.
         	   	 holder.tv_translation.setText(String.valueOf(instance.getTranslation()));
             
   
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_speak;
        TextView tv_origin;
        TextView tv_translation;
    }
   
}
