/*
 * Shows a listening or reading test report: a score range, a level, a level review and a
 * five-point ability radar chart. onViewCreated reads the report and its type from the activity's
 * intent. A supplied report fills the views at once. Without one, a progress dialog is created and
 * user statistics are requested; StatsCallback later passes the response to applyStatsJson, which
 * fills the same views from the first report of the matching kind. reportType drives texts,
 * colours, labels and which ability fields feed the chart.
 */
package com.velvora.module_tasksystem;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.module_tasksystem.common.PreferenceStore;
import com.velvora.module_tasksystem.modle.TestReports;
import com.velvora.module_tasksystem.modle.UserStatsData;
import com.velvora.module_tasksystem.request.UserStatsRequest;
import com.velvora.module_tasksystem.view.mpandroidchart.data.Entry;
import com.velvora.module_tasksystem.view.mpandroidchart.data.RadarData;
import com.velvora.module_tasksystem.view.mpandroidchart.data.RadarDataSet;
import com.velvora.module_tasksystem.view.mpandroidchart.charts.RadarChart;
import com.velvora.module_tasksystem.view.mpandroidchart.components.YAxis;
import com.velvora.module_tasksystem.view.mpandroidchart.components.XAxis;
import com.velvora.utils.AnswerUtils;

import java.util.ArrayList;

