/*
 * Renders a list of page strings as stacked cards: each string is shown as HTML text in a
 * WordIteratorTextView, except that when showFooter is set the last string is loaded as an image
 * through BitmapUtils. Backgrounds switch between day and night drawables from ProjectPrefs, and
 * padding and long-click setup depend on where a page sits in the list. updatePages replaces the
 * whole list and redraws.
 */
package com.velvora.module_tasksystem.exercises.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvora.R;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.module_tasksystem.view.wordIterator.WordIteratorTextView;
import com.velvora.utils.DensityUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class OriginPagerAdapter extends BaseAdapter {
	Context context;
	List<String> pages = new ArrayList<>();
	private boolean showFooter;
	private BitmapUtils bitmapUtils;
	
	public OriginPagerAdapter(Context context,List<String> pages) {
		this.context = context;
		// BitmapUtils shows default_img both while an image loads and when loading fails.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
		// A null list keeps the empty ArrayList, so getCount returns 0.
		if(pages != null){
			this.pages = pages;
		}
	}

	/**
	 * pages must not be null here, since getCount reads its size directly.
	 */
	public void updatePages(List<String> pages,boolean showFooter){
		this.pages = pages;
		this.showFooter = showFooter;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object getItem(int position) {
		return pages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PagerViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new PagerViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_originpager_layout_new, null);
			viewHolder.contentText = (WordIteratorTextView) convertView.findViewById(R.id.tv_origin_content);
			viewHolder.contentImage = (ImageView) convertView.findViewById(R.id.iv_origin_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (PagerViewHolder) convertView.getTag();
		}
		// 15dp in pixels; the footer and the last text page get three times this at the bottom,
		// i.e. 45dp.
		int padding = DensityUtils.dpToPx(context, 15f);
		boolean isNight = ProjectPrefs.getInstance().isNight();
		// the last page shows an image instead of text when a footer is requested
		if(position == pages.size() -1 && showFooter){
		    if(isNight){
		    	viewHolder.contentImage.setBackgroundResource(R.drawable.originpager_nomal_night);
		    }else{
		    	viewHolder.contentImage.setBackgroundResource(R.drawable.originpager_nomal);
		    }
			viewHolder.contentImage.setVisibility(View.VISIBLE);
			viewHolder.contentImage.setPadding(padding, padding, padding, padding*3);
			// Tapping the footer image opens that page string as a photo.
			viewHolder.contentImage.setOnClickListener(new OriginImageClickListener(this, position));
			viewHolder.contentText.setVisibility(View.GONE);
			bitmapUtils.display(viewHolder.contentImage, pages.get(position));
		}else{
			// Both views are reset on every bind because a recycled row may have been the footer.
			viewHolder.contentImage.setVisibility(View.GONE);
			viewHolder.contentText.setVisibility(View.VISIBLE);
			// The first page gets a no-top background and no top padding, and this branch wins
			// even when it is also the last page.
			if(position == 0){
				if(isNight){
					viewHolder.contentText.setBackgroundResource(R.drawable.originpager_notop_night);
		    }else
					viewHolder.contentText.setBackgroundResource(R.drawable.originpager_notop);
				viewHolder.contentText.setPadding(padding, 0, padding, padding);
				// The first argument to createLongClickListener matches the top padding, 0 here
				// and padding in the other branches; the second is 7dp in pixels.
				viewHolder.contentText.setOnLongClickListener(viewHolder.contentText.createLongClickListener(0,DensityUtils.dpToPx(context, 7f)));
			}else if(position == pages.size() -1 ){
				if(isNight){
					viewHolder.contentText.setBackgroundResource(R.drawable.originpager_nomal_night);
				}else
					viewHolder.contentText.setBackgroundResource(R.drawable.originpager_nomal);
				viewHolder.contentText.setPadding(padding, padding, padding, padding*3);
				viewHolder.contentText.setOnLongClickListener(viewHolder.contentText.createLongClickListener(padding,DensityUtils.dpToPx(context, 7f)));
			}else{
				if(isNight){
					viewHolder.contentText.setBackgroundResource(R.drawable.originpager_nomal_night);
		    }else
					viewHolder.contentText.setBackgroundResource(R.drawable.originpager_nomal);
				viewHolder.contentText.setPadding(padding, padding, padding, padding);
				viewHolder.contentText.setOnLongClickListener(viewHolder.contentText.createLongClickListener(padding,DensityUtils.dpToPx(context, 7f)));
			}
			// Each non-footer page string is parsed as HTML before display.
			viewHolder.contentText.setText(Html.fromHtml(pages.get(position)));
		}
		return convertView;
	}
	
	public class PagerViewHolder{
		public WordIteratorTextView contentText;
		public ImageView contentImage;
	}
	

}
