/*
 * Converts timestamps to and from display strings, mostly Chinese labels, and computes calendar
 * ranges, countdowns and month grids around one adjustable clock: currentTimeMillis adds the
 * offset stored by setDelta to the device time. Some current-time queries go through that clock,
 * while others read the device time directly through System.currentTimeMillis or
 * Calendar.getInstance. Formatting uses shared static SimpleDateFormat instances, and the two
 * duration formatters switch two of them to a GMT zone for all later use. On a ParseException the
 * helpers log it and fall back: String-returning ones give back their input, while strToCalendar
 * and strToDate give null.
 */
package unnamed;

import android.text.TextUtils;

import com.alvebex.core.Log;
import com.alvebex.park.entity.MyDate;
import com.alvebex.park.entity.MyMonth;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 时间工具类
 * 
 */
public class DateTimeUtil {
	/**
	 * Each shared formatter takes the default locale and time zone when it is constructed;
	 * getCountDownTime and ms2HHMMSS switch sdf_HH_mm_ss1 and sdf_mm_ss1 to a GMT zone, which then
	 * stays in effect for every later caller of those two.
	 */
	public static SimpleDateFormat sdf_HH_mm = new SimpleDateFormat("HH:mm");
	public static SimpleDateFormat sdf_ss = new SimpleDateFormat("ss秒");
	public static SimpleDateFormat sdf_mm_ss = new SimpleDateFormat("mm:ss");
	public static SimpleDateFormat sdf_mm_ss1 = new SimpleDateFormat("mm分ss秒");
	public static SimpleDateFormat sdf_HH_mm_ss = new SimpleDateFormat("HH:mm:ss");
	public static SimpleDateFormat sdf_HH_mm_ss1 = new SimpleDateFormat("HH时mm分ss秒");
	public static SimpleDateFormat sdf_MM_dd = new SimpleDateFormat("MM月dd日");
	public static SimpleDateFormat sdf_yy_M_d = new SimpleDateFormat("yy年M月d日");
	public static SimpleDateFormat sdf_yyyy_M_d = new SimpleDateFormat("yyyy年M月d日");
	public static SimpleDateFormat sdf2_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat sdf3_yyyy_MM_dd = new SimpleDateFormat("yyyy.MM.dd");
	public static SimpleDateFormat sdf_yyyy_MM = new SimpleDateFormat("yyyy年MM月");
	public static SimpleDateFormat sd1_yyyy_MM = new SimpleDateFormat("yyyy-MM");
	public static SimpleDateFormat sdf_yy_MM = new SimpleDateFormat("yy年MM月");
	public static SimpleDateFormat sdf_M_d_HH_mm = new SimpleDateFormat("M月d日 HH:mm");
	public static SimpleDateFormat sdf_yyyy_M_d_HH_mm = new SimpleDateFormat("yyyy年M月d日 HH:mm");
	public static SimpleDateFormat sdf_yy_M_d_HH_mm = new SimpleDateFormat("yy年 M月d日 HH:mm");
	public static SimpleDateFormat sdf1_yyyy_MM_dd_HH_mm = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
	public static SimpleDateFormat sdf_yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	public static SimpleDateFormat sdf1_yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Offset in milliseconds that currentTimeMillis adds to the device clock; it stays 0 until
	 * setDelta is called and is shared by all callers.
	 */
	public static long timeDelta = 0;
	/**
	 * Fixed unit lengths: 86400000 = 24 × 3600000 and 3600000 = 60 × 60000.
	 */
	public static long DAY_MILLIS = 86400000L;
	public static long HOUR_MILLIS = 3600000L;
	public static long MINUTE_MILLIS = 60000L;

