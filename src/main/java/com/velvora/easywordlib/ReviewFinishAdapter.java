/*
 * Expandable list of the words in a finished review task. Each WordBean is a group row with word,
 * phonetic and first meaning, and each group has one child row with all meanings joined plus the
 * phonetic. When a group's word text is empty, getGroupView looks the word up by wid through the
 * DAOs built in the constructor. It writes word, phonetic, meanings and instances back into the
 * bean, so later binds and the child row use the filled values. Expanding a group hides its
 * one-line meaning and bottom divider, since the child row shows the full meanings.
 */
package com.velvora.easywordlib;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velvora.easywordlib.dao.EwordInstanceDao;
import com.velvora.easywordlib.dao.EwordMeaningDao;
import com.velvora.easywordlib.dao.WordDao;
import com.velvora.easywordlib.dao.WordQuestionDatabase;
import com.velvora.easywordlib.model.Eword;
import com.velvora.easywordlib.model.EwordInstance;
import com.velvora.easywordlib.model.EwordMeaning;
import com.velvora.easywordlib.model.Mean;
import com.velvora.easywordlib.model.WordBean;
import com.velvora.easywordlib.utils.MeanConverter;

import java.util.List;

public class ReviewFinishAdapter extends BaseExpandableListAdapter {

	private Context context;
	private WordDao ewordDao;
	private EwordInstanceDao ewordInstanceDao;
	private EwordMeaningDao ewordMeaningDao;
	private List<WordBean> words;
	private WordQuestionDatabase questionDao;

	public ReviewFinishAdapter(Context context) {
		this.context = context;
		ewordDao = new WordDao(context);
		ewordInstanceDao = new EwordInstanceDao(context);
		ewordMeaningDao = new EwordMeaningDao(context);
		questionDao = new WordQuestionDatabase(context);
	}

	public void setWords(List<WordBean> words) {
		this.words = words;
	}

	 class GroupViewHolder {

		 TextView wordView;
		 TextView phoneticView;
		 TextView meanView;
		 View headerLine;
		 View footerLine;
	}

	class ChildViewHolder {

		TextView meansView;
		TextView phoneticView;
	}

	@Override
	public int getGroupCount() {
		return words == null ? 0 : words.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Every group has exactly one child, the full-meanings row, whatever its meaning count.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return words.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// With one child per group, childPosition is 0 and this returns the bean's first Mean; it
		// requires at least one meaning.
		return words.get(groupPosition).getMeans().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Child ids are unique only within a group; hasStableIds returning false tells the list
		// not to rely on ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Child rows take no clicks or selection.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.review_finish_item, null);
			holder = new GroupViewHolder();
			holder.meanView = ((TextView) convertView.findViewById(R.id.mean));
			holder.phoneticView = ((TextView) convertView
					.findViewById(R.id.soundmark));
			holder.wordView = ((TextView) convertView.findViewById(R.id.word));
			holder.headerLine = convertView.findViewById(R.id.item_header_line);
			holder.footerLine = convertView.findViewById(R.id.view_fooder_line);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// An expanded group hides its short meaning and bottom divider, because the child row
		// directly below shows the full meanings.
		if (isExpanded) {
			holder.meanView.setVisibility(View.GONE);
			holder.footerLine.setVisibility(View.GONE);
		} else {
			holder.meanView.setVisibility(View.VISIBLE);
			holder.footerLine.setVisibility(View.VISIBLE);
		}
		// The top divider is hidden on the first group only.
		if (groupPosition == 0) {
			holder.headerLine.setVisibility(View.GONE);
		} else {
			holder.headerLine.setVisibility(View.VISIBLE);
		}
		// All three texts are cleared first, so a reused row never shows the previous word's
		// values when this bean has no meanings.
		holder.meanView.setText("");
		holder.phoneticView.setText("");
		holder.wordView.setText("");
		WordBean wordBean = words.get(groupPosition);
		if (wordBean != null) {
			// fill in word details from the local database when the word text is missing
			if (TextUtils.isEmpty(wordBean.getWord())) {
				Eword eword = ewordDao.getWord(wordBean.getWid());
				List<EwordMeaning> meanings = ewordMeaningDao.getMeanings(wordBean.getWid());
				List<EwordInstance> instancesDB = ewordInstanceDao.getInstances(wordBean.getWid());

				// When no Eword is found for the wid, the bean is left as it was.
				if (eword != null) {
					wordBean.setWord(eword.getWord());
					wordBean.setPhonetic(eword.getPhonetic());
					// The values are written into the shared WordBean, so once the word text is
					// non-empty, later binds skip the database lookup.
					wordBean.setMeans(MeanConverter.convertMeans(meanings));
					wordBean.setInstances(MeanConverter.convertInstances(instancesDB));
				}
			}

			List<Mean> meanList = wordBean.getMeans();
			// Without at least one meaning, the three texts stay empty for this row.
			if (meanList != null && meanList.size() > 0) {
				// Html.fromHtml removes markup from pos plus text, and toString drops the styling,
				// so the collapsed row shows only the first meaning as plain text.
				holder.meanView.setText(Html.fromHtml(meanList.get(0).getPos() + meanList.get(0).getText()).toString());
				if (!TextUtils.isEmpty(wordBean.getPhonetic())) {
					holder.phoneticView.setText(Html.fromHtml(wordBean.getPhonetic()));
				}
				// A bean that has meanings but no word text shows a fixed placeholder in place of
				// the word.
				if (TextUtils.isEmpty(wordBean.getWord())) {
					holder.wordView.setText("服务器返回空了");
				} else {
					holder.wordView.setText(Html.fromHtml(wordBean.getWord()));
				}
			}
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.review_summary_child_item, null);
			holder = new ChildViewHolder();
			holder.meansView = ((TextView) convertView
					.findViewById(R.id.tv_means));
			holder.phoneticView = ((TextView) convertView
					.findViewById(R.id.soundmark));
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// The child reads the same bean as its group, so it shows values filled in by
		// getGroupView. With null meanings, its texts keep what a reused view held.
		WordBean wordBean = words.get(groupPosition);
		if (wordBean != null) {
			List<Mean> wordBeanMeans = wordBean.getMeans();
			if (wordBeanMeans != null) {
				// The string from MeanConverter.joinMeans over all meanings is rendered as HTML.
				holder.meansView.setText(Html.fromHtml(MeanConverter.joinMeans(wordBeanMeans)));
				holder.phoneticView.setText(TextUtils.isEmpty(wordBean.getPhonetic()) ? "" : Html.fromHtml(wordBean.getPhonetic()));
			}
		}
		return convertView;
	}
}
