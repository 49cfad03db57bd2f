/*
 * Opens the score explanation dialog when the score icon is tapped, building a fresh ScoreDialog
 * each time for the fragment's report type.
 */
package com.velvora.module_tasksystem;

import android.view.View;

import com.velvora.R;

class ScoreClickListener implements View.OnClickListener{

    final TestReportFragment frag;

    ScoreClickListener(TestReportFragment frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(View v) {
        frag.scoreDialog = new ScoreDialog(frag.reportType, frag.getActivity(), R.style.customDialog);
        frag.scoreDialog.show();
    }
}
