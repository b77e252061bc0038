package com.ralletix.blebracelet.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.ralletix.blebracelet.AppRun;
import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.stubs.StandInBracelet;
import com.ralletix.blebracelet.util.DefaultValueManage;

/**
 * BLEService and the bracelet, from the app's start (AppRun.connectedHome) through the stand-in.
 *
 * Packets as BLEService parses them (numbers big-endian; a day is yyDDD = yy * 1000 + day of year):
 * - 2a99 clock (written): day(2) minute of day(4). 2a97 settings (written): sex FF weight FF height FF
 *   step width FF. 2a93 call, 2a94 text: 01 00. 2a95 ack: 00 n.
 * - 2a92 live data, 14 bytes: steps(2) distance m(2) speed: integer(1) and decimal digits(1) ("5"."4"
 *   is 5.4) calories(2) time s(4) state(1) mode(1) (1 passive, 3 initiative record model).
 * - 2a98 sport record and 2a9c sleep record: 18 bytes, [0-1] part marker, [2-3] start day, [4-5] start
 *   minute of day, [6-16] the part, [17] record number; the parts of a record share day, minute and
 *   number (its tag "" + day + minute + number).
 * - 2a98 parts: FFFF totals: [8-9] steps [10-11] distance [12].[13] average speed [14-15] calories;
 *   EEEE stop, DDDD walk, CCCC run: [6-9] time s [10-11] steps [12-13] distance [14-15] calories;
 *   [16] flag: 4 one session, 2 one day (stored from the part that makes the row). Each part received
 *   counts; from the fourth on the app acks 00 [17]. A start day below 1000 is only acked.
 * - 2a9c parts: FFFF [6-7] end day [8-9] end minute [10-16] light flags (>= 1) of half-hour slots 1-7;
 *   EEEE, DDDD, CCCC [6-16] the next 11 slots each, BBBB [6-13] the last 8. Each light slot is 30
 *   minutes (a night under 30 minutes with one is all light); EEEE counts only for nights of 210+
 *   minutes, DDDD 570+, CCCC 900+, BBBB 1230+. BBBB ends the record: ack 00 [17].
 */
@RunWith(RobolectricTestRunner.class)
public class BLEServiceTest {

	/**
	 * An address other than AppRun.ADDRESS, used for a second bracelet.
	 */
	private static final String OTHER = "D0:39:72:A1:B2:C4";

	/** A live data packet on 2a92. */
	public static byte[] liveData(int steps, int distance, int speed, int speedDecimal, int calories, int time, int state, int mode) {
		byte[] p = new byte[14];
		put(p, 0, steps, 2);
		put(p, 2, distance, 2);
		put(p, 4, speed, 1);
		put(p, 5, speedDecimal, 1);
		put(p, 6, calories, 2);
		put(p, 8, time, 4);
		put(p, 12, state, 1);
		// Speed is two bytes, 5 and 4, which the app reads as 5.4.
		return put(p, 13, mode, 1);
	}

	/** A 2a98/2a9c packet: its marker (0xFFFF ...), the record's start day, minute and number. */
	public static byte[] record(int marker, int day, int minute, int number) {
		byte[] p = new byte[18];
		put(p, 0, marker, 2);
		put(p, 2, day, 2);
		put(p, 4, minute, 2);
		// Bytes 6 to 16 stay 0 here, and each part fills its own bytes.
		return put(p, 17, number, 1);
	}

	/** Sport record part FFFF: totals; flag 4 one session, 2 one day. */
	public static byte[] sportTotals(int day, int minute, int number, int flag, int steps, int distance, int speed, int speedDecimal, int calories) {
		byte[] p = record(0xFFFF, day, minute, number);
		put(p, 8, steps, 2);
		put(p, 10, distance, 2);
		put(p, 12, speed, 1);
		put(p, 13, speedDecimal, 1);
		put(p, 14, calories, 2);
		return put(p, 16, flag, 1);
	}

