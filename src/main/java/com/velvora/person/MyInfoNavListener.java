/*
 * Callback that opens the personal-info screen from the financial aid screen when its start event
 * fires. The base Callbacks start handling runs first.
 */
package com.velvora.person;

import android.content.Intent;

import com.velvora.baselib.util.Callbacks;

class MyInfoNavListener extends Callbacks {
    final MyFinancialAidActivity financialAidActivity;

    MyInfoNavListener(MyFinancialAidActivity myFinancialAidActivity) {
        super();
        this.financialAidActivity = myFinancialAidActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.financialAidActivity.startActivity(new Intent(this.financialAidActivity.getApplicationContext(),
                MyInfoActivity.class));
    }
}
