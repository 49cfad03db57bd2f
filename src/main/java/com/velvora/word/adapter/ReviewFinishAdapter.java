/*
 * Shows the words of a finished review as an expandable list. Each group row shows one word with
 * its first meaning, and its single child shows all meanings with the phonetic. When a bean has no
 * word yet, getGroupView fetches the word, phonetic, meanings and example sentences by word id
 * through the three DAOs and stores them in the bean. The child view then reads that same bean.
 * getmList returns the very list the adapter binds.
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

/**
 * 复习完成的分组单词列表
 *
 */
public class ReviewFinishAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<WordBean> mList;
	private WordDao dao;
	private WordInstanceDao instanceDao;
	private WordMeaningDao meaningDao;

	public ReviewFinishAdapter(Context context) {
		this.mContext = context;
		dao=new WordDao(mContext);
		instanceDao=new WordInstanceDao(mContext);
		meaningDao=new WordMeaningDao(mContext);
	}

	public List<WordBean> getmList() {
		return mList;
	}

	public void setmList(List<WordBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// Each word has exactly one child, which lists all of its meanings.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With one child per group, childPosition is always 0, so this returns the first meaning.
		// It requires a non-empty meaning list.
		return mList.get(groupPosition).getMeans().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.review_finish_item, null);
			holder = new ViewHolder();
			holder.mean = (TextView) convertView.findViewById(R.id.mean);
			holder.soundmark = (TextView) convertView.findViewById(R.id.soundmark);
			holder.word = (TextView) convertView.findViewById(R.id.word);
			holder.item_header_line=convertView.findViewById(R.id.item_header_line);
			holder.view_fooder_line=convertView.findViewById(R.id.view_fooder_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An expanded group hides the first-meaning summary and the bottom divider, since the
		// child row below shows the full meanings.
		if(isExpanded){
			holder.mean.setVisibility(View.GONE);
			holder.view_fooder_line.setVisibility(View.GONE);
		}else{
			holder.mean.setVisibility(View.VISIBLE);
			holder.view_fooder_line.setVisibility(View.VISIBLE);
		}
		
		// Only the first group hides its top divider.
		if(groupPosition==0){
			
			holder.item_header_line.setVisibility(View.GONE);
		}else{
			
			holder.item_header_line.setVisibility(View.VISIBLE);	
		}
		
		WordBean mBean = mList.get(groupPosition);
		if (mBean != null) {
			// Only an empty word triggers the lookup; an empty phonetic alone never causes a
			// reload.
			if(TextUtils.isEmpty(mBean.getWord())){
				
				Eword eword=dao.findByWordId(mBean.getWid());
				List<EwordMeaning> wordmMeanings= meaningDao.findByWordId(mBean.getWid());
				List<EwordInstance> wordInstances=instanceDao.findByWordId(mBean.getWid());
				// When no Eword matches, the bean stays empty and the queries run again on each
				// bind of this row.
				if(eword!=null){
					
					mBean.setWord(eword.word);
					// The phonetic is copied as it is, even if empty; the soundmark check below
					// then leaves the field blank.
					mBean.setPhonetic(eword.en_phonetic);
					mBean.setMeans(ListUtils.transferMeanList(wordmMeanings));
					mBean.setInstances(ListUtils.transferInstanceList(wordInstances));
				}
			}
			
			// Clearing all three fields first stops a recycled row from showing the previous word
			// when this bean has no meanings.
			holder.mean.setText("");
			holder.soundmark.setText("");
			holder.word.setText("");
			List<Mean> means = mBean.getMeans();
			if (means != null && means.size() > 0) {
				// Only the first meaning is shown; for example, part of speech "n." and text
				// "apple" render as "n.apple".
				holder.mean.setText(Html.fromHtml(means.get(0).getPos()+ means.get(0).getText()));
				if(!TextUtils.isEmpty(mBean.getPhonetic())){
				 holder.soundmark.setText(Html.fromHtml(mBean.getPhonetic()));
				}
				if(TextUtils.isEmpty(mBean.getWord())){
					// If the word is still empty at this point, a fixed message text is shown in
					// its place.
					holder.word.setText("服务器返回空了");
				}else{
					holder.word.setText(Html.fromHtml(mBean.getWord()));
				}
			}
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.review_summary_child_item, null);
			mHolder = new ChildViewHolder();
			mHolder.means = (TextView) convertView.findViewById(R.id.tv_means);
			mHolder.soundmark = (TextView) convertView.findViewById(R.id.soundmark);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ChildViewHolder) convertView.getTag();
		}
		// This relies on getGroupView having filled the bean first; the fields are set only when
		// the meaning list is non-null.
		WordBean mBean = mList.get(groupPosition);
		if (mBean != null) {
			List<Mean> means = mBean.getMeans();
		    if(means!=null){
				mHolder.means.setText(Html.fromHtml(ListUtils.getTransferStrByList(means)));
				mHolder.soundmark.setText(mBean.getPhonetic() == null ? "" : Html.fromHtml(mBean.getPhonetic()));
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class ViewHolder {
		TextView word, mean, soundmark;
		View item_header_line,view_fooder_line;
	}

	class ChildViewHolder {
		TextView means, soundmark;
	}
}
