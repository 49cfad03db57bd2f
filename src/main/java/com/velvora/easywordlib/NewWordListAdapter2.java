/*
 * Feeds a list view of NewWordDetail items, each row showing either a compact view (word plus its
 * first meaning) or, for the one selected position, an expanded view with all meanings, the
 * phonetic, a speak button and up to two example sentences. The word's colour follows isRight.
 * getView reuses inflated rows through ViewHolder tags, so each branch resets the visibility and
 * content it touches. setSelectedPosition only records the index, and the change shows once the
 * rows are drawn again.
 */
package com.velvora.easywordlib;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.easyofflinelib.model.NewWordInstance;
import com.velvora.easyofflinelib.model.NewWordMeaning;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.KeywordHighlighter;

import java.util.ArrayList;

public class NewWordListAdapter2 extends BaseAdapter {

	/**
	 * Holds the child views found once when a row is inflated; it is stored as the row's tag so
	 * recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView wordView;
		TextView meaningView;
		LinearLayout simpleLayout;
		LinearLayout detailLayout;
		TextView detailWordView;
		TextView phoneticView;
		ImageView speakButton;
		TextView detailMeaningView;
		LinearLayout exampleLayout;
	}

	/**
	 * Stored by reference, not copied, so the caller's list and this adapter share items;
	 * positions index straight into it.
	 */
	private ArrayList<NewWordDetail> words;
	Context context;
	AnimationDrawable animation;
	/**
	 * -1 matches no position, so no row is expanded until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public NewWordDetail getWordDetail(int position) {
		return words.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getWordDetail(position);
	}

	public NewWordListAdapter2(Context context, ArrayList<NewWordDetail> words) {
		animation = AnimationDrawableFactory.create(context);
		this.words = words;
		this.context = context;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder attached; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_new_word_content_item, parent, false);
			holder = new ViewHolder();
			holder.wordView = (TextView) convertView
					.findViewById(R.id.tv_word);
			holder.meaningView = (TextView) convertView
					.findViewById(R.id.tv_word_meaning);
			holder.simpleLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_new_word_simple);
			holder.detailLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_new_word_detail);
			holder.exampleLayout = (LinearLayout) convertView
					.findViewById(R.id.example_sentence);
			holder.detailWordView = (TextView) convertView
					.findViewById(R.id.tv_word_detail);
			holder.phoneticView = (TextView) convertView
					.findViewById(R.id.tv_phonetic);
			holder.speakButton = (ImageView) convertView
					.findViewById(R.id.iv_speak);
			holder.detailMeaningView = (TextView) convertView
					.findViewById(R.id.tv_meaning_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		final NewWordDetail newWordDetail = getWordDetail(position);
		final NewWord newWord = newWordDetail.key;
		// Both branches set the visibility of both layouts because a recycled row may arrive in
		// the other state.
		if (selectedPosition == position) {
			holder.simpleLayout.setVisibility(View.GONE);
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.detailWordView.setText(newWord.word);
			// isRight picks white text; anything else uses color_FD8982.
			if (newWordDetail.isRight) {
				holder.detailWordView.setTextColor(context.getResources()
						.getColor(R.color.white));
			} else {
				holder.detailWordView.setTextColor(context.getResources()
						.getColor(R.color.color_FD8982));
			}
			// Joins each meaning as pos then text, with "\r\n" only between entries, so two
			// meanings give two lines and no trailing break.
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < newWordDetail.meanings.size(); i++) {
				NewWordMeaning meaning = newWordDetail.meanings.get(i);
				buffer.append(meaning.pos).append(meaning.text);
				if(i< newWordDetail.meanings.size() -1){
					buffer.append("\r\n");
				}
			}
			holder.detailMeaningView.setText(buffer);
			holder.phoneticView.setText(newWord.ph_am);
			// Clears example views left in a recycled row before this item's examples are added.
			holder.exampleLayout.removeAllViews();
			// Shows at most two examples: 5 instances give sum 2, 1 gives 1, and 0 hides the
			// examples title.
			int sum = 0;
			if (newWordDetail.instances.size() > 2) {
				sum = 2;
			}else {
				sum=newWordDetail.instances.size();
			}
			if(sum==0){
				convertView.findViewById(R.id.tv_instance_title).setVisibility(
						View.GONE);
			} else {
				convertView.findViewById(R.id.tv_instance_title).setVisibility(
						View.VISIBLE);
			}
			for (int i = 0; i < sum; i++) {
				final NewWordInstance instance = newWordDetail.instances.get(i);
				// Inflated without a parent, so the item root's layout attributes from XML are not
				// applied; the view is then added to exampleLayout.
				View mView = LayoutInflater.from(context).inflate(R.layout.example_sentence_item, null);
				TextView sentence_tv = (TextView) mView.findViewById(R.id.sentence);
				TextView translate_tv = ((TextView) mView.findViewById(R.id.translate));
				ImageView play_img = (ImageView)mView.findViewById(R.id.play_img);
				sentence_tv.setTextColor(context.getResources().getColor(R.color.color_d5d5d5));
				sentence_tv.setText(KeywordHighlighter.highlightKeyword(context, newWord.word, instance.origin));
				translate_tv.setTextColor(context.getResources().getColor(R.color.color_d5d5d5));
				translate_tv.setText(instance.translation);
				holder.exampleLayout.addView(mView);
				// Each example gets its own listener bound to that instance.
				play_img.setOnClickListener(new InstancePlayClickListener(this, instance));
			}
		} else {
			// Sets empty text when there are no meanings, so a recycled row shows no stale
			// meaning.
			if (newWordDetail.meanings.size() > 0) {
				NewWordMeaning meaning = newWordDetail.meanings.get(0);
				holder.meaningView.setText(meaning.pos + meaning.text);
			} else {
				holder.meaningView.setText("");
			}
			holder.simpleLayout.setVisibility(View.VISIBLE);
			holder.detailLayout.setVisibility(View.GONE);
			holder.wordView.setText(newWord.word);
			if (newWordDetail.isRight) {
				holder.wordView.setTextColor(context.getResources().getColor(
						R.color.white));
			} else {
				holder.wordView.setTextColor(context.getResources().getColor(
						R.color.color_FD8982));
			}
		}
		// Runs in both states: the speak listener is rebound each time, and the phonetic and speak
		// views hide together when ph_am is empty.
		holder.speakButton.setOnClickListener(new WordPlayClickListener(this, newWord));
		if(TextUtils.isEmpty(newWord.ph_am)){
			holder.phoneticView.setVisibility(View.GONE);
			holder.speakButton.setVisibility(View.GONE);
		} else {
			holder.phoneticView.setVisibility(View.VISIBLE);
			holder.speakButton.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
