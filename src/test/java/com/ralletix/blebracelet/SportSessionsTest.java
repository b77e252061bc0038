/*
 * Feeds packets from a StandInBracelet through BLEService into the statistics list, the session
 * detail, DetailRecordActivity and the two record-step screens, then checks their texts, progress
 * rings and images. home() has to run first in each test. It links the bracelet, sets the bracelet
 * field that session and live send through, and waits out BLEService's own relink before any
 * packet goes out. Stored sessions go on 2a98 in four parts each. Live packets on 2a92 drive the
 * open screens and also make the lists reload. The asserted distances follow 3.28 feet per metre
 * and 5280 feet per mile.
 */
package com.ralletix.blebracelet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.stubs.StandInBracelet;
import com.ralletix.blebracelet.view.CenterFragment;
import com.ralletix.blebracelet.view.ColorProgressBar2;
import com.ralletix.blebracelet.view.StatisticsFragment;

/** Sessions list, session detail, active-session and day-record screens, fed by the stand-in bracelet (default locale: feet/miles). */
@RunWith(RobolectricTestRunner.class)
public class SportSessionsTest {

	/**
	 * Set by home(); session and live send through it, so neither works before home() has run.
	 */
	private StandInBracelet bracelet;

	/** One part of a stored session on 2a98 (flag 4): marker, yyDDD, minute of day, a 32-bit value at 6-9, 16-bit ones at 10, 12, 14. */
	private static byte[] part(int marker, int day, int minute, int a, int b, int c, int d) {
		// An 18-byte packet with every field big-endian. The marker is written twice, and the
		// minute's low byte is repeated after the flag.
		return new byte[] { (byte) marker, (byte) marker, (byte) (day >> 8), (byte) day, (byte) (minute >> 8), (byte) minute,
				(byte) (a >> 24), (byte) (a >> 16), (byte) (a >> 8), (byte) a, (byte) (b >> 8), (byte) b,
				(byte) (c >> 8), (byte) c, (byte) (d >> 8), (byte) d, 4, (byte) minute };
	}

	/** The four parts of a session: FFFF steps, distance, speed 3.5, calories; EEEE/DDDD/CCCC idle/walk/run seconds and metres. */
	private void session(int day, int minute, int calories, int idle, int idleM, int walk, int walkM, int run, int runM) {
		// The first part carries the distance as the sum of the three activity distances, so the
		// list total matches the breakdown in the other parts.
		bracelet.send("2a98", part(0xff, day, minute, 4000, idleM + walkM + runM, 0x0305, calories));
		bracelet.send("2a98", part(0xee, day, minute, idle, 10, idleM, 1));
		bracelet.send("2a98", part(0xdd, day, minute, walk, 500, walkM, 30));
		bracelet.send("2a98", part(0xcc, day, minute, run, 3500, runM, 200));
	}

	/** A live packet on 2a92: steps, distance, speed 3.5, calories, seconds, state, mode (1 passive, 3 active). */
	private void live(int steps, int distance, int calories, int seconds, int state, int mode) {
		// Fourteen bytes: each count is cut to 16 bits big-endian, so values above 65535 would
		// wrap.
		bracelet.send("2a92", new byte[] { (byte) (steps >> 8), (byte) steps, (byte) (distance >> 8), (byte) distance, 3, 5,
				(byte) (calories >> 8), (byte) calories, 0, 0, (byte) (seconds >> 8), (byte) seconds, (byte) state, (byte) mode });
		// Waits 300 ms for BLEService to decode the packet and for the screens to take the
		// broadcast.
		AppRun.later(300);
	}