	/**
	 * @Title: countDownTimeFromString
	 * @Description: (通过小时:分钟 获取倒计时)
	 * @param str
	 * @return long
	 */
	public static long countDownTimeFromString(String str){
		Date endTime = new Date();
		// Joins today's date, taken from the offset clock in yyyy-MM-dd form, with the given hour
		// and minute and zero seconds, so "08:30" becomes that date followed by " 08:30:00".
		String endTimeStr= format(currentTimeMillis(), sdf2_yyyy_MM_dd)+" "+str+":00";
		try {
			endTime = sdf_yyyy_MM_dd_HH_mm_ss.parse(endTimeStr);
		} catch (ParseException e) {
			Log.e("DateTimeUtil.countDownTimeFromString error",e);
		}
		// Positive while the target time is still ahead; on a parse failure endTime keeps the
		// moment the method was entered.
		return endTime.getTime() - currentTimeMillis();
	}
	
	/**
	 * @Title: currentTimeMillis
	 * @Description: (获取当前时间戳，加上已设置的时间误差)
	 * @return long
	 */
	public static long currentTimeMillis(){
		long time = System.currentTimeMillis() + timeDelta;
		return time;
	}
	
	/**
	 * @Title: format
	 * @Description: (日期格式化)
	 * @param timestamp
	 * @param sdf
	 * @return String
	 */
	public static String format(long timestamp, SimpleDateFormat sdf){
		return sdf.format(new Date(timestamp));
	}
	
	/**
	 * @Title: getCountDownTime
	 * @Description: (获取倒计时)
	 * @param endTime
	 * @return String
	 */
	public static String getCountDownTime(long endTime){
		// Reads the device clock without timeDelta; endTime is an epoch timestamp in milliseconds,
		// and any value at or before now gives the zero string.
		long diffTime = endTime - System.currentTimeMillis();
		if(diffTime <= 0){
			return "00分00秒";
		}
		
		// Formatting the remaining milliseconds as a Date only reads as a duration if the
		// formatter's zone has no offset; otherwise the hour field would be shifted by the local
		// offset.
		sdf_HH_mm_ss1.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
		sdf_mm_ss1.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
		// Above one day, the day count is prefixed and the hour field wraps at 24: 90000000 ms (25
		// h) gives days = 1 and "01时00分00秒", so "1天01时00分00秒". Exactly 86400000 ms is not above a
		// day and falls to the hour branch.
		if(diffTime > DAY_MILLIS){
			long days = diffTime / DAY_MILLIS;
			return days + "天" + sdf_HH_mm_ss1.format(new Date(diffTime));
		}else if(diffTime > HOUR_MILLIS){
			return sdf_HH_mm_ss1.format(new Date(diffTime));
		}else{
			// At most one hour left, so only minutes and seconds are shown: 125000 ms gives
			// "02分05秒".
			return sdf_mm_ss1.format(new Date(diffTime));
		}
	}
	
