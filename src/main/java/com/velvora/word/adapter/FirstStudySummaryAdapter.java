/*
 * Shows studied words as an expandable list. Each group is one word, and its single child repeats
 * the full meaning list together with the phonetic. When a group row is bound and its bean lacks
 * the word or the phonetic, the adapter loads the word, its example sentences and its meanings by
 * word id through the three DAOs. It writes them back into the same bean, so later binds and the
 * child view reuse them. setmList must be called before any method that reads a position.
 */
package com.velvora.word.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.db.WordDao;
import com.velvora.db.WordInstanceDao;
import com.velvora.db.WordMeaningDao;
import com.velvora.model.Eword;
import com.velvora.model.EwordInstance;
import com.velvora.model.EwordMeaning;
import com.velvora.model.Mean;
import com.velvora.model.WordBean;
import com.velvora.utils.ListUtils;

import java.util.List;

public class FirstStudySummaryAdapter extends BaseExpandableListAdapter {
	private List<WordBean> mList;
	private LayoutInflater mInflater;
	private WordDao wordDao;
	private WordInstanceDao wordInstanceDao;
	private WordMeaningDao wordMeaningDao;
	private Context context;

	public FirstStudySummaryAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		wordDao = new WordDao(context);
		wordInstanceDao = new WordInstanceDao(context);
		wordMeaningDao = new WordMeaningDao(context);
	}

	public void setmList(List<WordBean> mList) {
		this.mList = mList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Ignores childPosition and returns the bean's whole meaning list, which matches the
		// single child per group.
		return mList.get(groupPosition).getMeans();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
	
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.summary_child_item, null);
			holder = new ViewHolder();
			holder.mean = (TextView) convertView.findViewById(R.id.tv_means);
			holder.soundmark = (TextView) convertView
					.findViewById(R.id.soundmark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The child reads the same bean as its group, which getGroupView may already have filled
		// from the database.
		WordBean mBean = mList.get(groupPosition);
		if (mBean != null) {
			List<Mean> means = mBean.getMeans();
			holder.mean.setText(Html.fromHtml(ListUtils.getTransferStrByList(means)));
			// A null phonetic clears the field, so a recycled row does not keep the previous
			// word's phonetic.
			holder.soundmark.setText(mBean.getPhonetic() == null ? "" : Html.fromHtml(mBean.getPhonetic()));
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, and getChildView renders all of the word's meanings in
		// it.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.summary_group_item, null);
			holder = new ViewHolder();
			holder.mean = (TextView) convertView.findViewById(R.id.mean);
			holder.soundmark = (TextView) convertView
					.findViewById(R.id.soundmark);
			holder.word = (TextView) convertView.findViewById(R.id.word);
			holder.item_header_line=convertView.findViewById(R.id.item_header_line);
			holder.view_fooder_line=convertView.findViewById(R.id.view_fooder_line);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// The top divider is hidden only for the first group, so no line sits above the list.
		if(groupPosition==0){
			
			holder.item_header_line.setVisibility(View.GONE);
		}else{
			
			holder.item_header_line.setVisibility(View.VISIBLE);	
		}
		// While a group is expanded its child row follows directly below, so the bottom divider is
		// hidden.
		if(isExpanded){
			
			holder.view_fooder_line.setVisibility(View.GONE);
		}else{
			
			holder.view_fooder_line.setVisibility(View.VISIBLE);
		}
		WordBean mBean = mList.get(groupPosition);
		if (mBean != null) {
			
			// The database is read only when the word or the phonetic is missing, and the bean is
			// changed in place.
			if(TextUtils.isEmpty(mBean.getWord()) || TextUtils.isEmpty(mBean.getPhonetic())){
				
				Eword eword=wordDao.findByWordId(mBean.getWid());
				List<EwordInstance> ewordInstances=wordInstanceDao.findByWordId(mBean.getWid());
				List<EwordMeaning> ewordMeanings=wordMeaningDao.findByWordId(mBean.getWid());
				// If no Eword is found the bean stays unchanged, so this lookup runs again on
				// every bind of that row.
				if(eword!=null ){
					
					mBean.setWord(eword.word);
					// An empty phonetic is replaced by a fixed placeholder text. This keeps the
					// phonetic non-empty, so the check above does not start the lookup again.
					if(TextUtils.isEmpty(eword.en_phonetic)){
						
						mBean.setPhonetic("暂无");
					}else{
						
						mBean.setPhonetic(eword.en_phonetic);
					}
					mBean.setInstances(ListUtils.transferInstanceList(ewordInstances));
					mBean.setMeans(ListUtils.transferMeanList(ewordMeanings));
				}
			}
			List<Mean> means = mBean.getMeans();
			holder.mean.setText(Html.fromHtml(ListUtils.getTransferStr1ByList(means)));
			// The group row never shows a phonetic; it appears only in the child view.
			holder.soundmark.setText("");
			holder.word.setText(Html.fromHtml(mBean.getWord()));
			// The short meaning summary is hidden while expanded, because the child shows the full
			// list.
			if(isExpanded){
				
				holder.mean.setVisibility(View.GONE);
			}else{
				holder.mean.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable.
		return false;
	}

	class ViewHolder {
		TextView word,mean,soundmark;
		View item_header_line,view_fooder_line;
	}
}