	private static String text(Object screen, int id) {
		// Takes either an activity, read through its window's decor view, or a view such as a list
		// row.
		View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int art(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static int ring(Activity a, int id) {
		return ((ColorProgressBar2) a.findViewById(id)).getProgress();
	}

	/**
	 * Home linked to the stand-in, then quiet: BLEService's reconnect timer (2 s period) links again and re-reads 2a98 on
	 * its own thread, which must not overlap the records a test sends (both would use BLEService's DatabaseHelper).
	 */
	private HomeActivity home() throws Exception {
		// A stale true would make the service skip the link that the wait below counts on.
		BLEService.isConnected = false; // left true by an earlier test in this JVM
		final long[] linked = { 0 }; // when the app last linked to the bracelet
		AppRun.app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Records the time of the latest link, so a relink by the service's timer moves
				// the wait's start forward.
				if (intent.getIntExtra("connection_state", 0) == BLEService.CONNECTED) {
					linked[0] = System.currentTimeMillis();
				}
			}
		}, new IntentFilter(BLEService.ACTION_BLESERVICE));
		bracelet = new StandInBracelet(AppRun.ADDRESS, "Bracelet");
		HomeActivity home = AppRun.connectedHome(bracelet);
		// More than 2.5 s after the last link, longer than the 2 s period, means the timer has run
		// and found the link in place, so later records are not written alongside its re-read.
		AppRun.await(() -> linked[0] > 0 && System.currentTimeMillis() - linked[0] > 2500);
		return home;
	}

	/** Opens the left menu with the home screen's menu button and picks a row. */
	private static void menuRow(HomeActivity home, int row) {
		home.findViewById(R.id.center_showLeft).performClick();
		// Gives the menu half a second to slide out before the row is picked.
		AppRun.later(500);
		AppRun.menuRow(home, row);
	}

	@Test
	public void storedSessionsListNewestFirstAndOpenTheirDetail() throws Exception {
		HomeActivity home = home();
		// Idle 60 s plus walk 600 s makes 11 minutes, so this session runs from 08:30 to 08:41.
		session(25100, 8 * 60 + 30, 80, 60, 5, 600, 800, 0, 0); // 2025-04-10 08:30
		// Walk 300 s plus run 900 s makes 20 minutes, from 18:05 to 18:25. No idle time gives the
		// not-stop image.
		session(25102, 18 * 60 + 5, 250, 0, 0, 300, 220, 900, 1700); // 2025-04-12 18:05
		menuRow(home, 1);
		live(0, 0, 0, 0, 0, 1); // the next live packet reloads the lists

		Calendar now = Calendar.getInstance();
		assertEquals(String.format("%02d", now.get(Calendar.MONTH) + 1), text(home, R.id.tongji_first_item_month_text));
		assertEquals(String.valueOf(now.get(Calendar.DATE)), text(home, R.id.tongji_first_item_day_text));
		assertEquals("--:--", text(home, R.id.tongji_first_item_time_text)); // no session going on
		// The fragment exposes its list as a static field, which is read here directly.
		ListView list = StatisticsFragment.listview;
		assertEquals(2, list.getChildCount());
		View newest = list.getChildAt(0), oldest = list.getChildAt(1);
		assertEquals("12", text(newest, R.id.tongji_item_day_text));
		assertEquals("06:05pm - 06:25pm", text(newest, R.id.tongji_item_time_text));
		// 721 + 5576 = 6297 ft, which is 1.19 mi and shows cut to one decimal.
		assertEquals("1.1mi", text(newest, R.id.total_distances_tongji_item)); // 721 + 5576 ft
		assertEquals(R.drawable.statistics_not_stop, art(newest.findViewById(R.id.tongji_item_stop_img)));
		assertEquals(R.drawable.statistics_walk, art(newest.findViewById(R.id.tongji_item_walk_img)));
		assertEquals(R.drawable.statistics_run, art(newest.findViewById(R.id.tongji_item_run_img)));
		assertEquals("10", text(oldest, R.id.tongji_item_day_text));
		assertEquals("08:30am - 08:41am", text(oldest, R.id.tongji_item_time_text));
		// 800 walk metres × 3.28 = 2624 ft; the 5 idle metres do not count toward the total.
		assertEquals("2624ft", text(oldest, R.id.total_distances_tongji_item));
		assertEquals(R.drawable.statistics_stop, art(oldest.findViewById(R.id.tongji_item_stop_img)));
		assertEquals(R.drawable.statistics_not_run, art(oldest.findViewById(R.id.tongji_item_run_img)));

		list.performItemClick(newest, 0, 0);
		// Picking a row starts the detail screen, which AppRun.next() brings up.
		Activity detail = AppRun.next();
		assertTrue(detail instanceof SportStatisticsActivity);
		assertEquals("2025-04-12 Saturday", text(detail, R.id.sport_tongji_date));
		assertEquals("1.1mi", text(detail, R.id.sport_tongji_sport_distance)); // walk ft + run ft, not 721 + 1 (mi)
		// 1200 s of walk and run give 0h20m0s.
		assertEquals("0h20m0s", text(detail, R.id.sport_tongji_time));
		assertEquals("250", text(detail, R.id.sport_tongji_cal));
		assertEquals("3.5", text(detail, R.id.sport_tongji_speed));
		assertEquals("00:00:00 00:05:00 00:15:00", text(detail, R.id.tongji_stop_time) + " " + text(detail, R.id.tongji_walk_time)
				+ " " + text(detail, R.id.tongji_run_time));
		assertEquals("721ft 1.0mi", text(detail, R.id.tongji_walk_distance) + " " + text(detail, R.id.tongji_run_distance));
		// the ring's walk and run shares, as set on it (11 and 88, shown with the lost point on walk)
		assertEquals("12% 88%", text(detail, R.id.colorProgressBar_text2) + " " + text(detail, R.id.colorProgressBar_text3));
		detail.findViewById(R.id.sport_tongji_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void recordDetailLogsTheStoredRecord() throws Exception {
		home();
		session(25102, 18 * 60 + 5, 250, 60, 0, 300, 220, 900, 1700);
		// Clears earlier logs so that only DetailRecordActivity's output from the start below is
		// read.
		ShadowLog.clear();
		AppRun.start(new Intent(AppRun.app(), DetailRecordActivity.class).putExtra("ID", 1));
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DetailRecordActivity")) {
			// Keeps only the last word of each log line, the logged value.
			logged.add(item.msg.substring(item.msg.lastIndexOf(' ') + 1));
		}
		// Idle 60 + walk 300 + run 900 = 1260 s, which is 21 minutes. Walk 220 m plus run 1700 m
		// is 1920 m, logged as 1.92.
		assertEquals("[2025-04-12, 1.92, 0h21m0s, 250]", logged.toString());
	}

	@Test
	public void headerOpensActiveSessionThatFollowsLivePackets() throws Exception {
		// Single-session goals of 5000 steps, 1 mile, 300 calories and 30 minutes set the rings
		// checked below.
		AppRun.app().getSharedPreferences("Sport_Plan_Value", 0).edit().putInt("SingleSteps", 5000).putInt("SingleDistance", 1)
				.putInt("SingleCalories", 300).putInt("SingleTime", 30).commit();
		HomeActivity home = home();
		menuRow(home, 1);
		live(0, 0, 0, 0, 0, 1);
		// Mode 1 in the last packet marks the bracelet as passive, so the header tap must start
		// nothing.
		home.findViewById(R.id.tongji_first_item_sporting_text).performClick();
		assertNull(AppRun.next()); // passive mode: the tap does nothing
		live(0, 0, 0, 0, 0, 3);
		// Once a packet reports mode 3, the header shows the session's start time.
		assertTrue(text(home, R.id.tongji_first_item_time_text).matches("\\d\\d:\\d\\d (am|pm)")); // the session's start
		home.findViewById(R.id.tongji_first_item_sporting_text).performClick();
		Activity active = AppRun.next();
		assertTrue(active instanceof InitiativeRecordStepActivity);

		live(2500, 1000, 150, 900, 2, 3);
		assertEquals("2500steps 3280ft 150cal 0h15m0s", text(active, R.id.sport_text4) + " " + text(active, R.id.sport_text2) + " "
				+ text(active, R.id.energy_dissipation_text) + " " + text(active, R.id.use_time_text));
		// 2500 / 5000 steps = 50%. 150 / 300 calories = 50%. 900 s is 15 of 30 minutes, 50%.
		assertEquals(50, ring(active, R.id.colorProgressBar2_step));
		// 3280 / 5280 ft = 62.1%, shown as 62.
		assertEquals(62, ring(active, R.id.colorProgressBar2_distance)); // 3280 ft of 1 mile
		assertEquals(50, ring(active, R.id.colorProgressBar2_cal));
		assertEquals(50, ring(active, R.id.colorProgressBar2_time));
		assertEquals(R.drawable.record_step_run, art(active.findViewById(R.id.record_step_state)));

		View root = active.findViewById(R.id.activity_record_step);
		long t = SystemClock.uptimeMillis();
		// A 350-pixel move to the right within 100 ms counts as a swipe.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 400, 400, 0));
		assertTrue(active.isFinishing()); // a swipe to the right
	}

	@Test
	public void dayRecordFollowsLivePacketsAndOpensTheWeek() throws Exception {
		// Day goals of 10000 steps, 2 miles, 500 calories and 60 minutes set the rings checked
		// below.
		AppRun.app().getSharedPreferences("Sport_Plan_Value", 0).edit().putInt("DaySteps", 10000).putInt("DayDistances", 2)
				.putInt("DayCalories", 500).putInt("DayTime", 60).commit();
		home();
		live(0, 0, 0, 0, 0, 1);
		// The fragment keeps this button in a static field; with the last packet in mode 1 it
		// opens the passive day screen.
		CenterFragment.sportBottomBtn1.performClick();
		Activity day = AppRun.next();
		assertTrue(day instanceof PassivityRecordStepActivity);

		live(6000, 1000, 200, 1800, 1, 1);
		assertEquals("6000steps 3280ft 200cal 0h30m0s", text(day, R.id.sport_data_text1) + " " + text(day, R.id.sport_data_text2) + " "
				+ text(day, R.id.sport_data_text3) + " " + text(day, R.id.sport_data_text4));
		// 6000 / 10000 = 60%. 200 / 500 = 40%. 1800 s is 30 of 60 minutes, 50%.
		assertEquals(60, ring(day, R.id.colorProgressBar2_step_history));
		// 3280 of 10560 ft = 31.06%, shown as 31.
		assertEquals(31, ring(day, R.id.colorProgressBar2_distance_history)); // 3280 ft of 2 miles
		assertEquals(40, ring(day, R.id.colorProgressBar2_cal_history));
		assertEquals(50, ring(day, R.id.colorProgressBar2_time_history));
		assertEquals(R.drawable.record_step_walk, art(day.findViewById(R.id.record_step_state_history)));

		day.findViewById(R.id.radio_button3).performClick();
		Intent week = shadowOf(AppRun.app()).getNextStartedActivity();
		assertEquals(HistoryRecordActivity.class.getName(), week.getComponent().getClassName());
		// The week button passes 2 as HISTORY_TAG and closes the day screen as it opens the
		// history.
		assertEquals(2, week.getIntExtra("HISTORY_TAG", 0));
		assertTrue(day.isFinishing());
	}
}
