/*
 * Feeds a list of studied words into an expandable summary list. Each group row shows the word and
 * a short meaning summary. Its single child row shows the full formatted meanings and the
 * phonetic. When a word arrives without its text or phonetic, the group row loads the word, its
 * example instances and its meanings from three DAOs. These are stored into the WordBean, so the
 * child row and later binds read the filled bean.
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
import com.velvora.easywordlib.model.Eword;
import com.velvora.easywordlib.model.EwordInstance;
import com.velvora.easywordlib.model.EwordMeaning;
import com.velvora.easywordlib.model.Mean;
import com.velvora.easywordlib.model.WordBean;
import com.velvora.easywordlib.utils.MeanConverter;

import java.util.List;

/**
 *
 * 总结列表的adapter
 *
 */
public class WordSummaryAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private List<WordBean> words;

	/**
	 * The three DAOs are opened once per adapter and are used only to fill incomplete words while
	 * group rows are bound.
	 */
	private WordDao ewordDao;

	private EwordInstanceDao instanceDao;

	private EwordMeaningDao meaningDao;
	
	public WordSummaryAdapter(Context ctx) {
		this.context = ctx;
		inflater = LayoutInflater.from(this.context);

		ewordDao = new WordDao(context);
		instanceDao = new EwordInstanceDao(context);
		meaningDao = new EwordMeaningDao(context);
	}

	
	public void setWords(List<WordBean> words) {
		this.words = words;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the whole meanings list whatever the child index, since getChildrenCount gives
		// every group exactly one child.
		return words.get(groupPosition).getMeans();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		WordSummaryViewHolder holder;
		if(null == convertView) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.summary_child_item,null);
			holder = new WordSummaryViewHolder();
			holder.mean = (TextView) convertView.findViewById(R.id.tv_means);
			holder.phonetic = (TextView) convertView.findViewById(R.id.soundmark);
			convertView.setTag(holder);
		} else {
			holder = (WordSummaryViewHolder) convertView.getTag();
		}
		
		WordBean wordBean = words.get(groupPosition);
		if(null != wordBean) {
			List<Mean> m_means = wordBean.getMeans();
			// The child row uses the bean's meanings, which the group row fills in when they were
			// missing.
			holder.mean.setText(Html.fromHtml(MeanConverter.formatMeans(m_means)));
			holder.phonetic.setText(wordBean.getPhonetic() == null ? "" : Html.fromHtml(wordBean.getPhonetic()));
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return words.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return words == null? 0:words.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		WordSummaryViewHolder holder;
		if(null == convertView) { 
			convertView = LayoutInflater.from(this.context).inflate(R.layout.summary_group_item,null);
			holder = new WordSummaryViewHolder();
			holder.mean = (TextView) convertView.findViewById(R.id.mean);
			holder.phonetic = (TextView) convertView.findViewById(R.id.soundmark);;
			holder.word = (TextView) convertView.findViewById(R.id.word);;
			holder.headerLine = convertView.findViewById(R.id.item_header_line);
			holder.footerLine = convertView.findViewById(R.id.view_fooder_line);
			convertView.setTag(holder);
		} else {
			holder = (WordSummaryViewHolder) convertView.getTag();
		}
		
		// The top separator is hidden only on the first group, so the list does not start with a
		// line.
		if(groupPosition == 0) {
			holder.headerLine.setVisibility(View.GONE);
		} else {
			holder.headerLine.setVisibility(View.VISIBLE);
		}
		
		// The bottom separator and the summary meaning are hidden while the group is open, since
		// the child row below then shows the full meanings.
		if(isExpanded) {
			holder.footerLine.setVisibility(View.GONE);
		} else {
			holder.footerLine.setVisibility(View.VISIBLE);
		}
		
		WordBean wordBean = words.get(groupPosition);
		if (null != wordBean) {
			// The database lookup runs on the UI thread during binding whenever the word or the
			// phonetic is empty. An empty stored phonetic is replaced by a fixed placeholder text,
			// so after one successful lookup the phonetic is no longer empty. A word the DAO
			// cannot find leaves the bean unchanged, and it is looked up again on the next bind.
			if (TextUtils.isEmpty(wordBean.getWord()) || TextUtils.isEmpty(wordBean.getPhonetic())) {
				Eword w = ewordDao.getWord(wordBean.getWid());
				List<EwordInstance> instances = instanceDao.getInstances(wordBean.getWid());
				List<EwordMeaning> means = meaningDao.getMeanings(wordBean.getWid());
				if (w != null) {
					wordBean.setWord(w.getWord());
					if (TextUtils.isEmpty(w.getPhonetic())) {
						wordBean.setPhonetic("暂无");
					} else {
						wordBean.setPhonetic(w.getPhonetic());
					}
					wordBean.setInstances(MeanConverter.toInstances(instances));
					wordBean.setMeans(MeanConverter.toMeans(means));
				}
			}
			List<Mean> m_means = wordBean.getMeans();
			holder.mean.setText(Html.fromHtml(MeanConverter.formatMeanSummary(m_means)));
			// The group row keeps its phonetic view blank; the phonetic appears only in the child
			// row.
			holder.phonetic.setText("");
			holder.word.setText(Html.fromHtml(wordBean.getWord()));
			if (isExpanded) {
				holder.mean.setVisibility(View.GONE);
			} else {
				holder.mean.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are not stable when the word list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	class WordSummaryViewHolder {
		private TextView word; //单词
		private TextView mean; //释义
		private TextView phonetic; //音标
		private View headerLine; //分割线
		private View footerLine; //分割线
	}
}
