/*
 * List adapter for translation rows, each inflated from layout_task_translation_item with an
 * avatar, a name and a content view held in a view holder. The row count comes from the public
 * count field rather than from the list size, and is zero while items is null.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.view.CircleImageViewva;

import java.util.List;

public class TranslationAdapter extends BaseAdapter {
	private List<String> items;

	private Context context;
	/**
	 * Set directly by callers; getCount returns it whenever items is non-null, regardless of the
	 * list size.
	 */
	public int count;

	public void setItems(List<String> items) {
		this.items = items;
	}
	
	public TranslationAdapter(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}else {
			return count;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not an element of items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TranslationViewHolder mTranslationViewHolder = null;
		// The holder is stored as the tag on first inflation, so recycled rows skip the view
		// lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_task_translation_item, null);
			mTranslationViewHolder = new TranslationViewHolder();
			mTranslationViewHolder.avatar = (CircleImageViewva) convertView
					.findViewById(R.id.translation_image);
			mTranslationViewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name);
			mTranslationViewHolder.contentText = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(mTranslationViewHolder);
		} else {
			mTranslationViewHolder =  (TranslationViewHolder) convertView.getTag();
		}
		
		return convertView;
	}

	class TranslationViewHolder {    //翻译页面
		CircleImageViewva avatar;  //用户头像
        TextView nameText;    //用户名称
		TextView contentText; //内容
	}
}
