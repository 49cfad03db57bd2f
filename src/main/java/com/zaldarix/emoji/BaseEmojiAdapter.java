/*
 * Shows one page of emojis as square image cells, one per Emojicon in the list, using each one's
 * drawable and emoji text.
 */
package com.zaldarix.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldarix.emojicon.emoji.Emojicon;

import java.util.List;

/**
 * One page of the emoji picker: a cell with each emoji's image.
 */
public class BaseEmojiAdapter extends BaseAdapter {
    private final Context context;
    private final List<Emojicon> list;

    public BaseEmojiAdapter(Context context, List<Emojicon> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only if it is already an ImageView; otherwise a new one is
        // made.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 36 dp converted to pixels, e.g. density 2.0 gives 72 px.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setImageResource(list.get(position).getIcon());
        // The emoji's text becomes the cell's content description, so accessibility services read
        // the emoji itself.
        imageView.setContentDescription(list.get(position).getEmoji());
        return imageView;
    }
}
