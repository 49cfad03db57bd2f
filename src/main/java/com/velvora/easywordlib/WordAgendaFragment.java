/*
 * Shows a month calendar of word-review tasks, with the selected day's review rounds listed
 * beneath the grid. onActivityCreated builds the view tree, puts displayCalendar on the first of
 * the shown month and draws the grid. It then loads the current month's agenda JSON from the
 * offline data manager into dates, redraws, and simulates a tap on today's cell. refreshDayCells
 * rebuilds every cell from displayCalendar, selectedDate, today and dates. The month buttons
 * change currentMonth and currentYear, then call updateMonthState before refreshDayCells, and cell
 * taps go to WordAgendaDateListener, which is given this fragment.
 */
package com.velvora.easywordlib;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.AppInfo;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.model.SixDate;
import com.velvora.easywordlib.model.SixDateItem;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.views.CircleView;
import com.velvora.easywordlib.views.DateWidgetDayCell;
import com.velvora.easywordlib.views.DateWidgetDayHeader;
import com.velvora.easywordlib.views.DayStyle;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * 复习日历界面
 */
public class WordAgendaFragment extends Fragment{

    private static final String TAG = WordAgendaFragment.class.getSimpleName();

    private int screenWidth;
    private int cellWidth;

    private LinearLayout rootLayout;
    private ScrollView scrollView;
    private TextView monthText;
    private TextView yearText;
    private Button previousMonthButton;
    private Button nextMonthButton;
    private LinearLayout calendarLayout;
    private LinearLayout gridLayout = null;

    private TextView dayTaskTitle;
    private LinearLayout dayTaskContainer;
    private LinearLayout agendaListLayout;
    /**
     * Holds the cells in grid order, leading blanks included, so an index here is a grid position
     * rather than a day of the month; buildGrid clears it and createWeekRow refills it on every
     * redraw.
     */
    private ArrayList<DateWidgetDayCell> dayCells = new ArrayList<DateWidgetDayCell>();
    private ArrayList<String> dayWordGroups = null;

    /**
     * Maps a grid index to a position in dayWordGroups; refreshDayCells reads it only when
     * cellFlags marks that index.
     */
    private Hashtable<Integer, Integer> cellToGroupIndex = new Hashtable<Integer, Integer>();
    /**
     * Indexed by grid position in refreshDayCells; while it is null no cell gets the memo flag.
     */
    private Boolean[] cellFlags = null;

    /**
     * Start of the query window: the first of the real current month at midnight, set once in
     * onActivityCreated.
     */
    private Calendar rangeStart = null;

    /**
     * Last day of the same month as rangeStart, at the same time of day.
     */
    private Calendar rangeEnd = null;

    private LayoutInflater layoutInflater;

    private Calendar today = Calendar.getInstance();
    private Calendar gridCalendar = Calendar.getInstance();
    /**
     * Static, so every instance shares it; between redraws it sits on the first of the month being
     * shown.
     */
    public static Calendar displayCalendar = Calendar.getInstance();//当前显示月日历
    /**
     * A time of 0 means no selection; the month buttons reset it to 0, while at creation it holds
     * the current time, so today starts out selected.
     */
    Calendar selectedDate = Calendar.getInstance();
    private int currentMonth = 0;
    private int currentYear = 0;
    private int firstDayOfWeek = Calendar.SUNDAY;

