/*
 * Shows a month grid of word-review tasks and, under it, the review tasks for the chosen day.
 * onCreate sizes the cells from the screen width and calls init. init wraps the inflated
 * calendar_main layout in a scroll view, draws the grid, works out the first and last day of the
 * current month, loads that range's agenda from the offline word database and then clicks today's
 * cell. updateCalendar rebuilds every DateWidgetDayCell from calStartDate, calToday and
 * calSelected, so month buttons and day clicks change those calendars first and then call it. A
 * day click fills sixdate_layout with the matching SixDate entry or a no-data message.
 */
package com.velvora.word;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.util.DateUtil;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.easyofflinelib.service.WordOfflineInterface;
import com.velvora.model.SixDate;
import com.velvora.model.SixDateItem;
import com.velvora.utils.DownloadUtil;
import com.velvora.easywordlib.views.CircleView;
import com.velvora.view.DateWidgetDayCell;
import com.velvora.view.DateWidgetDayHeader;
import com.velvora.easywordlib.views.DayStyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

@ContentView(R.layout.layout_wordagenda)
public class WordAgendaActivity extends BaseFragmentActivity {

	@ViewInject(R.id.iv_topbar_back)
	private ImageView iv_topbar_back;
	@ViewInject(R.id.tv_topbar_title)
	private TextView tv_topbar_title;
	@ViewInject(R.id.ll_word_agenda)
	private LinearLayout lmainLayout;

	private Context mContext;

	private LinearLayout layContent = null;

	/**
	 * Cells in grid order, seven per row, refilled by generateCalendarRow on every rebuild; an
	 * index from GetNumFromDate points into this list.
	 */
	private ArrayList<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();

	private ArrayList<String> Calendar_Source = null;
	private List<SixDate> sixLists=new ArrayList<SixDate>();
	private Hashtable<Integer, Integer> calendar_Hashtable = new Hashtable<Integer, Integer>();
	private Boolean[] flag = null;
	/**
	 * Static, so this calendar is shared by every instance of the activity; after
	 * UpdateStartDateForMonth it holds midnight on day 1 of the displayed month.
	 */
	public static Calendar calStartDate = Calendar.getInstance();// 当前显示的日历
	private Calendar startDate = null;// 获取第一天的时间
	private Calendar endDate = null;
	private Calendar calToday = Calendar.getInstance();// 今日
	private Calendar calCalendar = Calendar.getInstance();// 当前日历
	/**
	 * A time of 0 here means no day is selected; the month buttons set it to 0 and updateCalendar
	 * then marks no cell as selected.
	 */
	private Calendar calSelected = Calendar.getInstance();// 当前选择的日历

	/**
	 * Zero-based like Calendar.MONTH (0 is January), kept in step with calStartDate by
	 * UpdateStartDateForMonth and wrapped by the month buttons.
	 */
	private int iMonthViewCurrentMonth = 0;// 当前视图月
	private int iMonthViewCurrentYear = 0;// 当前视图年
	private int iFirstDayOfWeek = Calendar.SUNDAY;// 视图的起始天
	private int Cell_Width;
	private int Calendar_Width;

	/**
	 * Indexed by Calendar.MONTH to give the title text, so index 0 is JAN.
	 */
	private String[] months_en = { "JAN","FEB","MAR","APR","MAY",
			"JUNE","JULY","AUG","SEPT","OCT",
			"NOV","DEC" };


	private TextView Top_Date;
	private TextView Top_Year;
	private LinearLayout mainLayout;
	private ScrollView mainSLayout;
	private LinearLayout arrange_layout;
	private LinearLayout sixdate_layout;
	private TextView arrange_text;
	private Button btn_pre_month;
	private Button btn_next_month;

	String keyword = "";

	int dayvalue=-1;
	private boolean isnight;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Calendar_Width = display.getWidth();
		// Seven day columns plus two half-cell side margins take about eight cell widths; with a
		// 1080 px wide display this gives 1080 / 8 + 1 = 136.
		Cell_Width = (Calendar_Width / 8) + 1;
		mContext = this;
		init();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("page_word_agenda"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_word_agenda"); // 保证 onPageEnd 在onPause
	}
	
	

	private void init() {
		
		tv_topbar_title.setText("学习日历");
		iv_topbar_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
		
		mainSLayout = new ScrollView(this);
		mainSLayout.setBackgroundColor(getResources().getColor(R.color.white));

		mainLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.calendar_main, null);

