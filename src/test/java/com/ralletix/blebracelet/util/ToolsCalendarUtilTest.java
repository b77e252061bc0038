/*
 * Checks the Tools and CalendarUtil date and time helpers against fixed values and against today's
 * date. Day keys are yyDDD strings: the two-digit year times 1000 plus the day of the year, so
 * 15123 is day 123 of 2015. CalendarUtil.whichWeek is a static week offset that one test steps
 * forward, and the @After puts it back to 0 so later tests see the current week.
 */
package com.ralletix.blebracelet.util;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.ralletix.blebracelet.R;

@RunWith(RobolectricTestRunner.class)
public class ToolsCalendarUtilTest {

	@After
	public void resetWeek() {
		CalendarUtil.whichWeek = 0;
	}

	@Test
	public void yyDDDConvertsBothWays() {
		assertEquals("2015-05-03", Tools.dayConvertedToDate("15123"));
		assertEquals("15123", Tools.formatDaysOfYear("2015-05-03"));
		// 2016 is a leap year, so day 366 is 31 December.
		assertEquals("2016-12-31", Tools.dayConvertedToDate("16366"));
		// A one-digit year: 5001 is day 1 of 2005, and it comes back without a leading zero.
		assertEquals("5001", Tools.formatDaysOfYear(Tools.dayConvertedToDate("5001")));
		assertEquals("3", Tools.formatDayOfMonth("15123"));
		// 545 minutes is 9 h 5 min into the day of key 15123.
		assertEquals("2015-05-03 09:05", Tools.formatDateTime(15123, 545));
	}

	@Test
	public void durationsRunPastADayClockTimesWrap() {
		// 3725 s = 3600 + 120 + 5, which is 1 h 2 m 5 s.
		assertEquals("1h2m5s", Tools.secondFormat(3725));
		// 90061 s is 25 h 1 min 1 s: format2 keeps the 25 hours and format1 wraps them to 01.
		assertEquals("25:01:01", Tools.secondTimeFormat2(90061));
		assertEquals("01:01:01", Tools.secondTimeFormat1(90061));
		// 1500 min is 25 h; the second argument picks the unwrapped form (2) or the wrapped form
		// (1).
		assertEquals("25:00", Tools.minuteFormatHHmm(1500, 2));
		assertEquals("01:00", Tools.minuteFormatHHmm(1500, 1));
	}

	@Test
	public void twelveHourForms() {
		Context context = RuntimeEnvironment.getApplication();
		String am = context.getString(R.string.am), pm = context.getString(R.string.pm);
		// Midnight shows as 12 with the am text; 12:05:58 drops its seconds and shows 12:05 with
		// pm.
		assertEquals("12:00" + am, Tools.secondFormat_12HoursFormat(0, context));
		assertEquals("12:05" + pm, Tools.secondFormat_12HoursFormat(12 * 3600 + 5 * 60 + 58, context));
		assertEquals("11:59" + pm, Tools.minuteFormat_12_hour_format(23 * 60 + 59, 1, context));
		assertEquals("09:30" + am, Tools.minuteFormat_12_hour_format(9 * 60 + 30, 1, context));
	}

	@Test
	public void todayIsInWeekZeroUnderItsDayOfWeek() {
		String[] week = { CalendarUtil.getSunday(1), CalendarUtil.getEveryMondayDate(1), CalendarUtil.getTuesday(1),
				CalendarUtil.getWednesday(1), CalendarUtil.getThursday(1), CalendarUtil.getFriday(1), CalendarUtil.getSaturday(1) };
		// getDayOfWeek counts from 1 on Sunday, so it picks today's slot, and argument 1 gives the
		// day of the month.
		assertEquals(String.valueOf(CalendarUtil.getDayOfMonth()), week[CalendarUtil.getDayOfWeek() - 1]);
	}

	@Test
	public void weekSpanningYearEndKeysBothYears() {
		// step forward to the first shown week whose Sunday and Saturday keys lie in different years
		while (Integer.valueOf(CalendarUtil.getSunday(2)) / 1000 == Integer.valueOf(CalendarUtil.getSaturday(2)) / 1000) {
			// The loop is capped at 60 weeks, so a calendar that never reaches a year end fails
			// instead of looping.
			assertTrue(++CalendarUtil.whichWeek < 60);
		}
		int sunday = Integer.valueOf(CalendarUtil.getSunday(2)), saturday = Integer.valueOf(CalendarUtil.getSaturday(2));
		// The Saturday's two-digit year is one more than the Sunday's, modulo 100, so 99 is
		// followed by 0.
		assertEquals((sunday / 1000 + 1) % 100, saturday / 1000);
		assertTrue(Tools.dayConvertedToDate(String.valueOf(sunday)).contains("-12-"));
		// A week that crosses into January ends by the 7th, so its date ends in -01-0 and the
		// Saturday's day of the month.
		assertTrue(Tools.dayConvertedToDate(String.valueOf(saturday)).endsWith("-01-0" + CalendarUtil.getSaturday(1)));
		// The Sunday of such a week falls on 26 December or later.
		assertTrue(Integer.valueOf(CalendarUtil.getSunday(1)) >= 26);
	}

	@Test
	public void monthOffsetsCountRealMonths() {
		int days = 0;
		// Offsets 0 to -11 are this month and the eleven before it, which together span one year
		// of days.
		for (int offset = 0; offset > -12; offset--) {
			days += CalendarUtil.getPreviousMonthEndDay(offset);
		}
		assertTrue(days == 365 || days == 366);
		assertEquals(CalendarUtil.getLastDaysOfMonth(), CalendarUtil.getPreviousMonthEndDay(0));
		assertTrue(CalendarUtil.getLastDayEveryMonth(-1).endsWith("-" + CalendarUtil.getPreviousMonthEndDay(-1)));
		String thisMonth = CalendarUtil.getFirstDayEveryMonth(0), yearAgo = CalendarUtil.getFirstDayEveryMonth(-12);
		// Offset -12 is the same month one year back: the year is one less and the rest of the
		// string is equal.
		assertEquals(Integer.valueOf(thisMonth.substring(0, 4)) - 1, (int) Integer.valueOf(yearAgo.substring(0, 4)));
		assertEquals(thisMonth.substring(4), yearAgo.substring(4));
	}
}
