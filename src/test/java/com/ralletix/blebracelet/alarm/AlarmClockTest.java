package com.ralletix.blebracelet.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ralletix.blebracelet.AppRun;
import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.stubs.StandInBracelet;

/** The alarm clock from the app's start: list, add and edit, delete, the row's switch and the bracelet's buzz. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday (1) is index 0 and Saturday (7) is index
	 * 6, the same order as the day flags read back from the table.
	 */
	private static final int[] DAY_BUTTONS = { R.id.sunday_btn, R.id.moday_btn, R.id.tuesday_btn,
			R.id.wednesday_btn, R.id.thursday_btn, R.id.friday_btn, R.id.saturday_btn };

	/**
	 * Set by alarmList; buzzes and every helper that reads home's views need it to have run first.
	 */
	private StandInBracelet bracelet;
	private ActivityController<HomeActivity> home;

	/** From the app's start to the alarm list (left-menu row 5), connected to the stand-in bracelet. */
	private void alarmList() throws Exception {
		bracelet = new StandInBracelet(AppRun.ADDRESS, "Bracelet");
		AppRun.connectedHome(bracelet);
		home = AppRun.homeController;
		AppRun.menuRow(home.get(), 5);
	}

	@Test
	public void addEditAndDeleteAgreeInTheListTheTableAndTheHomeTiles() throws Exception {
		alarmList();
		SetAlarm screen = open(view(R.id.add_alarm_clock));
		assertEquals("Add alarm", text(screen.findViewById(R.id.set_alarm_clcok)));
		// Monday and Wednesday are toggled on; the second alarm below taps no day, so it gets
		// none.
		store(screen, 7, 30, R.id.moday_btn, R.id.wednesday_btn);
		store(open(view(R.id.add_alarm_clock)), 21, 5);
		// 21:05 reads back as 09:05 pm, so the table keeps a 12-hour hour with a separate am/pm
		// flag.
		assertAlarms("07:30 am", "09:05 pm");

		screen = open(row(0).findViewById(R.id.alarm_time));
		assertEquals("Edit alarm", text(screen.findViewById(R.id.set_alarm_clcok)));
		// Monday was already on, so this tap turns it off and leaves only Wednesday, which is
		// index 3 counting from Sunday.
		store(screen, 6, 45, R.id.moday_btn);
		assertAlarms("06:45 am", "09:05 pm");
		assertArrayEquals(new int[] { 0, 0, 0, 1, 0, 0, 0 }, table(1).getDayOfWeekEnableFlag());
		// An off day's label is drawn black and an on day's label white.
		assertEquals(Color.BLACK, ((TextView) row(0).findViewById(R.id.clock_list_item_mon)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) row(0).findViewById(R.id.clock_list_item_wed)).getCurrentTextColor());

		// Backing out of a new alarm, or pressing Back on an edited one, must both leave the list
		// unchanged.
		screen = open(view(R.id.add_alarm_clock));
		tap(screen.findViewById(R.id.back_alarm_clcok));
		leave(screen);
		screen = open(row(1).findViewById(R.id.alarm_time));
		((TimePicker) screen.findViewById(R.id.time_picker_id)).setHour(10);
		screen.onBackPressed();
		leave(screen);
		assertAlarms("06:45 am", "09:05 pm");

		// The delete button only asks; the dialog's positive button is what removes the row.
		tap(row(0).findViewById(R.id.delete_clock_list_item));
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertAlarms("09:05 pm");
	}

	@Test
	public void theBraceletBuzzesWhenTheAlarmFallsDueUnlessItsSwitchIsOff() throws Exception {
		alarmList();
		// This is 23:59 today, or tomorrow if the test runs within the day's last minute.
		Calendar due = dueAt(23, 59);
		// repeating on the day it is fired, which is today
		store(open(view(R.id.add_alarm_clock)), 23, 59, DAY_BUTTONS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
		// The trigger is compared to the millisecond, so the screen must schedule with seconds and
		// milliseconds cleared, as dueAt does.
		assertEquals(due.getTimeInMillis(), fire().triggerAtTime);
		assertTrue(AppRun.await(() -> buzzes() == 1));
		assertArrayEquals(new byte[] { 1, 0 }, bracelet.writes("2a96").get(0));

		slide(row(0).findViewById(R.id.alarm_clock_switch), false);
		assertFalse(BLEService.alarmClockEnable);
		fire();
		// No await here: fire has already idled the looper, and the count must still be 1.
		assertEquals(1, buzzes());

		slide(row(0).findViewById(R.id.alarm_clock_switch), true);
		fire();
		assertTrue(AppRun.await(() -> buzzes() == 2));
	}

	@Test
	public void theSwitchKeepsItsSideWhenMoreAlarmsThanTheScreenShows() throws Exception {
		// Six enabled alarms, hours 1 to 6 on the hour, are stored straight into the table before
		// the app starts.
		for (int hour = 1; hour <= 6; hour++) {
			SmartAlarmClock clock = new SmartAlarmClock();
			clock.setHour(hour);
			clock.setMinute(0);
			clock.setEnable(true);
			new DatabaseHelper(AppRun.app()).addAlarmClock(clock);
		}
		alarmList();
		frame();
		// Fewer children than alarms means the ListView reuses row views, which is the case the
		// switch must survive.
		assertTrue(((ListView) view(R.id.alarm_clock_list)).getChildCount() < 6);
		slide(row(0).findViewById(R.id.alarm_clock_switch), false);
		assertFalse(BLEService.alarmClockEnable);
	}

	@Test
	public void aTimeAlreadyPastFallsDueTomorrowAndBuzzes() throws Exception {
		alarmList();
		store(open(view(R.id.add_alarm_clock)), 0, 0);
		Calendar midnight = dueAt(0, 0);
		// By the time the test runs, midnight has passed, so dueAt moves it to tomorrow.
		assertTrue(midnight.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		assertEquals(midnight.getTimeInMillis(), fire().triggerAtTime);
		assertTrue(AppRun.await(() -> buzzes() == 1));
	}

	@Test
	public void aRepeatingAlarmStaysQuietOnTheDaysItDoesNotRepeat() throws Exception {
		alarmList();
		// dueAt(0, 0) is tomorrow's midnight, so this is tomorrow's day of week.
		int tomorrow = dueAt(0, 0).get(Calendar.DAY_OF_WEEK);
		// Because the alarm repeats only tomorrow, tonight's 23:59 firing must not buzz, and the
		// alarm stays in the list.
		store(open(view(R.id.add_alarm_clock)), 23, 59, DAY_BUTTONS[tomorrow - 1]);
		fire();
		assertEquals(0, buzzes());
		assertAlarms("11:59 pm");
	}

	@Test
	public void aOnceAlarmGoesWhenItRingsAndTheOneAfterKeepsItsPm() throws Exception {
		alarmList();
		// Neither alarm has days, so both ring once.
		store(open(view(R.id.add_alarm_clock)), 7, 30);
		store(open(view(R.id.add_alarm_clock)), 21, 5);
		AppRun.menuRow(home.get(), 0);
		tap(view(R.id.center_radio_btn4_img));
		// opened from its home tile and left: home takes alarm 1 for the one that rings
		SetAlarm screen = open(view(R.id.center_more_btn1_img));
		tap(screen.findViewById(R.id.back_alarm_clcok));
		home.restart().resume();
		fire();
		assertTrue(AppRun.await(() -> buzzes() == 1));
		tap(view(R.id.center_radio_btn4_img));
		// The 7:30 alarm rang and was removed, so tile 1 now holds 9:05 pm, with its pm intact.
		assertEquals("9:05\npm", text(view(R.id.center_more_btn1_img)));
		AppRun.menuRow(home.get(), 5);
		assertAlarms("09:05 pm");
	}

	@Test
	public void bootClearsTheSnooze() {
		// This is saved in the Alarms preferences; the boot broadcast must remove the snooze_id
		// key.
		Alarms.saveSnoozeAlert(AppRun.app(), 1, 1000L);
		AppRun.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppRun.idle();
		assertFalse(AppRun.app().getSharedPreferences("Alarms", Context.MODE_PRIVATE).contains("snooze_id"));
	}

	/** The next hour:minute from now: today's, or tomorrow's when today's has passed. */
	private static Calendar dueAt(int hour, int minute) {
		// Example: at 14:10, dueAt(23, 59) gives today at 23:59:00.000, and dueAt(0, 0) gives
		// today's 00:00, which is earlier, so it becomes tomorrow's 00:00. Because the check is
		// strict, a time equal to now stays today.
		Calendar due = Calendar.getInstance();
		long now = due.getTimeInMillis();
		due.set(Calendar.HOUR_OF_DAY, hour);
		due.set(Calendar.MINUTE, minute);
		// Seconds and milliseconds are cleared so the result can equal an AlarmManager trigger
		// time exactly.
		due.set(Calendar.SECOND, 0);
		due.set(Calendar.MILLISECOND, 0);
		if (due.getTimeInMillis() < now) {
			due.add(Calendar.DAY_OF_MONTH, 1);
		}
		return due;
	}

	/** The time comes: AlarmManager sends what SetAlarm scheduled. */
	private static ShadowAlarmManager.ScheduledAlarm fire() {
		ShadowAlarmManager manager = shadowOf((AlarmManager) AppRun.app().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = manager.peekNextScheduledAlarm();
		// Idling afterwards lets the receivers started by the alarm run before returning; the
		// alarm is returned so callers can check its triggerAtTime.
		manager.fireAlarm(alarm);
		AppRun.idle();
		return alarm;
	}

	private int buzzes() {
		return bracelet.writes("2a96").size();
	}

	/** A finger slides the row's switch to a side and lets go; the screen then draws it. */
	private void slide(View toggle, boolean on) {
		// A tap at three quarters of the width lands on the on side of the switch, and a quarter
		// lands on the off side.
		tap(toggle, on ? 0.75f : 0.25f);
		frame();
	}

	/** Robolectric lays the screen out but draws nothing: this draws a frame of the list, as the phone does. */
	private void frame() {
		View list = view(R.id.alarm_clock_list);
		// The list must already be laid out, since Bitmap.createBitmap rejects a width or height
		// of zero.
		list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Opens SetAlarm from the control: home goes to the background as on a phone. */
	private SetAlarm open(View control) throws Exception {
		tap(control);
		// Home is paused and stopped as when another screen covers it; the cast fails if the
		// control started something other than SetAlarm.
		home.pause().stop();
		return (SetAlarm) AppRun.next();
	}

	/** Picks the time and the days on SetAlarm and confirms; home comes back. */
	private void store(SetAlarm screen, int hour, int minute, int... days) {
		TimePicker picker = (TimePicker) screen.findViewById(R.id.time_picker_id);
		picker.setHour(hour);
		picker.setMinute(minute);
		// Each day button toggles, so no days means no repeat days, and naming a day that is
		// already on turns it off.
		for (int day : days) {
			tap(screen.findViewById(day));
		}
		tap(screen.findViewById(R.id.confirm_clock));
		leave(screen);
	}

	/** SetAlarm has closed: home comes back and draws. */
	private void leave(SetAlarm screen) {
		// Fails here if a confirm or back left the screen open.
		assertTrue(screen.isFinishing());
		home.restart().resume();
		// Lets posted work run so home has refreshed before the list is drawn.
		AppRun.later(1000);
		frame();
	}

	/** The list's rows, the table's rows and the home card's alarm tiles all show these times, in this order. */
	private void assertAlarms(String... times) throws Exception {
		List<String> rows = new ArrayList<String>();
		List<String> table = new ArrayList<String>();
		List<String> tiles = new ArrayList<String>();
		List<String> want = new ArrayList<String>();
		ListView list = (ListView) view(R.id.alarm_clock_list);
		// Only rows the ListView holds as children are read, so this suits lists short enough to
		// fit on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(text(row(i).findViewById(R.id.alarm_time)) + " " + text(row(i).findViewById(R.id.am_pm_text)));
		}
		DatabaseHelper db = new DatabaseHelper(AppRun.app());
		// Reading ids 1 to the count expects the table's ids to stay contiguous from 1, also after
		// a delete.
		for (int id = 1; id <= db.getAlarmClockCounts(); id++) {
			SmartAlarmClock alarm = table(id);
			table.add(String.format("%02d:%02d %s", alarm.getHour(), alarm.getMinute(), alarm.getAM_PM() == 0 ? "am" : "pm"));
		}
		AppRun.menuRow(home.get(), 0);
		tap(view(R.id.center_radio_btn4_img));
		// Tiles 1, 2 and 4 are checked; hidden or empty tiles are skipped, so fewer alarms than
		// tiles still compare.
		for (int id : new int[] { R.id.center_more_btn1_img, R.id.center_more_btn2_img, R.id.center_more_btn4_img }) {
			if (view(id).getVisibility() == View.VISIBLE && text(view(id)).length() > 0) {
				tiles.add(text(view(id)));
			}
		}
		// Returns to the alarm list so the caller's row() calls work again.
		AppRun.menuRow(home.get(), 5);
		for (String time : times) {
			// A tile drops one leading zero and puts am/pm on its own line: 09:05 pm becomes
			// 9:05\npm, while 11:59 pm becomes 11:59\npm.
			want.add(time.replaceFirst("^0(\\d)", "$1").replace(' ', '\n'));
		}
		assertEquals(Arrays.asList(times), rows);
		assertEquals(Arrays.asList(times), table);
		assertEquals(want, tiles);
	}

	private SmartAlarmClock table(int realId) {
		return new DatabaseHelper(AppRun.app()).selectAlarmClockById(realId);
	}

	private View row(int i) {
		return ((ListView) view(R.id.alarm_clock_list)).getChildAt(i);
	}

	private View view(int id) {
		return home.get().findViewById(id);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** A finger's tap on the view (in the middle, or at a fraction of its width), through its window as the screen delivers it. */
	private static View tap(View view) {
		return tap(view, 0.5f);
	}

	private static View tap(View view, float across) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Example: a view at x 100 with width 200, tapped at 0.75, is touched at x 250, halfway
		// down its height.
		float x = at[0] + view.getWidth() * across, y = at[1] + view.getHeight() / 2f;
		View root = view.getRootView();
		long t = SystemClock.uptimeMillis();
		// Down and up share one downTime and are 50 ms apart, which makes a short tap; sending
		// them through the root lets the parents route them as real input.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Lets posted click handling and any screen change run before the caller continues.
		AppRun.later(1000);
		return view;
	}

}
