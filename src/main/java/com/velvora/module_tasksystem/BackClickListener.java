/*
 * Back-button handler that closes the report fragment's whole hosting activity, not just the
 * fragment.
 */
package com.velvora.module_tasksystem;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final TestReportFragment frag;

    BackClickListener(TestReportFragment frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(View v) {
        frag.getActivity().finish();
    }
}