public class TestReportFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_testreport, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created first so that loadStats has a request object when no report was passed.
        statsLoader = new UserStatsRequest(getActivity());

        // Null when the launching intent carries no report under this key, which switches the
        // screen to loading statistics from the network.
        TestReports report = (TestReports) getActivity().getIntent().getSerializableExtra("report_value_key");
        // 0 means listening and any other value is treated as reading by this fragment, although
        // ScoreDialog only fills its texts for 1.
        reportType = getActivity().getIntent().getIntExtra("report_value_type_key", 0);
        index = getActivity().getIntent().getIntExtra("index", 0);
        // Decides only which title and score tip strings are used; both cases show the score icon.
        isFromTest = getActivity().getIntent().getBooleanExtra("isFromTest", false);

        view.findViewById(R.id.navi_back_btn).setOnClickListener(new BackClickListener(this));

        TextView tvTitle = (TextView) view.findViewById(R.id.navi_title_text);
        scoreIcon = (ImageView) view.findViewById(R.id.iv_score);
        scoreIcon.setOnClickListener(new ScoreClickListener(this));
        scoreTipsText = (TextView) view.findViewById(R.id.tv_score_tips);
        levelReviewsText = (TextView) view.findViewById(R.id.tv_level_reviews);
        scoreText = (TextView) view.findViewById(R.id.tv_score);
        radarChart = (RadarChart) view.findViewById(R.id.rc_radar_layout);
        typeText = (TextView) view.findViewById(R.id.tv_type);
        levelText = (TextView) view.findViewById(R.id.tv_level);
        levelLayout = (LinearLayout) view.findViewById(R.id.ll_level);

        if (reportType == 0) {
            levelLayout.setBackgroundResource(R.drawable.btn_test_report_lv_bg);
        } else {
            levelLayout.setBackgroundResource(R.drawable.btn_test_read_report_lv_bg);
        }

        if (isFromTest) {
            scoreIcon.setVisibility(View.VISIBLE);
            tvTitle.setText(getResources().getString(reportType == 0 ? R.string.listen_test_report : R.string.reading_test_report));
            scoreTipsText.setText(getResources().getString(reportType == 0 ? R.string.listen_score_tips_test : R.string.reading_score_tips_test));
        } else {
            scoreIcon.setVisibility(View.VISIBLE);
            tvTitle.setText(getResources().getString(reportType == 0 ? R.string.listen_test_report2 : R.string.reading_test_report2));
            scoreTipsText.setText(getResources().getString(reportType == 0 ? R.string.listen_score_tips : R.string.reading_score_tips));
        }


        typeText.setText(getResources().getString(reportType == 0 ? R.string.home_study_listen : R.string.home_study_read));

        /** 雷达图的颜色 */
        radarChart.setSpokeStep(1);
        radarChart.setDescription("");
        // Web, rings and value text share one colour per type, listening the first and reading the
        // second, matching the data set colours in showAbilityChart.
        radarChart.setWebColor(reportType == 0 ? getResources().getColor(R.color.color_9E72D6) : getResources().getColor(R.color.color_7FBAFF));
        radarChart.setWebLineWidth(2.0f);
        radarChart.setRingColor(reportType == 0 ? getResources().getColor(R.color.color_9E72D6) : getResources().getColor(R.color.color_7FBAFF));
        radarChart.setRingLineWidth(1.0f);
        radarChart.setValueTextColor(reportType == 0 ? getResources().getColor(R.color.color_9E72D6) : getResources().getColor(R.color.color_7FBAFF));
        radarChart.setValueTextSize(14.0f);
        radarChart.setValueTypeface(Typeface.DEFAULT_BOLD);
        radarChart.setRotationEnabled(false);
        radarChart.setLegendEnabled(false);
        radarChart.setTouchEnabled(false);
        // Value labels on the chart go through TipFormatter, which prints the raw float.
        radarChart.setValueFormatter(new TipFormatter(this));

        /** 设置分数与级别 */
        if (report != null) {
            // The score shows as the range start and end joined by a tilde, and the level review
            // is parsed as HTML so its markup renders as styled text.
            scoreText.setText(report.score_range.start + "~" + report.score_range.end);
            levelText.setText(report.level);

            levelReviewsText.setText(Html.fromHtml(report.level_reviews));
            DebugLog.logInfo(levelReviewsText.getText().toString());
        } else {
            // The progress dialog exists only in this branch; StatsCallback shows and cancels it,
            // so it must be created before loadStats starts the request.
            progressDialog = DialogUtils.createRefreshDialog(getActivity());
            loadStats();
        }

        // Runs in both branches: with a null report it draws five zero points as a placeholder,
        // which applyStatsJson later replaces if the request succeeds.
        showAbilityChart(report);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(14.0f);
        xAxis.setTextColor(getResources().getColor(R.color.color_9B9B9B));

        radarChart.getYAxis().setRingCount(9);

        YAxis yAxis = radarChart.getYAxis();
        if (yAxis != null) {
            yAxis.setLabelPosition(YAxis.YAxisLabelPosition.NONE);
        }
    }


    /**
     * Sends the request only when a network is available; otherwise nothing happens, the progress
     * dialog is never shown and the zero placeholder chart stays.
     */
    private void loadStats() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            statsLoader.requestUserStats(new StatsCallback(this, getActivity(), false));
        }
    }

    /**
     * Called by StatsCallback on success with the raw JSON body. It parses the body into
     * UserStatsData, picks the listening or reading section by reportType and fills the views from
     * the first test report only, e.g. a list of two listening reports uses entry 0.
     */
    void applyStatsJson(String json) {
        try {
            UserStatsData data = JSONObject.parseObject(json, UserStatsData.class);

            if (data != null) {
                if (reportType == 0) {
                    // An empty report list leaves the views and placeholder chart unchanged, yet
                    // the JSON is still cached below.
                    if (data.data.listening_data.test_reports.size() > 0) {
                        TestReports.ScoreRange scoreRange = data.data.listening_data.test_reports.get(0).score_range;

                        scoreText.setText(scoreRange.start + "~" + scoreRange.end);
                        levelText.setText(data.data.listening_data.test_reports.get(0).level);

                        levelReviewsText.setText(Html.fromHtml(data.data.listening_data.test_reports.get(0).level_reviews));

                        showAbilityChart(data.data.listening_data.test_reports.get(0));
                    }
                } else {
                    if (data.data.reading_data.test_reports.size() > 0) {
                        TestReports.ScoreRange scoreRange = data.data.reading_data.test_reports.get(0).score_range;

                        scoreText.setText(scoreRange.start + "~" + scoreRange.end);
                        levelText.setText(data.data.reading_data.test_reports.get(0).level);

                        levelReviewsText.setText(Html.fromHtml(data.data.reading_data.test_reports.get(0).level_reviews));

                        showAbilityChart(data.data.reading_data.test_reports.get(0));
                    }
                }
            }

            // The raw JSON is saved under task_user_stats only when nothing above threw, so a
            // malformed body or missing nested field is logged and not stored; a null parse result
            // is still stored.
            PreferenceStore.getInstance(getActivity()).putString("task_user_stats", json);

        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }

    /**
     * 初始化能力雷达图
     *
     * @param report
     */
    public void showAbilityChart(TestReports report) {
        // Builds five entries whose x index 0 to 4 pairs each score with the label at the same
        // position in the label array, so the order of ability fields here must match
        // listenAbilityLabels or readAbilityLabels.
        radarChart.animateXY(1400, 1400);
        ArrayList<Entry> entries = new ArrayList<Entry>();

        // A null report still yields five entries, each with value zero, one per label.
        if (report == null) {
            entries.add(new Entry(0, 0));
            entries.add(new Entry(0, 1));
            entries.add(new Entry(0, 2));
            entries.add(new Entry(0, 3));
            entries.add(new Entry(0, 4));
        } else {
            if (reportType == 0) {
                // Listening order is word, semantic, structure, logic, pronunciation;
                // getAbilityScore must return text that Float.parseFloat accepts, or a
                // NumberFormatException leaves this method.
                entries.add(new Entry(Float.parseFloat(AnswerUtils.getAbilityScore(report.ability.word)), 0));
                entries.add(new Entry(Float.parseFloat(AnswerUtils.getAbilityScore(report.ability.semantic)), 1));
                entries.add(new Entry(Float.parseFloat(AnswerUtils.getAbilityScore(report.ability.structure)), 2));
                entries.add(new Entry(Float.parseFloat(AnswerUtils.getAbilityScore(report.ability.logic)), 3));
                entries.add(new Entry(Float.parseFloat(AnswerUtils.getAbilityScore(report.ability.pronunciation)), 4));

            } else {
                // Reading swaps semantic for grammar at index 1 and pronunciation for position at
                // index 4, matching the reading labels.
                entries.add(new Entry(Float.parseFloat(AnswerUtils.getAbilityScore(report.ability.word)), 0));
                entries.add(new Entry(Float.parseFloat(AnswerUtils.getAbilityScore(report.ability.grammar)), 1));
                entries.add(new Entry(Float.parseFloat(AnswerUtils.getAbilityScore(report.ability.structure)), 2));
                entries.add(new Entry(Float.parseFloat(AnswerUtils.getAbilityScore(report.ability.logic)), 3));
                entries.add(new Entry(Float.parseFloat(AnswerUtils.getAbilityScore(report.ability.position)), 4));
            }
        }

        ArrayList<String> labels = new ArrayList<String>();

        if (reportType == 0) {
            for (int i = 0; i < listenAbilityLabels.length; i++)
                labels.add(listenAbilityLabels[i % listenAbilityLabels.length]);
        } else {
            for (int i = 0; i < readAbilityLabels.length; i++)
                labels.add(readAbilityLabels[i % readAbilityLabels.length]);
        }

        RadarDataSet dataSet = new RadarDataSet(entries, "");
        dataSet.setColor(getResources().getColor(reportType == 0 ? R.color.color_9E72D6 : R.color.color_7FBAFF));
        dataSet.setFillColor(getResources().getColor(reportType == 0 ? R.color.color_9E72D6 : R.color.color_7FBAFF));
        dataSet.setDrawFilled(true);
        dataSet.setLineWidth(2.0f);

        ArrayList<RadarDataSet> dataSets = new ArrayList<RadarDataSet>();
        dataSets.add(dataSet);

        RadarData data = new RadarData(labels, dataSets);

        // Replacing the data and invalidating forces a redraw, which lets applyStatsJson overwrite
        // the placeholder drawn from onViewCreated.
        radarChart.setData(data);
        radarChart.invalidate();
    }


    /**
     * 能力值Label
     */
    private String[] listenAbilityLabels = {"词汇", "语义", "结构", "逻辑", "语音"};
    /**
     * Index i names the ability of entry i in showAbilityChart, so the order here must match the
     * order of the ability fields there.
     */
    private String[] readAbilityLabels = {"词汇", "语法", "结构", "逻辑", "定位"};

    /**
     * 雷达图
     */
    private RadarChart radarChart;
    /**
     * 大雅计分
     */
    private TextView scoreText;
    /**
     * 答题评价
     */
    private TextView levelReviewsText;
    /**
     * 大雅等级
     */
    private TextView levelText;
    /**
     * 类别
     */
    private TextView typeText;
    /**
     * 说明
     */
    private TextView scoreTipsText;
    /**
     * 说明图标
     */
    private ImageView scoreIcon;
    /**
     * 大雅计分布局
     */
    private LinearLayout levelLayout;

    /**
     * Set by ScoreClickListener; each tap replaces the reference with a new dialog.
     */
    ScoreDialog scoreDialog;
    /**
     * 听力 或者 阅读
     */
    int reportType;

    private int index;
    private boolean isFromTest;
    /**
     * Created only when no report was passed, for StatsCallback to show and cancel; it stays null
     * otherwise.
     */
    ProgressDialog progressDialog;

    private UserStatsRequest statsLoader;
}
