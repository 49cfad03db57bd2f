/*
 * Shows a test report as a grid of question cells along with the accuracy figure. onCreate
 * inflates the layout, and initViews finds the views and creates the dialog. loadData sets up the
 * grid and adapter and requests the report for group_spec_id; ReportFetchCallback then fills
 * reportBean, accuracyText and the adapter. A cell tap goes through ItemClickListener and
 * ReportStartCallback, which share selectedEntity, reportBean and progressDialog with this
 * activity.
 */
package com.velvora.module_tasksystem.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.model.QuizReportBean;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;

/**
 * 测试报告
 */

public class QuizReportActivity extends Activity {

    private TextView titleText;
    private ImageView backButton;
    Context context;

    TextView accuracyText;
    private RecyclerView reportList;

    QuizReportBean reportBean;
    QuizReportBean.QuestionInstancesEntity selectedEntity;//被选中的点

    private String groupSpecId;
    ProgressDialog progressDialog;
    QuizReportAdapter adapter;

    /**
     * Both callbacks are built when the activity object is constructed, before onCreate. They
     * reach back into its package-private fields when responses arrive.
     */
    ApiListener fetchCallback = new ReportFetchCallback(this);
    ApiListener startCallback = new ReportStartCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_report);
        context = getApplicationContext();
        initViews();
        loadData();
    }


    private void initViews(){
        backButton = (ImageView) findViewById(R.id.navi_back_btn);
        backButton.setOnClickListener(new BackClickListener(this));
        titleText = (TextView) findViewById(R.id.navi_title_text);

        accuracyText = (TextView) findViewById(R.id.tv_accuracy);
        reportList = (RecyclerView) findViewById(R.id.rv_report);

        progressDialog = DialogUtils.createRefreshDialog(this);
    }

    private void loadData() {
        groupSpecId = getIntent().getStringExtra("group_spec_id");
        titleText.setText("测试报告");
        // The grid has five fixed columns, and this layout manager never scrolls vertically, so
        // the RecyclerView itself does not scroll.
        NonScrollingGridLayoutManager layoutManager = new NonScrollingGridLayoutManager(this, 5, OrientationHelper.VERTICAL);
        reportList.setLayoutManager(layoutManager);
        adapter = new QuizReportAdapter(context);
        adapter.setOnItemClickListener(new ItemClickListener(this));
        reportList.setAdapter(adapter);
        titleText.setFocusable(true);
        titleText.setFocusableInTouchMode(true);
        titleText.requestFocus();
        // Without group_spec_id no request is made, and the grid stays empty because the adapter
        // reports 0 items for a null list.
        if(groupSpecId != null)
        CetApi.getTestReport(context, groupSpecId, fetchCallback);
    }
}
