package com.ralletix.blebracelet.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import com.ralletix.blebracelet.AppRun;
import com.ralletix.blebracelet.HistoryRecordActivity;
import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.PassivityRecordStepActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.db.Record;
import com.ralletix.blebracelet.stubs.StandInBracelet;
import com.ralletix.blebracelet.util.CalendarUtil;
import com.ralletix.blebracelet.util.Tools;

/** The history: HistoryFragment (left-menu row 2) and HistoryRecordActivity, with their four charts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the charts draw in pixels for a 1080 px wide screen
public class HistoryTest {

	/**
	 * Day labels in the order the week chart draws them, starting on Sunday.
	 */
	private static final String[] WEEK = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	/**
	 * Paired by index with CHARTS: the button at CHART_BUTTONS[k] shows the chart class at
	 * CHARTS[k].
	 */
	private static final int[] CHART_BUTTONS = { R.id.distances_btn_id, R.id.calories_btn_id, R.id.time_btn_id, R.id.steps_btn_id };
	private static final Class<?>[] CHARTS = { DistancesChartView.class, CaloriesChartView.class, TimesChartView.class, StepsChartView.class };

	private HomeActivity home;

	/** The app's statics as at its first start (the tests of this class share one JVM). */
	@Before
	public void firstVisit() {
		HomeActivity.isRegisterReceiverHistoryFragment = false;
		HomeActivity.dayWeekMonthTag = 0;
		HistoryFragment.DayWeekMonthViewTag = 1;
		// Offset 0 is the current week and month for each of the four charts.
		DistancesChartView.weekTag = CaloriesChartView.weekTag = TimesChartView.weekTag = StepsChartView.weekTag = 0;
		DistancesChartView.monthTag = CaloriesChartView.monthTag = TimesChartView.monthTag = StepsChartView.monthTag = 0;
	}

	@Test
	public void dayViewShowsLiveTotalsRingsAndStateAndItsMenuButtonOpensTheMenu() throws Exception {
		// Daily goals of 10000 steps, 5 distance units, 500 kcal and 60 min, which the rings below
		// divide the live totals by.
		AppRun.app().getSharedPreferences("Sport_Plan_Value", 0).edit().putInt("DaySteps", 10000)
				.putInt("DayDistances", 5).putInt("DayCalories", 500).putInt("DayTime", 60).commit();
		StandInBracelet bracelet = new StandInBracelet(AppRun.ADDRESS, "Bracelet");
		home = AppRun.connectedHome(bracelet);
		openHistory();
		// 4500 steps, 1000 m, 3.5 km/h, 250 kcal, 1800 s, walking, passive mode
		bracelet.send("2a92", new byte[] { 0x11, (byte) 0x94, 0x03, (byte) 0xe8, 3, 5, 0, (byte) 250, 0, 0, 0x07, 0x08, 1, 1 });
		AppRun.idle();
		assertEquals("4500" + str(R.string.steps), text(R.id.sport_data_text1));
		// 1000 m shows as 3280 feet, using the 3.28 factor that assertWeekTotals also uses.
		assertEquals("3280" + str(R.string.ft_or_mi_unit), text(R.id.sport_data_text2));
		assertEquals("250" + str(R.string.calories), text(R.id.sport_data_text3));
		assertEquals(Tools.secondFormat(1800), text(R.id.sport_data_text4));
		// Rings are percentages of the goals: 4500 / 10000 = 45, 250 / 500 = 50, and 1800 s / 60
		// min = 50.
		assertEquals(45, ring(R.id.colorProgressBar2_step_history));
		// The 5-mile goal is 5 × 5280 = 26400 ft, so 3280 × 100 / 26400 = 12 in integer division.
		assertEquals(3280 * 100 / (5 * 5280), ring(R.id.colorProgressBar2_distance_history));
		assertEquals(50, ring(R.id.colorProgressBar2_cal_history));
		assertEquals(50, ring(R.id.colorProgressBar2_time_history));
		assertEquals(R.drawable.record_step_walk, shadowOf(home.findViewById(R.id.record_step_state_history).getBackground()).getCreatedFromResId());

		View center = home.findViewById(R.id.center_frame);
		// Walks up from the centre frame to the SlidingView that holds it, which is the view that
		// scrolls.
		while (!(center instanceof SlidingView)) {
			center = (View) center.getParent();
		}
		home.findViewById(R.id.back_home_activity_btn).performClick();
		AppRun.later(500);
		center.computeScroll(); // as the next frame does
		// A negative scrollX means the content has moved right, which shows the left menu.
		assertTrue(center.getScrollX() < 0);
	}

	@Test
	public void eachDayViewTakesItsReceiverAway() throws Exception {
		home = AppRun.home();
		openHistory();
		// Only the day view registers a HistoryFragment receiver; leaving it takes the receiver
		// away, and coming back must leave exactly one, not one per visit.
		assertEquals(1, dayViewReceivers());
		click(R.id.radio_button3);
		assertEquals(0, dayViewReceivers());
		click(R.id.radio_button1);
		click(R.id.radio_button4);
		click(R.id.radio_button1);
		assertEquals(1, dayViewReceivers());
	}

	@Test
	public void dayWeekAndMonthReplaceTheViewBackAndForth() throws Exception {
		home = AppRun.home();
		openHistory();
		// The week label runs from this week's Sunday to its Saturday; the month label runs from
		// this month's first day to its last.
		String week = CalendarUtil.getSundaytDay() + "/" + CalendarUtil.getSaturdayDay();
		String month = CalendarUtil.getFirstDayEveryMonth(0) + "/" + CalendarUtil.getLastDayEveryMonth(0);
		// The order reaches each view from each of the other two, including week to month and
		// back.
		int[] order = { R.id.radio_button3, R.id.radio_button4, R.id.radio_button1, R.id.radio_button4, R.id.radio_button3,
				R.id.radio_button1, R.id.radio_button3 };
		for (int radio : order) {
			click(radio);
			assertTrue(((RadioButton) home.findViewById(radio)).isChecked());
			if (radio == R.id.radio_button1) {
				assertNull(home.findViewById(R.id.selected_date));
				assertNotNull(home.findViewById(R.id.sport_data_text1));
			} else {
				assertEquals(radio == R.id.radio_button3 ? week : month, text(R.id.selected_date));
				assertNull(home.findViewById(R.id.sport_data_text1));
			}
		}
	}

	@Test
	public void chartButtonsShowTheirChartLitWithTheWeeksTotals() throws Exception {
		home = AppRun.home();
		storeDays(40, false);
		openHistory();
		click(R.id.radio_button3);
		// In storeDays' plain values, the day d days back has base value d; this week's past days
		// lie 1 to dayOfWeek - 1 days back, capped at the 40 that were stored.
		int days = Math.min(HomeActivity.dayOfWeek - 1, 40);
		for (int kind = 0; kind < 4; kind++) {
			click(CHART_BUTTONS[kind]);
			assertEquals(CHARTS[kind], chart().getClass());
			for (int other = 0; other < 4; other++) {
				// Only the chosen chart's button has a background resource whose name ends in
				// _icon_selected.
				String art = home.getResources().getResourceEntryName(
						shadowOf(home.findViewById(CHART_BUTTONS[other]).getBackground()).getCreatedFromResId());
				assertEquals(other == kind, art.endsWith("_icon_selected"));
			}
			draw(chart());
			AppRun.later(1000);
			// After the chart is drawn and 1 s has passed, the four totals cover days 1 to days
			// back.
			assertWeekTotals(1, days);
		}
	}

	@Test
	public void previousAndNextMoveEveryChartAndTheLabel() throws Exception {
		home = AppRun.home();
		storeDays(70, false);
		openHistory();
		click(R.id.radio_button3);
		String thisWeek = text(R.id.selected_date);
		click(R.id.last_week_btn);
		// Previous sets weekTag to -1 on every chart, not only on the chart that is shown.
		for (int tag : new int[] { DistancesChartView.weekTag, CaloriesChartView.weekTag, TimesChartView.weekTag, StepsChartView.weekTag }) {
			assertEquals(-1, tag);
		}
		String sunday = text(R.id.selected_date).substring(0, 10);
		// The label is two yyyy-MM-dd dates of 10 characters joined by "/"; last week's Sunday is
		// 7 days before this week's, and its Saturday is 6 days after its own Sunday.
		assertEquals(thisWeek.substring(0, 10), day(sunday, 7));
		assertEquals(day(sunday, 6), text(R.id.selected_date).substring(11));
		for (int kind = 0; kind < 4; kind++) {
			click(CHART_BUTTONS[kind]);
			draw(chart());
			AppRun.later(1000);
			// Last week lies dayOfWeek to dayOfWeek + 6 days back; on a Wednesday (4) that is days
			// 4 to 10.
			assertWeekTotals(HomeActivity.dayOfWeek, HomeActivity.dayOfWeek + 6);
		}
		click(R.id.next_week_btn_id);
		assertEquals(thisWeek, text(R.id.selected_date));

		// a month back: every chart sums that month's days (todayDay to todayDay + length - 1 back), older days
		// (higher values) to the left
		click(R.id.radio_button4);
		// In month view the same previous button steps back one month.
		click(R.id.last_week_btn);
		assertEquals(CalendarUtil.getFirstDayEveryMonth(-1) + "/" + CalendarUtil.getLastDayEveryMonth(-1), text(R.id.selected_date));
		int length = CalendarUtil.getPreviousMonthEndDay(-1);
		String totals = null;
		for (int kind = 0; kind < 4; kind++) {
			click(CHART_BUTTONS[kind]);
			// Keyed by x, so values() comes out in left-to-right order.
			TreeMap<Integer, Integer> dots = new TreeMap<Integer, Integer>();
			for (Mark m : draw(chart())) {
				if (m.text.equals(".")) {
					dots.put(m.x, m.y);
				}
			}
			List<Integer> ys = new ArrayList<Integer>(dots.values());
			List<Integer> falling = new ArrayList<Integer>(ys);
			Collections.sort(falling);
			assertEquals(length, ys.size());
			// Sorting the y values ascending leaves them unchanged only if each point is drawn
			// lower (larger y) than the one to its left.
			assertEquals(falling, ys);
			AppRun.later(1000);
			// Steps are 100 d for d from todayDay to todayDay + length - 1, which sums to length ×
			// todayDay + length(length - 1) / 2; with todayDay 5 and length 30 that is 100 × (150
			// + 435) = 58500.
			assertEquals(100 * (length * HomeActivity.todayDay + length * (length - 1) / 2) + str(R.string.steps), text(R.id.total_steps_history_record));
			String shown = text(R.id.total_distance_history_record) + text(R.id.total_calories_history_record)
					+ text(R.id.total_time_history_record) + text(R.id.total_steps_history_record);
			// All four charts must show the same totals for the same month.
			assertTrue(shown, totals == null || totals.equals(shown));
			totals = shown;
		}
		assertTrue(HistoryFragment.stepsTotal > 0);
		click(R.id.next_week_btn_id);
		assertEquals(CalendarUtil.getFirstDayEveryMonth(0) + "/" + CalendarUtil.getLastDayEveryMonth(0), text(R.id.selected_date));
	}

	@Test
	public void everyChartPutsOnePointOnEachPastDayOnItsLabelledScale() throws Exception {
		home = AppRun.home();
		storeDays(40, true); // every day 10 mi, 2000 kcal, 8 h, 20000 steps
		String[] rows = { "10", "2000", "8", "20000" };
		openHistory();
		for (int radio : new int[] { R.id.radio_button3, R.id.radio_button4 }) {
			click(radio);
			// Today has no record, so a week has dayOfWeek - 1 past days and a month has todayDay
			// - 1.
			int past = radio == R.id.radio_button3 ? HomeActivity.dayOfWeek - 1 : HomeActivity.todayDay - 1;
			for (int kind = 0; kind < 4; kind++) {
				click(CHART_BUTTONS[kind]);
				List<Mark> marks = draw(chart());
				List<Integer> days = new ArrayList<Integer>();
				for (int column = 0; column < past; column++) {
					// Week columns are labelled with WEEK names and month columns with day numbers
					// starting at 1.
					days.add(x(marks, radio == R.id.radio_button3 ? WEEK[column] : String.valueOf(column + 1)));
				}
				// With one value on every day, every point sits on the y-axis row labelled with
				// that value, one at each past day's x.
				assertEquals(days, points(marks, y(marks, rows[kind])));
			}
		}
		// the week before: all seven days
		click(R.id.radio_button3);
		click(R.id.last_week_btn);
		for (int kind = 0; kind < 4; kind++) {
			click(CHART_BUTTONS[kind]);
			List<Mark> marks = draw(chart());
			List<Integer> days = new ArrayList<Integer>();
			for (String day : WEEK) {
				days.add(x(marks, day));
			}
			assertEquals(days, points(marks, y(marks, rows[kind])));
		}
		// the two months before: a point on each day that the 40 records reach (the last is yesterday)
		click(R.id.radio_button4);
		// back starts as the number of days from today back to the 1st of this month; each month's
		// length is added to it as the loop steps back.
		int back = HomeActivity.todayDay - 1;
		for (int month = -1; month >= -2; month--) {
			click(R.id.last_week_btn);
			int length = CalendarUtil.getPreviousMonthEndDay(month);
			back += length; // day k of the month is back - k + 1 days back
			for (int kind = 0; kind < 4; kind++) {
				click(CHART_BUTTONS[kind]);
				List<Mark> marks = draw(chart());
				List<Integer> days = new ArrayList<Integer>();
				// Only days at most 40 back hold records: back - k + 1 ≤ 40 gives k ≥ back - 39.
				for (int day = Math.max(1, back - 39); day <= length; day++) {
					days.add(x(marks, String.valueOf(day)));
				}
				assertEquals(days, points(marks, y(marks, rows[kind])));
			}
		}
	}

	@Test
	public void historyRecordActivityPagesItsChartsAndGoesBack() throws Exception {
		home = AppRun.home();
		storeDays(40, false);
		// as the day record screen's week button asks for it (its week mode, then the intent)
		HomeActivity.dayWeekMonthTag = 1;
		// With dayWeekMonthTag 1 and these extras, the activity opens in week mode showing this
		// week's label.
		Intent intent = new Intent(AppRun.app(), HistoryRecordActivity.class).putExtra("HISTORY_TAG", 2).putExtra("HISTORY_FRAGMENT_TAG", 1);
		Activity history = AppRun.start(intent);
		assertTrue(((RadioButton) history.findViewById(R.id.radio_button3)).isChecked());
		assertEquals(CalendarUtil.getSundaytDay() + "/" + CalendarUtil.getSaturdayDay(), ((TextView) history.findViewById(R.id.selected_date)).getText().toString());

		// The sum 1 + … + (dayOfWeek - 1) covers this week's past days in storeDays' plain values.
		int sum = 0;
		for (int d = 1; d < HomeActivity.dayOfWeek; d++) {
			sum += d;
		}
		View root = history.getWindow().getDecorView();
		draw(chart(root));
		AppRun.later(2000);
		TextView steps = (TextView) history.findViewById(R.id.total_steps_history_record);
		// The activity's total uses R.string.step, while the fragment's uses R.string.steps.
		assertEquals(100 * sum + str(R.string.step), steps.getText().toString());
		// Paging from the steps chart back to the distances chart, the steps total stays the same
		// on every chart.
		for (int kind = 3; kind >= 0; kind--) {
			history.findViewById(CHART_BUTTONS[kind]).performClick();
			AppRun.idle();
			assertEquals(CHARTS[kind], chart(root).getClass());
			steps = (TextView) history.findViewById(R.id.total_steps_history_record);
			assertEquals(100 * sum + str(R.string.step), steps.getText().toString());
		}
		history.findViewById(R.id.last_week_btn).performClick();
		AppRun.idle();
		draw(chart(root));
		AppRun.later(100);
		assertEquals(CalendarUtil.getSundaytDay() + "/" + CalendarUtil.getSaturdayDay(), ((TextView) history.findViewById(R.id.selected_date)).getText().toString());
		// Days dayOfWeek to dayOfWeek + 6 back sum to 7(dayOfWeek + 3); with dayOfWeek 4 that is
		// 49, so 4900 steps.
		assertEquals(100 * 7 * (HomeActivity.dayOfWeek + 3) + str(R.string.step), ((TextView) history.findViewById(R.id.total_steps_history_record)).getText().toString());
		history.findViewById(R.id.next_week_btn_id).performClick();
		AppRun.idle();
		history.findViewById(R.id.radio_button4).performClick();
		AppRun.idle();
		assertEquals(CalendarUtil.getFirstDayEveryMonth(0) + "/" + CalendarUtil.getLastDayEveryMonth(0),
				((TextView) history.findViewById(R.id.selected_date)).getText().toString());

		// The day button closes this activity and starts PassivityRecordStepActivity in its place.
		history.findViewById(R.id.radio_button1).performClick();
		assertTrue(history.isFinishing());
		assertEquals(PassivityRecordStepActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());

		Activity again = AppRun.start(intent);
		again.findViewById(R.id.back_home_activity_btn).performClick();
		assertTrue(again.isFinishing());
		// Back leaves with the in-from-left and out-to-right transition pair.
		assertEquals(R.anim.in_from_left, shadowOf(again).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.out_to_right, shadowOf(again).getPendingTransitionExitAnimationResourceId());
	}

	/** The menu (from the centre card's button), then its row 2. */
	private void openHistory() {
		click(R.id.center_showLeft);
		AppRun.menuRow(home, 2);
	}

	/**
	 * Stores one-day records (flag 2) for the days before today, oldest first, as BLEService stores the
	 * bracelet's four parts, then leaves the home screen and comes back, so that it reads them.
	 * Day d back: round values (10 mi, 2000 kcal, 8 h, 20000 steps), or else 10d m, d kcal, 10d s, 100d steps.
	 */
	private void storeDays(int count, boolean round) {
		DatabaseHelper db = new DatabaseHelper(AppRun.app());
		for (int d = count; d >= 1; d--) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, -d);
			Record r = new Record();
			// The record tag is the yyDDD day key followed by "10".
			r.setDataRecordTag(c.get(Calendar.YEAR) % 100 * 1000 + c.get(Calendar.DAY_OF_YEAR) + "10");
			r.setUpdateDataCount(4);
			r.setSportFlag(2);
			r.setSportStartDate(c.get(Calendar.YEAR) % 100 * 1000 + c.get(Calendar.DAY_OF_YEAR));
			// 16093 m is the 10 miles of the round values.
			r.setTotalDistance(round ? 16093 : 10 * d);
			r.setTotalCalories(round ? 2000 : d);
			r.setWalk_time(round ? 8 * 3600 : 10 * d);
			r.setTotalSteps(round ? 20000 : 100 * d);
			db.addRecord(r);
		}
		new Instrumentation().callActivityOnPause(home);
		new Instrumentation().callActivityOnResume(home);
	}

	/** The totals shown for the days first..last back (of storeDays' plain values). */
	private void assertWeekTotals(int first, int last) {
		int sum = 0;
		for (int d = first; d <= last; d++) {
			sum += d;
		}
		// Distance is 10 m per unit, converted to feet by 3.28 and truncated; a sum of 6 gives
		// 196.
		assertEquals((int) (10 * sum * 3.28) + str(R.string.ft_or_mi_unit), text(R.id.total_distance_history_record));
		assertEquals(sum + str(R.string.calories_unit), text(R.id.total_calories_history_record));
		// Below a sum of 6, 10 × sum s is under a minute and is shown in seconds; from 6 up it is
		// shown in whole minutes, so a sum of 10 gives 100 / 60 = 1 min.
		assertEquals(sum < 6 ? 10 * sum + str(R.string.second) : 10 * sum / 60 + str(R.string.min_unit), text(R.id.total_time_history_record));
		assertEquals(100 * sum + str(R.string.steps), text(R.id.total_steps_history_record));
	}

	private void click(int id) {
		home.findViewById(id).performClick();
		AppRun.idle();
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private String str(int id) {
		return home.getString(id);
	}

	private int ring(int id) {
		return ((ColorProgressBar2) home.findViewById(id)).getProgress();
	}

	private View chart() {
		return chart(home.findViewById(R.id.center_frame));
	}

	/**
	 * Depth-first search for the first view whose class name ends in ChartView; returns null if
	 * there is none.
	 */
	private static View chart(View v) {
		if (v.getClass().getSimpleName().endsWith("ChartView")) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = chart(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int dayViewReceivers() {
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(AppRun.app()).getRegisteredReceivers()) {
			// Counts receivers whose classes are nested in HistoryFragment, which are the ones the
			// fragment's day view registers.
			n += w.broadcastReceiver.getClass().getEnclosingClass() == HistoryFragment.class ? 1 : 0;
		}
		return n;
	}

	private static String day(String date, int plus) throws Exception {
		// Calendar.add rolls over month and year ends when adding days to a yyyy-MM-dd date.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar c = Calendar.getInstance();
		c.setTime(f.parse(date));
		c.add(Calendar.DATE, plus);
		return f.format(c.getTime());
	}

	/** A text the chart wrote, where its centre is. */
	private static class Mark {
		final String text;
		final int x, y;

		Mark(String text, float x, float y) {
			this.text = text;
			// Positions are truncated to whole pixels so marks can be compared as ints.
			this.x = (int) x;
			this.y = (int) y;
		}
	}

	/** Draws the chart as the screen does; the texts it wrote (labels, and a "." for each point). */
	private static List<Mark> draw(View chart) {
		final List<Mark> marks = new ArrayList<Mark>();
		// Only drawText is captured; every other drawing call goes to the plain Canvas.
		chart.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				marks.add(new Mark(text, x, y));
			}
		});
		return marks;
	}

	/** x of the day label (drawn after the y-axis labels); y of the y-axis label (the leftmost of that text). */
	private static int x(List<Mark> marks, String label) {
		Integer x = null;
		for (Mark m : marks) {
			// The last match is kept, because a day label is drawn after any y-axis label with the
			// same text, such as "10" on a month chart.
			x = m.text.equals(label) ? Integer.valueOf(m.x) : x;
		}
		// If no label matches, unboxing null throws and the test fails.
		return x;
	}

	private static int y(List<Mark> marks, String label) {
		Mark left = null;
		for (Mark m : marks) {
			// The leftmost match wins, so a day label with the same text further right is passed
			// over.
			if (m.text.equals(label) && (left == null || m.x < left.x)) {
				left = m;
			}
		}
		return left.y;
	}

	/** x of each point, which must sit (drawn 4 px low) on the row at y. */
	private static List<Integer> points(List<Mark> marks, int y) {
		List<Integer> xs = new ArrayList<Integer>();
		for (Mark m : marks) {
			if (m.text.equals(".")) {
				// Each point is allowed 1 px of tolerance to cover the truncation of positions.
				assertEquals(y + 4, m.y, 1);
				xs.add(m.x);
			}
		}
		// Sorted by x so the list can be compared with the day columns from left to right.
		Collections.sort(xs);
		return xs;
	}
}
