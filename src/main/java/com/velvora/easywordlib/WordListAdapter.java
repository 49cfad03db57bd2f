/*
 * List adapter that shows candidate words with their phonetic and one formatted meaning line. It
 * uses a view holder, so recycled rows skip the findViewById lookups. The list set through
 * setWords is kept by reference, and a null entry hides that row's content rather than failing.
 */
package com.velvora.easywordlib;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.easywordlib.model.CadicatesBean;
import com.velvora.easywordlib.model.Mean;
import com.velvora.easywordlib.utils.MeanConverter;

import java.util.List;

public class WordListAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    /**
     * The list passed to setWords, shared with the caller; null counts as empty.
     */
    private List<CadicatesBean> words;

    public WordListAdapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    public void setWords(List<CadicatesBean> words) {
        this.words = words;
    }

    @Override
    public int getCount() {
        return words==null?0:words.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean, so callers must read the bean from their own
        // list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only new rows inflate the layout and look up their views; recycled rows take the holder
        // from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.layout_word_group_listview_item, null);
            holder = new WordListAdapter.ViewHolder();
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            holder.wordView = (TextView) view.findViewById(R.id.tv_word);
            holder.phoneticView = (TextView) view.findViewById(R.id.tv_phonetic);
            holder.transferView = (TextView) view.findViewById(R.id.tv_transfer);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CadicatesBean cadicatesBean = words.get(i);
        // A null bean hides the content, and a non-null one sets it visible again, which matters
        // when a recycled row was hidden earlier.
        if (cadicatesBean != null) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            // Word and phonetic are rendered as HTML, so any markup in them is applied rather than
            // shown.
            holder.wordView.setText(Html.fromHtml(cadicatesBean.getWord()));
            holder.phoneticView.setText(Html.fromHtml(cadicatesBean.getPhonetic()));
            List<Mean> meanList = cadicatesBean.getMeans();
            // MeanConverter flattens all the meanings into one HTML string for the single text
            // view.
            String meanText = MeanConverter.formatMeansText(meanList);
            holder.transferView.setText(Html.fromHtml(meanText));
        } else {
            holder.contentLayout.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        LinearLayout contentLayout;
        TextView wordView;
        TextView phoneticView;
        TextView transferView;
    }
}
