/*
 * Binds example sentences to list rows, each row showing a translation and the sentence with the
 * keyword highlighted. The caller passes the sentences and the keyword together through setList,
 * and getCount reports zero until a list is set. getView reuses recycled rows through a ViewHolder
 * kept in the view's tag.
 */
package com.velvora.word.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.model.Instance;
import com.velvora.utils.PlayAnimationUtils;
import com.velvora.utils.TextUtil;

import java.util.List;

public class ExampleSentenceAdapter extends BaseAdapter {
	private List<Instance> list;
	private Context mContext;
	private AnimationDrawable animation;
	private String keyWord;

	public ExampleSentenceAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Stores the list reference as given, without copying it. The keyword applies to every row,
	 * and the rows only redraw after notifyDataSetChanged.
	 */
	public void setList(List<Instance> list,String keyWord) {
		this.list = list;
		this.keyWord = keyWord;
	}

	@Override
	public int getCount() {
		
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Requires a list from setList that covers this position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hv = null;
		animation = PlayAnimationUtils.PlayWordAnimation(mContext);// 播放音标的动画
		if (convertView == null) {
			// The parent is null here, so the layout_ attributes on the item layout's root are
			// ignored when inflating.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.example_sentence_item, null);
			hv = new ViewHolder();
			hv.translate = (TextView) convertView.findViewById(R.id.translate);
			hv.sentence = (TextView) convertView.findViewById(R.id.sentence);
			hv.playImg = (ImageView) convertView.findViewById(R.id.play_img);
			hv.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.list_item_rl);
			convertView.setTag(hv);
		} else {
			hv = (ViewHolder) convertView.getTag();
		}

	    // When no sentences are set, binding is skipped and the row stays as inflated or recycled.
	    if(list!=null && list.size()!=0){
			final String translate = list.get(position).getTranslation();
			final String sentence = list.get(position).getOrigin();
	        
			hv.translate.setText(translate);
			hv.sentence.setText(TextUtil.transferBoldMainColorWord(mContext, keyWord, sentence));//修改另一个[word]中间的单词显示颜色
		}
		return convertView;
	}

	 class ViewHolder {
		TextView translate;// 翻译(string)
		TextView sentence;// 例句（string）
		ImageView playImg;
		RelativeLayout itemLayout;
	}
}