	/** Sport record part EEEE (stop), DDDD (walk) or CCCC (run). */
	public static byte[] sportPart(int marker, int day, int minute, int number, int flag, int time, int steps, int distance, int calories) {
		byte[] p = record(marker, day, minute, number);
		put(p, 6, time, 4);
		put(p, 10, steps, 2);
		put(p, 12, distance, 2);
		put(p, 14, calories, 2);
		return put(p, 16, flag, 1);
	}

	/** Sleep record part FFFF: the end, and which of the night's half-hour slots 0-6 were light. */
	public static byte[] sleepStart(int day, int minute, int number, int endDay, int endMinute, int... lightSlots) {
		byte[] p = record(0xFFFF, day, minute, number);
		put(p, 6, endDay, 2);
		put(p, 8, endMinute, 2);
		for (int slot : lightSlots) {
			// Part slot 0 is byte 10, so slots run from 0 to 6.
			p[10 + slot] = 1;
		}
		return p;
	}

	/** Sleep record part EEEE, DDDD, CCCC (slots 0-10 of the part) or BBBB (slots 0-7). */
	public static byte[] sleepPart(int marker, int day, int minute, int number, int... lightSlots) {
		byte[] p = record(marker, day, minute, number);
		for (int slot : lightSlots) {
			// Slot 0 is byte 6, so slots 0 to 10 fill bytes 6 to 16.
			p[6 + slot] = 1;
		}
		return p;
	}

	private static byte[] put(byte[] p, int at, int value, int size) {
		for (int i = 0; i < size; i++) {
			// Big-endian, keeping only the low size bytes. For example, 14230 with size 2 gives
			// 0x37 0x96.
			p[at + i] = (byte) (value >> 8 * (size - 1 - i));
		}
		return p;
	}

	/** What BLEService told the screens with this action, oldest first. */
	private static List<Intent> told(int action) {
		List<Intent> out = new ArrayList<Intent>();
		for (Intent i : shadowOf(AppRun.app()).getBroadcastIntents()) {
			// An intent without the ACTION extra reads as 0 and is left out unless action is 0.
			if (BLEService.ACTION_BLESERVICE.equals(i.getAction()) && i.getIntExtra(BLEService.ACTION, 0) == action) {
				out.add(i);
			}
		}
		return out;
	}

	private static void perform(int action) {
		AppRun.app().sendBroadcast(new Intent(BLEService.ACTION_BLESERVICE_PERFORM).putExtra(BLEService.ACTION, action));
	}

	/** Waits until the app wrote this value to the characteristic. */
	private static boolean wrote(StandInBracelet bracelet, String id, byte... value) throws InterruptedException {
		return AppRun.await(() -> {
			for (byte[] w : bracelet.writes(id)) {
				if (Arrays.equals(w, value)) {
					return true;
				}
			}
			return false;
		});
	}

	/**
	 * The app started with the bracelet there, done connecting: the settings come 5 s after the services
	 * are found, when the reconnect timer has checked the link (under Robolectric that check finds the
	 * services again and reads 2a98/2a9c, so a record sent before it would be taken twice).
	 */
	public static StandInBracelet connected() throws Exception {
		StandInBracelet bracelet = new StandInBracelet(AppRun.ADDRESS, "Bracelet");
		bracelet.setBatteryLevel(80);
		AppRun.connectedHome(bracelet);
		// The settings write is the last step of setup, so waiting for it means the link is fully
		// set up.
		assertTrue(AppRun.await(() -> !bracelet.writes("2a97").isEmpty()));
		return bracelet;
	}

	private static int yyDDD(Calendar c) {
		// A two-digit year times 1000 plus the day of year. For example, year 14 and day 230 give
		// 14230.
		return c.get(Calendar.YEAR) % 100 * 1000 + c.get(Calendar.DAY_OF_YEAR);
	}

