/*
 * Dialog listener for the application-submitted confirmation: when the base Callbacks reports an
 * error, it opens the financial aid screen and then closes the Alipay screen.
 */
package com.velvora.person;

import android.content.Intent;

import com.velvora.baselib.util.Callbacks;

class AidDialogListener extends Callbacks {
    final CommitAidCallback commitCallback;

    AidDialogListener(CommitAidCallback commitAidCallback) {
        super();
        this.commitCallback = commitAidCallback;
    }

    @Override
    public void onError() {
        super.onError();
        this.commitCallback.myAliPayActivity.startActivity(new Intent(this.commitCallback.myAliPayActivity,
                MyFinancialAidActivity.class));
        // Finishing after starting the new screen removes the Alipay screen from the back stack,
        // so Back does not return to it.
        this.commitCallback.myAliPayActivity.finish();
    }
}
