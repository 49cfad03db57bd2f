/*
 * Handles a tap on one result cell inside a card's grid, opening the same analysis screens as a
 * card tap with the same Bundle plus the tapped cell's index. The event logged, the activity
 * picked by group_type 1, 2, 12 or CHOICE, and the submitted-answer lookup by question_id or
 * group_id all follow the card listener.
 */
package com.velvora.module_tasksystem.exercises.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.module_tasksystem.exercises.ReadAnswerAnlysisActivity;
import com.velvora.module_tasksystem.exercises.ReadAnswerAnlysisActivity2;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;

import java.io.Serializable;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final InstantReportAdapter adapter;
    final int position;
    final TaskGroupDescBean bean;

    ReportItemClickListener(InstantReportAdapter adapter, int i, TaskGroupDescBean taskGroupDescBean) {
        this.adapter = adapter;
        this.position = i;
        this.bean = taskGroupDescBean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // this.position is the card's row in the adapter, while the position parameter is the cell
        // within that card's grid; the two are not interchangeable.
        if (TextUtils.isEmpty(this.adapter.getItemAt(this.position).audio)) {
            BehaviorTracker.logEvent(this.adapter.context, "Feedback_clickIcon");
        } else {
            BehaviorTracker.logEvent(this.adapter.context, "listenFeedback_clickIcon");
        }

        Intent in;
        // Any group_type outside 1, 2, 12 and CHOICE, including null, goes to
        // ReadAnswerAnlysisActivity2.
        if ("1".equals(this.adapter.items.get(this.position).group_type) || "2".equals(this.adapter.items.get(this.position).group_type) || "12".equals(this.adapter.items.get(this.position).group_type) || "CHOICE".equals(this.adapter.items.get(this.position).group_type)) {
            in = new Intent(this.adapter.context, ReadAnswerAnlysisActivity.class);
        } else {
            in = new Intent(this.adapter.context, ReadAnswerAnlysisActivity2.class);
        }

        Bundle bundle = new Bundle();
        // single_origin is written only when the adapter holds a parsed object.
        if (this.adapter.singleOrigin != null) {
            bundle.putString("single_origin", this.adapter.singleOrigin.toJSONString());
        }

        bundle.putSerializable("intant_report_answer", (Serializable)this.adapter.items.get(this.position));
        // Type 1 beans look up their submitted answer by question_id and others by group_id; an
        // absent entry is stored as null.
        if (this.bean.type == 1) {
            bundle.putSerializable("submit_answer", (Serializable)this.adapter.submitAnswers.get(this.bean.question_id));
        } else {
            bundle.putSerializable("submit_answer", (Serializable)this.adapter.submitAnswers.get(this.bean.group_id));
        }

        bundle.putString("contentHint", this.adapter.contentHint);
        // The tapped cell's index goes out as position, e.g. tapping the third icon sends 2.
        bundle.putInt("position", position);
        in.putExtra("answer_bundle", bundle);
        this.adapter.context.startActivity(in);
    }
}
