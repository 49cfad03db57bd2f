/*
 * Holds two static UI helpers. One builds and shows a list dialog with a cancel button. The other
 * finishes every activity in ActivityRegistry's list except MainActivity3 and drops each from that
 * list.
 */
package com.velvora.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvora.R;
import com.velvora.baselib.util.ActivityRegistry;
import com.velvora.baselib.util.Pair;
import com.velvora.main.MainActivity3;
import com.velvora.practice.adapter.SingleDialogAdapter;

import java.util.ArrayList;

public class DialogUtils {


    /**
     * 显示单选择框
     */
    public static Pair<AlertDialog,ListView> showSingleChoiceDialog(Context context, ArrayList<Pair<String,Boolean>> list,
                                                                    AdapterView.OnItemClickListener listener){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_single_dialog, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_dialog_list);

        listView.setAdapter(new SingleDialogAdapter(context, list));

        // Item clicks go straight to the caller's listener; the dialog stays open until the caller
        // or the cancel button closes it.
        listView.setOnItemClickListener(listener);


        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new DismissDialogListener(alertDialog));

        alertDialog.show();
        // The content view is set after show(), since an AlertDialog installs its own layout when
        // first shown and would replace one set earlier.
        alertDialog.getWindow().setContentView(view);

        // Both are returned so the caller can refresh the list or dismiss the dialog later.
        return new Pair<AlertDialog,ListView>(alertDialog,listView);
    }


    /**
     * 除了MainActivity3，退出当前所有界面
     */
    public static void finishActivitiesExceptMain(){

        // Walking backwards keeps the indices of unvisited items valid after a removal. For
        // example, [MainActivity3, A, B] removes B, then A, and keeps MainActivity3.
        for (int i = ActivityRegistry.activityList.size()-1; i>=0; --i) {
            Activity activity = ActivityRegistry.activityList.get(i);
            if (!activity.getClass().equals(MainActivity3.class)&&activity != null) {
                ActivityRegistry.activityList.remove(activity);
                activity.finish();
            }
        }
    }


}
