/*
 * Flattens words grouped by letter into one row list for a ListView: each letter adds an empty
 * header placeholder followed by its words, and letterPositions holds each header's row so that
 * letters[i] sits at letterPositions.get(i). getView draws a header, a collapsed word with its
 * first meaning, or the single expanded word with all meanings, phonetic and one example. Sound
 * listeners share playingDrawable and set selectedPosition and selectedType, which getView reads
 * to reattach the running animation after redraws. removeItem keeps rows, letters and tracked
 * positions in step.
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class NewWordListAdapter extends BaseAdapter {
	/**
	 * Header placeholders are new empty NewWordDetail objects, which removeItem tells apart from
	 * words by a null key.
	 */
	private List<NewWordDetail> items;//生词
	/**
	 * Ascending row indices of the headers, parallel to letters.
	 */
	private List<Integer> letterPositions;//字母位置
	private Character[] letters;//字母列表
	/**
	 * -1 means no row is expanded; at most one row is expanded at a time.
	 */
	private int expandedPosition = -1;//展开的Item位置
	Context context;
	/**
	 * One shared animation: the listeners replace it, and getView moves it onto the selected row's
	 * icon.
	 */
	AnimationDrawable playingDrawable;//音频播放动画
	private boolean editMode = false;//列表是否处于编辑状态
	
	/**
	 * Set by the sound listeners, and reset to -1 by getView once playingDrawable is no longer
	 * running.
	 */
	int selectedPosition = -1;//当前播放音频的Item位置
	/**
	 * 0 for the word, 1 for the example sentence, -1 for none.
	 */
	int selectedType = -1;//播放音频的类型
	
	@Override
	public Object getItem(int position) {
		return getDetail(position);
	}

	/**
	 * Example: {A:[apple, ant], B:[bee]} gives rows [hdrA, apple, ant, hdrB, bee] and
	 * letterPositions [0, 3]; groups follow the map's insertion order.
	 */
	public NewWordListAdapter(Context context, LinkedHashMap<Character, List<NewWordDetail>> data) {
		this.context = context;
		playingDrawable = AnimationDrawableFactory.createSpeakAnimation(context);
		items = new ArrayList<NewWordDetail>();
		letters = data.keySet().toArray(new Character[0]);
		letterPositions = new ArrayList<Integer>();
		for (int i = 0; i < letters.length; i++) {
			Character c = letters[i];
			letterPositions.add(items.size());
			items.add(items.size(), new NewWordDetail());//添加字母标题的占位Item
			items.addAll(data.get(c));//添加生词
		}
	}

	public boolean getEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public List<Integer> getLetterPositions() {
		return letterPositions;
	}

	public Character[] getLetters() {
		return letters;
	}

	/**
	 * Maps a side-bar letter to its header row through the parallel arrays, or returns -1 when the
	 * letter has no group.
	 */
	public int getLetterPosition(Character c) {
		List<Character> characters = Arrays.asList(letters);
		return characters.indexOf(c) != -1 ? 
				letterPositions.get(characters.indexOf(c)) : -1;
	}

	public void setExpandedPosition(int position) {
		expandedPosition = position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public NewWordDetail getDetail(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Removes the word row at position, and also its header and letter if no word is left in that
	 * group. Example: rows [hdrA, apple, hdrB, bee, hdrC, cat] with headers [0, 2, 4]; removing
	 * bee (3) also drops hdrB and B, leaving headers [0, 2].
	 */
	public void removeItem(int position) {
		items.remove(position);
		boolean letterChanged = false;
		// position must be a word row, so position - 1 is at least 0; the group is empty when the
		// previous row is a header and the row now at position is either past the end or the next
		// header.
		if(items.get(position - 1).key == null && (position == items.size() || items.get(position).key == null)) {
			items.remove(position-1);//最后一条
			letterChanged = true;
		}
		int deletedIndex = -1;
		// Each header after the removed word moves up by one, and deletedIndex becomes the group
		// just before the first such header, which is the word's own group.
		for (int i=0; i < letterPositions.size(); i++) {
			if(position < letterPositions.get(i)) {
				letterPositions.set(i, letterPositions.get(i) - 1);
				if (deletedIndex == -1)
					deletedIndex = i - 1;
			}
		}
		if(letterChanged) {
			List<Character> characterList = new ArrayList<Character>();
			for(int i=0; i<letters.length; i++)
				characterList.add(letters[i]);
			// No header lies after position, so the word belonged to the last group.
			if (deletedIndex == -1)
				deletedIndex = characterList.size() - 1;
			characterList.remove(deletedIndex);
			letters = characterList.toArray(new Character[0]);
			letterPositions.remove(deletedIndex);
			// The removed header shifts the headers after it once more; in the example, C goes
			// from 4 to 3 to 2.
			for (int i=0; i < letterPositions.size(); i++) {
				if(position - 1 < letterPositions.get(i)) {
					letterPositions.set(i, letterPositions.get(i) - 1);
				}
			}
		}
		// The removed row itself resets to -1, and later rows move up by 1, or by 2 when its
		// header went too.
		int removed = letterChanged ? 2 : 1;
		expandedPosition = shiftPosition(expandedPosition, position, removed);
		selectedPosition = shiftPosition(selectedPosition, position, removed);
    	notifyDataSetChanged();
        // Any removal leaves editMode true; nothing in this class sets it back.
        setEditMode(true);
	}
	
	/**
	 * Example with removed 2 at position 3: p 5 becomes 3, p 2 stays 2, and p 3 becomes -1.
	 */
	private int shiftPosition(int p, int position, int removed) {
		if (p == position)
			return -1;
		return p > position ? p - removed : p;
	}

	public class ViewHolder {
		TextView word;
		TextView wordMeaning;
		TextView letterNavi;
		TextView detailWord;
		TextView phonetic;
		TextView meaningDetail;
		ImageView speakIcon;
		LinearLayout letterLayout;
		LinearLayout simpleLayout;
		LinearLayout detailLayout;
		LinearLayout exampleLayout;
		LinearLayout phoneticLayout;
	}
	
	/**
	 * One inflated layout holds the header, simple and detail sections, and each branch switches
	 * section visibility because recycled views keep the previous row's state.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Once the shared animation has stopped, the playing row is forgotten, so no icon is
		// restarted below.
		if(playingDrawable == null || !playingDrawable.isRunning()) {
			selectedPosition = -1;
			selectedType = -1;
		}
		ViewHolder viewHolder = null; 
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_new_word_content_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.word = (TextView) convertView.findViewById(R.id.tv_word);
			viewHolder.wordMeaning = (TextView) convertView.findViewById(R.id.tv_word_meaning);
			viewHolder.letterNavi = (TextView) convertView.findViewById(R.id.tv_word_letter_navi);
			viewHolder.letterLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_word_letter);
			viewHolder.simpleLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_word_simple);
			viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_word_detail);
			viewHolder.exampleLayout = (LinearLayout) convertView.findViewById(R.id.example_sentence);
			viewHolder.detailWord = (TextView) convertView.findViewById(R.id.tv_word_detail);
			viewHolder.phonetic = (TextView) convertView.findViewById(R.id.tv_phonetic);
			viewHolder.speakIcon = (ImageView) convertView.findViewById(R.id.iv_speak);
			viewHolder.meaningDetail = (TextView) convertView.findViewById(R.id.tv_meaning_detail);
			viewHolder.phoneticLayout = (LinearLayout) convertView.findViewById(R.id.ll_phonetic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (letterPositions.contains(position)) {//字母标题
			viewHolder.letterLayout.setVisibility(View.VISIBLE);
			viewHolder.simpleLayout.setVisibility(View.GONE);
			viewHolder.detailLayout.setVisibility(View.GONE);
			// indexOf on letterPositions gives the group index used to read the parallel letters
			// array.
			viewHolder.letterNavi.setText(String.valueOf(letters[letterPositions.indexOf(position)]));
		} else {//正常生词
			final NewWordDetail wordDetail = getDetail(position);
			final NewWord newWord = wordDetail.key;
			viewHolder.letterLayout.setVisibility(View.GONE);
			if (expandedPosition == position) {//展开具体生词内容
				viewHolder.simpleLayout.setVisibility(View.GONE);
				viewHolder.detailLayout.setVisibility(View.VISIBLE);
				viewHolder.detailWord.setText(newWord.word);
				StringBuffer sb = new StringBuffer();
				// Meanings are joined as part of speech plus text, one per line with CRLF between
				// them and none after the last.
				for (int i = 0; i < wordDetail.meanings.size(); i++) {
					NewWordMeaning meaning = wordDetail.meanings.get(i);
					sb.append(meaning.pos).append(meaning.text);
					if(i < wordDetail.meanings.size() - 1)
						sb.append("\r\n");
				}
				viewHolder.meaningDetail.setText(sb);
				viewHolder.phonetic.setText(newWord.ph_am);
				 // 重用View时需要先清除上次的内容
				viewHolder.exampleLayout.removeAllViews();
				// 设置例句为一条
				int lenght = wordDetail.instances.size();
				// Example: 3 sentences show only the first; 0 shows none and also hides the
				// sentence title.
				if (wordDetail.instances.size() > 1) {
					lenght = 1;
				}
				if (lenght == 0) {// 若没有例句,则标题也去掉
					convertView.findViewById(R.id.tv_instance_title).setVisibility(View.GONE);
				} else {
					convertView.findViewById(R.id.tv_instance_title).setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < lenght; i++) {
					final NewWordInstance instance = wordDetail.instances.get(i);
					View sentenceView = LayoutInflater.from(context).inflate(R.layout.example_sentence_item, null);
					TextView sentence_origin = (TextView) sentenceView.findViewById(R.id.sentence);
					TextView translate = (TextView) sentenceView.findViewById(R.id.translate);
					final ImageView play_img = (ImageView) sentenceView.findViewById(R.id.play_img);
					sentence_origin.setTextColor(context.getResources().getColor(R.color.color_d5d5d5));
					// 在信息详情页展开时高亮显示原句中的关键词
					sentence_origin.setText(KeywordHighlighter.highlightKeywordRegex(context, newWord.word, instance.origin));
					translate.setTextColor(context.getResources().getColor(R.color.color_d5d5d5));
					translate.setText(instance.translation);
					viewHolder.exampleLayout.addView(sentenceView);
					// 点击播放音频
					sentenceView.setOnClickListener(new ListSentenceSoundListener(this, position, instance));
					//播放例句音频时需要改变图标
					if (selectedPosition == position && selectedType == 1) {
						// This row's sentence is playing, so the shared drawable moves onto the
						// newly inflated icon and keeps running.
						play_img.setImageDrawable(playingDrawable);
						playingDrawable.start();
					}
				}
				//播放词汇音频时需要改变图标
				if (selectedPosition == position && selectedType ==  0) {
					viewHolder.speakIcon.setImageDrawable(playingDrawable);
					playingDrawable.start();
				}
				
			} else {
				// A collapsed row shows the word with its first meaning only.
				if (wordDetail.meanings.size() > 0) {
					NewWordMeaning meaning = wordDetail.meanings.get(0);
					viewHolder.simpleLayout.setVisibility(View.VISIBLE);
					viewHolder.detailLayout.setVisibility(View.GONE);
					viewHolder.word.setText(newWord.word);
					viewHolder.wordMeaning.setText(meaning.pos + meaning.text);
				}
			}
			//点击播放词汇音频
			viewHolder.phoneticLayout.setOnClickListener(new ListWordSoundListener(this, newWord, position));
			if (TextUtils.isEmpty(newWord.ph_am)) {// 若该词没有音标,则播放按钮也去掉
				viewHolder.phonetic.setVisibility(View.GONE);
				viewHolder.speakIcon.setVisibility(View.GONE);
			} else {
				viewHolder.phonetic.setVisibility(View.VISIBLE);
				viewHolder.speakIcon.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	/**
	 * Headers are type 0 and words type 1; the swipe menu creator adds a delete item only for type
	 * 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return letterPositions.contains(position) ? 0 : 1;
	}
    
	/**
	 * Rebuilds rows, letters and letterPositions the same way the constructor does, then redraws;
	 * expandedPosition and the selection are left as they were.
	 */
	public void updateData(LinkedHashMap<Character, List<NewWordDetail>> data) {
		items = new ArrayList<NewWordDetail>();
		letters = data.keySet().toArray(new Character[0]);
		letterPositions = new ArrayList<Integer>();
		for (int i = 0; i < letters.length; i++) {
			Character c = letters[i];
			letterPositions.add(items.size());
			items.add(items.size(), new NewWordDetail());
			items.addAll(data.get(c));
		}
		notifyDataSetChanged();
	}

}