    private String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUNE", "JULY",
            "AUG", "SEPT", "OCT", "NOV", "DEC"};

    /**
     * Substring searched in a day's word group to decide the memo flag passed to that cell.
     */
    String keyword = "";
    int selectedIndex = -1;
    /**
     * Built with this fragment so cell clicks can call back into renderDayItems or showEmptyDay.
     */
    private DateWidgetDayCell.OnItemClick cellClickListener = new WordAgendaDateListener(this);

    private ProgressDialog progressDialog;
    private boolean nightMode;

    // 存放有记录的几天信息
    List<SixDate> dates = new ArrayList<SixDate>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Read screen size and calculate cell sizes
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // Seven cells plus half-cell margins on each side (see buildGrid) take eight widths, with
        // one pixel added against rounding; a 1080-pixel screen gives 1080 / 8 + 1 = 136.
        cellWidth = screenWidth / 8 + 1;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;

        // The root is a LinearLayout so onActivityCreated can append the scrolling calendar below
        // the navigation bar.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.layout_wordagenda, null);
        return rootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        progressDialog = DialogUtils.createRefreshDialog(getActivity());

        nightMode = PrefsUtils.getBoolean(getActivity(), "night_style", false);

        TextView title = (TextView) rootLayout.findViewById(R.id.navi_title_text);
        title.setVisibility(View.VISIBLE);
        title.setText("学习日历");
        ImageView back = (ImageView) rootLayout.findViewById(R.id.navi_back_btn);
        back.setOnClickListener(new WordAgendaBackListener(this));

        // The ScrollView wraps the calendar and task list together, so a long list scrolls with
        // the grid.
        scrollView = new ScrollView(getActivity());
        if (nightMode) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.night_bg_color));
        } else {
            scrollView.setBackgroundColor(Color.WHITE);
        }

        calendarLayout = (LinearLayout) layoutInflater.inflate(R.layout.calendar_main, null);
        monthText = (TextView) calendarLayout.findViewById(R.id.Top_Date);
        yearText = (TextView) calendarLayout.findViewById(R.id.Top_Year);
        previousMonthButton = (Button) calendarLayout.findViewById(R.id.btn_pre_month);
        nextMonthButton = (Button) calendarLayout.findViewById(R.id.btn_next_month);
        // Only the next button is wired here; refreshDayCells sets or clears the previous button's
        // listener on every redraw.
        nextMonthButton.setOnClickListener(new NextMonthClickListener());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // dayTaskContainer stacks the day grid, the task title and the task list in that order,
        // and sits inside the calendar layout.
        dayTaskContainer = createLayout(LinearLayout.VERTICAL);
        agendaListLayout = createLayout(LinearLayout.VERTICAL);
        if (nightMode) {
            agendaListLayout.setBackgroundColor(getResources().getColor(R.color.color_373a44));
        } else {
            agendaListLayout.setBackgroundColor(getResources().getColor(R.color.six_line));
        }

        gridLayout = createLayout(LinearLayout.VERTICAL);
        dayTaskTitle = new TextView(getActivity());
        if (nightMode) {
            dayTaskTitle.setTextColor(getResources().getColor(R.color.color_9a9daa));
            dayTaskTitle.setBackgroundColor(getResources().getColor(R.color.color_373a44));
        } else {
            dayTaskTitle.setTextColor(Color.BLACK);
            dayTaskTitle.setBackgroundColor(getResources().getColor(R.color.six_line));
        }
        dayTaskTitle.setTextSize(15);
        dayTaskTitle.setPadding(56, 30, 0, 30);
        dayTaskTitle.setText("当日任务");

        dayTaskContainer.addView(gridLayout);
        dayTaskContainer.addView(dayTaskTitle);
        dayTaskContainer.addView(agendaListLayout, lp);

        calendarLayout.addView(dayTaskContainer, lp);
        scrollView.addView(calendarLayout, lp);

        rootLayout.addView(scrollView, lp);

        // Must run before refreshDayCells, which copies displayCalendar into gridCalendar; because
        // selectedDate still holds the creation time, today's cell comes back as the selected one.
        displayCalendar = prepareDisplayCalendar();
        DateWidgetDayCell dayCell = refreshDayCells();
        if (dayCell != null) {
            dayCell.requestFocus();
        }
        // Replaces today with a midnight calendar that loadAgendaData measures from; milliseconds
        // are left as they are, but daysBetween clears them on its copies.
        today = getTodayStart();
        rangeStart = getMonthStart();   //当前月
        // For a month starting on March 1, getMonthEnd adds a month (April 1) and subtracts a day,
        // giving March 31.
        rangeEnd = getMonthEnd(rangeStart);
        if (getActivity() != null) {
            loadAgendaData();
        }
    }

    private void loadAgendaData() {
        // Integer.valueOf throws NumberFormatException if the timezone string is not a plain
        // integer; the bounds go in as java.sql.Date values built from the calendars'
        // milliseconds.
        String jsonStr = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(),
        		ConfigHelper.getDbName(getActivity())).queryByDateRange(new Date(rangeStart.getTimeInMillis()),new Date(rangeEnd.getTimeInMillis()), Integer.valueOf(AppInfo.getTimezone()));
        // The parsed agenda list replaces dates, and the grid is redrawn so each in-month cell
        // receives the new list.
        SixDateItem item = JSON.parseObject(jsonStr, SixDateItem.class);
        dates = item.getAgenda_list();
        refreshDayCells();
        // daysBetween adds the first weekday's offset, giving a grid index: a month starting on
        // Wednesday with a Sunday week start has offset 3, so the 10th is 9 + 3 = 12, which is
        // where the 10th lands after three blank cells.
        int index = daysBetween(today, rangeStart);
        // Acts as a tap on today's cell so the task list is filled on open; this relies on the
        // grid showing the current month, which holds at creation.
        dayCells.get(index).doItemClick();
    }

    /**
     * 根据日历点击的日期渲染数据
     */
    void renderDayItems(SixDate agenda) {
        // Each task row is 100 pixels tall and fills the width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 100);
        // Clears the previous day's rows so repeated clicks don't stack lists.
        agendaListLayout.removeAllViews();
        // 添加一些布局文件
        for (int i = 0; i < agenda.getList().size(); i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sixdate_item, null);
            // Even and odd rows alternate colours only in day mode; night mode uses one background
            // for both.
            if (i % 2 == 0) {
                if (nightMode) {
                    layout.setBackgroundColor(getResources().getColor(R.color.night_bg_color));
                } else {
                    layout.setBackgroundColor(getResources().getColor(R.color.six_item));
                }
            } else if (nightMode) {
                layout.setBackgroundColor(getResources().getColor(R.color.night_bg_color));
            } else {
                layout.setBackgroundColor(getResources().getColor(R.color.six_line));
            }

            CircleView iv = (CircleView) layout.findViewById(R.id.sixdate_img);
            TextView tv = (TextView) layout.findViewById(R.id.sixdate_txt);
            if (nightMode) {
                tv.setTextColor(getResources().getColor(R.color.color_9a9daa));
            } else {
                tv.setTextColor(Color.BLACK);
            }
            // status2 through status7 map to review rounds one to six, each with its own circle
            // colour; any other value leaves the circle and text as the inflated layout has them.
            if (agenda.getList().get(i).str.equals("status2")) {
                iv.setColor(getResources().getColor(R.color.six_dgreen));
                tv.setText("有" + agenda.getList().get(i).i + "组单词需要进行第一轮复习");
            } else if (agenda.getList().get(i).str.equals("status3")) {
                iv.setColor(getResources().getColor(R.color.six_lgreen));
                tv.setText("有" + agenda.getList().get(i).i + "组单词需要进行第二轮复习");
            } else if (agenda.getList().get(i).str.equals("status4")) {
                iv.setColor(getResources().getColor(R.color.six_blue));
                tv.setText("有" + agenda.getList().get(i).i + "组单词需要进行第三轮复习");
            } else if (agenda.getList().get(i).str.equals("status5")) {
                iv.setColor(getResources().getColor(R.color.six_purple));
                tv.setText("有" + agenda.getList().get(i).i + "组单词需要进行第四轮复习");
            } else if (agenda.getList().get(i).str.equals("status6")) {
                iv.setColor(getResources().getColor(R.color.six_red));
                tv.setText("有" + agenda.getList().get(i).i + "组单词需要进行第五轮复习");
            } else if (agenda.getList().get(i).str.equals("status7")) {
                iv.setColor(getResources().getColor(R.color.six_yellow));
                tv.setText("有" + agenda.getList().get(i).i + "组单词需要进行第六轮复习");
            }
            agendaListLayout.addView(layout, lp);
            // Only night mode separates rows with a divider, since its rows share one colour.
            if (nightMode) {
                View divider = createDivider();
                agendaListLayout.addView(divider);
            }
        }
        agendaListLayout.invalidate();
    }

    /**
     * 显示当日无待复习内容
     */
    final void showEmptyDay() {
        // The empty message row is 110 pixels tall and replaces whatever list was shown.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 110);
        agendaListLayout.removeAllViews();
        TextView empty = new TextView(getActivity());
        empty.setText("当日暂无待复习词组");
        empty.setPadding(45, 0, 0, 0);
        empty.setGravity(Gravity.CENTER_VERTICAL);
        empty.setTextSize(16);
        if (nightMode) {
            empty.setTextColor(getResources().getColor(R.color.color_9a9daa));
            empty.setBackgroundColor(getResources().getColor(R.color.night_bg_color));
        } else {
            empty.setTextColor(Color.BLACK);
            empty.setBackgroundColor(getResources().getColor(R.color.six_item));
        }
        agendaListLayout.addView(empty, lp);
        agendaListLayout.invalidate();
    }

    /**
     * 分割线
     */
    private View createDivider() {
        View divider = new View(getActivity());
        // One pixel high and full width, so it draws as a horizontal rule.
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        divider.setLayoutParams(dlp);
        if (nightMode) {
            divider.setBackgroundColor(getResources().getColor(R.color.color_373a44));
        } else {
            divider.setBackgroundColor(getResources().getColor(R.color.six_line));
        }
        return divider;
    }

    
    /**
     * 根据方向创建布局
     */
    private LinearLayout createLayout(int orientation) {
        LinearLayout layout = new LinearLayout(getActivity());
        // Full width, height wrapped to content; callers can override this by passing their own
        // parameters to addView.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setOrientation(orientation);
        return layout;
    }

    private View createWeekHeader() {
        LinearLayout weekLayout = createLayout(LinearLayout.HORIZONTAL);
        // Builds seven 35-pixel headers, each given the weekday DayStyle.getWeekDay returns for
        // its column and firstDayOfWeek.
        for (int h = 0; h < 7; h++) {
            int day = h;
            DateWidgetDayHeader dayHeader = new DateWidgetDayHeader(getActivity(), cellWidth, 35, nightMode);
            day = DayStyle.getWeekDay(day, firstDayOfWeek);
            dayHeader.setData(day);
            weekLayout.addView(dayHeader);
        }
        return weekLayout;
    }

    private View buildGrid() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Half a cell of margin on each side centres the seven-cell rows within the eight-cell
        // width from onCreate.
        lp.leftMargin = cellWidth / 2;
        lp.rightMargin = cellWidth / 2;
        gridLayout.removeAllViews();
        if (nightMode) {
            gridLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.night_bg_color));
        } else {
            gridLayout.setBackgroundColor(Color.WHITE);
        }
        gridLayout.addView(createWeekHeader(), lp);
        // Clears the old cells so indices in dayCells match only the rows built below.
        dayCells.clear();
        // Rows needed = ceil((days in month + blank leading cells) / 7); a 31-day month starting
        // on Saturday with a Sunday week start gives (31 + 6) / 7 = 5.29, so six rows.
        double totalWeeks = (double) (gridCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) + (gridCalendar
                .get(Calendar.DAY_OF_WEEK) - firstDayOfWeek)) / 7d;
        int weeks = (int) Math.ceil(totalWeeks);
        for (int w = 0; w < weeks; w++) {
            View row = createWeekRow();
            gridLayout.addView(row, lp);
            View divider = createDivider();
            gridLayout.addView(divider);
        }
        return gridLayout;
    }

    private View createWeekRow() {
        LinearLayout week = createLayout(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            // Cells are 1.5 times as tall as they are wide, and all share one click listener.
            DateWidgetDayCell dayCell = new DateWidgetDayCell(getActivity(), cellWidth, (int) (cellWidth * 1.5), nightMode);
            dayCell.setItemClick(cellClickListener);
            dayCells.add(dayCell);
            week.addView(dayCell);
        }
        return week;
    }

    /**
     * 准备日历显示
     */
    private Calendar prepareDisplayCalendar() {
        today.setTimeInMillis(System.currentTimeMillis());
        today.setFirstDayOfWeek(firstDayOfWeek);

        // A time of 0 means nothing is selected, so the current month is shown; otherwise the
        // selected date's month is shown.
        if (selectedDate.getTimeInMillis() == 0) {
            displayCalendar.setTimeInMillis(System.currentTimeMillis());
            displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        } else {
            displayCalendar.setTimeInMillis(selectedDate.getTimeInMillis());
            displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        }
        updateMonthState();
        return displayCalendar;
    }

    /**
     * 记录当前显示的年月，并将显示日历设为当月一号零点
     */
    private void updateMonthState() {
        // Month and year are read before the calendar is moved to the first, so they describe the
        // month being shown.
        currentMonth = displayCalendar.get(Calendar.MONTH);
        currentYear = displayCalendar.get(Calendar.YEAR);

        // Moves to the first at midnight so refreshDayCells can walk the month from day one;
        // milliseconds are not cleared here.
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        displayCalendar.set(Calendar.MINUTE, 0);
        displayCalendar.set(Calendar.SECOND, 0);
        updateMonthHeader();
    }

    /**
     * 刷新布局
     * @return 返回选中的日期
     */
    final DateWidgetDayCell refreshDayCells() {
        DateWidgetDayCell dayCellTmp = null;
        DateWidgetDayCell dayCell = null;
        boolean isSelected = false;
        // 选择日期
        int selectedDay = 0;
        int selectedMonth = 0;
        int selectedYear = 0;
        // Selection fields stay 0 unless a date is selected, so no cell can match when the time is
        // 0.
        if (selectedDate.getTimeInMillis() != 0) {
            isSelected = true;
            selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);
            selectedMonth = selectedDate.get(Calendar.MONTH);
            selectedYear = selectedDate.get(Calendar.YEAR);
        }
        // gridCalendar starts on the first of the shown month and is advanced one day for each
        // in-month cell.
        gridCalendar.setTimeInMillis(displayCalendar.getTimeInMillis());

        // 是否是当月
        if (gridCalendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && gridCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            previousMonthButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.previous_month_not));
            previousMonthButton.setOnClickListener(null);
        } else {
            previousMonthButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.previous_month));
            previousMonthButton.setOnClickListener(new PreviousMonthClickListener());
        }
        int firstDay = gridCalendar.get(Calendar.DAY_OF_WEEK);
        // Count of leading blank cells: with a Sunday week start, a month beginning on Sunday
        // gives 0 and one beginning on Saturday gives 7 - 1 = 6.
        int firstDayOfMonth = firstDay - firstDayOfWeek;
        // buildGrid runs before the loop because it refills dayCells with the row count this month
        // needs.
        View gridLayout = buildGrid();

        // 当日
        int day;
        int month;
        int year;
        int dayOfWeek;
        for (int i = 0; i < dayCells.size(); i++) {
            year = gridCalendar.get(Calendar.YEAR);
            month = gridCalendar.get(Calendar.MONTH);
            day = gridCalendar.get(Calendar.DAY_OF_MONTH);
            dayOfWeek = gridCalendar.get(Calendar.DAY_OF_WEEK);
            dayCell = dayCells.get(i);
            if (i < firstDayOfMonth) {
                dayCell.clearData();
            } else {
                // Once the last day is placed, gridCalendar has rolled into the next month, so the
                // remaining cells are blanked; it is not advanced further, so every trailing cell
                // sees the same month.
                if (month != currentMonth) {
                    dayCell.clearData();
                } else {
                    boolean isToday = false;
                    boolean isBeforeToday = false;
                    if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month && today.get(Calendar.DATE) == day) {
                        isToday = true;
                    } else if (today.get(Calendar.DATE) > day && month == today.get(Calendar.MONTH) && year == today.get(Calendar.YEAR)){
                        isBeforeToday = true;
                    }
                    boolean isWeekend = dayOfWeek == Calendar.SUNDAY ||
                            dayOfWeek == Calendar.SATURDAY;
                    // January 1 is styled the same way as a weekend day.
                    boolean isHoliday = month == Calendar.JANUARY && day == 1;

                    // The matching cell is marked and kept as the return value so
                    // onActivityCreated can give it focus.
                    if (isSelected && selectedDay == day && selectedMonth == month && selectedYear == year) {
                        dayCell.setSelected(true);
                        dayCellTmp = dayCell;
                    } else {
                        dayCell.setSelected(false);
                    }
						
                    boolean hasMemo = false;
                    // The memo flag needs both a set flag at this grid index and a group mapping,
                    // and is true when that day's word group contains keyword.
                    if ((cellFlags != null) && (cellFlags[i] == true)) {
                        if (cellToGroupIndex != null && cellToGroupIndex.containsKey(i)) {
                            int index = cellToGroupIndex.get(i);
                            hasMemo = (dayWordGroups.get(index)).contains(keyword);
                        }
                    }
                    // Every in-month cell gets the whole dates list rather than a per-day slice.
                    dayCell.setData(year, month, day, isToday, isWeekend || isHoliday, currentMonth, hasMemo, isBeforeToday, dates);
                    gridCalendar.add(Calendar.DATE, 1);
                }
            }
        }

        gridLayout.invalidate();
        return dayCellTmp;
    }

    //设置月份和年份
    private void updateMonthHeader() {
        // Calendar.MONTH runs 0 to 11, matching the order of monthNames.
        monthText.setText(monthNames[displayCalendar.get(Calendar.MONTH)]);
        yearText.setText(displayCalendar.get(Calendar.YEAR) + "");
    }

    /**
     * 前进月份点击事件
     */
    class NextMonthClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        	BehaviorTracker.logEvent(getActivity(), "word_study_month_change");
            // Clears the selection so no cell is highlighted in the new month.
            selectedDate.setTimeInMillis(0);
            currentMonth++;
            // Wraps December to January of the next year: month 11 + 1 = 12 becomes 0, and the
            // year goes up by one.
            if (currentMonth == 12) {
                currentMonth = 0;
                currentYear++;
            }
            // The day is set to 1 before the month, so a lenient calendar sitting on a 31st cannot
            // roll past a shorter month.
            displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
            displayCalendar.set(Calendar.MONTH, currentMonth);
            displayCalendar.set(Calendar.YEAR, currentYear);
            updateMonthState();
            refreshDayCells();
        }

    }

    /**
     * 后退月份点击事件
     */
    class PreviousMonthClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        	BehaviorTracker.logEvent(getActivity(), "word_study_month_change");
            selectedDate.setTimeInMillis(0);
            currentMonth--;
            // Wraps January back to December of the previous year.
            if (currentMonth == -1) {
                currentMonth = 11;
                currentYear--;
            }
            displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
            displayCalendar.set(Calendar.MONTH, currentMonth);
            displayCalendar.set(Calendar.YEAR, currentYear);
            // Zeroes the time as well, so the stored time is exactly midnight of the first.
            displayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            displayCalendar.set(Calendar.MINUTE, 0);
            displayCalendar.set(Calendar.SECOND, 0);
            displayCalendar.set(Calendar.MILLISECOND, 0);
            updateMonthState();
            refreshDayCells();
        }

    }

    public Calendar getTodayStart() {
        // Midnight today, milliseconds left as they are; loadAgendaData measures grid positions
        // from this value.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.setFirstDayOfWeek(firstDayOfWeek);
        return today;
    }

    public Calendar getMonthStart() {
        // First of the current month at midnight, in the default time zone.
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        return monthStart;
    }

    public Calendar getMonthEnd(Calendar start) {
        Calendar result = Calendar.getInstance();
        // Works on a clone so the caller's start calendar is not moved.
        result = (Calendar) start.clone();
        result.add(Calendar.MONTH, 1);
        result.add(Calendar.DATE, -1);
        return result;
    }

    private int daysBetween(Calendar startDay, Calendar endDay) {
        // Clones so the callers' calendars keep their time of day.
        startDay = (Calendar) startDay.clone();
        endDay = (Calendar) endDay.clone();
        clearTime(startDay);
        clearTime(endDay);

        long startTime = startDay.getTimeInMillis();
        long endTime = endDay.getTimeInMillis();

        long diffTime = startTime - endTime;
        long diffDays = millisToDays(diffTime);
        // The result is a grid index, not a plain day count: endDay's weekday offset from
        // firstDayOfWeek, which equals the number of leading blank cells when endDay is the first
        // of the month, is added to the difference.
        return (int) diffDays + (endDay.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek);
    }

    private int millisToDays(long millis) {
        // Rounding rather than truncating turns a 23- or 25-hour day across a daylight-saving
        // change into one day; 23 hours is 0.96, which rounds to 1.
        return (int) Math.round(millis/ (1000.0d * 60 * 60 * 24));
    }

    private void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
