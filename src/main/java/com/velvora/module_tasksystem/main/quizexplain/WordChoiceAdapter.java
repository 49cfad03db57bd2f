/*
 * Lists word-choice options after answering, one row per OptionsBean showing its letter and text.
 * Each row starts black, the row at selectedIndex turns red, and an option with is_right equal to
 * 1 turns green. Green is applied last, so a correct pick by the user shows green. setOptions only
 * stores the list and index, so callers refresh the list themselves.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_TEST_WORD_CHOICE;

import java.util.List;

public class WordChoiceAdapter extends BaseAdapter {

	private List<TaskQuestionDesc_TEST_WORD_CHOICE.OptionsBean> options;

	private Context context;
	/**
	 * A value outside 0 to size-1, such as -1, turns no row red.
	 */
	private int selectedIndex; //选中的序号

	public WordChoiceAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setOptions(List<TaskQuestionDesc_TEST_WORD_CHOICE.OptionsBean> options, int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.options = options;
	}

	@Override
	public int getCount() {
		return options == null ? 0 : options.size();
	}

	@Override
	public Object getItem(int position) {

		return options.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WordChoiceViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jingting_word_choose_item, null);
			mViewHolder = new WordChoiceViewHolder();
			mViewHolder.wordText = (TextView) convertView
					.findViewById(R.id.instance);
			mViewHolder.topLine=convertView.findViewById(R.id.list_line);
			mViewHolder.container=(LinearLayout)convertView.findViewById(R.id.tv_ll);
			mViewHolder.selectNumText = (TextView) convertView.findViewById(R.id.select_num);
			mViewHolder.bottomLine=convertView.findViewById(R.id.fooder_list_line);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (WordChoiceViewHolder) convertView.getTag();
		}
		// Reset first, because recycled rows may still carry red or green from another position.
		mViewHolder.wordText.setTextColor(Color.rgb(0,0,0));
		mViewHolder.selectNumText.setTextColor(Color.rgb(0,0,0));
		TaskQuestionDesc_TEST_WORD_CHOICE.OptionsBean wordChoice = options.get(position);
		if (wordChoice != null) {
			// Only the first row shows a top separator and only the last row hides its bottom one,
			// so a three-row list draws four lines.
			if (position == 0) {
				mViewHolder.topLine.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.topLine.setVisibility(View.GONE);
			}
			if (position == options.size() - 1) {
				mViewHolder.bottomLine.setVisibility(View.GONE);
			} else {
				mViewHolder.bottomLine.setVisibility(View.VISIBLE);
			}

			// For a select_num of "A" the row shows "A.".
			mViewHolder.selectNumText.setText(wordChoice.select_num + ".");

			mViewHolder.wordText.setText(wordChoice.select_text);
			if (position == selectedIndex) {//用户答错时显示用户选中的项颜色
				mViewHolder.wordText.setTextColor(Color.rgb(253,137,130));
				mViewHolder.selectNumText.setTextColor(Color.rgb(253,137,130));
			}
			// With selectedIndex 1 and option 2 correct, row 1 is red and row 2 green; with
			// selectedIndex 2, row 2 ends green.
			if (wordChoice.is_right == 1) {
				mViewHolder.wordText.setTextColor(Color.rgb(153,212,94));
				mViewHolder.selectNumText.setTextColor(Color.rgb(153,212,94));
			}
		}

		return convertView;
	}

	class WordChoiceViewHolder {
		TextView wordText;   //单词句子选项
		TextView selectNumText; //题支 'A ,B ,C ,D'
		View topLine,bottomLine;   //上下分割线
		LinearLayout container; //options容器
	}
}
