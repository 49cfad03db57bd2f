/*
 * Network callback for the user statistics request that ties the fragment's progress dialog to the
 * request and hands a successful body to applyStatsJson. The fragment's progressDialog must
 * already exist when the request starts.
 */
package com.velvora.module_tasksystem;

import android.content.Context;

import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.lidroid.xutils.exception.HttpException;

class StatsCallback extends LoginAwareCallback {

    final TestReportFragment frag;

    StatsCallback(TestReportFragment frag, Context context, boolean showDialog) {
        super(context, showDialog);
        this.frag = frag;
    }

    @Override
    public void onStart() {
        super.onStart();
        frag.progressDialog.show();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        frag.progressDialog.cancel();
        frag.applyStatsJson(s);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A failure only hides the dialog; the placeholder chart and texts stay.
        super.onFailure(e, s);
        frag.progressDialog.cancel();
    }
}
