/*
 * Static helpers that parse, format and compare date strings, mostly in the yyyy-MM-dd HH:mm:ss
 * pattern, each call building its own SimpleDateFormat in the device's default time zone. The
 * course checks parse start and end strings and compare them with a current time. Some of them
 * take that time in milliseconds and others in epoch seconds, so a caller must pass the unit each
 * one expects. Parse failures are swallowed and become a default result, usually false, 0 or an
 * empty string. getInternetTime works on its own thread, reads a server's Date header and hands
 * the result of secondBetween to a listener.
 */
package com.velvora.baselib.util;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

	/**
	 * Seconds in ten minutes (600) and in one day (86400), for callers that count in seconds.
	 */
	public static final int secondfor10minute = 10 * 60;
	public static final int secondfor1Day = 60 * 60 * 24;
	public static final String defaultFormat = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Returns an empty string when date is empty or does not match formatFrom; otherwise the
	 * parsed instant is re-printed with formatTo.
	 */
	public static String formatDate(String date, String formatFrom, String formatTo) {
		SimpleDateFormat form = new SimpleDateFormat(formatFrom);
		String str = "";
		if (TextUtils.isEmpty(date)) {
			return str;
		}
		try {
			Date d = form.parse(date);
			SimpleDateFormat forms = new SimpleDateFormat(formatTo);
			str = forms.format(d);
		} catch (ParseException e) {

		}
		return str;
	}

	public static String getCurrentTimeYYYYMMDD() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String mTime = sdf.format(new Date());

		return mTime;
	}

	/**
	 * Only the seconds field (0 to 59) of the current local time, not a full timestamp.
	 */
	public static int getCurrentTimeSS() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.SECOND);
	}

	public static String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String mTime = sdf.format(new Date());

		return mTime;
	}

	/**
	 * Takes epoch milliseconds and prints them in the device's time zone.
	 */
	public static String getCurrentTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String mTime = sdf.format(new Date(time));

		return mTime;
	}

	/*
	 * 获取时间，24小时格式，HH:mm
	 */
	public static String getTimeByMillis(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(millis));
	}

	// 获取当前设备时区
	public static String getLocalTimeZone() {
		// Pattern Z prints a sign and four digits such as +0800 or -0530; only the sign and the
		// two hour digits are kept, so -0530 becomes -05 and the minutes are dropped.
		SimpleDateFormat dateFormat = new SimpleDateFormat("Z");
		// Kept as the result only when the formatted offset is shorter than three characters.
		String timezone = "8";
		String currentDate = dateFormat.format(new Date());
		String sign = "";
		if (currentDate.length() >= 3) {
			sign = currentDate.substring(0, 1);
			timezone = currentDate.substring(1, 3);
			if ("-".equals(sign)) {
				timezone = sign + timezone;
			}
		}
		// parseInt strips leading zeros, so "08" gives "8" and "-03" gives "-3"; a plus sign is
		// never kept.
		return "" + Integer.parseInt(timezone);
	}

	// 计算时间差
	public static boolean isCoursePlaying(String start_time, String end_time) {
		boolean b = false;
		// Either string empty or unparsable leaves the result false.
		if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				Date startdDate = sdf.parse(start_time);
				Date endDate = sdf.parse(end_time);
				// The window opens 30 minutes (1,800,000 ms) before start_time and stays open
				// through end_time inclusive, so a 10:00 start reports true from 09:30 on.
				long startTime = startdDate.getTime() - 30 * 1000 * 60;

				long endTime = endDate.getTime();
				long nowTime = System.currentTimeMillis();

				if (nowTime >= startTime && nowTime <= endTime) {
					b = true;
				} else {
					b = false;
				}
			} catch (ParseException e) {
			}

		}
		return b;
	}

	public static boolean isCoursePlayingForHalfhour(Long curr_time, String start_time) {
		boolean b = false;
		if (!TextUtils.isEmpty(start_time)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				Date startdDate = sdf.parse(start_time);
				long startTime = startdDate.getTime() - 30 * 1000 * 60;

				// curr_time is in milliseconds; true once it reaches 30 minutes before start_time,
				// with no upper bound.
				if (curr_time >= startTime) {
					b = true;
				}

			} catch (ParseException e) {
			}

		}
		return b;
	}

	public static boolean isCourseOver(Long curr_time, String end_time) {
		boolean b = false;
		if (!TextUtils.isEmpty(end_time)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				Date endDate = sdf.parse(end_time);
				long endTime = endDate.getTime();

				// curr_time is in milliseconds; true from the exact end instant onward.
				if (curr_time >= endTime) {
					b = true;
				}

			} catch (ParseException e) {
			}

		}
		return b;
	}

	public static boolean isCoursePlaying4(long curr_time, String end_time) {
		boolean b = false;
		if (!TextUtils.isEmpty(end_time)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date d2 = sdf.parse(end_time);
				LogUtils.d("summer", curr_time + "--" + d2.getTime());
				// Integer division truncates the elapsed milliseconds to whole days, so 13.9 days
				// after end_time gives 13 and true, while 14.0 gives false; a curr_time before
				// end_time gives a negative count and also true.
				if ((curr_time - d2.getTime()) / (24 * 60 * 60 * 1000) < 14) {
					b = true;
				}
			} catch (ParseException e) {
				LogUtils.d("summer", e.getMessage() + "--" + e.getLocalizedMessage());

			}

		}
		return b;
	}

	public static boolean isCoursePlaying(long time, String start_time, String end_time) {
		boolean b = false;
		if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				Date startdDate = sdf.parse(start_time);
				Date endDate = sdf.parse(end_time);
				// This overload takes time in epoch seconds, so both parsed instants are divided
				// by 1000; the start is inclusive and the end exclusive, matching courseEnd, which
				// is true from endTime on.
				long startTime = startdDate.getTime() / 1000;

				long endTime = endDate.getTime() / 1000;

				if (time >= startTime && time < endTime) {
					b = true;
				}
			} catch (ParseException e) {
			}

		}
		return b;
	}

	public static boolean courseUnstart(long time, String start_time) {
		boolean b = false;
		if (!TextUtils.isEmpty(start_time)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				Date startdDate = sdf.parse(start_time);
				// time is in epoch seconds; true only strictly before the start second.
				long startTime = startdDate.getTime() / 1000;

				if (time < startTime) {
					b = true;
				}
			} catch (ParseException e) {
			}

		}
		return b;

	}

	public static boolean courseEnd(long time, String end_time) {
		boolean b = false;
		if (!TextUtils.isEmpty(end_time)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				Date endDate = sdf.parse(end_time);
				long endTime = endDate.getTime() / 1000;

				// time is in epoch seconds; true from the end second onward, the complement of the
				// end test in isCoursePlaying(long, ...).
				if (time >= endTime) {
					b = true;
				}
			} catch (ParseException e) {
			}

		}
		return b;
	}

	/**
	 * 日期比较大小
	 *
	 */
	public static int compareDate(String today, String target) {
		try {
			// Only the yyyy-MM-dd part is compared: 1 when today is later, -1 when earlier, and 0
			// when they are equal or when either string fails to parse.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			Date todayDate = sdf.parse(today);
			Date targetDate = sdf.parse(target);
			if (todayDate.getTime() > targetDate.getTime()) {
				return 1;
			} else if (todayDate.getTime() < targetDate.getTime()) {
				return -1;
			} else {
				return 0;
			}

		} catch (ParseException e) {

		}
		return 0;
	}

	/**
	 * 获取本地当天的日期（day）
	 * 
	 * @return
	 */
	public static String getCurrentDay() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// Zero-pads to two digits, so day 7 gives "07".
		if (day < 10) {
			return "0" + day;
		}
		return "" + day;
	}

	public static String getCurrentDayByHttp(String timeByHttp) {
		try {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Any exception here, including a null or unparsable string, falls back to the
			// device's current day.
			Date parse = sdf.parse(timeByHttp);
			calendar.setTime(parse);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			if (day < 10) {
				return "0" + day;
			}
			return "" + day;
		} catch (Exception e) {
			LogUtils.exception(e);
			return getCurrentDay();
		}
	}

	public static String getCurrentMonthAndYearEnByHttp(String timeByHttp) {
		try {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date parse = sdf.parse(timeByHttp);
			calendar.setTime(parse);
			// Calendar.MONTH counts from 0, hence the +1 before the 1-to-12 lookup; a March date
			// gives "Mar." followed by the four-digit year.
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			return getEnMonthSimpleStr(month) + year;
		} catch (Exception e) {
			LogUtils.exception(e);
			// On any failure the device's own month and year are used instead.
			return getCurrentMonthAndYearEn();
		}

	}

	/**
	 * 获取当前整版时间：月，年
	 * 
	 * @return
	 */
	public static String getCurrentMonthAndYearEn() {
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		return getEnMonthSimpleStr(month) + year;
	}

	/**
	 * @param dateStr
	 *            yyyy-MM
	 * @return
	 */
	public static int getSeatMonth(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		int month = -1;
		try {
			Date date = sdf.parse(dateStr);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			month = c.get(Calendar.MONTH);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// On a parse failure month stays -1 and this returns 0; otherwise the zero-based Calendar
		// month plus one, so a March string gives 3.
		return month + 1;
	}

	/**
	 * @param dateStr
	 *            yyyy-MM
	 * @return
	 */
	public static String getSeatMonth(String dateStr, Locale loc) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String montStr = "";
		try {
			Date date = sdf.parse(dateStr);
			// MMM gives the locale's short month name and the trailing period is copied literally;
			// the result stays empty on a parse failure.
			montStr = new SimpleDateFormat("MMM.", loc).format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return montStr;
	}

	/**
	 * 获取当前日期时间
	 * 
	 * @param format
	 *            --时间字符串模板，如：yyyy-MM-dd HH:mm:ss
	 * @return 当前日期时间；如：2015-01-01 12:00:00
	 */
	public static String getCurrentDateWittFormat(String format) {
		// SimpleDateFormat throws IllegalArgumentException when format is not a valid pattern;
		// nothing here catches it.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date d = new Date();
		String dateTimeStr = sdf.format(d);
		return dateTimeStr;
	}

	/**
	 * 英文月份缩写
	 * 
	 * @param month
	 * @return
	 */
	public static String getEnMonthSimpleStr(int month) {
		// Stays empty for any month outside 1 to 12.
		String mStr = "";
		if (1 == month) {
			mStr = "Jan.";
		} else if (2 == month) {
			mStr = "Feb.";
		} else if (3 == month) {
			mStr = "Mar.";
		} else if (4 == month) {
			mStr = "Apr.";
		} else if (5 == month) {
			mStr = "May.";
		} else if (6 == month) {
			mStr = "June.";
		} else if (7 == month) {
			mStr = "July.";
		} else if (8 == month) {
			mStr = "Aug.";
		} else if (9 == month) {
			mStr = "Sept.";
		} else if (10 == month) {
			mStr = "Oct.";
		} else if (11 == month) {
			mStr = "Nov.";
		} else if (12 == month) {
			mStr = "Dec.";
		}
		return mStr;
	}

	/**
	 * 
	 * @param beforeDate
	 *            yyyy-MM-dd格式
	 * @param nowDate
	 *            yyyy-MM-dd格式
	 * @return
	 */
	public static int daysBetween(String beforeDate, String nowDate) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(beforeDate));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(nowDate));
			long time2 = cal.getTimeInMillis();
			// The gap is divided as a double and rounded, so a span that crosses a daylight-saving
			// change (a 23- or 25-hour day) still counts whole days; dates three days apart give
			// 3, and nowDate before beforeDate gives a negative count.
			long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));

			return Integer.parseInt(String.valueOf(between_days));
		} catch (Exception e) {
			LogUtils.exception(e);
		}
		// Reached when either string fails to parse, so 0 also stands for failure.
		return 0;
	}

	/**
	 * 
	 * @param beforeDate
	 *            yyyy-MM-dd HH:mm:ss格式
	 * @param afterDate
	 *            yyyy-MM-dd HH:mm:ss格式
	 * @return
	 */
	public static int secondBetween(String beforeDate, String afterDate) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(beforeDate));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(afterDate));
			long time2 = cal.getTimeInMillis();
			// Integer division truncates toward zero, and a negative result means afterDate is
			// earlier; a gap beyond int range makes parseInt throw, which is caught and yields 0.
			long between_seconds = (time2 - time1) / (1000);

			return Integer.parseInt(String.valueOf(between_seconds));
		} catch (Exception e) {
			LogUtils.exception(e);
		}
		return 0;
	}

	public static int secondBetween(long mills, String afterDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// mills is in epoch seconds: it is scaled to milliseconds and printed to whole seconds, so
		// it goes through the same parsing as the string overload.
		String beforeDate = sdf.format(new Date(mills * 1000));
		return secondBetween(beforeDate, afterDate);
	}

	/**
	 * 获取发表时间
	 * 
	 * @param time
	 *            ： 时间，固定格式：yyyy-MM-dd HH:mm:ss
	 * @return 显示格式如下
	 *         <p>
	 *         同一天 HH:mm
	 *         <p>
	 *         同一年 MM-dd
	 *         <p>
	 *         不在同一年 yy-MM-dd
	 *         <p>
	 *         异常 ""
	 */
	public static String getPostTime(String time) {
		String postTime = "";
		try {
			// Empty input or a parse failure returns an empty string.
			if (TextUtils.isEmpty(time)) {
				return "";
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Calendar beforeCal = Calendar.getInstance();
			beforeCal.setTime(sdf.parse(time));
			// Same calendar day gives HH:mm, the same year on another day gives MM-dd, and a
			// different year gives yy-MM-dd.
			Calendar nowCal = Calendar.getInstance();
			// 在同一天
			if (beforeCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) && beforeCal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH)
					&& beforeCal.get(Calendar.DAY_OF_MONTH) == nowCal.get(Calendar.DAY_OF_MONTH)) {
				SimpleDateFormat sdfr = new SimpleDateFormat("HH:mm");
				Date d = sdf.parse(time);
				postTime = sdfr.format(d);

			} else if (beforeCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)
					&& (beforeCal.get(Calendar.MONTH) != nowCal.get(Calendar.MONTH) || beforeCal.get(Calendar.DAY_OF_MONTH) != nowCal.get(Calendar.DAY_OF_MONTH))) {// 在同一年
				SimpleDateFormat sdfr = new SimpleDateFormat("MM-dd");
				Date d = sdf.parse(time);
				postTime = sdfr.format(d);
			} else if (beforeCal.get(Calendar.YEAR) != nowCal.get(Calendar.YEAR)) {// 不在同一年
				SimpleDateFormat sdfr = new SimpleDateFormat("yy-MM-dd");
				Date d = sdf.parse(time);
				postTime = sdfr.format(d);
			}
		} catch (Exception e) {

		}

		return postTime;
	}

	/**
	 * Callback for getInternetTime; the listener receives the result of secondBetween as a count
	 * of seconds.
	 */
	public interface OnInternetTimeCompleteListener {
		void onComplete(int internetTime);
	}

	/**
	 * The result goes to the listener on a background thread. It is the seconds from the fetched
	 * server time (the device clock when it can't be fetched) to start_time, positive while
	 * start_time is still ahead.
	 */
	public static void getInternetTime(final String start_time, final OnInternetTimeCompleteListener listener) {

		new Thread() {

			@Override
			public void run() {
				// Declared outside the try so the finally block can disconnect it whether or not
				// the request succeeds.
				URLConnection uc = null;
				try {
					URL url = new URL("http://www.bjtime.cn");
					uc = url.openConnection();// 生成连接对象
					uc.connect(); // 发出连接
					// getDate reads the response's Date header as epoch milliseconds, or 0 when
					// the header is absent.
					long ld = uc.getDate(); // 取得网站日期时间
					Date date = new Date(ld); // 转换为标准时间对象
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// Printing in the shared pattern lets the string overload of secondBetween
					// compute the gap to start_time.
					String now_time = sdf.format(date).toString();// 把 Date类型转换为 string类型

					System.out.println(now_time);
					int secondBetween = secondBetween(now_time, start_time);
					if (listener != null) {
						listener.onComplete(secondBetween);
					}
				} catch (Exception e) {
					// The time server can't be reached: the device clock stands in for it.
					if (listener != null) {
						// Device time, in epoch seconds, goes through the long overload of
						// secondBetween.
						listener.onComplete(secondBetween(System.currentTimeMillis() / 1000, start_time));
					}
				} finally {
					// Only HTTP connections have disconnect; a null or other connection is left as
					// it is.
					if (uc instanceof HttpURLConnection) {
						((HttpURLConnection) uc).disconnect();
					}
				}

			}

		}.start();

	}

	/**
	 * Epoch milliseconds for a yyyy-MM-dd HH:mm:ss string, or 0 if it does not parse.
	 */
	public static long getLongTime(String string) {
		long time = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = df.parse(string);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static boolean courseIsClose(String endTime, long currentTime) {
		
		// 14 days is 1,209,600,000 ms, which still fits int arithmetic; an endTime that fails to
		// parse counts as 0, so any present-day currentTime then returns true.
		if (currentTime-getLongTime(endTime)>=14*24*60*60*1000) {
			return true;
		}
		
		return false;
	}

	/**
	 * 格式转换 YYYY-MM-DD hh:mm--->MM月DD日 hh:mm
	 * 
	 * @param dateStr
	 * @return
	 */
	public static String changeDateForm(String dateStr) {

		// Fields are cut at fixed positions. "2015-01-01 12:00:00" becomes "01月01日 12:00", and
		// input shorter than 16 characters returns null.
		if (dateStr.length() >= 16) {
			String month = dateStr.substring(5, 7);
			String day = dateStr.substring(8, 10);
			String time = dateStr.substring(11, 16);
			dateStr = month + "月" + day
					+ "日 " + time;
		} else {
			return null;
		}
		return dateStr;
	}

	public static String getTimestamp(Timestamp tm) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Timestamp extends Date, so it prints directly; the time of day and nanoseconds are
		// dropped.
		return sdf.format(tm);
	}

}
