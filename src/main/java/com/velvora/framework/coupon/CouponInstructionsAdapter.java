/*
 * Renders question-and-answer rows from a list that CouponInstructionsCallback sets. Each row is
 * inflated once, and its two TextViews are cached in a tag holder for reuse when the list view
 * recycles the row.
 */
package com.velvora.framework.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.framework.R;
import com.velvora.framework.model.CouponInstructions;

import java.util.List;

public class CouponInstructionsAdapter extends BaseAdapter {

	private Context context;
	private List<CouponInstructions.DataEntity.ContentEntity> items;
	private LayoutInflater inflater;

	public CouponInstructionsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps the given list by reference. Its elements must be ContentEntity: a list of another
	 * type fails with a ClassCastException only when getView reads a row.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entry, the same value getItemId gives.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position , View convertView, ViewGroup group) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_coupon_instructions_item, null);
			holder.questionView = (TextView) convertView.findViewById(R.id.tv_coupon_q);
			holder.answerView = (TextView) convertView.findViewById(R.id.tv_coupon_a);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Entries are read without a null check, so a null entry throws a NullPointerException
		// here.
		holder.questionView.setText(items.get(position).question);
		holder.answerView.setText(items.get(position).answer);
		return convertView;
	}
	
	class ViewHolder{
		TextView questionView;
		TextView answerView;
	}

}