		Top_Date = (TextView) mainLayout.findViewById(R.id.Top_Date);
		Top_Year = (TextView) mainLayout.findViewById(R.id.Top_Year);
		btn_pre_month = (Button) mainLayout.findViewById(R.id.btn_pre_month);
		btn_next_month = (Button) mainLayout.findViewById(R.id.btn_next_month);
		btn_next_month.setOnClickListener(new Next_MonthOnClickListener());
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		arrange_layout = createLayout(LinearLayout.VERTICAL);
		sixdate_layout = createLayout(LinearLayout.VERTICAL);
		if (isnight) {
			sixdate_layout.setBackgroundColor(getResources().getColor(R.color.color_373a44));
		} else {
			sixdate_layout.setBackgroundColor(getResources().getColor(R.color.six_line));
		}
		layContent = createLayout(LinearLayout.VERTICAL);

		arrange_text = new TextView(this);
		if (isnight) {
			arrange_text.setBackgroundColor(getResources().getColor(R.color.color_373a44));
			arrange_text.setTextColor(getResources().getColor(R.color.color_9a9daa));
		} else {
			arrange_text.setBackgroundColor(getResources().getColor(R.color.six_line));
			arrange_text.setTextColor(Color.BLACK);
		}
		arrange_text.setTextSize(15f);
		arrange_text.setPadding(56, 30, 0, 30);
		arrange_text.setText("当日任务");

		arrange_layout.addView(layContent);
		arrange_layout.addView(arrange_text);
		arrange_layout.addView(sixdate_layout, lp);
		
		mainLayout.addView(arrange_layout, lp);

		mainSLayout.addView(mainLayout, lp);

		lmainLayout.addView(mainSLayout, lp);

		// 开始初始化日历
		calStartDate = getCalendarStartDate();
		// calSelected starts at the current time, so on first draw today's cell is the one
		// returned as selected.
		DateWidgetDayCell daySelected = updateCalendar();
		
		// 默认情况下获得焦点
		if (daySelected != null) {
			daySelected.requestFocus();
		}


		// These three steps must run before getOfflineAgendaGlobal, which uses startDate and
		// endDate as the query range and calToday to find the cell to click.
		calToday=GetTodayDate();//当前天
		startDate=GetStartDate();//获取当月的一号

		endDate = GetEndDate(startDate);//获取当月的最后一天

