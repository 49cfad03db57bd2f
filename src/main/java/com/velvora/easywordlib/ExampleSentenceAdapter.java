/*
 * Supplies list rows for example sentences. setData stores a list of Instance objects and the
 * word, and getView inflates or reuses a row, then fills in the translation and the sentence. The
 * sentence is passed through KeywordHighlighter.highlightKeyword together with the stored word.
 * getCount reports zero until setData receives a non-null list, so the list requests no rows
 * before then.
 */
package com.velvora.easywordlib;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.easywordlib.model.Instance;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.KeywordHighlighter;

import java.util.List;

public class ExampleSentenceAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Passed with each sentence to KeywordHighlighter.highlightKeyword; set only through setData,
	 * together with the list.
	 */
	private String word;
	private List<Instance> instances;
	private AnimationDrawable playDrawable;

	public ExampleSentenceAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Instance> instances, String word) {
		this.instances = instances;
		this.word = word;
	}

	@Override
	public int getCount() {
		return instances == null ? 0 : instances.size();
	}

	@Override
	public Object getItem(int position) {
		return instances.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a different item once the list passed to
		// setData changes.
		return position;
	}

	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ExampleViewHolder {
		TextView translateView;
		TextView sentenceView;
		ImageView playImage;
		RelativeLayout itemLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExampleViewHolder holder;
		playDrawable = AnimationDrawableFactory.createDrawable(context);
		// A null convertView means the list has no row to recycle, so one is inflated and its
		// holder built once.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.example_sentence_item, null);
			holder = new ExampleViewHolder();
			holder.translateView = (TextView) convertView.findViewById(R.id.translate);
			holder.sentenceView = (TextView) convertView.findViewById(R.id.sentence);
			holder.playImage = (ImageView) convertView.findViewById(R.id.play_img);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_rl);
			convertView.setTag(holder);
		} else {
			holder = (ExampleViewHolder) convertView.getTag();
		}
		if(instances != null && instances.size() != 0){
			String translate = instances.get(position).getTranslation();
			String sentence = instances.get(position).getOrigin();
			holder.translateView.setText(translate);
			holder.sentenceView.setText(KeywordHighlighter.highlightKeyword(context, word, sentence));
		}

		return convertView;
	}
}
