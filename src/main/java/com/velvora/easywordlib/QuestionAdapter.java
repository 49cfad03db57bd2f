/*
 * Shows the answer options of a review question as list rows. setQuestions stores the list.
 * getView inflates review_choose_item or reuses a row through its OptionViewHolder tag, then picks
 * the background from whether the option is right. It shows the top divider only on the first row
 * and hides the bottom divider only on the last, then writes the option number and its meanings.
 * getCount is zero while no list has been set.
 */
package com.velvora.easywordlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.easywordlib.model.Mean;
import com.velvora.easywordlib.model.Question;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

	private Context context;
	private List<Question> questions;

	public QuestionAdapter(Context context) {
		this.context = context;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions == null ? 0 : questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds one row's child views and is stored in the row's tag.
	 */
	public class OptionViewHolder {
		public TextView selectNumText;
		public TextView instanceText;
		View listLine;
		View footerLine;
		LinearLayout itemLayout;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.review_choose_item, null);
			holder = new OptionViewHolder();
			holder.instanceText =((TextView)convertView.findViewById(R.id.instance));
			holder.listLine =convertView.findViewById(R.id.list_line);
			holder.itemLayout=(LinearLayout)convertView.findViewById(R.id.tv_ll);
			holder.selectNumText =((TextView)convertView.findViewById(R.id.select_num));
			holder.footerLine =convertView.findViewById(R.id.fooder_list_line);
			convertView.setTag(holder);
		} else {
			holder = (OptionViewHolder) convertView.getTag();
		}
		// Copies the row view's selected state onto both texts.
		if (convertView.isSelected()) {
			holder.selectNumText.setSelected(true);
			holder.instanceText.setSelected(true);
		}
		// ReviewSummaryItemClickListener recolours these texts on a tap; on each bind, the number
		// text is set back to the theme colour.
		holder.selectNumText.setTextColor(context.getResources().getColor(R.color.main_theme_color));
		if (questions.get(position).isIs_right()) {
		
			holder.itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_type_right));
		} else {
		
			holder.itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_type_wrong));
		}
		if (position==0) {
			
			holder.listLine.setVisibility(View.VISIBLE);
		} else {
			holder.listLine.setVisibility(View.GONE);
		}
		// With a single question, position 0 is both first and last, so the row gets the top
		// divider and no bottom one.
		if (position==questions.size()-1) {
			holder.footerLine.setVisibility(View.GONE);
			
		}else {
			holder.footerLine.setVisibility(View.VISIBLE);

		}
		// Meanings are joined one per line, each as pos followed by text: two meanings give
		// pos1+text1, a newline, then pos2+text2. The number becomes select_num plus a dot. A null
		// or empty list leaves both texts as a reused row held them.
		List<Mean> meanList = questions.get(position).getSelection_text();
		if (meanList != null) {
			StringBuilder meanText = new StringBuilder();
			for (int i = 0; i < meanList.size (); i ++) {
				holder.selectNumText.setText(questions.get(position).getSelect_num()+".");
				if (i > 0) {
					meanText.append("\n");
				}
				meanText.append(meanList.get(i).getPos()+meanList.get(i).getText());
				holder.instanceText.setText(meanText);

			}
		}
		return convertView;
	}
}
