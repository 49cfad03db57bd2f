/*
 * Handles a tap on a whole report card: it logs a tracking event, picks one of two analysis
 * activities by the card's group_type, and starts it with a Bundle rebuilt from the adapter's
 * data. The Bundle repeats the keys the adapter itself reads (intant_report_answer, submit_answer,
 * contentHint, single_origin) but holds only this card's bean and its submitted answer, nested
 * under answer_bundle.
 */
package com.velvora.module_tasksystem.exercises.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.module_tasksystem.exercises.ReadAnswerAnlysisActivity;
import com.velvora.module_tasksystem.exercises.ReadAnswerAnlysisActivity2;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;

import java.io.Serializable;

class ReportCardClickListener implements View.OnClickListener {
    final InstantReportAdapter adapter;
    final int position;
    final TaskGroupDescBean bean;

    ReportCardClickListener(InstantReportAdapter adapter, int i, TaskGroupDescBean taskGroupDescBean) {
        this.adapter = adapter;
        this.position = i;
        this.bean = taskGroupDescBean;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty treats null and empty alike, so a bean without audio is logged as a
        // plain feedback card and any other as a listening card.
        if (TextUtils.isEmpty(this.adapter.getItemAt(this.position).audio)) {
            BehaviorTracker.logEvent(this.adapter.context, "Feedback_clickCard");
        } else {
            BehaviorTracker.logEvent(this.adapter.context, "listenFeedback_clickCard");
        }

        Intent intent;
        // group_type 1, 2, 12 or CHOICE opens ReadAnswerAnlysisActivity; any other value,
        // including null, opens ReadAnswerAnlysisActivity2.
        if ("1".equals(this.adapter.items.get(this.position).group_type) || "2".equals(this.adapter.items.get(this.position).group_type) || "12".equals(this.adapter.items.get(this.position).group_type) || "CHOICE".equals(this.adapter.items.get(this.position).group_type)) {
            intent = new Intent(this.adapter.context, ReadAnswerAnlysisActivity.class);
        } else {
            intent = new Intent(this.adapter.context, ReadAnswerAnlysisActivity2.class);
        }

        Bundle bundle = new Bundle();
        // single_origin is added only when the adapter parsed one, so the receiver may find the
        // key absent.
        if (this.adapter.singleOrigin != null) {
            bundle.putString("single_origin", this.adapter.singleOrigin.toJSONString());
        }

        // The bean is read from items by the stored position at click time, not taken from the
        // bean field.
        bundle.putSerializable("intant_report_answer", (Serializable)this.adapter.items.get(this.position));
        // The submitted answer is keyed by question_id for type 1 beans and by group_id otherwise;
        // a missing key stores null.
        if (this.bean.type == 1) {
            bundle.putSerializable("submit_answer", (Serializable)this.adapter.submitAnswers.get(this.bean.question_id));
        } else {
            bundle.putSerializable("submit_answer", (Serializable)this.adapter.submitAnswers.get(this.bean.group_id));
        }

        bundle.putString("contentHint", this.adapter.contentHint);
        intent.putExtra("answer_bundle", bundle);
        this.adapter.context.startActivity(intent);
    }
}
