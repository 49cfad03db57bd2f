/*
 * Shows a titled list of string options and reports the one tapped. Callers set the title with
 * setTitleByType, fill the list with setOptions and register a SelectListener. A tap hands the
 * chosen string to the listener and then always dismisses the dialog.
 */
package com.velvora.module_tasksystem.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.R;

import java.util.List;

/**
 * Lets the reader pick the subject, predicate or object of a sentence from a list.
 */
public class ChooseSvoDialog extends Dialog {

    public interface SelectListener {
        void onSelected(String result);
    }

    private final TextView titleView;
    private final ListView optionList;
    private SelectListener listener;

    public ChooseSvoDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.layout_choose_svo_dialog);
        titleView = (TextView) findViewById(R.id.tv_svo_title);
        optionList = (ListView) findViewById(R.id.lv_svo_options);
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap only closes the dialog and the choice goes nowhere.
                if (listener != null) {
                    // The cast holds because setOptions backs the list with an ArrayAdapter of
                    // strings.
                    listener.onSelected((String) parent.getItemAtPosition(position));
                }
                dismiss();
            }
        });
    }

    /** 1 subject, 2 predicate, 3 object. */
    public void setTitleByType(int type) {
        // Any type other than 1 or 2, such as 0 or 4, gets the object title.
        titleView.setText(type == 1 ? R.string.svo_choose_subject
                : type == 2 ? R.string.svo_choose_predicate : R.string.svo_choose_object);
    }

    public void setOptions(List<String> options) {
        // Each call replaces the adapter, so earlier options are dropped rather than added to.
        optionList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, options));
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }
}
