/*
 * Backs a list of coupons. The caller supplies the list through setCoupons, and getView inflates a
 * row or reuses one, then fills four text fields from the coupon at that position. Null fields
 * show as empty text, and an exception while binding is logged instead of thrown.
 */
package com.velvora.framework.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.R;
import com.velvora.framework.model.Coupon;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private Context context;
	private List<Coupon> coupons;
	private LayoutInflater inflater;

	public CouponAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps the caller's list by reference without copying it. CouponUserCallback re-attaches the
	 * adapter after calling this so the list view picks up the new rows.
	 */
	public void setCoupons(List items) {
		this.coupons = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data arrives.
		return coupons == null ? 0 : coupons.size();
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
		// Returns the position itself, not the coupon; code that needs the coupon has to read the
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position , View convertView , ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its four TextViews are cached in a tag holder. Recycled
		// rows reuse that holder, so findViewById runs only when a row is first created.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_coupon_item, null);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_coupon_value);
			holder.needView = (TextView) convertView.findViewById(R.id.tv_coupon_att1);
			holder.conditionView = (TextView) convertView.findViewById(R.id.tv_coupon_att2);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_coupon_att3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	   
		// A null entry skips binding entirely.
		if(coupons.get(position) != null){
			try{
				holder.valueView.setText(coupons.get(position).coupon_value == null ? "" : coupons.get(position).coupon_value.toString());
				holder.needView.setText(coupons.get(position).coupon_need == null ? "" : coupons.get(position).coupon_need.toString());
				holder.conditionView.setText(coupons.get(position).coupon_condition == null ? "" : coupons.get(position).coupon_condition.toString());
				holder.timeView.setText(coupons.get(position).coupon_time == null ? "" : coupons.get(position).coupon_time.toString());
			}catch(Exception e){
				DebugLog.logException(e);
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView valueView;
		TextView needView;
		TextView conditionView;
		TextView timeView;
	}

}
