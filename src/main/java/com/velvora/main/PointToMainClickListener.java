/*
 * Leaves PointActivity for MainActivity3 on click, with a zoom transition.
 */
package com.velvora.main;

import android.content.Intent;
import android.view.View;

import com.velvora.R;

class PointToMainClickListener implements View.OnClickListener {
    final PointActivity activity;

    PointToMainClickListener(PointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity3.class);
        activity.startActivity(intent);
        // The transition override follows startActivity so it applies to this switch; finish then
        // drops PointActivity from the back stack.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        activity.finish();
    }
}
