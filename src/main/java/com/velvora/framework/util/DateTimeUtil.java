/*
 * Static helpers that parse, format and compare date-time strings with SimpleDateFormat, mostly in
 * the yyyy-MM-dd HH:mm:ss and yyyy-MM-dd shapes. They use the device's default time zone, except
 * daysBetween, which parses in UTC. Each call builds its own formatter, so no formatter state is
 * shared between methods or threads. Most parse failures are caught and turned into a fallback
 * such as 0, an empty string or the device's current date. getInternetTime reads a web server's
 * clock on a worker thread and reports, through OnInternetTimeCompleteListener, the seconds from
 * that time to a given start time, with the device clock as the fallback.
 */
package com.velvora.framework.util;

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
import java.util.TimeZone;

public class DateTimeUtil {

    // 默认使用格式  ： yyyy-MM-dd HH:mm:ss
    public static final String defaultFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * 根据日期和初始化时间和目标时间格式，获取目标时间
     * 使用示例：DateUtils.formatDate("2014年07月09日 16:24++", "yyyy年MM月dd日 HH:mm++", "MM月dd日 HH:mm");
     *
     * @param targetTime
     * @param pattern
     * @param targetPattern
     * @return
     */
    public static String formatDate(String targetTime, String pattern, String targetPattern) {
        // Parses targetTime with pattern, then reformats the same instant with targetPattern, and
        // a parse failure leaves the empty result. The pattern is compiled before the empty check,
        // so a malformed pattern throws even when targetTime is empty.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String curTime = "";
        if (TextUtils.isEmpty(targetTime)) {
            return "";
        }
        try {
            Date date = sdf.parse(targetTime);
            sdf = new SimpleDateFormat(targetPattern);
            curTime = sdf.format(date);
        } catch (ParseException e) {
        }

        return curTime;
    }

