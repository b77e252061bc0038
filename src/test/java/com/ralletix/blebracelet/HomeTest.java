/*
 * Drives HomeActivity under Robolectric through AppRun. Each test opens the home screen, acts on
 * it by clicks, key events or broadcasts shaped like BLEService's, and then checks views,
 * background drawables and saved settings. The helpers share the home field, so every test sets it
 * first. slide, click and liveData each advance the main looper so that posted work is done before
 * the asserts run. Some tests seed the database through DatabaseHelper before opening home,
 * because the screen reads records and alarms as it starts. Others set static fields of
 * HomeActivity, AlarmClockFragment and Record that the app reads.
 */
package com.ralletix.blebracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.ralletix.blebracelet.alarm.SmartAlarmClock;
import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.db.Record;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.util.DefaultValueManage;
import com.ralletix.blebracelet.view.AlarmClockFragment;
import com.ralletix.blebracelet.view.CenterFragment;
import com.ralletix.blebracelet.view.HistoryFragment;
import com.ralletix.blebracelet.view.SettingFragment;
import com.ralletix.blebracelet.view.SleepFragment;
import com.ralletix.blebracelet.view.SportPlanFragment;
import com.ralletix.blebracelet.view.StatisticsFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Set by each test from AppRun.home() before any helper runs; every helper looks its views up
	 * here.
	 */
	private HomeActivity home;

	/** Lets the sliding centre finish its scroll (drawing does not drive it under Robolectric). */
	private View slide() {
		// Moves the clock one second so the posted scroll steps run; computeScroll then applies
		// the scroller's final position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The sliding container is not given an id here, so it is reached as the parent of the
		// centre frame.
		View sliding = (View) home.findViewById(R.id.center_frame).getParent();
		sliding.computeScroll();
		AppRun.idle();
		return sliding;
	}

	private boolean menuShown() {
		// The menu slides out by moving the centre 240 dp to the left. At density 1.0 the shown
		// state is scrollX -240 and the hidden state is 0.
		int scrollX = slide().getScrollX();
		boolean shown = home.findViewById(R.id.left_frame).getVisibility() == View.VISIBLE;
		// Ties visibility to position both ways: a visible menu must sit at exactly -240 dp, and a
		// hidden one at 0, so a half-finished slide fails here.
		assertEquals(shown, scrollX == -(int) (240 * home.getResources().getDisplayMetrics().density));
		assertEquals(!shown, scrollX == 0);
		return shown;
	}

	private View click(int id) {
		View v = home.findViewById(id);
		// performClick returns false when no click listener is set, so this also checks that the
		// view is wired.
		assertTrue(v.performClick());
		AppRun.idle();
		return v;
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static int drawn(View v) {
		// Gives the resource id the background was inflated from, which lets a test tell a pressed
		// or grey image from a coloured one.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Sends the live data as BLEService does (action 6). */
	private static void liveData(int steps, int metres, int calories) {
		// The broadcast only reaches HomeActivity's receiver if this action matches the one it
		// registers for.
		Intent live = new Intent("com.ralletix.bracelet.service.BLEService");
		live.putExtra("action", 6);
		live.putExtra("step", steps);
		live.putExtra("distance", metres);
		live.putExtra("instant_speed", 1.5);
		live.putExtra("calories", calories);
		live.putExtra("totalTime", 600);
		live.putExtra("sport_state", 1);
		live.putExtra("d14", 1);
		AppRun.app().sendBroadcast(live);
		// A tenth of a second is enough for the receiver to run and update the texts before the
		// caller reads them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Stores a day record of the saved bracelet, as BLEService does on a sync. */
	private static void storeDay(int steps, int metres, int calories, int stop, int walk, int run) {
		Record r = new Record();
		// The tag is built from the step count, so two calls with different steps store two
		// separate records.
		r.setDataRecordTag("d" + steps);
		r.setSportFlag(2);
		r.setTotalSteps(steps);
		r.setTotalDistance(metres);
		r.setTotalCalories(calories);
		r.setStop_time(stop);
		r.setWalk_time(walk);
		r.setRun_time(run);
		String tag = HomeActivity.BleDeviceTag;
		// Records are filed under HomeActivity.BleDeviceTag. Swapping it in makes the record
		// belong to the saved bracelet, and the old value goes back afterwards so the test's own
		// start is unchanged.
		HomeActivity.BleDeviceTag = AppRun.ADDRESS;
		new DatabaseHelper(AppRun.app()).addRecord(r);
		HomeActivity.BleDeviceTag = tag;
	}

	@Test
	public void homeOpensWithCentreCardAndMenuButtonSlidesLeftMenuOut() throws Exception {
		home = AppRun.home();
		// Opening home must have started BLEService before anything else checked here.
		Intent service = shadowOf(AppRun.app()).getNextStartedService();
		assertEquals(BLEService.class.getName(), service.getComponent().getClassName());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.center_frame) instanceof CenterFragment);
		assertTrue(home.findViewById(R.id.center_title).isShown());
		assertFalse(menuShown());

		click(R.id.center_showLeft);
		assertTrue(menuShown());
		click(R.id.center_showLeft);
		assertFalse(menuShown());
	}

	@Test
	public void eachLeftMenuRowOpensItsSectionMarksTheRowAndClosesTheMenu() throws Exception {
		home = AppRun.home();
		// Indexed by menu row: row i must put sections[i] in the centre frame.
		Class<?>[] sections = { CenterFragment.class, StatisticsFragment.class, HistoryFragment.class,
				SportPlanFragment.class, SleepFragment.class, AlarmClockFragment.class, SettingFragment.class };
		// Each section has its own menu button. After row i opens its section, menuButtons[i] is
		// the one that can open the menu again.
		int[] menuButtons = { R.id.center_showLeft, R.id.tongji_showLeft, R.id.back_home_activity_btn,
				R.id.plan_showLeft, R.id.menu_btn_id, R.id.clock_showLeft, R.id.setting_showLeft };
		ListView list = (ListView) home.findViewById(R.id.left_list);
		assertEquals(7, list.getChildCount());
		assertFalse(list.isLayoutRequested()); // the rows' getView asks for no layout without end
		int menuButton = R.id.center_showLeft;
		for (int row = 0; row < sections.length; row++) {
			click(menuButton);
			assertTrue("menu out before row " + row, menuShown());
			// Position and id are both passed as the row number; the adapter's rows are used as
			// they stand.
			list.performItemClick(list.getChildAt(row), row, row);
			AppRun.idle();
			Fragment centre = home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
			assertEquals(sections[row], centre.getClass());
			assertFalse("menu closed after row " + row, menuShown());
			for (int i = 0; i < list.getChildCount(); i++) {
				assertEquals("row " + i + " marked", i == row, drawn(list.getChildAt(i).findViewById(R.id.list_item_id))
						== R.drawable.layout_menu_item_bg_pressed);
			}
			// The next round must open the menu from inside the section just shown, because the
			// centre button is no longer on screen.
			menuButton = menuButtons[row];
		}
		click(menuButton);
		assertTrue(menuShown());
	}

	@Test
	public void fourTabsSwitchContentAndIcons() throws Exception {
		home = AppRun.home();
		int[] tabs = { R.id.center_radio_btn1_img, R.id.center_radio_btn2_img, R.id.center_radio_btn3_img,
				R.id.center_radio_btn4_img };
		int[] on = { R.drawable.home_sport, R.drawable.home_sleep, R.drawable.home_remind, R.drawable.home_clock };
		int[] off = { R.drawable.home_sport_gray, R.drawable.home_sleep_gray, R.drawable.home_remind_gray,
				R.drawable.home_clock_gray };
		// sport: the live figures and the sport strip
		assertTrue(home.findViewById(R.id.steps_text).isShown());
		assertTrue(home.findViewById(R.id.bottom_activity_button1).isShown());
		// Runs from the last tab back to the first so that every click changes the tab. Only the
		// clicked tab keeps its coloured icon, and the live figures and sport strip stay only on
		// tab 0.
		for (int t = tabs.length - 1; t >= 0; t--) {
			click(tabs[t]);
			for (int i = 0; i < tabs.length; i++) {
				assertEquals(i == t ? on[i] : off[i], drawn(home.findViewById(tabs[i])));
			}
			assertEquals(t == 0, home.findViewById(R.id.steps_text).isShown());
			assertEquals(t == 0, home.findViewById(R.id.bottom_layout2).isShown());
		}
		// Each of the other tabs relabels the shared bottom texts; these checks pin the labels per
		// tab.
		click(R.id.center_radio_btn2_img);
		assertEquals(home.getString(R.string.sleep_quality), text(R.id.bottomText1));
		assertEquals(home.getString(R.string.sleep_time), text(R.id.bottomText2));
		click(R.id.center_radio_btn3_img);
		assertEquals(home.getString(R.string.Proximity), text(R.id.bottomText1));
		assertEquals(home.getString(R.string.Calls), text(R.id.bottom_center_text));
		assertEquals(home.getString(R.string.Texts), text(R.id.bottomText2));
		click(R.id.center_radio_btn4_img);
		assertTrue(home.findViewById(R.id.bottom_center_btn).isShown());
		assertEquals(home.getString(R.string.add_new_clock), text(R.id.bottom_center_text));
	}

	@Test
	public void liveDataShowsInFeetAndMilesOutsideChina() throws Exception {
		home = AppRun.home();
		// 2000 m comes out as 1.24 mi and is shown with one decimal as 1.2.
		liveData(2500, 2000, 120);
		assertEquals("2500\nsteps", text(R.id.steps_text));
		assertEquals("1.2\nmi", text(R.id.distances_text)); // 2000 m = 6560 ft = 1.24 mi
		assertEquals("120\ncal", text(R.id.calori_text));
		// Below a mile the unit drops to feet: 20 m × 3.28 = 65.6 ft, shown as the whole number
		// 65.
		liveData(30, 20, 1);
		assertEquals("65\nft", text(R.id.distances_text));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void liveDataShowsInMetresAndKilometresInChina() throws Exception {
		home = AppRun.home();
		// Under the Chinese locale metres are kept: 1234 m shows as 1.2 km, and 20 m stays as 20
		// m.
		liveData(2500, 1234, 120);
		assertEquals("1.2\nkm", text(R.id.distances_text));
		liveData(30, 20, 1);
		assertEquals("20\nm", text(R.id.distances_text));
	}

	@Test
	public void recordButtonOpensTheScreenOfTheBraceletsMode() throws Exception {
		home = AppRun.home();
		// Clears the queue so that each getNextStartedActivity below sees only what the record
		// button started.
		shadowOf(AppRun.app()).clearNextStartedActivities();
		// Mode 3 opens the active screen and mode 1 the passive one. Mode 0 opens nothing, so the
		// last check finds no started activity.
		HomeActivity.chooseRecordModel(3);
		AppRun.idle();
		click(R.id.bottom_activity_button1);
		assertEquals(InitiativeRecordStepActivity.class.getName(),
				shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
		HomeActivity.chooseRecordModel(1);
		AppRun.idle();
		click(R.id.bottom_activity_button1);
		assertEquals(PassivityRecordStepActivity.class.getName(),
				shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
		HomeActivity.chooseRecordModel(0);
		AppRun.idle();
		click(R.id.bottom_activity_button1);
		assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
	}

	@Test
	public void remindersSwitchTheirAlarmsAndIconsFollow() throws Exception {
		home = AppRun.home();
		// Only the phone alarm is turned on beforehand, so the tab must open with the phone icon
		// coloured and the lost icon grey.
		DefaultValueManage.setPhoneAlarm(home, true);
		click(R.id.center_radio_btn3_img);
		assertEquals(R.drawable.home_more_lost_gray, drawn(home.findViewById(R.id.bottom_btn1)));
		assertEquals(R.drawable.home_more_phone, drawn(home.findViewById(R.id.bottom_center_btn)));

		// Each click flips one alarm and its icon. The saved flags are then read back to show the
		// click also stored the change.
		assertEquals(R.drawable.home_more_lost, drawn(click(R.id.bottom_btn1)));
		assertEquals(R.drawable.home_more_phone_gray, drawn(click(R.id.bottom_center_btn)));
		assertEquals(R.drawable.home_more_sms, drawn(click(R.id.bottom_btn2)));
		assertTrue(DefaultValueManage.getLostAlarm(home));
		assertFalse(DefaultValueManage.getPhoneAlarm(home));
		assertTrue(DefaultValueManage.getSmsAlarm(home));
		// A second click on the same button turns it back off, in the image and in the stored
		// flag.
		assertEquals(R.drawable.home_more_lost_gray, drawn(click(R.id.bottom_btn1)));
		assertFalse(DefaultValueManage.getLostAlarm(home));
	}

	@Test
	public void alarmTabShowsATilePerSavedAlarmAndTheAddTile() throws Exception {
		DatabaseHelper dbh = new DatabaseHelper(AppRun.app());
		// Each row is hour, minute and the AM_PM flag. 7:05 with flag 0 and 10:30 with flag 1 give
		// the am and pm labels checked below.
		int[][] alarms = { { 7, 5, 0 }, { 10, 30, 1 } };
		for (int[] a : alarms) {
			SmartAlarmClock clock = new SmartAlarmClock();
			clock.setHour(a[0]);
			clock.setMinute(a[1]);
			clock.setAM_PM(a[2]);
			clock.setEnable(true);
			dbh.addAlarmClock(clock);
		}
		// Home is opened after the alarms are stored, because the alarm tiles are filled as the
		// screen starts.
		home = AppRun.home();
		shadowOf(AppRun.app()).clearNextStartedActivities();
		click(R.id.center_radio_btn4_img);
		assertTrue(home.findViewById(R.id.bottom_layout3).isShown());
		assertEquals("7:05\n" + home.getString(R.string.am), text(R.id.center_more_btn1_img));
		assertEquals(home.getString(R.string.alarm) + "1", text(R.id.center_more_btn1_text));
		assertEquals("10:30\n" + home.getString(R.string.pm), text(R.id.center_more_btn2_img));
		assertEquals(home.getString(R.string.add_new_clock), text(R.id.center_more_btn4_text));
		assertFalse(home.findViewById(R.id.center_more_btn5_img).isShown());

		click(R.id.center_more_btn1_img);
		Intent edit = shadowOf(AppRun.app()).getNextStartedActivity();
		assertEquals("com.ralletix.blebracelet.alarm.SetAlarm", edit.getComponent().getClassName());
		// The tile's position in the list is passed as the extra; -9 would show that it was
		// missing.
		assertEquals(0, edit.getIntExtra(CenterFragment.alarmPosition, -9));
		click(R.id.center_more_btn4_img);
		// The add tile passes the count of saved alarms, here 2, as the new alarm's position and
		// raises AlarmClockFragment.isAddAlarm.
		assertEquals(2, shadowOf(AppRun.app()).getNextStartedActivity().getIntExtra(CenterFragment.alarmPosition, -9));
		assertTrue(AlarmClockFragment.isAddAlarm);
	}

	@Test
	public void withOneAlarmTheSecondTileAdds() throws Exception {
		SmartAlarmClock clock = new SmartAlarmClock();
		clock.setHour(7);
		clock.setMinute(0);
		clock.setEnable(true);
		new DatabaseHelper(AppRun.app()).addAlarmClock(clock);
		home = AppRun.home();
		click(R.id.center_radio_btn4_img);
		// With one saved alarm the add tile moves up to the second slot.
		assertEquals(home.getString(R.string.add_new_clock), text(R.id.center_more_btn2_text));
		click(R.id.center_more_btn2_img);
		assertTrue(AlarmClockFragment.isAddAlarm);
	}

	@Test
	public void titleShowsTheBrandOfTheSavedAddressesLastCharacter() throws Exception {
		home = AppRun.home();
		// The title is chosen from the saved address's last character, so this pins that character
		// to '1' before the title is checked.
		assertEquals('1', AppRun.ADDRESS.charAt(16));
		assertEquals("ALPHAFIT", text(R.id.center_title));
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		home = AppRun.home();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows the exit hint and keeps the activity open.
		assertEquals(home.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second press after the hint finishes the activity.
		assertTrue(home.isFinishing());
	}

	@Test
	public void storedRecordsShowOnTheFirstResume() throws Exception {
		// Two records of one day: calories 150 + 250 = 400 and metres 800 + 1500 = 2300, the
		// totals the left panel must show.
		storeDay(4000, 800, 150, 60, 1200, 300);
		storeDay(6000, 1500, 250, 30, 1800, 600);
		// Record carries the sleep figures in static fields, which addSleepData stores from a new
		// Record.
		Record.sleepTag = "s1";
		Record.sleepTotalTime = 420;
		Record.lightSleepTime = 220;
		Record.sleepSoundlyTime = 200;
		new DatabaseHelper(AppRun.app()).addSleepData(new Record());
		HomeActivity.BleDeviceTag = null; // as a fresh start has it
		// With the tag cleared, the first resume has to read the saved bracelet's stored records
		// itself.
		home = AppRun.home();

		// Any live packet makes the screen redraw with the stored totals, so its own small figures
		// do not matter.
		liveData(10, 10, 1);
		assertEquals("400" + home.getString(R.string.calories), text(R.id.left_calories_value));
		assertEquals("1.4" + home.getString(R.string.mile_or_km), text(R.id.left_distance_value)); // 2300 m = 7544 ft = 1.43 mi
		click(R.id.center_radio_btn2_img);
		assertEquals(home.getString(R.string.optimal), text(R.id.bottom_btn1)); // 200 of 420 sound
		// 420 minutes of sleep are 7 hours, shown as 07:00.
		assertEquals("07:00", text(R.id.bottom_btn2));
	}

	@Test
	public void aDaysTotalTimeTakesInItsStopTime() throws Exception {
		home = AppRun.home();
		storeDay(4000, 800, 150, 60, 1200, 300);
		Intent saved = new Intent("com.ralletix.bracelet.service.BLEService");
		// Action 8 makes HomeActivity reload the stored day records after the one written above.
		saved.putExtra("action", 8);
		AppRun.app().sendBroadcast(saved);
		AppRun.idle();
		assertEquals(1, HomeActivity.totalTimeOneDay.size());
		// The day's total is stop + walk + run = 60 + 1200 + 300 = 1560, so the stop time is
		// counted too.
		assertEquals(60 + 1200 + 300, (int) HomeActivity.totalTimeOneDay.get(0));
	}
}
