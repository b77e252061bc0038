package com.ralletix.blebracelet.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import com.ralletix.blebracelet.view.DistancesChartView;

/**
 * Weeks run Sunday to Saturday. The weekday getters take 1 for the day of month and 2 for the
 * yyDDD key (two-digit year * 1000 + day of year) of that day in the week whichWeek weeks from
 * this one.
 */
public class CalendarUtil {
	/** week offset of the sleep screens; 0 is this week */
	public static int whichWeek = 0;

	private static String format(Calendar c) {
		// Locale.US keeps the digits ASCII whatever the device locale.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/** the given weekday (Calendar.SUNDAY..SATURDAY) of the week that is week weeks from this one */
	private static Calendar weekDay(int dayOfWeek, int week) {
		Calendar c = Calendar.getInstance();
		// Example: today is Wednesday (4) and Monday is 2. Week 0 adds -2 days and week -1 adds
		// -9. The time of day is kept.
		c.add(Calendar.DAY_OF_MONTH, week * 7 + dayOfWeek - c.get(Calendar.DAY_OF_WEEK));
		return c;
	}

	private static String weekDay(int dayOfWeek, int type, int week) {
		Calendar c = weekDay(dayOfWeek, week);
		if (type == 1) {
			return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		}
		// Example: 2016-01-05 gives 16005. 2009-01-05 gives 9005, so the key is not always five
		// digits.
		return String.valueOf(c.get(Calendar.YEAR) % 100 * 1000 + c.get(Calendar.DAY_OF_YEAR));
	}

	public static String getSunday(int type) {
		return weekDay(Calendar.SUNDAY, type, whichWeek);
	}

	public static String getEveryMondayDate(int type) {
		return weekDay(Calendar.MONDAY, type, whichWeek);
	}

	public static String getTuesday(int type) {
		return weekDay(Calendar.TUESDAY, type, whichWeek);
	}

	public static String getWednesday(int type) {
		return weekDay(Calendar.WEDNESDAY, type, whichWeek);
	}

	public static String getThursday(int type) {
		return weekDay(Calendar.THURSDAY, type, whichWeek);
	}

	public static String getFriday(int type) {
		return weekDay(Calendar.FRIDAY, type, whichWeek);
	}

	public static String getSaturday(int type) {
		return weekDay(Calendar.SATURDAY, type, whichWeek);
	}

	public static int getDayOfMonth() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** 1 = Sunday ... 7 = Saturday */
	public static int getDayOfWeek() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/** "yyyy-MM-dd" of this week's Monday */
	public static String getMondayOFWeek() {
		return format(weekDay(Calendar.MONDAY, 0));
	}

	/** "yyyy-MM-dd" of last week's Monday */
	public static String getPreviousMonday() {
		return format(weekDay(Calendar.MONDAY, -1));
	}

	/** "yyyy-MM-dd" of the first day of the week the history charts show */
	public static String getSundaytDay() {
		// The week offset here is DistancesChartView.weekTag, not whichWeek.
		return format(weekDay(Calendar.SUNDAY, DistancesChartView.weekTag));
	}

	/** "yyyy-MM-dd" of the last day of the week the history charts show */
	public static String getSaturdayDay() {
		return format(weekDay(Calendar.SATURDAY, DistancesChartView.weekTag));
	}

	private static Calendar month(int offset) {
		Calendar c = Calendar.getInstance();
		// The date is set to the 1st before moving, so a 31st cannot clamp into a shorter month.
		// The result is always a 1st.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, offset);
		return c;
	}

	/** "yyyy-MM-dd" of the first day of the month offset months from this one */
	public static String getFirstDayEveryMonth(int offset) {
		return format(month(offset));
	}

	/** "yyyy-MM-dd" of the last day of the month offset months from this one */
	public static String getLastDayEveryMonth(int offset) {
		Calendar c = month(offset);
		// getActualMaximum is 28 to 31, and 29 for a leap February.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(c);
	}

	/** days in this month */
	public static int getLastDaysOfMonth() {
		return getPreviousMonthEndDay(0);
	}

	/** days in the month offset months from this one */
	public static int getPreviousMonthEndDay(int offset) {
		return month(offset).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * index of the first day of the month offset months from this one (offset < 0) in day records
	 * whose last is yesterday: count - (todayDay - 1) less the lengths of the months from offset to
	 * last month
	 */
	public static int getFirstRecordOfMonth(int count, int todayDay, int offset) {
		// Example: count 100 and todayDay 10 give 91, the 1st of this month. With offset -1 and a
		// 30-day last month the result is 61. offset 0 gives 91. A negative result means the
		// records do not reach back that far.
		int first = count - (todayDay - 1);
		for (int k = offset; k < 0; k++) {
			first -= getPreviousMonthEndDay(k);
		}
		return first;
	}

	/** "yyyy-MM-dd" to the header text "yyyy-MM-dd" + weekday name */
	public static String getNowTime(String date) {
		String[] ymd = date.split("-");
		// The month is 1-based in the text and 0-based in GregorianCalendar. Text that is not
		// yyyy-MM-dd throws.
		Calendar c = new GregorianCalendar(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		// The weekday name follows the device locale; the date part is copied as given.
		return date + " " + new SimpleDateFormat("EEEE", Locale.getDefault()).format(c.getTime());
	}
}
