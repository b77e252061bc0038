package com.ralletix.blebracelet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.ralletix.blebracelet.service.AlarmService;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.stubs.StandInBracelet;
import com.ralletix.blebracelet.util.CalendarUtil;
import com.ralletix.blebracelet.util.DefaultValueManage;
import com.ralletix.blebracelet.view.SettingFragment;

/** Plays the host for the tests: installs the app, starts it from its launcher and follows it. */
public final class AppRun {

	public static final String ADDRESS = "D0:39:72:A1:B2:C1";

	private AppRun() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Installs the app as Android does for its target (the manifest's permissions granted) on a phone
	 * with Bluetooth LE, and sets its Bluetooth. The app keeps much in statics, which outlive a test in
	 * one JVM: they start as a new process has them.
	 */
	public static void install(boolean bluetoothOn) throws Exception {
		FirstActivity.systemBluetoothAdapter = null;
		FirstActivity.bluetoothManager = null;
		HomeActivity.systemBluetoothAdapter = null;
		BLEService.isConnected = false;
		BLEService.mBatteryValue = 0;
		BLEService.isNotificationAlarm = false;
		AlarmService.isStartAlarmService = false;
		BLEService.alarmClockEnable = true;
		SettingFragment.isReconnectBle = false;
		CalendarUtil.whichWeek = 0;
		Application app = app();
		// Every permission the manifest requests is granted, runtime ones too, so permission
		// checks pass with no prompt.
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
		// This enables or disables the adapter the app gets from the BluetoothManager.
		shadowOf(manager.getAdapter()).setEnabled(bluetoothOn);
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launch() throws Exception {
		return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/** Starts an activity from the intent that asked for it, as the system would. */
	public static Activity start(Intent intent) throws Exception {
		// The intent must name its component. An implicit intent has none and fails here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and makes the activity visible.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the next activity that the app asked for; null when it asked for none. */
	public static Activity next() throws Exception {
		// Each read removes the intent from the queue, so the next call sees the following one.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/** The home screen's controller, to pause and resume it as the phone does around other screens. */
	public static ActivityController<HomeActivity> homeController;

	/** A later start with a saved device and Bluetooth on: the launcher opens the home screen. */
	public static HomeActivity home() throws Exception {
		install(true);
		// The first launch runs with no saved device. Its requests are cleared so that the read
		// below sees only the second launch's.
		launch();
		shadowOf(app()).clearNextStartedActivities();
		// The address is saved after the first launch, as if a device had been chosen on an
		// earlier run.
		DefaultValueManage.setDeviceAddress(app(), ADDRESS);
		launch();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null || !HomeActivity.class.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("the launcher did not open the home screen: " + intent);
		}
		// The home screen is built from the intent the launcher sent, and its controller is kept
		// for pausing and resuming.
		homeController = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		idle();
		return homeController.get();
	}

	/** Taps a row of the home screen's left menu and lets the user's pace pass. */
	public static void menuRow(HomeActivity home, int row) {
		ListView menu = (ListView) home.findViewById(R.id.left_list);
		// getChildAt counts visible rows only, so the row must be on screen. The row number
		// doubles as the id.
		menu.performItemClick(menu.getChildAt(row), row, row);
		later(1000);
	}

	/** Starts the next service that the app asked for, as the system would; null when it asked for none. */
	public static Service service() {
		Intent intent = shadowOf(app()).getNextStartedService();
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			// startCommand gets flags 0 and start id 1, as for a first start.
			Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			idle();
			return service;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The home screen, with BLEService started as HomeActivity asks and connected to the stand-in bracelet. */
	public static HomeActivity connectedHome(StandInBracelet bracelet) throws Exception {
		HomeActivity home = home();
		Service service;
		// Services the app started before BLEService are started too, then passed over. If
		// BLEService never comes, the loop ends on null.
		while ((service = service()) != null && !(service instanceof BLEService)) {
		}
		if (!await(() -> BLEService.isConnected)) {
			throw new AssertionError("the stand-in bracelet did not connect");
		}
		return home;
	}

	/** Runs the main looper, its clock following the real one, until the condition holds, while the app's timer threads work; false after 60 s. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		return await(condition, 60000);
	}

	/** Runs the main looper as await does; false after the given milliseconds. */
	public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
		// Wall-clock time is used because the app's timer threads run in real time, not on the
		// looper's clock.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The condition is checked after idling, so work the threads posted is seen before
			// each test.
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// The sleep gives the threads time to work. The looper's clock then moves on by the
			// same 50 ms so both keep pace.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Moves the main looper's clock on by ms: the app's delayed messages and layout run. */
	public static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the work posted to the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
