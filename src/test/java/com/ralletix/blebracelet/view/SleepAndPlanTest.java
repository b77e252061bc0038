package com.ralletix.blebracelet.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.ralletix.blebracelet.AppRun;
import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.SleepActivity;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.stubs.StandInBracelet;

/** The sleep week (left menu and home card) and the sport plan, with nights sent by the stand-in bracelet. */
@RunWith(RobolectricTestRunner.class)
public class SleepAndPlanTest {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) is index 0 and Saturday (7) is
	 * index 6.
	 */
	private static final int[] DAYS = { R.id.sunday_view, R.id.monday_view, R.id.tuesday_view, R.id.wednesday_view,
			R.id.thursday_view, R.id.friday_view, R.id.saturday_view };
	/**
	 * Same order as the texts passed to assertShows: start, end, total, light, sound, quality.
	 */
	private static final int[] FIELDS = { R.id.sleep_start_time, R.id.sleep_end_time, R.id.sleep_total_time,
			R.id.light_sleep_time, R.id.sleep_soundly_time, R.id.sleep_quality_status };

	private StandInBracelet bracelet;
	private HomeActivity home;
	/**
	 * Taken once per test, since JUnit makes a new instance for each test method.
	 */
	private final Calendar today = Calendar.getInstance();
	/** the weekday after today in this week (Saturday wraps to this week's Sunday) */
	private final Calendar other = day(today.get(Calendar.DAY_OF_WEEK) % 7 + 1 - today.get(Calendar.DAY_OF_WEEK));

	@Before
	public void start() throws Exception {
		// The bracelet must exist before the home connects, because its constructor makes itself
		// the GATT connection interceptor for the device at that address.
		bracelet = new StandInBracelet(AppRun.ADDRESS, "Bracelet");
		home = AppRun.connectedHome(bracelet);
		// HomeActivity asks for a reconnect at its start, and that reconnection reads 2a9c back
		// on a timer thread: let it pass before the bracelet sends its nights
		settle(() -> ShadowLog.getLogsForTag("BLEService").stream().anyMatch(l -> l.msg.contains("mReconnectTask.cancel")));
	}

	@Test
	public void sleepWeekShowsEachNightOnItsDay() throws Exception {
		sendThreeNights();
		View week = open(4);
		for (int d = 1; d <= 7; d++) {
			String label = ((Button) week.findViewById(DAYS[d - 1])).getText().toString();
			// Column d stands d minus today's weekday days from today; on a Wednesday (4) the
			// Sunday column (d = 1) must end with the day of month of day(-3).
			assertTrue(label, label.endsWith("\n" + day(d - today.get(Calendar.DAY_OF_WEEK)).get(Calendar.DAY_OF_MONTH)));
		}
		// Only today's column is expected to carry one of the two selected backgrounds.
		int lit = shadowOf(week.findViewById(DAYS[today.get(Calendar.DAY_OF_WEEK) - 1]).getBackground()).getCreatedFromResId();
		assertTrue(lit == R.drawable.sleep_green_selected_background || lit == R.drawable.sleep_bule_selected_background);
		// today's night, though stored first, with its own quality, not the last night's
		assertShows(week, "12:30am", "06:30am", "06:00", "03:00", "03:00", "Optimal");
		// Other's column shows the night sent under key(other), which starts at minute 1380,
		// 23:00.
		week.findViewById(DAYS[other.get(Calendar.DAY_OF_WEEK) - 1]).performClick();
		// across midnight: 11 pm to 7 am is 8 hours
		assertShows(week, "11:00pm", "07:00am", "08:00", "05:00", "03:00", "Ordinary");
	}

	@Test
	public void sleepActivityFromTheHomeCardShowsTodayAndPages() throws Exception {
		sendThreeNights();
		home.findViewById(R.id.center_radio_btn2_img).performClick();
		// The home card's button starts SleepActivity, which AppRun.next hands back rather than a
		// fragment in the centre frame.
		home.findViewById(R.id.bottom_btn1).performClick();
		Activity week = AppRun.next();
		assertTrue(week instanceof SleepActivity);
		View screen = week.getWindow().getDecorView();
		assertShows(screen, "12:30am", "06:30am", "06:00", "03:00", "03:00", "Optimal");
		screen.findViewById(R.id.last_week_btn).performClick();
		screen.findViewById(DAYS[today.get(Calendar.DAY_OF_WEEK) - 1]).performClick();
		// Last week's night: 75 min is 01:15, 375 is 06:15, five hours in all, eight light
		// half-hours make four hours light and one sound.
		assertShows(screen, "01:15am", "06:15am", "05:00", "04:00", "01:00", "Bad");
	}

	@Test
	public void pagingMovesTheWeekAndItsNights() throws Exception {
		sendThreeNights();
		View week = open(4);
		week.findViewById(R.id.last_week_btn).performClick();
		// With a condition that is true at once, this only lets pending main-looper messages run
		// before the screen is read again.
		settle(() -> true);
		// The centre fragment's view is fetched anew after paging, rather than reusing the old
		// reference.
		week = home.getSupportFragmentManager().findFragmentById(R.id.center_frame).getView();
		Button sameDay = (Button) week.findViewById(DAYS[today.get(Calendar.DAY_OF_WEEK) - 1]);
		assertTrue(sameDay.getText().toString().endsWith("\n" + day(-7).get(Calendar.DAY_OF_MONTH)));
		// The page opens with no night shown, although day(-7) has one; it appears only after its
		// column is clicked.
		assertShows(week, "--:--", "--:--", "--:--", "--:--", "--:--", "");
		sameDay.performClick();
		assertShows(week, "01:15am", "06:15am", "05:00", "04:00", "01:00", "Bad");
		week.findViewById(R.id.next_week_btn).performClick();
		settle(() -> true);
		week = home.getSupportFragmentManager().findFragmentById(R.id.center_frame).getView();
		// Back on this week, today's night shows without a click.
		assertShows(week, "12:30am", "06:30am", "06:00", "03:00", "03:00", "Optimal");
		// two taps before the page changes: two weeks back
		week.findViewById(R.id.last_week_btn).performClick();
		week.findViewById(R.id.last_week_btn).performClick();
		settle(() -> true);
		week = home.getSupportFragmentManager().findFragmentById(R.id.center_frame).getView();
		String label = ((Button) week.findViewById(DAYS[today.get(Calendar.DAY_OF_WEEK) - 1])).getText().toString();
		// Two taps give day(-14) under today's column, not day(-7).
		assertTrue(label, label.endsWith("\n" + day(-14).get(Calendar.DAY_OF_MONTH)));
	}

	@Test
	public void aNightThatArrivesWhileTheWeekShowsShowsUp() throws Exception {
		View week = open(4);
		assertShows(week, "--:--", "--:--", "--:--", "--:--", "--:--", "");
		// The week is already open; the night must show up in it without reopening, once
		// sendNight's settle has run the main looper.
		sendNight(key(today), 30, key(today), 390, 6, 1);
		assertShows(week, "12:30am", "06:30am", "06:00", "03:00", "03:00", "Optimal");
	}

	@Test
	public void sportPlanGoalsAreSavedAndComeBackAfterARestart() throws Exception {
		View plan = open(3);
		SeekBar time = (SeekBar) plan.findViewById(R.id.time_seekbar);
		// 240 in single-exercise mode and 1440 after choosing every day, the minutes in one day.
		assertEquals(240, time.getMax());
		plan.findViewById(R.id.exercise_every_day_id).performClick();
		settle(() -> time.getMax() == 1440);
		// The expected value is whatever progress the bar kept, so labels are compared with it,
		// not with a computed share.
		int dayTime = drag(time, 0.5f);
		assertEquals(dayTime + "min", text(plan, R.id.plan_time_progress_max));
		plan.findViewById(R.id.single_exercise_id).performClick();
		settle(() -> time.getMax() == 240);
		int[] goals = { drag(time, 0.5f), drag((SeekBar) plan.findViewById(R.id.plan_distance_bar), 0.3f),
				drag((SeekBar) plan.findViewById(R.id.steps_bar), 0.4f), drag((SeekBar) plan.findViewById(R.id.plan_cal_bar), 0.6f) };
		assertEquals(goals[0] + "min", text(plan, R.id.plan_time_progress_max));
		assertEquals(goals[1] + "mi", text(plan, R.id.plan_distance_progress_max));
		assertEquals(goals[2] + "step", text(plan, R.id.plan_step_progress_max));
		assertEquals(goals[3] + "cal", text(plan, R.id.plan_cal_progress_max));
		android.content.SharedPreferences prefs = home.getSharedPreferences("Sport_Plan_Value", 0);
		assertEquals(dayTime, prefs.getInt("DayTime", -1));
		assertEquals(goals[2], prefs.getInt("SingleSteps", -1));

		// a restart: a new process starts with no goals in memory, and a new HomeActivity reads them back
		HomeActivity.SingleTimeTargetValue = HomeActivity.SingleStepsTargetValue = HomeActivity.SingleCaloriesTargetValue = 0;
		HomeActivity.OneDayTimeTargetValue = 0;
		home = AppRun.home();
		assertEquals(dayTime, HomeActivity.OneDayTimeTargetValue);
		plan = open(3);
		assertEquals(goals[0], ((SeekBar) plan.findViewById(R.id.time_seekbar)).getProgress());
		assertEquals(goals[2], ((SeekBar) plan.findViewById(R.id.steps_bar)).getProgress());
	}

	private void sendThreeNights() {
		Calendar next = (Calendar) other.clone();
		next.add(Calendar.DAY_OF_MONTH, 1);
		Calendar lastWeek = day(-7);
		// 30 is 00:30 and 390 is 06:30, six hours; six light half-hours are three hours, leaving
		// three sound.
		sendNight(key(today), 30, key(today), 390, 6, 1); // 00:30-06:30, 3 h light: optimal
		// Ends on the day after other: 23:00 to 07:00 is eight hours, ten light half-hours are
		// five hours, three sound.
		sendNight(key(other), 1380, key(next), 420, 10, 2); // 23:00-07:00, 5 h light: ordinary
		sendNight(key(lastWeek), 75, key(lastWeek), 375, 8, 3); // 01:15-06:15, 4 h light: bad
	}

	/** The five 2a9c parts of a night: start and end (yyDDD, minute of day), its light half-hours in part 2. */
	private void sendNight(int startDay, int startMin, int endDay, int endMin, int lightHalfHours, int tag) {
		// Each part begins with two copies of its own mark byte, and every part repeats the start
		// day and minute, big-endian, in bytes 2 to 5.
		int[] marks = { 0xff, 0xee, 0xdd, 0xcc, 0xbb };
		for (int part = 0; part < 5; part++) {
			byte[] p = new byte[20];
			p[0] = p[1] = (byte) marks[part];
			p[2] = (byte) (startDay >> 8);
			p[3] = (byte) startDay;
			p[4] = (byte) (startMin >> 8);
			p[5] = (byte) startMin;
			// Only part 0 carries the end day and minute, in bytes 6 to 9.
			if (part == 0) {
				p[6] = (byte) (endDay >> 8);
				p[7] = (byte) endDay;
				p[8] = (byte) (endMin >> 8);
				p[9] = (byte) endMin;
			}
			// Part 1 sets one byte to 1 per light half-hour from byte 6; six half-hours fill bytes
			// 6 to 11, and at most 11 fit before byte 17.
			for (int i = 0; part == 1 && i < lightHalfHours; i++) {
				p[6 + i] = 1;
			}
			p[17] = (byte) tag;
			// The bracelet sets the value, calls the app's onCharacteristicChanged, then clears
			// it, so each part is seen once.
			bracelet.send("2a9c", p);
		}
		settle(() -> true);
	}

	/** Opens a row of the left menu; returns the screen it put in the centre. */
	private View open(int row) {
		AppRun.menuRow(home, row);
		return home.getSupportFragmentManager().findFragmentById(R.id.center_frame).getView();
	}

	private static void assertShows(View screen, String... texts) {
		// Texts needs at least six entries; any beyond six are not checked.
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(texts[i], ((TextView) screen.findViewById(FIELDS[i])).getText().toString());
		}
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Drags the bar's thumb from its start to the given share of its track; returns where it stays. */
	private static int drag(SeekBar bar, float share) {
		// The track runs between the paddings: with width 500 and padding 20 on each side, share
		// 0.5 gives 20 + 0.5 × 460 = 250.
		float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Down at the track's left end, then two moves and an up at x, 1 ms apart, all at half
			// the bar's height.
			MotionEvent e = MotionEvent.obtain(t, t + i, actions[i], i == 0 ? bar.getPaddingLeft() : x, bar.getHeight() / 2f, 0);
			bar.dispatchTouchEvent(e);
			e.recycle();
		}
		return bar.getProgress();
	}

	private static Calendar day(int fromToday) {
		// A fresh Calendar shifted by days, so it may cross a month or year boundary.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return c;
	}

	private static int key(Calendar c) {
		// yyDDD: a year ending in 7 and day of year 300 give 7 × 1000 + 300 = 7300.
		return c.get(Calendar.YEAR) % 100 * 1000 + c.get(Calendar.DAY_OF_YEAR);
	}

	/** Runs the main looper, its 20 ms delayed messages included, until the condition holds. */
	private static boolean settle(BooleanSupplier condition) {
		try {
			return AppRun.await(() -> {
				// Each try idles 50 ms, more than the 20 ms delay of the messages it waits for.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return condition.getAsBoolean();
			});
		} catch (InterruptedException e) {
			// Rethrown unchecked so that callers need not declare InterruptedException.
			throw new IllegalStateException(e);
		}
	}
}
