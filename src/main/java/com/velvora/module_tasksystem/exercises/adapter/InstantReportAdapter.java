/*
 * Builds a list of report cards from answer data passed in a Bundle: each card shows a group's
 * content text and a grid of numbered right or wrong icons, one per blank or sub-question. The
 * constructor reads the report map, the submitted-answer map, a content hint and a JSON text from
 * the Bundle, then copies the report values into items. Clicks on a card or a grid cell go to
 * listener objects that read items, submitAnswers, contentHint and singleOrigin back out of this
 * adapter to open an analysis screen.
 */
package com.velvora.module_tasksystem.exercises.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.module_tasksystem.modle.SerializableMap;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean.BlanksEntity;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean.QuestionsEntity;
import com.velvora.module_tasksystem.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstantReportAdapter extends BaseAdapter {
	Context context;
	/**
	 * Report beans in display order; getCount, getItemAt and both click listeners index into this
	 * list.
	 */
	ArrayList<TaskGroupDescBean> items = new ArrayList<>();
	private Map<String, TaskGroupDescBean> reportAnswers = new LinkedHashMap<String, TaskGroupDescBean>();
	/**
	 * Submitted answers keyed by id; the click listeners look entries up by question_id or
	 * group_id.
	 */
	Map<String, SubmitGroupInfo> submitAnswers = new LinkedHashMap<String, SubmitGroupInfo>();
	String contentHint;
	/**
	 * Parsed form of the single_origin text, turned back into a string by the click listeners when
	 * it is not null.
	 */
	JSONObject singleOrigin;

	@Override
	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	public InstantReportAdapter(Context context,Bundle bundle) {
		this.context = context;
		
		// Precondition: the Bundle must hold SerializableMap values under both keys, otherwise
		// getMap is called on null and throws.
		reportAnswers = ((SerializableMap) bundle.getSerializable("intant_report_answer")).getMap();
		submitAnswers = ((SerializableMap) bundle.getSerializable("submit_answer")).getMap();
		contentHint = bundle.getString("contentHint");
		singleOrigin = JSON.parseObject(bundle.getString("single_origin"));
		
		// Card positions follow the iteration order of the map returned by getMap.
		for(String key : reportAnswers.keySet()){
			items.add(reportAnswers.get(key));
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public TaskGroupDescBean getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ReportViewHolder holder;
		final TaskGroupDescBean bean = getItemAt(position);
		if (convertView == null) {
			holder = new ReportViewHolder();
			convertView = View.inflate(context, R.layout.layout_read_instant_report_item, null);
			holder.questionView = (TextView) convertView.findViewById(R.id.tv_read_instant_report_question);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_read_instant_report_content);
			holder.imageGrid = (NoScrollGridView) convertView.findViewById(R.id.gv_read_instant_report_img);
			convertView.setTag(holder);
		} else {
			holder = (ReportViewHolder) convertView.getTag();
		}
		holder.contentView.setText(bean.content);
		
		// Type 1 beans fill the grid from blanks and all others from member_questions; the grid
		// adapter uses the same type to pick its list.
		if(bean.type == 1){
			ItemGridAdapter gridAdapter = new ItemGridAdapter(bean.blanks, bean.type);
			holder.imageGrid.setAdapter(gridAdapter);
		}else{
			ItemGridAdapter gridAdapter = new ItemGridAdapter(bean.member_questions);
			holder.imageGrid.setAdapter(gridAdapter);
		}
		
		// New listeners are attached on every bind, so a recycled row always reports its current
		// position and bean.
		holder.imageGrid.setOnItemClickListener(new ReportItemClickListener(this,position, bean));

		convertView.setOnClickListener(new ReportCardClickListener(this,position, bean));
		
		return convertView;
	}

	class ReportViewHolder {
		TextView questionView,contentView;
		NoScrollGridView imageGrid;
	}

	/**
	 * Grid of result icons for one card; only one of questions or blanks is set, depending on
	 * which constructor ran, and type 1 selects blanks.
	 */
	class ItemGridAdapter extends BaseAdapter {
		private List<QuestionsEntity> questions;
		private List<BlanksEntity> blanks;
		private int type ;
		
		public ItemGridAdapter(List<QuestionsEntity> questions) {
			this.questions = questions;
		}
		
		public ItemGridAdapter(List<BlanksEntity> blanks, int type) {
			this.blanks = blanks;
			this.type = type;
		}
		
		@Override
		public Object getItem(int position) {
			return getQuestion(position);
		}

		@Override
		public int getCount() {
			// type stays 0 with the questions constructor, so only the blanks constructor makes
			// the count come from blanks.
			return type == 1
					? blanks.size() 
					: questions.size();
		}

		public QuestionsEntity getQuestion(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder holder;
			QuestionsEntity question = null;
			BlanksEntity blank = null;
			if (type == 1) {
				blank = blanks.get(position);
			} else {
				question = questions.get(position);
			}
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = View.inflate(context, R.layout.layout_instant_report_grid_view_item, null);
				holder.questionNo = (TextView) convertView.findViewById(R.id.tv_read_question_no);
				holder.resultIcon = (ImageView) convertView.findViewById(R.id.iv_read_question_is_right);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			if (type == 1) {
				// A blank's number gets a trailing dot, e.g. 3 shows as "3."; an answer_result of
				// true or RIGHT in any letter case shows the right icon, and any other value,
				// including null, shows the wrong one.
				holder.questionNo.setText(blank.question_num+".");
				//答案正确
				if("true".equalsIgnoreCase(blank.question_data.answer_result) ||
						"RIGHT".equalsIgnoreCase(blank.question_data.answer_result)){
					holder.resultIcon.setImageResource(R.drawable.check_answer_right);
				}else{//错误
					holder.resultIcon.setImageResource(R.drawable.check_answer_wrong);
				}
				
			} else {
				// With blanks present, the first blank's number is shown without a dot; otherwise
				// the question's own number gets a trailing dot.
				if(question.question_desc.blanks != null){ //包含小题
					holder.questionNo.setText(question.question_desc.blanks.get(0).question_num);
				}else{//不包含小题
					holder.questionNo.setText(question.question_desc.question_num + ".");
				}
				
				//答案正确
				if("true".equalsIgnoreCase(question.question_data.answer_result) ||
								"RIGHT".equalsIgnoreCase(question.question_data.answer_result)){
					holder.resultIcon.setImageResource(R.drawable.check_answer_right);
				}else{//错误
					holder.resultIcon.setImageResource(R.drawable.check_answer_wrong);
				}
			}
			return convertView;
		}

		class GridViewHolder {
			TextView questionNo;
			ImageView resultIcon;
		}

	}
}