    /**
     * 返回系统当前时间
     *
     * @return
     */
    public static String getCurrentTimeYYYYMMDD() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    /**
     * 返回系统当前时间的秒数
     *
     * @return
     */
    public static int getCurrentTimeSS() {
        Calendar c= Calendar.getInstance();
        // Returns only the seconds field of the current minute (0 to 59), not seconds since the
        // epoch.
        return c.get(Calendar.SECOND);
    }
    /**
     * 返回系统当前时间
     *
     * @return
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * 根据设定的毫秒返回对应的时间
     * @param mills
     * @return
     */
    public static String getCurrentTime(long mills) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // mills is milliseconds since the epoch, shown in the device's default time zone.
        Date d = new Date(mills);
        return sdf.format(d);
    }
    /**
     * 根据设定的秒数返回对应的时间
     * @param second
     * @return
     */
    public static String getCurrentTimeBySecond(long second) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Takes seconds since the epoch and multiplies as a long, so 60 becomes 60000 ms, one
        // minute after the epoch in the default zone.
        Date d = new Date(second * 1000);
        return sdf.format(d);
    }
    /**
     * 根据时间毫秒数返回时间，如 09:51
     * @param timeMillis
     * @return
     */
    public static String getTimeByMillis(long timeMillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(new Date(timeMillis));
    }
    /**
     * 获取当前本地时区
     *
     * @return
     */
    public static String getLocalTimeZone() {
        // The "Z" pattern gives an offset such as "+0800" or "-0700". Only the sign and the two
        // hour digits are kept and the minutes are dropped, so "+0800" gives 8, "-0700" gives -7
        // and "+0530" gives 5.
        String format = "Z";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String timeZoneStr = dateFormat.format(new Date());

        //如 -0700
        String timeZone = "8";//东八区

        // The "8" default survives only when the formatted offset is shorter than three
        // characters.
        if (timeZoneStr.length() >= 3) {
            //-开头表示负数（减几个时区，eg：-07-》减七个时区）
            String timeZoneFlag = timeZoneStr.substring(0, 1);
            timeZone = timeZoneStr.substring(1, 3);

            if ("-".equals(timeZoneFlag)) {//判断是增加时区还是减少
                timeZone = timeZoneFlag + timeZone;

            }
        }
        // parseInt removes the leading zero, so "08" becomes "8" and "-07" becomes "-7".
        return "" + Integer.parseInt(timeZone);
    }

    /**
     * 日期大小比较
     *
     * @param targetDate
     * @return
     */
    public static int compareDate(String targetDate, String secondDate) {
        // Returns 1 if targetDate is later and -1 if it is earlier. It returns 0 for the same day
        // or when either string fails to parse. Only the leading yyyy-MM-dd is read, so the time
        // of day plays no part.
        int re = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(targetDate);
            Date date1 = sdf.parse(secondDate);
            if (date.getTime() > date1.getTime()) {
                re = 1;
            } else if (date.getTime() < date1.getTime()) {
                re = -1;
            }
        } catch (ParseException e) {
        }
        return re;
    }

    /**
     * 获取当前天数
     *
     * @return 返回格式01-31
     */
    public static String getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Zero-pads single digits, so the 5th gives "05".
        return (day < 10) ? ("0" + day) : ("" + day);
    }

    /**
     * 获取当前天数
     *
     * @return 返回格式01-31
     */
    public static String getCurrentDayByHttp(String httpTime) {
        String timeStr = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(httpTime);
            calendar.setTime(date);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            timeStr = (day < 10) ? ("0" + day) : ("" + day);
        }catch (Exception e){
            // Any exception, whether from a null or an unparsable httpTime, falls back to the
            // device's current day.
            timeStr = getCurrentDay();
        }
        return timeStr;
    }

    /**
     * 获取当前月份和年度 ,根据HTTP时间
     *
     * @return 返回格式：月份. 年份
     */
    public static String getCurrentMonthAndYearEnByHttp(String httpTime) {
        String timeStr = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(httpTime);
            calendar.setTime(date);
            // Calendar.MONTH is 0-based, so 1 is added to match the 1 to 12 input of
            // getEnMonthSimpleStr.
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            // No separator is added, so October 2015 gives "Oct.2015".
            timeStr = getEnMonthSimpleStr(month) + year;
        }catch (Exception e){
            timeStr = getCurrentMonthAndYearEn();
        }
        return timeStr;
    }
    /**
     * 获取当前月份和年度
     *
     * @return 返回格式：月份. 年份
     */
    public static String getCurrentMonthAndYearEn() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        return getEnMonthSimpleStr(month) + year;
    }

    /**
     * 返回一段时间的月份，如：2010-10
     *
     * @param dateStr
     * @return
     */
    public static int getSeatMonth(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        // month starts at -1, so a parse failure returns 0. Otherwise the 0-based Calendar month
        // plus 1 is returned, so "2010-10" gives 10.
        int month = -1;
        try {
            Date date = sdf.parse(dateStr);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            month = c.get(Calendar.MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return month + 1;
    }

    /**
     * 返回一段时间的月份，如：2010-10
     *
     * @param dateStr
     * @return
     */
    public static String getSeatMonth(String dateStr, Locale loc) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String montStr = "";
        try {
            Date date = sdf.parse(dateStr);
            // "MMM." gives the locale's short month name followed by a literal dot, so "2010-10"
            // with Locale.ENGLISH gives "Oct.". A parse failure returns "".
            sdf = new SimpleDateFormat("MMM.", loc);
            montStr = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return montStr;
    }

    /**
     * 根据指定的格式获取当前时间
     *
     * @param format
     * @return
     */
    public static String getCurrentDateWittFormat(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = new Date();
        return sdf.format(d);
    }


    public static String getEnMonthSimpleStr(int month) {

        // Maps 1 to 12 onto fixed English abbreviations, each ending in a dot. Any other value,
        // such as 0 or 13, returns an empty string.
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
     * 根据两个日期字符串计算时间间隔 返回int
     *
     * @param beforeDate 较早的日期
     * @param nowDate    较晚的日期
     * @return
     */
    public static int daysBetween(String beforeDate, String nowDate) {
        int day = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Both dates are parsed as UTC midnights, so their difference is an exact multiple of
            // 86,400,000 ms and daylight-saving shifts in the device zone cannot change the count.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(beforeDate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(nowDate));
            long time2 = cal.getTimeInMillis();
            // "2015-04-01" to "2015-04-11" gives 864,000,000 / 86,400,000 = 10. A later beforeDate
            // gives a negative count, and any parse failure returns 0.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            day = Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
        }
        return day;
    }

    /**
     * Seconds in one day (86400); the next constant is seconds in ten minutes (600).
     */
    public static final int secondfor1Day = 24 * 60 * 60;
    public static final int secondfor10minute = 10 * 60;

    /**
     * 根据两个日期字符串计算时间间隔 返回int
     *
     * @param beforeDate 较早的日期
     * @param afterDate  较晚的日期
     * @return
     */
    public static int secondBetween(String beforeDate, String afterDate) {
        int second = 0;
        try {
            // Parsed in the default zone, so "2015-04-11 18:18:18" to "2015-04-11 18:28:18" gives
            // 600000 ms / 1000 = 600. A parse failure returns 0, and so does a gap too large for
            // int, because parseInt then throws.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(beforeDate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(afterDate));
            long time2 = cal.getTimeInMillis();
            long between_days = (time2 - time1) / (1000);
            second = Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
        }
        return second;
    }

    /**
     * 根据较早时间的秒数和较晚的日期字符串计算时间间隔 返回int
     *
     * @param beforeDate 较早的时间（秒）
     * @param afterDate  较晚的日期
     * @return
     */
    public static int secondBetween(long beforeDate, String afterDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // beforeDate is epoch seconds. It is formatted to the same second-precision string and
        // passed to the string overload, whose parse and failure rules then apply.
        Date d = new Date(beforeDate * 1000);
        String nowTime = sdf.format(d);
        return secondBetween(nowTime, afterDate);
    }

    /**
     * 返回发布时间：同一天为 HH:mm，同一年为 MM-dd，否则为 yy-MM-dd
     *
     * @param curTime
     * @return
     */
    public static String getPostTime(String curTime) {
        String timeStr = "";
        try {
            // Compares against the device's current date. The same day gives "HH:mm", the same
            // year gives "MM-dd" and other years give "yy-MM-dd", so "2015-04-11 18:18:18" seen in
            // 2016 gives "15-04-11". Empty or unparsable input returns "".
            if (TextUtils.isEmpty(curTime)) {
                return "";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar c1 = Calendar.getInstance();
            c1.setTime(sdf.parse(curTime));

            Calendar c = Calendar.getInstance();
            if (c1.get(Calendar.YEAR) == c.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c.get(Calendar.MONTH) && c1.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH)) {//同一天的
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                Date date = sdf.parse(curTime);
                timeStr = sdf1.format(date);

            } else if (c1.get(Calendar.YEAR) == c.get(Calendar.YEAR) && (c1.get(Calendar.MONTH) != c.get(Calendar.MONTH) || c1.get(Calendar.DAY_OF_MONTH) != c.get(Calendar.DAY_OF_MONTH))) { //同一年但是不同一月或者不同一天
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
                Date date = sdf.parse(curTime);
                timeStr = sdf1.format(date);
            } else if (c1.get(Calendar.YEAR) != c.get(Calendar.YEAR)) {//不是同一年的
                SimpleDateFormat sdf1 = new SimpleDateFormat("yy-MM-dd");
                Date date = sdf.parse(curTime);
                timeStr = sdf1.format(date);
            }
        } catch (Exception e) {
            timeStr = "";
        }
        return timeStr;
    }

    /**
     * 异步获取网络时间
     *
     * @param listener
     */
    public static void getInternetTime(final String start_time, final OnInternetTimeCompleteListener listener) {
        // The request and the listener call both run on this new thread, not the caller's, so
        // touching views from onComplete needs a switch to the main thread.
        new Thread() {

            @Override
            public void run() {
                URLConnection uc = null;
                try {
                    URL url = new URL("http://www.bjtime.cn");
                    uc = url.openConnection();
                    uc.connect();
                    // The Date header of the HTTP response, in milliseconds since the epoch, is
                    // taken as the current time.
                    long ld = uc.getDate();
                    Date date = new Date(ld);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String now_time = sdf.format(date);
                    System.out.println(now_time);
                    // Positive when start_time is later than the server time, so a start ten
                    // minutes ahead gives 600.
                    int second = secondBetween(now_time, start_time);
                    if (listener != null) {
                        listener.onComplete(second);
                    }
                } catch (Exception e) {
                    // The time server can't be reached: the device clock stands in for it.
                    if (listener != null) {
                        listener.onComplete(secondBetween(System.currentTimeMillis() / 1000, start_time));
                    }
                } finally {
                    // Only an HTTP connection has disconnect. uc stays null if building the URL or
                    // opening the connection failed.
                    if (uc instanceof HttpURLConnection) {
                        ((HttpURLConnection) uc).disconnect();
                    }
                }
            };
        }.start();
    }

    /**
     * 返回某段时间的毫秒，如 2015-04-11 18:18:18
     * @param string
     * @return
     */
    public static long getLongTime(String string){
        Date date;
        long time = 0;
        try {
            // Parsed in the default zone, and 0 is returned when the string does not match the
            // pattern.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(string);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Receives the seconds from the fetched current time until start_time.
     */
    public interface OnInternetTimeCompleteListener {
        public void onComplete(int second);
    }

    /**
     * 课程是否到期关闭：结束时间超过两周即视为关闭
     * @param dateStr
     * @return
     */
    public static boolean courseIsClose(String dateStr,long currentTime){

        /**
         * 超过2周的时间戳
         */
        final long two_week = 1000*60*60*24*7*2;

        // two_week is 1,209,600,000 ms, which fits in an int. The result is true once currentTime
        // is at least fourteen days after dateStr. If dateStr fails to parse, getLongTime gives 0,
        // so any present-day currentTime returns true.
        if((currentTime - getLongTime(dateStr)) >= two_week){
            return true;
        }
        else
            return false;
    }


    public static String changeDateForm(String body){
        String s = null;
        String month = null;
        String day = null;
        String time = null;
        // Expects at least yyyy-MM-dd HH:mm. "2015-04-11 18:18:18" gives
        // "04月11日 18:18". Shorter input returns null, and a null body throws.
        if(body.length()>=16){
            month = body.substring(5, 7);
            day = body.substring(8, 10);
            time = body.substring(11, 16);
            s = month+"月"+day+"日 "+time;
        }
        return s;
    }

    /**
     * 将Timestamp转化为string
     */
    public static String getTimestamp(Timestamp tm){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Timestamp extends Date, so it is formatted directly, and only the date in the default
        // zone is kept.
        return sdf.format(tm);
    }


}