	private static int minuteOfDay(Calendar c) {
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	@Test
	public void connectsToTheSavedBraceletAndSetsItUp() throws Exception {
		Calendar before = Calendar.getInstance();
		StandInBracelet bracelet = connected();
		Calendar after = Calendar.getInstance();
		byte[] clock = bracelet.writes("2a99").get(0);
		int day = (clock[0] & 0xff) << 8 | clock[1] & 0xff;
		// A minute of day is below 1440, so the first byte is 0 and its sign does not matter.
		int minute = clock[2] << 24 | (clock[3] & 0xff) << 16 | (clock[4] & 0xff) << 8 | clock[5] & 0xff;
		// the day and minute of day when it was written, between before and after
		assertTrue(day == yyDDD(before) || day == yyDDD(after));
		// The write may fall on a minute between before and after if the clock turned over during
		// connect.
		assertTrue(minute == minuteOfDay(before) || minute == minuteOfDay(after)
				|| day == yyDDD(before) && minute > minuteOfDay(before) && minute <= minuteOfDay(after));
		// sex 1, weight 70, height 180 (the float values, as the locale is not CN), step width 65
		assertTrue(wrote(bracelet, "2a97", (byte) 1, (byte) 0xff, (byte) 70, (byte) 0xff, (byte) 180, (byte) 0xff, (byte) 65, (byte) 0xff));
		assertTrue(AppRun.await(() -> !told(BLEService.ACTION_BATTERY).isEmpty()));
		assertEquals(80, told(BLEService.ACTION_BATTERY).get(0).getIntExtra(BLEService.BATTERY_VALUE, 0));
		Intent connection = told(BLEService.ACTION_CONNECTION_STATE_CHANGE).get(0);
		assertEquals(BLEService.CONNECTED, connection.getIntExtra(BLEService.CONNECTION_STATE, 0));
		assertTrue(connection.getBooleanExtra(BLEService.Connected, false));
	}

	@Test
	public void liveDataIsBroadcastToTheApp() throws Exception {
		StandInBracelet bracelet = connected();
		bracelet.send("2a92", liveData(1234, 800, 5, 4, 56, 3600, 2, 3));
		// the main looper's clock moves on
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent live = told(BLEService.ACTION_DATA_UPDATE).get(0);
		assertEquals(800, live.getIntExtra("distance", 0));
		assertEquals(5.4, live.getDoubleExtra("instant_speed", 0), 0.001);
		assertEquals(3600, live.getIntExtra("totalTime", 0));
		assertEquals(2, live.getIntExtra("sport_state", 0));
		assertEquals(3, live.getIntExtra("d14", 0));
	}

	@Test
	public void sportRecordsAreStoredAckedAndReloaded() throws Exception {
		StandInBracelet bracelet = connected();
		int day = 14230;
		bracelet.send("2a98", sportTotals(day, 480, 1, 4, 3000, 2100, 4, 5, 150));
		bracelet.send("2a98", sportPart(0xEEEE, day, 480, 1, 4, 60, 0, 0, 1));
		bracelet.send("2a98", sportPart(0xDDDD, day, 480, 1, 4, 1200, 2000, 1300, 90));
		// No ack before the fourth part.
		assertTrue(bracelet.writes("2a95").isEmpty());
		bracelet.send("2a98", sportPart(0xCCCC, day, 480, 1, 4, 600, 1000, 800, 59));
		// The ack is 00 followed by the record number from byte 17.
		assertTrue(wrote(bracelet, "2a95", (byte) 0, (byte) 1));
		// Each of the four parts is broadcast once.
		assertTrue(AppRun.await(() -> told(BLEService.UPDATE_SAVE_DATA).size() == 4));
		DatabaseHelper db = new DatabaseHelper(AppRun.app());
		assertEquals(Arrays.asList(3000), db.getTotalSteps(AppRun.ADDRESS, 4));
		assertEquals(Arrays.asList(2100), db.getTotalDistances(AppRun.ADDRESS, 4));
		assertEquals(Arrays.asList(480), db.getStartTimeMinutes(AppRun.ADDRESS, 4));
		// An integer part of 4 and decimal digit of 5 are stored as 4.5.
		assertEquals(Arrays.asList(4.5), db.getSpeedOneTime(AppRun.ADDRESS, 4));
		assertEquals(Arrays.asList(1200), db.getWalkTotalTime(AppRun.ADDRESS, 4));
		assertEquals(Arrays.asList(600), HomeActivity.runTimeOneTime);
		assertEquals(Arrays.asList(60), HomeActivity.stopTimeOneTime);

		// Flag 2 files this record as one day instead of one session.
		bracelet.send("2a98", sportTotals(day, 1, 2, 2, 9000, 6000, 0, 0, 400));
		bracelet.send("2a98", sportPart(0xEEEE, day, 1, 2, 2, 30000, 0, 0, 10));
		bracelet.send("2a98", sportPart(0xDDDD, day, 1, 2, 2, 5000, 8000, 5200, 350));
		bracelet.send("2a98", sportPart(0xCCCC, day, 1, 2, 2, 500, 1000, 800, 40));
		assertTrue(wrote(bracelet, "2a95", (byte) 0, (byte) 2));
		assertEquals(Arrays.asList(9000), db.getTotalSteps(AppRun.ADDRESS, 2));
		assertEquals(Arrays.asList(500), db.getRunTotalTime(AppRun.ADDRESS, 2));
		assertEquals(Arrays.asList(9000), HomeActivity.totalStepsOneDay);

		// a record without a date is only acknowledged
		bracelet.send("2a98", sportTotals(0, 0, 7, 4, 5000, 2100, 4, 5, 150));
		assertTrue(wrote(bracelet, "2a95", (byte) 0, (byte) 7));
		// Nothing was stored: the one-session steps are still the 3000 from the first record.
		assertEquals(Arrays.asList(3000), db.getTotalSteps(AppRun.ADDRESS, 4));
		// 4 + 4 parts; the dateless part broadcasts nothing.
		assertEquals(8, told(BLEService.UPDATE_SAVE_DATA).size());
	}

	@Test
	public void sleepRecordsAreStoredWithTheirLightSleep() throws Exception {
		StandInBracelet bracelet = connected();
		// 23:00 on day 14230 to 07:00 on day 14231: 480 minutes, light in slots 1, 2 and 9
		bracelet.send("2a9c", sleepStart(14230, 1380, 3, 14231, 420, 1, 2));
		// Its slot counts because the night is 480 minutes, at least 210. DDDD needs 570, so its
		// slots would not count here.
		bracelet.send("2a9c", sleepPart(0xEEEE, 14230, 1380, 3, 2));
		bracelet.send("2a9c", sleepPart(0xDDDD, 14230, 1380, 3));
		bracelet.send("2a9c", sleepPart(0xCCCC, 14230, 1380, 3));
		bracelet.send("2a9c", sleepPart(0xBBBB, 14230, 1380, 3));
		// One broadcast per part, five in all.
		assertTrue(AppRun.await(() -> told(BLEService.UPDATE_SLEEP_DATA).size() == 5));
		// BBBB ends the record, so the ack carries number 3.
		assertTrue(wrote(bracelet, "2a95", (byte) 0, (byte) 3));
		DatabaseHelper db = new DatabaseHelper(AppRun.app());
		assertArrayEquals(new int[] { 14230 }, db.getSleepStatusStartDate(AppRun.ADDRESS));
		assertArrayEquals(new int[] { 1380 }, db.getSleepStatusStartTime(AppRun.ADDRESS));
		assertArrayEquals(new int[] { 420 }, db.getSleepStatusEndTime(AppRun.ADDRESS));
		assertArrayEquals(new int[] { 480 }, db.getSleepTotalTime(AppRun.ADDRESS));
		// 3 light slots × 30 = 90 light minutes, and 480 - 90 = 390 deep minutes.
		assertArrayEquals(new int[] { 90 }, db.getLightSleepTotalTime(AppRun.ADDRESS));
		assertArrayEquals(new int[] { 390 }, db.getSleepSoundlyTotalTime(AppRun.ADDRESS));

		// a nap shorter than a slot, light: all of it is light sleep
		bracelet.send("2a9c", sleepStart(14231, 600, 4, 14231, 620, 0));
		// 600 to 620 is 20 minutes, under one slot, and a light slot makes all 20 minutes light.
		assertTrue(AppRun.await(() -> told(BLEService.UPDATE_SLEEP_DATA).size() == 6));
		assertArrayEquals(new int[] { 480, 20 }, db.getSleepTotalTime(AppRun.ADDRESS));
		assertArrayEquals(new int[] { 90, 20 }, db.getLightSleepTotalTime(AppRun.ADDRESS));
	}

	@Test
	public void callsAndTextsRingTheBraceletWhenTheirAlarmIsOn() throws Exception {
		StandInBracelet bracelet = connected();
		Context app = AppRun.app();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
		// a text from +15551234567, "Hi" (an SMS-DELIVER PDU)
		Intent text = new Intent(BLEService.ACTION_SMS_RECEIVED).putExtra("format", "3gpp")
				.putExtra("pdus", new Object[] { hex("00040B915155214365F700006221215002000002C834") });
		// the sender of texts, the phone's telephony, holds BROADCAST_SMS (here it shares the app's permissions)
		shadowOf(AppRun.app()).grantPermissions(android.Manifest.permission.BROADCAST_SMS);
		app.sendBroadcast(ringing);
		app.sendBroadcast(text, android.Manifest.permission.RECEIVE_SMS);
		AppRun.idle();
		// The call and text alarms are off at first, so nothing is written.
		assertTrue(bracelet.writes("2a93").isEmpty() && bracelet.writes("2a94").isEmpty());

		DefaultValueManage.setPhoneAlarm(app, true);
		DefaultValueManage.setSmsAlarm(app, true);
		app.sendBroadcast(ringing);
		assertTrue(wrote(bracelet, "2a93", (byte) 1, (byte) 0));
		app.sendBroadcast(text, android.Manifest.permission.RECEIVE_SMS);
		assertTrue(wrote(bracelet, "2a94", (byte) 1, (byte) 0));

		// Bluetooth turning off closes the link: a call and a text then write nothing
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_TURNING_OFF);
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		int calls = bracelet.writes("2a93").size();
		app.sendBroadcast(ringing);
		app.sendBroadcast(text, android.Manifest.permission.RECEIVE_SMS);
		AppRun.idle();
		assertEquals(calls, bracelet.writes("2a93").size());
	}

