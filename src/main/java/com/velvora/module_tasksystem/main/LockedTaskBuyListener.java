/*
 * Buy-prompt listener for LockedTaskClickListener. Its onStart builds an intent for
 * BuyPageActivity with fromPage "study" and starts it through the adapter's context, so it needs
 * no fragment, and its onFinish does nothing.
 */
package com.velvora.module_tasksystem.main;

import android.content.Intent;

import com.velvora.baselib.util.Callbacks;
import com.velvora.person.BuyPageActivity;

class LockedTaskBuyListener extends Callbacks{
    final LockedTaskClickListener parent;

    LockedTaskBuyListener(LockedTaskClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        Intent intent = new Intent(parent.adapter.context, BuyPageActivity.class);
        intent.putExtra("fromPage", "study");
        parent.adapter.context.startActivity(intent);
    }

    @Override
    public void onFinish() {
    }
}
