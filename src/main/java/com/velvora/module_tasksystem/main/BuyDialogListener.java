/*
 * Dialog listener for the buy prompt shown by TaskItemClickListener: its onStart opens
 * BuyPageActivity from the fragment's activity, tagged with fromPage "study", and its onFinish
 * does nothing.
 */
package com.velvora.module_tasksystem.main;

import android.content.Intent;

import com.velvora.baselib.util.Callbacks;
import com.velvora.person.BuyPageActivity;

class BuyDialogListener extends Callbacks{
    final TaskItemClickListener parent;

    BuyDialogListener(TaskItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        Intent intent = new Intent(parent.fragment.getActivity(), BuyPageActivity.class);
        intent.putExtra("fromPage", "study");
        parent.fragment.startActivity(intent);
    }

    @Override
    public void onFinish() {
    }
}