	private static byte[] hex(String s) {
		// Two hex digits per byte. An odd last character is ignored.
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	@Test
	public void commandsSwitchReconnectAndRewriteSettings() throws Exception {
		StandInBracelet bracelet = connected();
		Context app = AppRun.app();
		// Both the float and the int weight are set, and 2a97 then carries 82.
		DefaultValueManage.setWeightFloat(app, 82);
		DefaultValueManage.setWeight(app, 82);
		perform(BLEService.ACTION_SETTINGS_CHANGED);
		assertTrue(wrote(bracelet, "2a97", (byte) 1, (byte) 0xff, (byte) 82, (byte) 0xff, (byte) 180, (byte) 0xff, (byte) 65, (byte) 0xff));

		// the newly picked bracelet, saved as DeviceListActivity saves a pick
		StandInBracelet picked = new StandInBracelet(OTHER, "Bracelet 2");
		// Both the static field and the saved address point to the new pick.
		HomeActivity.bleDeviceAddress = OTHER;
		DefaultValueManage.setDeviceAddress(app, OTHER);
		BluetoothGatt old = bracelet.gatt();
		perform(BLEService.DISCONNECT_AND_RECONNECT);
		assertTrue(AppRun.await(() -> !picked.writes("2a99").isEmpty()));
		// The old link is closed before the app connects to the new bracelet.
		assertTrue(shadowOf(old).isClosed());
		assertTrue(BLEService.isConnected);

		// the picked bracelet out of reach and back: the app tried once; 22 reconnects
		gone(picked);
		// The link must stay down for the whole 5 s while the bracelet is gone.
		assertFalse(AppRun.await(() -> BLEService.isConnected, 5000));
		back(picked);
		int clocks = picked.writes("2a99").size();
		perform(BLEService.RECONNECT_ACTION);
		// A new clock write shows the reconnect went through setup again.
		assertTrue(AppRun.await(() -> BLEService.isConnected && picked.writes("2a99").size() > clocks));
	}

	/** GATTs the app opened while the bracelet was out of reach, with the app's callbacks. */
	private final Map<BluetoothGatt, BluetoothGattCallback> pending = new LinkedHashMap<BluetoothGatt, BluetoothGattCallback>();

	/**
	 * Takes the bracelet out of reach: its link drops, and a GATT that the app opens meanwhile gets no
	 * answer (the radio's connect() on it fails) until back().
	 */
	private void gone(StandInBracelet bracelet) {
		BluetoothGatt gatt = bracelet.gatt();
		shadowOf(gatt.getDevice()).setGattConnectionInterceptor(g -> {
			bracelet.onNewGattConnection(g);
			pending.put(g, shadowOf(g).getGattCallback());
			// With no callback, the connect never reports back to the app.
			shadowOf(g).setGattCallback(null);
		});
		// Drops the current link.
		shadowOf(gatt).notifyDisconnection(gatt.getDevice().getAddress());
	}

	/** Brings the bracelet back in reach: the app's GATTs to it can connect again. */
	private void back(StandInBracelet bracelet) {
		shadowOf(bracelet.gatt().getDevice()).setGattConnectionInterceptor(bracelet);
		for (Map.Entry<BluetoothGatt, BluetoothGattCallback> e : pending.entrySet()) {
			// Puts back the app's callbacks so the GATTs opened while gone can complete.
			shadowOf(e.getKey()).setGattCallback(e.getValue());
		}
	}

	@Test
	public void aBraceletOutOfReachIsTriedOverOneLinkUntilTheServiceEnds() throws Exception {
		// no answer to the app's GATTs (as gone() does)
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppRun.ADDRESS);
		shadowOf(device).setGattConnectionInterceptor(g -> shadowOf(g).setGattCallback(null));
		AppRun.home();
		Service service;
		// Takes started services until BLEService comes up; null ends the loop.
		while ((service = AppRun.service()) != null && !(service instanceof BLEService)) {
		}
		// Bluetooth reported on again while it runs: the service sets itself up anew
		AppRun.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		// At least five attempts to connect.
		assertTrue(AppRun.await(() -> shadowOf(device).getBluetoothGatts().size() >= 5));
		List<BluetoothGatt> gatts = new ArrayList<BluetoothGatt>(shadowOf(device).getBluetoothGatts());
		// Every GATT but the newest is closed, so only one link is open at a time.
		for (BluetoothGatt g : gatts.subList(0, gatts.size() - 1)) {
			assertTrue(shadowOf(g).isClosed());
		}
		service.onDestroy();
		int opened = shadowOf(device).getBluetoothGatts().size();
		// After onDestroy, no new GATT is opened for 5 s.
		assertFalse(AppRun.await(() -> shadowOf(device).getBluetoothGatts().size() > opened, 5000));
	}

	@Test
	public void aLostBraceletRingsUntilItIsBack() throws Exception {
		Context app = AppRun.app();
		// A 1000 ms length for the alarm sound lets the player prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		DefaultValueManage.setLostAlarm(app, true);
		StandInBracelet bracelet = connected();
		gone(bracelet);
		// With the lost alarm on, losing the link starts AlarmService.
		assertTrue(AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedService() != null));
		assertTrue(AppRun.service() instanceof AlarmService);
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The screens are told once to show the alarm.
		assertEquals(1, told(BLEService.ACTION_ALARM_SHOW).size());

		// back in reach, and the settings screen asks to connect (20), as it does while not connected
		back(bracelet);
		perform(BLEService.CONNECT_ACTION);
		assertTrue(AppRun.await(() -> BLEService.isConnected));
		Intent stopped = shadowOf(AppRun.app()).getNextStoppedService();
		// Once the bracelet is connected again, AlarmService is stopped.
		assertEquals(AlarmService.class.getName(), stopped.getComponent().getClassName());
	}
}