	/**
	 * @Title: getCurrentHour
	 * @Description: (获取当前时间[小时])
	 * @return int
	 */
	public static int getCurrentHour() {
		// Calendar uses the default zone, so the hour is the local wall-clock hour of the
		// offset-adjusted instant.
		long localTime = currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(localTime);
		return c.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * @Title: getCurrentMonth
	 * @Description: (取当前月[返回的是0-11:0代表1月，11代表12月])
	 * @return int
	 */
	public static int getCurrentMonth() {
		long localTime = currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(localTime);
		return c.get(Calendar.MONTH);
	}

	/**
	 * @Title: getCurrentMonthFirstDay
	 * @Description: (获取当月第一天)
	 * @param str
	 * @param sdf
	 * @return String
	 */
	public static String getCurrentMonthFirstDay(String str, SimpleDateFormat sdf) {
		Calendar c = Calendar.getInstance();
		try {
			// str must match sdf; the parsed date is moved to day 1 of its month and returned in
			// yyyy-MM-dd whatever sdf's pattern is, so a yyyy-MM input for March gives March 1 in
			// that form.
			c.setTime(sdf.parse(str));
			c.set(Calendar.DAY_OF_MONTH, 1);
			return sdf2_yyyy_MM_dd.format(c.getTime());
		} catch (ParseException e) {
			Log.e("DateTimeUtil.getCurrentMonthFirstDay error", e);
		}
		// Reached only after a ParseException: the input is returned as given.
		return str;

	}
	
	/**
	 * @Title: getCurrentMonthFistDayTimeMillis
	 * @Description: (获取当月第一天的时间戳)
	 * @return long
	 */
	public static long getCurrentMonthFistDayTimeMillis(){
		Calendar c = Calendar.getInstance();
		// Uses the device clock without timeDelta and keeps the current hour, minute and second,
		// so the result is not midnight.
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	/**
	 * @Title: getCurrentMonthLastDay
	 * @Description: (获取当月最后一天)
	 * @param str
	 * @param sdf
	 * @return String
	 */
	public static String getCurrentMonthLastDay(String str, SimpleDateFormat sdf) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(str));
			// Adding a month and stepping back one day gives the month's last day only when the
			// parsed date is the 1st, as with a yyyy-MM input: March 1 becomes April 1 and then
			// March 31. Other days give the day before the same date next month.
			c.add(Calendar.MONTH, 1);
			c.add(Calendar.DATE, -1);
			return sdf2_yyyy_MM_dd.format(c.getTime());
		} catch (ParseException e) {
			Log.e("DateTimeUtil.getCurrentMonthFirstDay error", e);
		}
		return str;
	}

	/**
	 * @Title: getCurrentMonthStr
	 * @Description: (获取当月[yyyy-MM])
	 * @return String
	 */
	public static String getCurrentMonthStr(){
		// DateFormat.format(Object) accepts the long, boxed as a Long, as epoch milliseconds.
		return sd1_yyyy_MM.format(currentTimeMillis());
	}

	
	/**
	 * @Title: getCurrentYear
	 * @Description: (获取当前年)
	 * @return int
	 */
	public static int getCurrentYear() {
		long localTime = currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(localTime);
		return c.get(Calendar.YEAR);
	}

	/**
	 * 获取当前月及接下来两个月的月份
	 * @return List<String>
	 */
	public static List<String> getNext3Months() {
		List<String> months = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		// The current month comes first, followed by the next two, each in yyyy-MM; the device
		// clock is used, not timeDelta.
		months.add(sd1_yyyy_MM.format(c.getTime()));
		for (int i = 0; i < 2; i++) {
			c.add(Calendar.MONTH, 1);// 加一个月
			months.add(sd1_yyyy_MM.format(c.getTime()));
		}
		return months;
	}

	/**
	 * @Title: getPreviousMonthStr
	 * @Description: (获取上一月日期)
	 * @param str
	 * @return String
	 */
	public static String getPreviousMonthStr(String str) {
		// str must be in yyyy-MM form, because strToCalendar returns null when parsing fails and
		// c.add would then throw a NullPointerException. January steps back to December of the
		// previous year through Calendar.add.
		Calendar c = DateTimeUtil.strToCalendar(str, sd1_yyyy_MM);
		c.add(Calendar.MONTH, -1);
		return sd1_yyyy_MM.format(c.getTime());
	}

	/**
	 * Returns a map whose "remain" and "unit" entries tell how many calendar days, or years,
	 * remain until time, comparing local midnights of time and of the offset clock's now.
	 */
	public static Map<String, String> getRemainTime(Long time){
		long date = currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		time = calendar.getTimeInMillis();

		calendar.setTimeInMillis(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		date = calendar.getTimeInMillis();

		// Difference between the two midnights. Past dates give "0". Spans of up to 365 days are
		// counted inclusively, so today reports "1" and tomorrow "2". Longer spans report whole
		// 365-day years, so 800 days gives "2" with unit 年.
		time = time - date;
		String unit = "天";
		String timeStr = "0";
		if (time < 0) {
			timeStr = "0";
		} else if (time >=0 && time <= DAY_MILLIS * 365L) {
			timeStr = CommonUtil.newStringBuilder("").append(time / DAY_MILLIS + 1L).toString();
		}else {
			timeStr = CommonUtil.newStringBuilder("").append(time / DAY_MILLIS / 365L).toString();
			unit = "年";
		}
		Map<String, String> timeMap = new HashMap<String, String>();
		timeMap.put("remain",timeStr);
		timeMap.put("unit",unit);
		return timeMap;
	}

	/**
	 * @Title: getSpecifiedMonth
	 * @Description: (获取指定月的日期)
	 * @param str
	 * @param n
	 * @param sdf
	 * @return String
	 */
	public static String getSpecifiedMonth(String str, int n, SimpleDateFormat sdf) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(str));
			// n counts the input month as 1: n = 1 returns it unchanged, n = 3 gives two months
			// later and n = 0 the month before; the result keeps sdf's pattern.
			c.add(Calendar.MONTH, n - 1);
			return sdf.format(c.getTime());
		} catch (ParseException e) {
			Log.e("DateTimeUtil.getSpecifiedMonth error", e);
		}
		return str;
	}

	/**
	 * @Title: getSpecifiedTime
	 * @Description: (获取指定时间)
	 * @param type：0：开始时间，1：结束时间
	 * @param str：默认自定义时间、本周、上周、本月、上月
	 * @return long
	 */
	public static long getSpecifiedTime(int type,String str){
		Calendar c = Calendar.getInstance();
		long millis = currentTimeMillis();
		c.setTimeInMillis(millis);
		int month = c.get(Calendar.MONTH);
		// type 0 yields the start of the named period at local midnight and type 1 its end.
		if(type == 0){
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			if("默认自定义时间".equals(str)){
				return c.getTimeInMillis();
			}else if("本周".equals(str)){
				// Maps DAY_OF_WEEK (Sunday = 1) to a Monday-first index 1..7 with Sunday as 7. On
				// a Wednesday, 4 - 1 = 3, so adding -2 days lands on Monday.
				int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
				if(dayOfWeek == 0){
					dayOfWeek = 7;
				}
				c.add(Calendar.DATE,- dayOfWeek + 1);
				return c.getTimeInMillis();
			}else if("上周".equals(str)){
				int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
				if(dayOfWeek == 0){
					dayOfWeek = 7;
				}
				// Same Monday, then seven more days back.
				c.add(Calendar.DATE,- dayOfWeek + 1 - 7);
				return c.getTimeInMillis();
			}else if("本月".equals(str)){
				c.set(Calendar.DAY_OF_MONTH, 1);
				return c.getTimeInMillis();
			}else if("上月".equals(str)){
				// January is handled explicitly by moving the year back and setting December;
				// other months step back one through add, and day 1 is set afterwards.
				if(month == 0){
					c.add(Calendar.YEAR, -1);
					c.set(Calendar.MONTH, 11);
				}else{
					c.add(Calendar.MONTH,-1);
				}
				c.set(Calendar.DAY_OF_MONTH, 1);
				return c.getTimeInMillis();
			}
		}else if(type == 1){
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			if("默认自定义时间".equals(str)){
				// Next midnight minus one millisecond, the last instant of today.
				c.add(Calendar.DATE,1);
				return c.getTimeInMillis() - 1;
			}else  if("本周".equals(str)){
				// The current week and current month end at the offset-adjusted present instant,
				// not at midnight.
				return currentTimeMillis();
			} else if("上周".equals(str)){
				// 本周一零点的前一毫秒即上周结束时间
				int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
				if(dayOfWeek == 0){
					dayOfWeek = 7;
				}
				c.add(Calendar.DATE,- dayOfWeek + 1);
				return c.getTimeInMillis() - 1;
			}else if("本月".equals(str)){
				return currentTimeMillis();
			}else if("上月".equals(str)){
				// Midnight on the 1st of the current month minus 1 ms is the end of the previous
				// month.
				c.set(Calendar.DAY_OF_MONTH, 1);
				return c.getTimeInMillis() - 1;
			}
		}
		// Any other type or label falls through to 0.
		return 0;
	}
	
	
	/**
	 * @Title: getTimeStrForFavoriteMessage
	 * @Description: (获取日期格式)
	 * @param timestamp
	 * @return String
	 */
	public static String getTimeStrForFavoriteMessage(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		// Now comes from the device clock. 今天 and 昨天 are decided by day-of-year within the same
		// calendar year only, so a timestamp from the last day of the previous year shows the full
		// yyyy/MM/dd date.
		int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
		int nowYear = calendar.get(Calendar.YEAR);
		calendar.setTimeInMillis(timestamp);
		int day = calendar.get(Calendar.DAY_OF_YEAR);
		int lastYear = calendar.get(Calendar.YEAR);

		String dateStr = null;
		if (nowYear == lastYear) {
			if (nowDay == day) {
				dateStr = "今天";
			} else if (nowDay == (day + 1)) {
				dateStr = "昨天";
			} else {
				final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
				dateStr = dateFormat.format(new Date(timestamp));
			}
		} else {
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			dateStr = dateFormat.format(new Date(timestamp));
		}
		return dateStr;
	}

	/**
	 * @Title: getTimeStrForMsg
	 * @Description: (获取 日期 HH:mm 样式时间)
	 * @param timestamp
	 * @return String
	 */
	public static String getTimeStrForMsg(long timestamp) {
		// Same day rules as getTimeStrForFavoriteMessage, but with the shared formatters, and "
		// HH:mm" is appended in every case.
		Calendar calendar = Calendar.getInstance();
		int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
		int nowYear = calendar.get(Calendar.YEAR);

		calendar.setTimeInMillis(timestamp);
		int day = calendar.get(Calendar.DAY_OF_YEAR);
		int lastYear = calendar.get(Calendar.YEAR);
		
		String dateStr = null;
		if (nowYear == lastYear) {
			if (nowDay == day) {
				dateStr = "今天";
			} else if (nowDay - day == 1) {
				dateStr = "昨天";
			} else {
				dateStr = format(timestamp, sdf_MM_dd);
			}
		} else {
			dateStr = format(timestamp, sdf_yyyy_M_d);
		}
		return CommonUtil.concatThreeStrings(dateStr," ",format(timestamp, sdf_HH_mm));
	}

	/**
	 * @Title: isTodayTime
	 * @Description: (判断是否是今天时间)
	 * @param timeStr
	 * @return boolean
	 */
	public static boolean isTodayTime(String timeStr) {
		if (TextUtils.isEmpty(timeStr)) {
			return false;
		}
		// Long.decode accepts decimal, 0x or # hex and leading-zero octal; a non-numeric string
		// throws NumberFormatException instead of returning false.
		Long time = Long.decode(timeStr);
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
		calendar.set(java.util.Calendar.MINUTE, 0);
		calendar.set(java.util.Calendar.SECOND, 0);
		// MILLISECOND is not cleared, so this cutoff carries the current millisecond (0 to 999)
		// past midnight; any later instant, including one on a future day, returns true.
		long todayTime = calendar.getTimeInMillis();
		return (time - todayTime) > 0;
	}

	/**
	 * @Title: isZeroTime
	 * @Description: (判断是否是0点0分0秒)
	 * @return boolean
	 */
	public static boolean isZeroTime() {
		long localTime = currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(localTime);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		int sec = c.get(Calendar.SECOND);
		// True only within the first second of a local day on the offset clock.
		return hour == 0 && min == 0 && sec == 0;
	}

	/**
	 * @Description: 加载截至当前月的最近几个月日历数据，每月1号前按星期补空位
	 * @param MONTH_NUM
	 * @return List<MyMonth>
	 */
	public static List<MyMonth> loadMyMonth(int MONTH_NUM) {
		List<MyMonth> myMonths = new ArrayList<MyMonth>();
		Calendar c = Calendar.getInstance();
		// Positions c so that the loop's first month is MONTH_NUM - 1 months back and its last is
		// the current month: MONTH_NUM = 3 yields the month before last, last month and this
		// month. MONTH_NUM of 0 or less yields an empty list.
		c.add(Calendar.MONTH, -(MONTH_NUM - 1));// 向前推 MONTH_NUM - 1 个月
		for (int i = 0; i < MONTH_NUM; i++) {
			MyMonth month = new MyMonth();
			List<MyDate> myDates = new ArrayList<MyDate>();
			if (i != 0) {
				c.add(Calendar.MONTH, 1);// 加一个月
			} else {
				// Adding zero leaves the first month where it was positioned above.
				c.add(Calendar.MONTH, 0);
			}
			month.setYear(c.get(Calendar.YEAR));
			// Calendar.MONTH is 0-based, so 1 is added to store a month number from 1 to 12.
			month.setMonth(c.get(Calendar.MONTH) + 1);
			// 判断本月有多少天
			int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			c.set(Calendar.DAY_OF_MONTH, 1);
			// 判断出本月有1号是星期几
			int weekDay = c.get(Calendar.DAY_OF_WEEK);
			// Sunday-first grid padding: a month whose 1st is a Wednesday (DAY_OF_WEEK 4) gets
			// three placeholders with date and week set to 0.
			for (int j = 0; j < weekDay - 1; j++) {
				MyDate date = new MyDate();
				date.setMyMonth(month);
				date.setDate(0);
				date.setWeek(0);
				myDates.add(date);
			}
			for (int j = 0; j < days; j++) {
				MyDate date = new MyDate();
				date.setMyMonth(month);
				date.setDate(c.get(Calendar.DATE));
				date.setWeek(c.get(Calendar.DAY_OF_WEEK));
				date.setStart(false);
				date.setEnd(false);
				// c stops on the last day instead of moving into the next month, so the next
				// add(MONTH, 1) lands in the following month rather than skipping one.
				if (j != days - 1) {
					c.add(Calendar.DATE, 1);
				}
				myDates.add(date);
			}
			month.setMyDates(myDates);
			myMonths.add(month);
		}
		return myMonths;
	}

	/**
	 * @Title: ms2HHMMSS
	 * @Description: (时间转换格式)
	 * @param s
	 * @return String
	 */
	public static String ms2HHMMSS(long s) {
		// s is taken as seconds and multiplied by 1000 before formatting; zero or a negative value
		// gives "00秒".
		if (s <= 0) {
			return "00秒";
		} else {
			long ms = s * 1000;
			sdf_HH_mm_ss1.setTimeZone(TimeZone.getTimeZone("GMT00:00")); // 这里一定要设置GMT时区，时区只影响时间的显示.
			sdf_mm_ss1.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
			// Whole days are prefixed and the remainder is formatted: s = 90061 gives 1 day plus
			// 3661000 ms, so "1天01时01分01秒". s = 3700 gives "01时01分40秒", s = 75 gives "01分15秒" and
			// s = 42 gives "42秒".
			if (ms >= DAY_MILLIS) {
				long minutes = ms / DAY_MILLIS;
				return CommonUtil.newStringBuilder(minutes + "天").append(format(ms % DAY_MILLIS, sdf_HH_mm_ss1)).toString();
			} else if (ms >= HOUR_MILLIS) {
				return format(ms, sdf_HH_mm_ss1);
			} else if (ms >= MINUTE_MILLIS) {
				return format(ms, sdf_mm_ss1);
			} else {
				return format(ms, sdf_ss);
			}
		}
	}

	/**
	 * @Title: prettyBiderTime
	 * @Description: (竞拍时间格式化)
	 * @param timestamp
	 * @param showHourMinute
	 * @return String
	 */
	public static String prettyBiderTime(long timestamp,boolean showHourMinute) {
		Calendar calendar = Calendar.getInstance();
		int nowYear = calendar.get(Calendar.YEAR);
		calendar.setTimeInMillis(timestamp);
		int lastYear = calendar.get(Calendar.YEAR);
		// The year is compared against the device clock. Current-year times omit the year; others
		// show it, with four digits when the time is included and two digits otherwise.
		if (nowYear == lastYear ) {
			if(showHourMinute){
				return format(timestamp, sdf_M_d_HH_mm);
			}else{
				return format(timestamp, sdf_MM_dd);
			}
		} else {
			if(showHourMinute){
				return format(timestamp, sdf_yyyy_M_d_HH_mm);
			}else{
				return format(timestamp, sdf_yy_M_d);
			}
		}
	}


	/**
	 * @Title: prettyDeltaTime
	 * @Description: (距离现在初级格式化)
	 * @param deltaTime
	 * @return String
	 */
	public static String prettyDeltaTime(long deltaTime){
		// The parameter is an epoch timestamp, and zero or a negative value yields an empty
		// string. Now comes from the device clock, not timeDelta.
		if (deltaTime <= 0) {
			return "";
		}
		long now = System.currentTimeMillis();
		long delta = now - deltaTime;

		Calendar calendar = Calendar.getInstance();
		int nowYear = calendar.get(Calendar.YEAR);
		int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTimeInMillis(deltaTime);
		int lastDay = calendar.get(Calendar.DAY_OF_YEAR);

		String dateStr = null;
		// Timestamps in the future are shown as an absolute date and time.
		if(delta < 0){
			if (nowYear == calendar.get(Calendar.YEAR)) {// 同一年
				dateStr = format(deltaTime, sdf_M_d_HH_mm);
			} else {
				dateStr = format(deltaTime, sdf_yy_M_d_HH_mm);
			}
		}else if(delta < MINUTE_MILLIS){
			dateStr = "刚刚";
		}else if(delta < HOUR_MILLIS){
			// Whole minutes, truncated: 150000 ms gives "2分钟前".
			dateStr = delta / MINUTE_MILLIS + "分钟前";
		}else if(delta < DAY_MILLIS){
			// Between 12 and 24 hours ago, a timestamp on the previous day-of-year shows as 昨天
			// with HH:mm; otherwise whole hours are shown, so 5 h 40 min gives "5小时前".
			if(delta > HOUR_MILLIS * 12 && (nowDay - lastDay) == 1){
				dateStr = CommonUtil.newStringBuilder("昨天 ").append(sdf_HH_mm.format(new Date(deltaTime))).toString();
			}else{
				dateStr = delta / HOUR_MILLIS + "小时前";
			}
		} else {
			if (nowYear == calendar.get(Calendar.YEAR)) {// 同一年
				// A day or more ago in the same year: day-of-year differences of 1 and 2 get the
				// 昨天 and 前天 labels, and anything older gets a month-day date with time.
				if((nowDay - lastDay) == 1){
					dateStr = CommonUtil.newStringBuilder("昨天 ").append(format(deltaTime, sdf_HH_mm)).toString();
				}else if((nowDay - lastDay) == 2){
					dateStr = CommonUtil.newStringBuilder("前天 ").append(format(deltaTime, sdf_HH_mm)).toString();
				}else{
					dateStr = format(deltaTime, sdf_M_d_HH_mm);
				}
			} else {
				dateStr = format(deltaTime, sdf_yy_M_d_HH_mm);
			}
		}
		return dateStr;
	}
	
	/**
	 * @Title: prettyTime
	 * @Description: (时间格式化)
	 * @param timestamp
	 * @return String
	 */
	public static String prettyTime(long timestamp) {
		return prettyTime(timestamp, sdf_HH_mm);
	}
	
	/**
	 * @Title: prettyTime_HH_mm
	 * @Description: (获取小时:分钟)
	 * @param: timestamp
	 * @return: String
	 */
	public static String prettyTime_HH_mm(long timestamp) {
		return format(timestamp, sdf_HH_mm);
	}
	
	/**
	 * @Description: 获取yyyy年MM月dd日 HH时mm分格式时间
	 * @param: timestamp
	 * @return: String
	 */
	public static String prettyTime_yyyy_MM_dd_HH_mm(long timestamp) {
		return format(timestamp, sdf1_yyyy_MM_dd_HH_mm);
	}

	/**
	 * @Title: prettyTime
	 * @Description: (时间格式化,带日期和时段)
	 * @param timestamp
	 * @param sdf
	 * @return String
	 */
	public static String prettyTime(long timestamp, SimpleDateFormat sdf) {
		return prettyTime(timestamp, sdf, true);
	}

	/**
	 * @Description: 时间格式化
	 * @param timestamp
	 * @param sdf
	 * @param isToFour
	 * true：返回日期、时段和时间；
	 * false：当天返回时段和时间，否则只返回日期
	 * @return String
	 */
	public static String prettyTime(long timestamp, SimpleDateFormat sdf, boolean isToFour) {
		// Non-positive timestamps give an empty string; now comes from the device clock.
		if (timestamp <= 0) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		// 现在的
		int nowYear = calendar.get(Calendar.YEAR);
		int nowDayInYear = calendar.get(Calendar.DAY_OF_YEAR);
		int nowDayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// 时间的
		calendar.setTimeInMillis(timestamp);
		int lastDayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int lastDayInYear = calendar.get(Calendar.DAY_OF_YEAR);
		int lastHour = calendar.get(Calendar.HOUR_OF_DAY);

		String preStr = "";
		// Period of day from the timestamp's local hour: 0-3 凌晨, 4-8 早上, 9-11 上午, 12-17 下午, 18-23
		// 晚上.
		if (lastHour < 4) {
			preStr = "凌晨";
		} else if (lastHour < 9) {
			preStr = "早上";
		} else if (lastHour < 12) {
			preStr = "上午";
		} else if (lastHour < 18) {
			preStr = "下午";
		} else {
			preStr = "晚上";
		}

		String dateStr = "";
		// Day-of-year difference: 0 leaves the date label empty and 1 gives 昨天.
		int nowDay = nowDayInYear - lastDayInYear;
		if (nowDay != 0) {
			if (nowDay == 1) {
				dateStr = "昨天";
			} else if (nowDay > 1 && (nowDay < ((nowDayInWeek == 1 ? 8 : nowDayInWeek) - 1))) {
				if (lastDayInWeek == 2) {
					dateStr = "星期一";
				} else if (lastDayInWeek == 3) {
					dateStr = "星期二";
				} else if (lastDayInWeek == 4) {
					dateStr = "星期三";
				} else if (lastDayInWeek == 5) {
					dateStr = "星期四";
				} else if (lastDayInWeek == 6) {
					dateStr = "星期五";
				} else if (lastDayInWeek == 7) {
					dateStr = "星期六";
				} else if (lastDayInWeek == 1) {
					dateStr = "星期日";
				} 
			} else {
				dateStr = format(timestamp, sdf_MM_dd);
			}
		}

		// A different year replaces any label with the full yyyy年M月d日 date.
		if (nowYear != calendar.get(Calendar.YEAR)) {// 不同年
			dateStr = format(timestamp, sdf_yyyy_M_d);
		}
		// When isToFour is true, the result is built from the date label, a space, the period and
		// sdf's time. When it is false, today's timestamps give the period and time, and other
		// days give the date label alone.
		if(isToFour){
			return CommonUtil.newStringBuilderWithThreeStrings(dateStr, " ", preStr).append(sdf.format(new Date(timestamp))).toString();
		}else{
			if(nowDay == 0){
				return CommonUtil.newStringBuilderWithStrings(preStr," ").append(sdf.format(new Date(timestamp))).toString();
			}else{
				return dateStr;
			}
			
		}
	}

	/**
	 * @Title: setDelta
	 * @Description: (设置误差)
	 * @param advance void
	 */
	public static void setDelta(long advance) {
		// Replaces, rather than adds to, the shared offset that currentTimeMillis reads for every
		// later caller.
		timeDelta = advance;
	}

	/**
	 * @Title: strToCalendar
	 * @Description: (转换日历)
	 * @param str
	 * @param sdf
	 * @return Calendar
	 */
	public static Calendar strToCalendar(String str, SimpleDateFormat sdf) {
		Calendar c = null;
		try {
			Date date = sdf.parse(str);
			c = Calendar.getInstance();
			c.setTime(date);
		} catch (ParseException e) {
			Log.e("DateTimeUtil.strToCalendar error", e);
		}
		// Null when str does not parse with sdf.
		return c;

	}
	
	/**
	 * @Title: strToDate
	 * @Description: (转换日期)
	 * @param str
	 * @param type
	 * @return Date
	 */
	public static Date strToDate(String str, String type) {
		// A new formatter is built from the pattern on each call; an invalid pattern throws
		// IllegalArgumentException, and an unparsable str returns null.
		SimpleDateFormat format = new SimpleDateFormat(type);
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			Log.e("DateTimeUtil.strToDate error", e);
		}
		return date;
	}

}