		getOfflineAgendaGlobal();//获取数据
	}
	
	
	/**
	 * 获取学习日历
	 */
	private void getOfflineAgendaGlobal() {
		int wtid = 3;
		
		// Asks the offline word database for the agenda between the month's first and last day,
		// passing the local time-zone value as an integer. fastjson then parses the returned
		// string into SixDateItem.
		String alldate = WordOfflineInterface.getInstance(this,wtid, DownloadUtil.getWordDBFileName(this)).
		getAgendaList(new Date(startDate.getTimeInMillis()),new Date(endDate.getTimeInMillis()),Integer.valueOf(DateUtil.getLocalTimeZone()));
		SixDateItem mSixDateItem = JSON.parseObject(alldate, SixDateItem.class);
		this.sixLists = mSixDateItem.getAgenda_list();
		// The grid is rebuilt so that every cell gets the new sixLists through setData, and days
		// is refilled before it is indexed below.
		updateCalendar();
	
		// Example: if the month starts on a Wednesday (offset 3 from Sunday) and today is the
		// 10th, the index is 9 + 3 = 12, the sixth cell of the second row.
		int day= GetNumFromDate(calToday,startDate);

		days.get(day).doItemClick();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a request code of -1 closes this screen; other results are passed on to the
		// superclass alone.
		if(requestCode == -1){
			finish();
		}
	}


	/**
	 * Records the clicked date in calSelected, shows that day's tasks, then rebuilds the grid so
	 * the selection highlight follows calSelected.
	 */
	private DateWidgetDayCell.OnItemClick mOnDayCellClick = new DateWidgetDayCell.OnItemClick() {

		@Override
		public void OnClick(DateWidgetDayCell item) {
			EzjBehaviorAgent.onEvent(mContext, "word_calendar_dateChange");
			calSelected.setTimeInMillis(item.getDate().getTimeInMillis());// 更新选中的日子
			item.setSelected(true);

			// If sixLists is null the task panel is left as it was. An empty list shows the
			// no-data message. Each entry checked before a match redraws the no-data view, and a
			// matching entry then replaces it. If nothing matches, the no-data view from the last
			// entry stays.
			if (sixLists != null) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				// Dates are compared as "yyyy-MM-dd" strings, so the SixDate date must use the
				// same format to match.
				String iDateAll = formatter.format(item.getDate().getTime());
				if (sixLists.size() == 0) {
					addNoDataLayout();
				}
				for (int i = 0; i < sixLists.size(); i++) {
					String date = sixLists.get(i).getDate();
					if (iDateAll.equals(date)) {
						addSixDateLayout(sixLists.get(i));
						break;
					}else{
						addNoDataLayout();
					}
				}
			}
			updateCalendar();
		}
	};

	/**
	 * Clears the task panel and adds one 100 px row per item in the entry's list.
	 */
	private void addSixDateLayout(SixDate date) {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);

		sixdate_layout.removeAllViews();
		for (int i = 0; i < date.getList().size(); i++) {
			LinearLayout six_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.sixdate_item, null);

			// By day, even rows use six_item and odd rows use six_line to make stripes. In night
			// mode every row uses the same dark colour.
			if (i % 2 == 0) {
				if (isnight) {
					six_layout.setBackgroundColor(getResources().getColor(R.color.color_292c37));
				} else {
					six_layout.setBackgroundColor(getResources().getColor(R.color.six_item));
				}

			} else if (isnight) {
				six_layout.setBackgroundColor(getResources().getColor(R.color.color_292c37));
			} else {
				six_layout.setBackgroundColor(getResources().getColor(R.color.six_line));
			}
			CircleView cView = (CircleView) six_layout.findViewById(R.id.sixdate_img);
			// The item's str picks the circle colour and text: status2 to status7 mean review
			// rounds one to six, and field i is the number of word groups. Any other str leaves
			// the inflated row's default look.
			TextView tView = (TextView) six_layout.findViewById(R.id.sixdate_txt);
			
			if (isnight) {
				tView.setTextColor(getResources().getColor(R.color.color_9a9daa));
			} else {
				tView.setTextColor(Color.BLACK);
			}

			// 每个小圈的颜色 ，等级
			if (date.getList().get(i).str.equals("status2")) {
				cView.setColor(getResources().getColor(R.color.six_dgreen));
				tView.setText("有" + date.getList().get(i).i + "组单词需要进行第一轮复习");
			}else if(date.getList().get(i).str.equals("status3")) {
				cView.setColor(getResources().getColor(R.color.six_lgreen));
				tView.setText("有" + date.getList().get(i).i + "组单词需要进行第二轮复习");
			}else if(date.getList().get(i).str.equals("status4")) {
				cView.setColor(getResources().getColor(R.color.six_blue));
				tView.setText("有" + date.getList().get(i).i + "组单词需要进行第三轮复习");
			}else if(date.getList().get(i).str.equals("status5")) {
				cView.setColor(getResources().getColor(R.color.six_purple));
				tView.setText("有" + date.getList().get(i).i + "组单词需要进行第四轮复习");
			}else if(date.getList().get(i).str.equals("status6")) {
				cView.setColor(getResources().getColor(R.color.six_red));
				tView.setText("有" + date.getList().get(i).i + "组单词需要进行第五轮复习");
			}else if(date.getList().get(i).str.equals("status7")) {
				cView.setColor(getResources().getColor(R.color.six_yellow));
				tView.setText("有" + date.getList().get(i).i + "组单词需要进行第六轮复习");
			}

			sixdate_layout.addView(six_layout, lp);
			if (isnight) {
				// Divider lines between rows are added only in night mode; by day the stripes
				// separate the rows.
				sixdate_layout.addView(createLineView());
			}
		}
		sixdate_layout.invalidate();
	}

	/**
	 * Replaces the task panel with a single 110 px row that says there are no word groups to
	 * review that day.
	 */
	private void addNoDataLayout() {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 110);

		sixdate_layout.removeAllViews();

		TextView text = new TextView(this);
		text.setText("当日暂无待复习词组");
		text.setPadding(45, 0, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setTextSize(16f);
		if (isnight) {
			text.setTextColor(getResources().getColor(R.color.color_9a9daa));
			text.setBackgroundColor(getResources().getColor(R.color.color_292c37));
		} else {
			text.setTextColor(Color.BLACK);
			text.setBackgroundColor(getResources().getColor(R.color.six_item));
		}

		sixdate_layout.addView(text, lp);

		sixdate_layout.invalidate();

	}
	
	/**
	 * Builds year/month/day with a 1-based month and no zero padding, so the fifth day of the
	 * third month gives YEAR/3/5.
	 */
	protected String GetDateShortString(Calendar date) {
		String returnString = "";
		returnString += date.get(Calendar.YEAR) + "/";
		returnString += (date.get(Calendar.MONTH) + 1) + "/";
		returnString += date.get(Calendar.DAY_OF_MONTH);
		return returnString;
	}

	private View createLineView() {
		View view = new View(this);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		if (isnight) {
			view.setBackgroundColor(getResources().getColor(R.color.color_373a44));
		} else {
			view.setBackgroundColor(getResources().getColor(R.color.six_line));
		}
		return view;
	}

	private LinearLayout createLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lay.setOrientation(iOrientation);
		return lay;
	}

	/**
	 * Builds the weekday header row: each of the seven 35 px high columns gets the weekday that
	 * DayStyle.getWeekDay returns for that column and iFirstDayOfWeek.
	 */
	private View generateCalendarHeader() {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iDay = 0; iDay < 7; iDay++) {
			DateWidgetDayHeader day = new DateWidgetDayHeader(this, Cell_Width, 35);
			int iWeekDay = DayStyle.getWeekDay(iDay, iFirstDayOfWeek);
			day.setData(iWeekDay);
			layRow.addView(day);
		}

		return layRow;
	}

	/**
	 * Rebuilds the grid inside layContent: header, divider, then enough rows of new cells to cover
	 * the month. It needs calCalendar set to day 1 of the displayed month, which updateCalendar
	 * does first.
	 */
	private View generateCalendarMain() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = Cell_Width/2;
		lp.rightMargin = Cell_Width/2;

		layContent.removeAllViews();// 这句话一定要加，不然怀疑你初始化多次

		if (isnight) {
			layContent.setBackgroundColor(getResources().getColor(R.color.color_292c37));
		} else {
			layContent.setBackgroundColor(Color.WHITE);
		}

		layContent.addView(generateCalendarHeader(), lp);
		layContent.addView(createLineView());
		// New cells are appended to days, so the old ones must go first, or indexes would point at
		// cells that are no longer shown.
		days.clear();

		int iMonthLastDay = calCalendar
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		// This local is the weekday of day 1 of the month, unlike the field of the same name,
		// which is the week's first column.
		int iFirstDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);
		int iFirstDay = iFirstDayOfWeek - this.iFirstDayOfWeek;
		// Example: a 31-day month starting on a Wednesday gives leading blanks 4 - 1 = 3, and
		// ceil(34 / 7) = 5 rows, which is 35 cells.
		double row = Math.ceil((iMonthLastDay + iFirstDay) / 7.0d);
		for (int iRow = 0; iRow < row; iRow++) {
			layContent.addView(generateCalendarRow(), lp);
			layContent.addView(createLineView());
		}
		return layContent;
	}

	/**
	 * Each cell is 1.5 times as tall as it is wide, is wired to mOnDayCellClick, and is added to
	 * days in display order.
	 */
	private View generateCalendarRow() {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);

		for (int iDay = 0; iDay < 7; iDay++) {
			DateWidgetDayCell dayCell = new DateWidgetDayCell(this, Cell_Width,
					(Cell_Width*3)/2,isnight);
			dayCell.setItemClick(mOnDayCellClick);
			days.add(dayCell);
			layRow.addView(dayCell);
		}

		return layRow;
	}

	/**
	 * Moves calToday to now, then points calStartDate at the selected date, or at now when nothing
	 * is selected, and snaps it to day 1 of that month.
	 */
	private Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);

		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}

		UpdateStartDateForMonth();
		return calStartDate;
	}

	/**
	 * Steps back one month, wrapping from January (0) to December (11) of the year before, and
	 * clears any selection before redrawing.
	 */
	class Pre_MonthOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			EzjBehaviorAgent.onEvent(mContext, "word_study_month_change");
			calSelected.setTimeInMillis(0);
			iMonthViewCurrentMonth--;// 当前月-1
			if (iMonthViewCurrentMonth == -1) {
				iMonthViewCurrentMonth = 11;
				iMonthViewCurrentYear--;
			}

			calStartDate.set(Calendar.DAY_OF_MONTH, 1);
			calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
			calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);

			calStartDate.set(Calendar.HOUR_OF_DAY, 0);
			calStartDate.set(Calendar.MINUTE, 0);
			calStartDate.set(Calendar.SECOND, 0);
			calStartDate.set(Calendar.MILLISECOND, 0);

			UpdateStartDateForMonth();
			updateCalendar();
		}

	}

	/**
	 * Steps forward one month, wrapping from December (11) to January (0) of the next year.
	 * sixLists is not fetched again here, so cells get the list loaded by init.
	 */
	class Next_MonthOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			EzjBehaviorAgent.onEvent(mContext, "word_calendar_monthChange");
			calSelected.setTimeInMillis(0);
			iMonthViewCurrentMonth++;// 当前月+1
			if (iMonthViewCurrentMonth == 12) {
				iMonthViewCurrentMonth = 0;
				iMonthViewCurrentYear++;
			}
			calStartDate.set(Calendar.DAY_OF_MONTH, 1);
			calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
			calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);

			UpdateStartDateForMonth();
			updateCalendar();
		}

	}

	/**
	 * Copies calStartDate's month and year into the view fields, then moves it to the start of day
	 * 1 and refreshes the title.
	 */
	private void UpdateStartDateForMonth() {
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.HOUR_OF_DAY, 0);
		calStartDate.set(Calendar.MINUTE, 0);
		calStartDate.set(Calendar.SECOND, 0);

		UpdateCurrentMonthDisplay();
	}

	/**
	 * Fills the freshly generated cells. calCalendar walks forward from day 1 and only moves on
	 * for cells in the month, so cells before the first weekday and after the last day are
	 * cleared. It returns the selected cell, or null.
	 */
	private DateWidgetDayCell updateCalendar() {
		DateWidgetDayCell daySelected = null;
		boolean bIsSelection = false;
		
		if (calSelected.getTimeInMillis() != 0) {
			bIsSelection = true;
		}

		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);

		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());
		
	
		// While the current month is shown, the previous-month button gets the disabled drawable
		// and no listener, so the user cannot go back before the current month.
		if(calCalendar.get(Calendar.MONTH) == calToday.get(Calendar.MONTH) && calCalendar.get(Calendar.YEAR) == calToday.get(Calendar.YEAR)){
			btn_pre_month.setBackgroundDrawable(getResources().getDrawable(R.drawable.previous_month_not));
			btn_pre_month.setOnClickListener(null);
		}else{
			btn_pre_month.setBackgroundDrawable(getResources().getDrawable(R.drawable.previous_month));
			btn_pre_month.setOnClickListener(new Pre_MonthOnClickListener());
		}

		int iDay = 0;
		int iFirstDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);

		// Number of leading blank cells. Example: with Sunday as the first column and day 1 on a
		// Tuesday, 3 - 1 = 2 cells are cleared.
		int beginDay = iFirstDayOfWeek - this.iFirstDayOfWeek;
		generateCalendarMain();

		DateWidgetDayCell dayCell = null;
		for (int i = 0; i < days.size(); i++) {
			int iYear = calCalendar.get(Calendar.YEAR);
			int iMonth = calCalendar.get(Calendar.MONTH);
			int iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);

			dayCell = days.get(i);

			iDay = 0;
			if (i < beginDay) {
			
				dayCell.clearData();
			} else if (iMonth != iMonthViewCurrentMonth) {

				dayCell.clearData();
			} else {

				iDay = calCalendar.get(Calendar.DATE);

				boolean bToday = false;
			
				boolean hasRecord = false;
				boolean isLastDay = false;
				// In the current month, today's cell is flagged bToday and earlier days are
				// flagged isLastDay; in other months both stay false.
				if (calToday.get(Calendar.YEAR) == iYear
						&& calToday.get(Calendar.MONTH) == iMonth) {
					if (calToday.get(Calendar.DAY_OF_MONTH) == iDay) {
						bToday = true;
					}else if(calToday.get(Calendar.DAY_OF_MONTH) > iDay){
						isLastDay=true;
					}
				}

				boolean bHoliday = false;
				// Saturdays, Sundays and 1 January count as holidays.
				if ((iDayOfWeek == Calendar.SATURDAY)
						|| (iDayOfWeek == Calendar.SUNDAY)) {
					bHoliday = true;
				}
				if ((iMonth == Calendar.JANUARY) && (iDay == 1)) {
					bHoliday = true;
				}

				boolean bSelected = false;
				if (bIsSelection) {
					if ((iSelectedDay == iDay) && (iSelectedMonth == iMonth)
							&& (iSelectedYear == iYear)) {
						bSelected = true;
					}
				}

			

				dayCell.setSelected(bSelected);
				// hasRecord becomes true only when flag, calendar_Hashtable and Calendar_Source
				// all hold data for this cell index and the source text contains keyword.
				if (flag != null && flag[i] && calendar_Hashtable != null
						&& calendar_Hashtable.containsKey(i)) {
					hasRecord = Calendar_Source
							.get(calendar_Hashtable.get(i)).contains(keyword);
				}
				
				if (bSelected)
					daySelected = dayCell;
				dayCell.setData(iYear, iMonth, iDay, bToday, bHoliday,
						iMonthViewCurrentMonth, hasRecord , isLastDay,sixLists);
				// Advancing only here keeps calCalendar on the date that belongs to the next cell
				// in the month.
				calCalendar.add(Calendar.DATE, 1);
			}
		}

		layContent.invalidate();
		return daySelected;
	}

	@Override
	public void onClickEvent(View view) {

	}

	// 更新标题显示
	private void UpdateCurrentMonthDisplay() {
		// Shows the English month abbreviation and the year of calStartDate.
		Top_Date.setText(months_en[calStartDate.get(Calendar.MONTH)]);
		Top_Year.setText(calStartDate.get(Calendar.YEAR) + "");

	}

	/**
	 * A new calendar for today with hour, minute and second set to 0; milliseconds are left as
	 * they are.
	 */
	public Calendar GetTodayDate() {
		Calendar cal_Today = Calendar.getInstance();
		cal_Today.set(Calendar.HOUR_OF_DAY, 0);
		cal_Today.set(Calendar.MINUTE, 0);
		cal_Today.set(Calendar.SECOND, 0);

		cal_Today.setFirstDayOfWeek(iFirstDayOfWeek);
		return cal_Today;
	}

	/**
	 * Day 1 of the real current month, worked out from now rather than from the displayed month,
	 * so the agenda query always covers the current month.
	 */
	public Calendar GetStartDate() {
		Calendar cal_Now = Calendar.getInstance();

		cal_Now.set(Calendar.DATE, 1); // 设置日为当月的第一天
		cal_Now.set(Calendar.HOUR_OF_DAY, 0);
		cal_Now.set(Calendar.MINUTE, 0);
		cal_Now.set(Calendar.SECOND, 0);
		return cal_Now;
	}

	/**
	 * Example: if startDate is the 1st of March, adding a month gives the 1st of April and going
	 * back a day gives the 31st of March.
	 */
	public Calendar GetEndDate(Calendar startDate) {

		Calendar cal_Now = Calendar.getInstance();
		cal_Now = (Calendar) startDate.clone();
		cal_Now.add(Calendar.MONTH, 1); // 推迟一个月
		cal_Now.add(Calendar.DAY_OF_MONTH, -1);// 月末-一天

		return cal_Now;
	}

	/**
	 * 根据两个时间相差的天数计算日历格子的下标
	 */
	private int GetNumFromDate(Calendar now, Calendar returnDate) {
		// Both calendars are cloned before being set to midnight, so the callers' calendars are
		// not changed.
		Calendar cNow = (Calendar) now.clone();
		Calendar cReturnDate = (Calendar) returnDate.clone();

		setTimeToMidnight(cNow);
		setTimeToMidnight(cReturnDate);

		// 求开始时间和结束时间的差
		long todayMs = cNow.getTimeInMillis();
		long returnMs = cReturnDate.getTimeInMillis();
		long intervalMs = todayMs - returnMs;

		// Days between the two dates plus returnDate's weekday offset from the first column gives
		// the cell position counted from the first cell of the grid.
		int index = millisecondsToDays(intervalMs)
				+ (cReturnDate.get(Calendar.DAY_OF_WEEK) - iFirstDayOfWeek);

		return index;
	}

	private int millisecondsToDays(long intervalMs) {
		// Rounding instead of truncating keeps whole days whole when a day is 23 or 25 hours long:
		// 23 h / 24 h is about 0.96, which rounds to 1.
		return (int) Math.round(intervalMs / (1000 * 86400.0));
	}

	private void setTimeToMidnight(Calendar calendar) {
		// Clears every time field down to milliseconds, so two dates on the same day give the same
		// time value.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

}
