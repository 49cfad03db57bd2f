/*
 * Lists text as HTML-rendered rows, with an optional final row shown as a loaded image. setItems
 * swaps in a list, sets whether its last entry is an image and refreshes the view. getView shows
 * either the text view or the image view of one inflated layout and styles it by position and by
 * ProjectPrefs' night setting. Tapping the image opens it through ImageClickListener.
 */
package com.velvora.practice.adapter;

import android.content.Context;
import android.graphics.Typeface;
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

    /**
     * Starts empty, so a null list given to the constructor leaves getCount at 0.
     */
    List<String> items = new ArrayList<String>();

    Context context;

    private BitmapUtils bitmapUtils;
    /**
     * When true, the last item is loaded as an image URL instead of rendered as text. It is false
     * until setItems sets it.
     */
    private boolean showLoadMore;

    public OriginPagerAdapter(Context context, List<String> items) {
        this.context = context;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
        if (items != null) {
            this.items = items;
        }
    }

    /**
     *以列表形式展示原文
     * @param showLoadMore 最后一项是否以图片展示
     */
    public void setItems(List<String> items,boolean showLoadMore) {
        this.items = items;
        this.showLoadMore = showLoadMore;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up and the font, colour and size are set only when a row is first
        // inflated, and recycled rows get them back through the tag. Visibility, background and
        // padding are reset on every call because a recycled row may have shown the other kind of
        // item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_originpager_layout_new, null);
            holder = new ViewHolder();
            holder.contentView = (WordIteratorTextView) convertView
                    .findViewById(R.id.tv_origin_content);
            Typeface typeface=Typeface.createFromAsset(context.getAssets(), "fonts/Times New Roman.ttf");
            holder.contentView.setTypeface(typeface);
            holder.contentView.setTextColor(context.getResources().getColor(R.color.black));
            holder.contentView.setTextSize(17);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.iv_origin_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int padding = DensityUtils.dpToPx(context, 15);
        boolean night = ProjectPrefs.getInstance().isNight();
        // With three items and showLoadMore true, rows 0 and 1 are text and row 2 loads
        // items.get(2) into the image view.
        if(position==items.size()-1&&showLoadMore){
            // 展示加载更多图
            if (night) {
                holder.imageView
                        .setBackgroundResource(R.drawable.originpager_nomal_night);
            } else {
                holder.imageView
                        .setBackgroundResource(R.drawable.originpager_nomal);
            }
            holder.imageView.setVisibility(View.VISIBLE);
            // The bottom padding is three units, 45 dp, against 15 dp on the other sides.
            holder.imageView.setPadding(padding, padding, padding, padding * 3);
            holder.imageView.setOnClickListener(new ImageClickListener(this,position));
            holder.contentView.setVisibility(View.GONE);
            bitmapUtils.display(holder.imageView, items.get(position));
        } else {
            // 展示文字
            holder.imageView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            // The first row uses the notop background with no top padding, and the last text row
            // gets 45 dp of bottom padding. The first argument to createLongClickListener matches
            // the top padding. With one item and showLoadMore false, position 0 is also the last,
            // but it takes this branch and gets no extra bottom padding.
            if (position == 0) {
                if (night) {
                    holder.contentView
                            .setBackgroundResource(R.drawable.originpager_notop_night);
                } else {
                    holder.contentView
                            .setBackgroundResource(R.drawable.originpager_notop);
                }
                holder.contentView.setPadding(padding, 0, padding, padding);
                holder.contentView
                        .setOnLongClickListener(holder.contentView.createLongClickListener(0,
                                DensityUtils.dpToPx(context, 7)));
            } else if (position == items.size() - 1) {
                if (night) {
                    holder.contentView
                            .setBackgroundResource(R.drawable.originpager_nomal_night);
                } else {
                    holder.contentView
                            .setBackgroundResource(R.drawable.originpager_nomal);
                }
                holder.contentView.setPadding(padding, padding, padding,
                        padding * 3);
                holder.contentView
                        .setOnLongClickListener(holder.contentView
                                .createLongClickListener(padding,
                                        DensityUtils.dpToPx(context, 7)));
            } else {
                if (night) {
                    holder.contentView
                            .setBackgroundResource(R.drawable.originpager_nomal_night);
                } else {
                    holder.contentView
                            .setBackgroundResource(R.drawable.originpager_nomal);
                }
                holder.contentView.setPadding(padding, padding, padding,
                        padding);
                holder.contentView
                        .setOnLongClickListener(holder.contentView.createLongClickListener(padding,
                                DensityUtils.dpToPx(context, 7)));
            }
            // Each text item is parsed as HTML, so its markup is rendered rather than shown
            // literally.
            holder.contentView.setText(Html.fromHtml(items.get(position)));
        }
        return convertView;
    }

    /**
     * Holds the two child views of a row so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public WordIteratorTextView contentView;
        public ImageView imageView;
    }
}
