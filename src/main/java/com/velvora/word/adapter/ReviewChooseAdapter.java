/*
 * Lists the answer options of a review multiple-choice question, with one row per Question. Each
 * row gets one of two backgrounds depending on getIs_right, a number label, and its meanings
 * joined one per line. Dividers are arranged so that only the first row has a top line and the
 * last row has no bottom line. setList must run before binding; getCount returns zero for a null
 * list, but getView reads the list directly.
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
import com.velvora.model.Mean;
import com.velvora.model.Question;

import java.util.List;

/**
 * 复习选择题的选项列表
 */
public class ReviewChooseAdapter extends BaseAdapter {
	private List<Question> list;
	private Context mContext;

	public ReviewChooseAdapter(Context context) {
		this.mContext = context;
	}

	public void setList(List<Question> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hv = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.review_choose_item, null);
			hv = new ViewHolder();
			hv.instance = (TextView) convertView.findViewById(R.id.instance);
			hv.line = convertView.findViewById(R.id.list_line);
			hv.tv_ll=(LinearLayout) convertView.findViewById(R.id.tv_ll);
			hv.select_num = (TextView) convertView.findViewById(R.id.select_num);
			hv.fooder_line = convertView.findViewById(R.id.fooder_list_line);
			convertView.setTag(hv);
		} else {
			hv = (ViewHolder) convertView.getTag();
		}

	   // Every bind sets one of the two backgrounds, so a recycled row never keeps the previous
	   // option's background.
	   if(list.get(position).getIs_right()){
		   hv.tv_ll.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.item_type_right));
	   }else
	   {
		   hv.tv_ll.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.item_type_wrong));
	   }
	   if(position==0){
		   hv.line.setVisibility(View.VISIBLE);
	   }else
	   {
		   hv.line.setVisibility(View.GONE);
	   }
	   // Compares against the last index. For a one-item list, position 0 gets the top line and no
	   // bottom line.
	   if(position==list.size()-1){
		   hv.fooder_line.setVisibility(View.GONE);
		}else
		{
		   hv.fooder_line.setVisibility(View.VISIBLE);
		}
		// Each part of speech is joined to its text, trimmed, and separated from the next with a
		// line break. For example, ("n.", "apple") and ("v.", "eat") build "n.apple<br/>v.eat",
		// which shows as two lines.
		List<Mean> means = list.get(position).getSelection_text();
	    if(means!=null){
			StringBuilder meanText = new StringBuilder();
			for(int i=0;i<means.size();i++){
				// The option number is shown with a trailing period, so 2 becomes "2.". It is set
				// only when there is at least one meaning.
				hv.select_num.setText(Html.fromHtml(list.get(position).getSelect_num()+"."));
				if(i>0){
					meanText.append("<br/>");
				}
				meanText.append((means.get(i).getPos() + means.get(i).getText()).trim());
				hv.instance.setText(Html.fromHtml(meanText.toString())); 
			}
		}
		return convertView;
	}

	 class ViewHolder {
	   TextView  instance;
	   TextView select_num;
	   View line,fooder_line;
	   LinearLayout tv_ll;
		
	}
}
