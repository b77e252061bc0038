/*
 * Runs the main screen of a bracelet app: it starts BLEService, turns the service's broadcasts
 * into sport, sleep and alarm readouts on sliding-menu fragments, and caches database history in
 * public static fields. BleBroadcastReceiver, registered in onCreate, stores each reported value
 * and posts a message id to mainHandler, whose cases redraw CenterFragment, LeftFragment,
 * SleepFragment and StatisticsFragment widgets on the main thread. getSportDbData and
 * getSleepDbData replace the cached lists from DatabaseHelper, keyed by BleDeviceTag, so onResume
 * copies the device address into that key before loading. The Bluetooth adapter state drives start
 * and stop requests for the service, and onDestroy kills the process, which resets every static
 * field.
 */
package com.ralletix.blebracelet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ralletix.blebracelet.alarm.SetAlarm;
import com.ralletix.blebracelet.alarm.SmartAlarmClock;
import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.service.AlarmService;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.util.CalendarUtil;
import com.ralletix.blebracelet.util.DefaultValueManage;
import com.ralletix.blebracelet.util.Tools;
import com.ralletix.blebracelet.view.CenterFragment;
import com.ralletix.blebracelet.view.LeftFragment;
import com.ralletix.blebracelet.view.RightFragment;
import com.ralletix.blebracelet.view.SleepFragment;
import com.ralletix.blebracelet.view.SlidingMenu;
import com.ralletix.blebracelet.view.SlidingView;
import com.ralletix.blebracelet.view.StatisticsFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lint API-level checks are suppressed for the whole class. Most fields are public static so
 * fragments, the service and the receiver here read and write the same values; they live as long
 * as the process, which onDestroy ends.
 */
@SuppressLint("NewApi")
public class HomeActivity extends FragmentActivity {
	private static final String TAG = "HomeActivity";
	private static final boolean DBG = false;

	private SlidingMenu mSlidingMenu;
	public static boolean ismMoreImage4Visible = false;
	public static boolean ismMoreImage3Visible = false;
	public static boolean ismMoreImage2Visible = false;
	public static boolean ismMoreImage1Visible = false;

	/**
	 * Single database helper made in onCreate; the handler, the receiver and both load methods
	 * query through it, so it must exist before any of them runs.
	 */
	public static DatabaseHelper dbh;
	private FragmentTransaction ft;
	private static CenterFragment centerFragment;
	private LeftFragment leftFragment;
	private RightFragment rightFragment;
	/**
	 * Key passed to every DatabaseHelper query in this class; it starts as null, and onResume
	 * copies bleDeviceAddress into it.
	 */
	public static String BleDeviceTag;
	/**
	 * Device address set from outside this class; onResume reads it to fill BleDeviceTag,
	 * bleDeviceLog and the saved preference.
	 */
	public static String bleDeviceAddress;
	public static String bleDeviceLog;
	private static String mDeviceAddress;
	private static String mDeviceName;
	/**
	 * Gate for the start-time refresh in the updateView case: the 0x01 branch sets it true after
	 * redrawing, and the 0x03 branch sets it false after stamping the current time.
	 */
	public static boolean updateStartTime = true;
	public static boolean updateDbData = true;
	private static boolean isHomeActivityDestroy = false; // 用于防止在HomeActivity
															// onResume时重复开启BLEService
	/* BLE service */
	public static boolean isBluetoothAdapter = false;

	/** Message ids for mainHandler */
	private static final int updateView = 1;
	/**
	 * Message ids handled by mainHandler's switch; StartBleService is public so other classes can
	 * post it.
	 */
	private static final int updateAlarmClockValue = 2;
	private static final int updateSleepStatus = 3;
	private static final int updateSportData = 4;
	public static final int StartBleService = 5;
	private static final int REQUEST_ENABLE_BT = 1;
	public static boolean isRegisterReceiverHistoryFragment = false;
	public static boolean isInit = false;
	public static boolean isTagExisting=false;


	public static boolean isShowSingleExercise=true;
	public static String sportStartTime;
	
	public static int monthOfYear = 0;
	/**
	 * Last battery and connection values taken from BLEService broadcasts by the receiver.
	 */
	private static int mBatteryValue;
	private static int mConnectionState;
	/**
	 * Mode value set by chooseRecordModel; the updateView case reacts only to 0x01 and 0x03, and
	 * any other value leaves the views as they are.
	 */
	public static int data14Byte = 0;
	public static int SingleStepsTargetValue = 0;
	public static int SingleDistanceTargetValue = 0;
	public static int SingleCaloriesTargetValue = 0;
	public static int SingleTimeTargetValue = 0;
	public static int OneDayStepsTargetValue = 0;
	public static int OneDayDistanceTargetValue = 0;
	public static int OneDayCaloriesTargetValue = 0;
	public static int OneDayTimeTargetValue = 0;
	/**
	 * Start text and elapsed-time text of the latest session, computed in the updateView case from
	 * the last entries of startTimeMinutesOneTime and endTimeOneTime.
	 */
	private static String startTimeOneTime = null;
	private static String takeTimeString = null;
	public static String sportEndTimeOnce;
	/**
	 * Counts as last loaded by getSportDbData. The updateView case compares recordCount_oneTime
	 * with DatabaseHelper.recordCount_oneTime to decide whether to reload, and updateSportData
	 * compares recordCount_oneDay with updateCount.
	 */
	public static int recordCount_oneTime = 0;
	public static int recordCount_oneDay = 0;
	private static String sleepTotalTimeS = "";
	private static String lightSleepTimeS;
	private static String sleepSoundlyTimeS;
	

	/**
	 * Deep-sleep share of total sleep in percent; it starts at -1 until the updateSleepStatus case
	 * computes it.
	 */
	private float percent = -1;
	
	
	
	/**
	 * Day totals summed in the updateSportData case; updateCount remembers the recordCount_oneDay
	 * they were summed for, and onResume sets it back to 0 to force a new sum.
	 */
	public static int caloriesTotalAll = 0;
	public static int distanceTotalAll = 0;
	public static int updateCount = 0;

	/**
	 * Set to true by the updateAlarmClockValue case as alarm slots 1 to 10 are filled, one slot
	 * per message; the refresh pass redraws every slot whose flag is true.
	 */
	public static boolean isSetAlarm1 = false;
	public static boolean isSetAlarm2 = false;
	public static boolean isSetAlarm3 = false;
	public static boolean isSetAlarm4 = false;
	public static boolean isSetAlarm5 = false;
	public static boolean isSetAlarm6 = false;
	public static boolean isSetAlarm7 = false;
	public static boolean isSetAlarm8 = false;
	public static boolean isSetAlarm9 = false;
	public static boolean isSetAlarm10 = false;
	public static boolean isSetAlarm11 = false;
	/**
	 * Display text of each alarm slot, built by alarmClockText as "hh:mm", a newline and the am/pm
	 * string.
	 */
	public static String alarmClock1 = "";
	public static String alarmClock2 = "";
	public static String alarmClock3 = "";
	public static String alarmClock4 = "";
	public static String alarmClock5 = "";
	public static String alarmClock6 = "";
	public static String alarmClock7 = "";
	public static String alarmClock8 = "";
	public static String alarmClock9 = "";
	public static String alarmClock10 = "";

	/**
	 * Alarm count loaded in onResume, which resets it to 0 before the reload.
	 */
	public static int alarmClockCounts = 0;
	
	private static int[] alarmId;
	public static Cursor cursor;

	/**
	 * Parallel lists rebuilt in onResume: index i of each holds the enable flag, hour, minute,
	 * am/pm value and weekday flags of the alarm read with id i + 1.
	 */
	public static ArrayList<int[]> dayOfWeekFlagAL;
	public static ArrayList<SmartAlarmClock> alarmClockList;
	public static ArrayList OnOffAL;// 传递开关开启状态
	public static ArrayList<Integer> hourAL;// 小时
	public static ArrayList<Integer> minuteAL;// 分钟
	public static ArrayList<Integer> am_pmAL;// am or pm

	/* user exercise data record */
	public static ArrayList totalStepsOneTime;
	/**
	 * Per-session lists (queries made with argument 4): index i of each list belongs to the same
	 * session as index i of startTimeMinutesOneTime, and getSportDbData reads them by that shared
	 * index.
	 */
	public static ArrayList totalDistancesOneTime;
	public static ArrayList consumedCaloriesOneTime; 
	public static ArrayList stopTimeOneTime; // 静止 时间
	public static ArrayList walkTimeOneTime; // 行走 时间
	public static ArrayList runTimeOneTime; // 跑步 时间
	public static ArrayList totalTimeOneTime; // 总时间
	public static ArrayList speedOneTime;

	
	public static ArrayList walkDistanceOneTime; // 行走 距离
	public static ArrayList runDistanceOneTime; // 跑步 距离

	/**
	 * Session start in minutes (multiplied by 60 to reach seconds) and session end in seconds, the
	 * latter appended by getSportDbData and by the UPDATE_SAVE_DATA branch.
	 */
	public static ArrayList startTimeMinutesOneTime;
	public static ArrayList endTimeOneTime;
	public static ArrayList stopDistanceOneTime; // 静止 距离

	public static ArrayList sportStartTimeOneTime;
	public static ArrayList sportStartDateOneTime;

	/**
	 * Per-day lists (queries made with argument 2); totalTimeOneDay is derived here as stop + walk
	 * + run time for each index.
	 */
	public static  ArrayList<Integer> totalDistancesOneDay;
	public static  ArrayList<Integer> totalStepsOneDay;
	public static  ArrayList<Integer> consumedCaloriesOneDay;
	public static  ArrayList stopTimeOneDay; // 静止 时间
	public static ArrayList walkTimeOneDay; // 行走 时间
	public static ArrayList runTimeOneDay; // 跑步 时间
	public static  ArrayList<Integer> totalTimeOneDay; // 总时间

	/**
	 * Copied from DatabaseHelper.recordCount; onCreate also uses it as the length of the sleep
	 * arrays.
	 */
	public static int recordCount = 0;
	
	/* user sleep status data */
	public static int[] sleepStartTimes;
	/**
	 * Sleep arrays returned by DatabaseHelper and read by a shared index: entry i of each array
	 * describes the same night, and sleepStartDates[i] is the date matched against the day picked
	 * in SleepFragment.
	 */
	public static int[] sleepEndTimes;
	public static int[] sleepTatalTimes;
	public static int[] lightSleepTimes;
	public static int[] sleepSoundlyTimes;
	public static int[] sleepStartDates;
	
	/**
	 * Live values from the latest ACTION_DATA_UPDATE broadcast. currentDistances is treated as
	 * metres: it is shown directly when languageFlag is "CN" and multiplied by 3.28 for feet
	 * otherwise.
	 */
	public static int currentSteps;
	public static int currentDistances = 0;
	public static int currentCalories = 0;
	public static int currentTotalTime = 0;
	public static int lastWalkDistance = 0;
	public static int lastRunDistance = 0;
	public static int lastDistanceTotal = 0;
	public static int sportState = 0;
	public static int d14 = 0;
	/**
	 * Last formatted day distance, such as "2.3"; onResume clears it.
	 */
	private String distancesTotal = "";//总里程数

	/**
	 * Country code of the default locale; "CN" selects metre/kilometre formatting and any other
	 * value selects feet/miles.
	 */
	public static String languageFlag = "";
	
	// Date and Time
	public static String thisYear;
	/**
	 * Date parts of today, filled by getTodayDate in the GMT+8 zone.
	 */
	public static String thisMonth;
	public static String todayDayOfMonth;
	public static int todayDay;
	public static int dayOfWeek;
	public static int dayWeekMonthTag=0;
	
	private Intent connectBletIntent;
	private Intent reconnectBletIntent;
	private BleBroadcastReceiver bleBroadcastReceiver;
	/**
	 * Created at the end of onCreate; the receiver, chooseRecordModel and the handler itself post
	 * to it, so those paths need onCreate to have finished.
	 */
	public static Handler mainHandler;
	/**
	 * Static handle to the running instance, set in onCreate.
	 */
	public static HomeActivity homeActivity;
	/**
	 * Taken from FirstActivity in onCreate, read from BluetoothManager in onResume or from the
	 * default adapter in the receiver when null, and cleared in onDestroy.
	 */
	public static BluetoothAdapter systemBluetoothAdapter;
	public static BluetoothManager bluetoothManager;
	private Context homeContext;
	private double instant_speed;
	/**
	 * Preference files opened in onResume: "Smart Fitness" keeps the device address, and
	 * "Sport_Plan_Value" keeps the plan targets read into the Single* and OneDay* fields.
	 */
	public static SharedPreferences homePrefers;
	public static SharedPreferences.Editor homeEditor;
	public static SharedPreferences planPrefers;
	public static SharedPreferences.Editor planEditor;
	/**
	 * True during the two seconds after a first back press; exitBy2Click finishes the activity
	 * only while it is true.
	 */
	private static Boolean isExit = false;
	
	/**
	 * Builds the sliding layout and fragments, starts BLEService, registers the broadcast receiver
	 * and creates mainHandler last. dbh and the date fields are set before the fragment
	 * transaction is committed, and the receiver posts to mainHandler, which is assigned at the
	 * very end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "HomeActivity onCreate(),2014.08.26");
		setContentView(R.layout.home_sliding_layout);

		// Cleared so the first onResume after this create may ask for a service start; onResume
		// sets it true again.
		isHomeActivityDestroy = false;
		SlidingView.isSlidingView = true;
		BLEService.isBluetoothDisable = false;
		homeContext = this;
		homeActivity = this;
		// The centre card opens on the sport view; the handler checks these flags to decide which
		// widgets to redraw.
		CenterFragment.mSportIsChecked = true;
		CenterFragment.mSleepIsChecked = false;
		CenterFragment.notificationIsChecked = false;
		CenterFragment.alarmClockIsChecked = false;
		// Only the country part of the locale is kept, so a zh_CN locale gives "CN".
		languageFlag = Locale.getDefault().getCountry();
		
		TimeZone tz = TimeZone.getDefault();
		String currentTimeZone = "TimeZone: " + tz.getDisplayName(false,TimeZone.SHORT)+ " and Timezon id is "+tz.getID();
		Log.e(TAG, "current TimeZone :" + currentTimeZone);
	
		
		Log.i(TAG,"onCreate(), DefaultValueManage.getDeviceAddress(this)== "+DefaultValueManage.getDeviceAddress(this));
		// Fills thisYear, monthOfYear, todayDay and dayOfWeek before anything reads them.
		getTodayDate();
		dbh = new DatabaseHelper(homeContext);

		// The centre card reads the brand from this when its view is made, before onResume
		bleDeviceLog = (bleDeviceAddress != null && !bleDeviceAddress.equals("")) ? bleDeviceAddress.substring(16, 17) : new String();
		// Empty lists and arrays let the handler call size() or read length before the first
		// database load; the sleep arrays take recordCount as their length, which is 0 in a new
		// process.
		sportStartDateOneTime = new ArrayList<String>();
		startTimeMinutesOneTime = new ArrayList<Integer>();
		sportStartTimeOneTime = new ArrayList<String>();
		totalDistancesOneDay = new ArrayList<Integer>();
		sleepStartTimes = new int[recordCount];
		sleepEndTimes = new int[recordCount];
		sleepTatalTimes = new int[recordCount];
		lightSleepTimes = new int[recordCount];
		sleepSoundlyTimes = new int[recordCount];
		

		// 自定义的VerticleSlidingMenu
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		// The three inflated frames are handed to the custom menu before the transaction below
		// fills the left and centre frames; the right frame gets no fragment here.
		mSlidingMenu.setLeftView(getLayoutInflater().inflate(
				R.layout.left_frame, null));
		mSlidingMenu.setRightView(getLayoutInflater().inflate(
				R.layout.right_frame, null));
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.center_frame, null));
		// 显示侧边栏
		ft = getSupportFragmentManager().beginTransaction();
		// One transaction replaces the left and centre containers; commit() only schedules it, so
		// the fragments' views exist once the transaction has run.
		leftFragment = new LeftFragment();
		ft.replace(R.id.left_frame, leftFragment);
		centerFragment = new CenterFragment();
		ft.replace(R.id.center_frame, centerFragment);
		ft.commit();
		/* Start BLE Servcie */
		startService(new Intent(this, BLEService.class));
		// Marks the service as started at once, so the onResume check does not broadcast a second
		// start request.
		BLEService.isServiceStarted = true;
		/* Register Receiver */
		bleBroadcastReceiver = new BleBroadcastReceiver();
		// One receiver handles both the service's own action, whose int extra "action" picks the
		// case, and the system Bluetooth state change.
		IntentFilter intentFilter = new IntentFilter(
				"com.ralletix.bracelet.service.BLEService");
		intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		registerReceiver(bleBroadcastReceiver, intentFilter);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.getDeviceId();
		// Reuses the adapter found by FirstActivity; when it is enabled, a reconnect request goes
		// out on the ".perform" action, which this activity's receiver does not listen for.
		systemBluetoothAdapter = FirstActivity.systemBluetoothAdapter;
		if (systemBluetoothAdapter != null && systemBluetoothAdapter.isEnabled()) {
			reconnectBletIntent = new Intent(
					"com.ralletix.bracelet.service.BLEService.perform");
			reconnectBletIntent.putExtra("action", BLEService.RECONNECT_ACTION);
			sendBroadcast(reconnectBletIntent);
		}
		updateDbData = false;
		// All UI updates run here on the main thread; each case reads static fields filled by the
		// receiver or by the load methods and writes to fragment widgets held in static fields.
		mainHandler = new Handler() {

			@SuppressLint("SimpleDateFormat")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Redraws the sport-mode button from data14Byte and, once StatisticsFragment has
				// been created, refreshes its list and its start-time label.
				case updateView:
					if (CenterFragment.mSportIsChecked) {
						if (data14Byte == 0x01) {
							CenterFragment.sportBottomBtn1
									.setBackgroundResource(R.drawable.passivity_record_model);
						} else if (data14Byte == 0x03) {
							CenterFragment.sportBottomBtn1
									.setBackgroundResource(R.drawable.initiative_record_model);
						}
					}

					if (StatisticsFragment.isOnCreateStatisticsFragment) {
						if (data14Byte == 0x01) {
							/* Sport update start time */
							startTimeMinutesOneTime = dbh.getStartTimeMinutes(
									BleDeviceTag, 4);
							// 0x01 mode reloads when DatabaseHelper reports a different session
							// count, or when a count exists and the previous pass left
							// updateStartTime false. getSportDbData sets recordCount_oneTime to
							// the new size, so on the next equal-count pass only the second test
							// can trigger a reload.
							if (DatabaseHelper.recordCount_oneTime != recordCount_oneTime) {
								getSportDbData();
								updateStartTime = false;
							} else {
								if (DatabaseHelper.recordCount_oneTime > 0
										&& !updateStartTime) {
									getSportDbData();
									updateStartTime = false;
								}
							}

							// Runs after a reload: it sets the adapter again, turns the latest
							// start minutes into text with Tools.minuteFormatHHmm, formats the
							// latest end seconds, reposts updateView after 100 ms and sets
							// updateStartTime true. On that reposted pass the counts match and the
							// flag is true, so nothing reloads and the repost chain stops.
							if (!updateStartTime) {
								StatisticsFragment.listview
										.setAdapter(StatisticsFragment.statisticsListAdapter);
								if ((startTimeMinutesOneTime.size() > 0)
										&& (endTimeOneTime.size() > 0)) {
									int minutes1 = (int) startTimeMinutesOneTime
											.get(startTimeMinutesOneTime.size() - 1);
									startTimeOneTime = Tools
											.minuteFormatHHmm(minutes1, 1);
									int endTime = (int) endTimeOneTime
											.get(endTimeOneTime.size() - 1);
									takeTimeString = Tools
											.secondTimeFormat1(endTime);
									mainHandler.sendEmptyMessageDelayed(updateView, 100);

								}
								updateStartTime = true;
							}
							// Every 0x01 pass leaves the start label as "--:--".
							StatisticsFragment.startSportTimeText1.setText("--:--");
						} else if (data14Byte == 0x03) {
							// 0x03 mode: a changed session count reloads and re-arms
							// updateStartTime. While the flag is true the label is stamped with
							// the current time, so 14:05 shows "02:05" plus the pm string, and the
							// flag then goes false, so later 0x03 passes keep that stamp.
							if (DatabaseHelper.recordCount_oneTime != recordCount_oneTime) {
								getSportDbData();
								updateStartTime = true;
							}
							if (updateStartTime) {
								startTimeMinutesOneTime = dbh
										.getStartTimeMinutes(BleDeviceTag, 4);

								StatisticsFragment.listview.setAdapter(StatisticsFragment.statisticsListAdapter);
								/* update sport start time */
								long time = System.currentTimeMillis();
								GregorianCalendar ca = new GregorianCalendar();
								// AM_PM comes from a fresh calendar in the default zone, so it
								// agrees with the "hh:mm" text formatted from nearly the same
								// moment.
								int am_pm = ca.get(GregorianCalendar.AM_PM);
								SimpleDateFormat df = new SimpleDateFormat(
										"hh:mm");
								sportStartTime = df.format(time);
								if (am_pm == Calendar.AM) {
									StatisticsFragment.startSportTimeText1.setText(sportStartTime + " "
											+ getResources().getString(R.string.am));
								} else {
									StatisticsFragment.startSportTimeText1.setText(sportStartTime + " "
											+ getResources().getString(R.string.pm));
								}
								StatisticsFragment.listview.setAdapter(StatisticsFragment.statisticsListAdapter);
							}
							updateStartTime = false;
						}
					}
					break;
				case updateAlarmClockValue:
					// Puts the time just chosen in SetAlarm into the next free alarm slot, then
					// redraws all filled slots; the step, distance and calorie texts are hidden
					// while alarms are shown.
					if (CenterFragment.alarmClockIsChecked) {
						Settings.System.getString(getContentResolver(), "next_alarm_formatted");
						CenterFragment.distancesText.setVisibility(View.INVISIBLE);
						CenterFragment.caloriesText.setVisibility(View.INVISIBLE);
						CenterFragment.stepsText.setVisibility(View.INVISIBLE);
						String hour;
						// Zero-pads to two digits: hour 7 becomes "07", and 12 stays "12".
						if (SetAlarm.selectedHour < 10) {
							hour = "0" + SetAlarm.selectedHour;
						} else {
							hour = String.valueOf(SetAlarm.selectedHour);
						}
						String minute;
						if (SetAlarm.selectedMinute < 10) {
							minute = "0" + SetAlarm.selectedMinute;
						} else {
							minute = String.valueOf(SetAlarm.selectedMinute);
						}

						/* add the newly set alarm clock to the next free slot */
						if (!isSetAlarm1) {
							// selectedAlarm -1 shows only the first layout, with a single "add new
							// clock" button in image 3; any other value fills slot 1 and offers
							// image 2 for the next alarm.
							if (-1 == CenterFragment.selectedAlarm) {
								CenterFragment.bottom_layout1.setVisibility(View.VISIBLE);
								CenterFragment.bottom_layout2.setVisibility(View.GONE);
								CenterFragment.bottom_layout3.setVisibility(View.GONE);
								CenterFragment.mMoreImage3.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText3.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage3.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage3.setBackgroundResource(R.drawable.home_more_clock_add_bg);
								CenterFragment.mMoreText3.setText(R.string.add_new_clock);
								CenterFragment.mMoreImage1.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreText1.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreImage2.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreText2.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreImage4.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreText4.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreImage5.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreText5.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreImage6.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreText6.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreImage7.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreText7.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreImage8.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreText8.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreImage9.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreText9.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreImage10.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreText10.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreImage11.setVisibility(View.INVISIBLE);
								CenterFragment.mMoreText11.setVisibility(View.INVISIBLE);
							} else {
								CenterFragment.bottom_layout1.setVisibility(View.GONE);
								CenterFragment.bottom_layout2.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage1.setVisibility(View.VISIBLE);
								alarmClock1 = alarmClockText(hour, minute, alarmClock1);
								CenterFragment.mMoreImage1.setText(alarmClock1);
								CenterFragment.mMoreImage1.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
								CenterFragment.mMoreText1.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText1.setText(getResources().getString(R.string.alarm) + "1");
								CenterFragment.mMoreImage2.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage2.setBackgroundResource(R.drawable.home_more_clock_add_bg);
								CenterFragment.mMoreText2.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText2.setText(R.string.add_new_clock);
								isSetAlarm1 = true;
							}
						} else if (isSetAlarm1 && !isSetAlarm2 && 2 == CenterFragment.selectedAlarm) {
							CenterFragment.mMoreText3.setText("");
							CenterFragment.mMoreImage3.setVisibility(View.GONE);
							CenterFragment.mMoreText3.setVisibility(View.GONE);
							alarmClock2 = alarmClockText(hour, minute, alarmClock2);
							CenterFragment.mMoreImage2.setVisibility(View.VISIBLE);
							CenterFragment.mMoreImage2.setText(alarmClock2);
							CenterFragment.mMoreImage2.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
							CenterFragment.mMoreText2.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText2.setText(getResources().getString(R.string.alarm) + "2");
							CenterFragment.mMoreImage4.setVisibility(View.VISIBLE);
							CenterFragment.mMoreImage4.setBackgroundResource(R.drawable.home_more_clock_add_bg);
							CenterFragment.mMoreText4.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText4.setText(R.string.add_new_clock);
							isSetAlarm2 = true;
						} else if (isSetAlarm2 && !isSetAlarm3) {
							if (CenterFragment.selectedAlarm == 0 || 3 == CenterFragment.selectedAlarm) {
								CenterFragment.mMoreImage3.setVisibility(View.GONE);
								CenterFragment.mMoreText3.setVisibility(View.GONE);
								CenterFragment.mMoreImage4.setVisibility(View.VISIBLE);
								alarmClock3 = alarmClockText(hour, minute, alarmClock3);
								CenterFragment.mMoreImage4.setText(alarmClock3);
								CenterFragment.mMoreImage4.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
								CenterFragment.mMoreText4.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText4.setText(getResources().getString(R.string.alarm) + "3");
								CenterFragment.mMoreImage5.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage5.setBackgroundResource(R.drawable.home_more_clock_add_bg);
								CenterFragment.mMoreText5.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText5.setText(R.string.add_new_clock);
								isSetAlarm3 = true;
							}
						} else if (isSetAlarm3 && !isSetAlarm4) {
							if (CenterFragment.selectedAlarm == 0 || 4 == CenterFragment.selectedAlarm) {
								CenterFragment.mMoreImage3.setVisibility(View.GONE);
								CenterFragment.mMoreText3.setVisibility(View.GONE);
								alarmClock4 = alarmClockText(hour, minute, alarmClock4);
								CenterFragment.mMoreImage5.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage5.setText(alarmClock4);
								CenterFragment.mMoreImage5.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
								CenterFragment.mMoreText5.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText5.setText(getResources().getString(R.string.alarm) + "4");
								CenterFragment.mMoreImage6.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage6.setBackgroundResource(R.drawable.home_more_clock_add_bg);
								CenterFragment.mMoreText6.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText6.setText(R.string.add_new_clock);
								isSetAlarm4 = true;
							}
						} else if (isSetAlarm4 && !isSetAlarm5) {
							if (5 == CenterFragment.selectedAlarm) {
								alarmClock5 = alarmClockText(hour, minute, alarmClock5);
								CenterFragment.mMoreImage6.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage6.setText(alarmClock5);
								CenterFragment.mMoreImage6.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
								CenterFragment.mMoreText6.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText6.setText(getResources().getString(R.string.alarm) + "5");
								CenterFragment.mMoreImage7.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage7.setBackgroundResource(R.drawable.home_more_clock_add_bg);
								CenterFragment.mMoreText7.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText7.setText(R.string.add_new_clock);
								isSetAlarm5 = true;
							}
						} else if (isSetAlarm5 && !isSetAlarm6) {
							if (6 == CenterFragment.selectedAlarm) {
								alarmClock6 = alarmClockText(hour, minute, alarmClock6);
								CenterFragment.mMoreImage7.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage7.setText(alarmClock6);
								CenterFragment.mMoreImage7.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
								CenterFragment.mMoreText7.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText7.setText(getResources().getString(R.string.alarm) + "6");
								CenterFragment.mMoreImage8.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage8.setBackgroundResource(R.drawable.home_more_clock_add_bg);
								CenterFragment.mMoreText8.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText8.setText(R.string.add_new_clock);
								isSetAlarm6 = true;
							}
						} else if (isSetAlarm6 && !isSetAlarm7) {
							if (7 == CenterFragment.selectedAlarm) {
								alarmClock7 = alarmClockText(hour, minute, alarmClock7);
								CenterFragment.mMoreImage8.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage8.setText(alarmClock7);
								CenterFragment.mMoreImage8.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
								CenterFragment.mMoreText8.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText8.setText(getResources().getString(R.string.alarm) + "7");
								CenterFragment.mMoreImage9.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage9.setBackgroundResource(R.drawable.home_more_clock_add_bg);
								CenterFragment.mMoreText9.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText9.setText(R.string.add_new_clock);
								isSetAlarm7 = true;
							}
						} else if (isSetAlarm7 && !isSetAlarm8) {
							if (8 == CenterFragment.selectedAlarm) {
								alarmClock8 = alarmClockText(hour, minute, alarmClock8);
								CenterFragment.mMoreImage9.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage9.setText(alarmClock8);
								CenterFragment.mMoreImage9.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
								CenterFragment.mMoreText9.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText9.setText(getResources().getString(R.string.alarm) + "8");
								CenterFragment.mMoreImage10.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage10.setBackgroundResource(R.drawable.home_more_clock_add_bg);
								CenterFragment.mMoreText10.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText10.setText(R.string.add_new_clock);
								isSetAlarm8 = true;
							}
						} else if (isSetAlarm8 && !isSetAlarm9) {
							if (9 == CenterFragment.selectedAlarm) {
								alarmClock9 = alarmClockText(hour, minute, alarmClock9);
								CenterFragment.mMoreImage10.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage10.setText(alarmClock9);
								CenterFragment.mMoreImage10.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
								CenterFragment.mMoreText10.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText10.setText(getResources().getString(R.string.alarm) + "9");
								CenterFragment.mMoreImage11.setVisibility(View.VISIBLE);
								CenterFragment.mMoreImage11.setBackgroundResource(R.drawable.home_more_clock_add_bg);
								CenterFragment.mMoreText11.setVisibility(View.VISIBLE);
								CenterFragment.mMoreText11.setText(R.string.add_new_clock);
								isSetAlarm9 = true;
							}
						} else if (isSetAlarm9 && !isSetAlarm10 && 10 == CenterFragment.selectedAlarm) {
							alarmClock10 = alarmClockText(hour, minute, alarmClock10);
							CenterFragment.mMoreImage11.setVisibility(View.VISIBLE);
							CenterFragment.mMoreImage11.setText(alarmClock10);
							CenterFragment.mMoreImage11.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
							CenterFragment.mMoreText11.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText11.setText(getResources().getString(R.string.alarm) + "10");
							isSetAlarm10 = true;
						}

						/* refresh every alarm clock already set, updating the edited one */
						if (isSetAlarm1) {
							// Refresh pass: each filled slot is relabelled and, when selectedAlarm
							// equals its number, its text is rebuilt from the new time, which is
							// how an existing alarm is edited without taking a new slot. A slot 1
							// filled above with selectedAlarm 1 simply gets the same text again.
							CenterFragment.bottom_layout1.setVisibility(View.GONE);
							CenterFragment.bottom_layout2.setVisibility(View.GONE);
							CenterFragment.bottom_layout3.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText5.setText("");
							CenterFragment.mMoreImage1.setVisibility(View.VISIBLE);
							if (CenterFragment.selectedAlarm == 1) {
								alarmClock1 = alarmClockText(hour, minute, alarmClock1);
							}
							CenterFragment.mMoreImage1.setText(alarmClock1);
							CenterFragment.mMoreImage1.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
							CenterFragment.mMoreText1.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText1.setText(getResources().getString(R.string.alarm) + "1");
						}
						if (isSetAlarm2) {
							CenterFragment.mMoreImage3.setVisibility(View.GONE);
							CenterFragment.mMoreText3.setVisibility(View.GONE);
							CenterFragment.mMoreImage2.setVisibility(View.VISIBLE);
							if (CenterFragment.selectedAlarm == 2) {
								alarmClock2 = alarmClockText(hour, minute, alarmClock2);
							}
							CenterFragment.mMoreImage2.setText(alarmClock2);
							CenterFragment.mMoreImage2.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
							CenterFragment.mMoreText2.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText2.setText(getResources().getString(R.string.alarm) + "2");
							CenterFragment.mMoreText5.setText("");
						}
						if (isSetAlarm3) {
							CenterFragment.bottom_layout1.setVisibility(View.GONE);
							CenterFragment.bottom_layout2.setVisibility(View.GONE);
							CenterFragment.bottom_layout3.setVisibility(View.VISIBLE);
							if (CenterFragment.selectedAlarm == 3) {
								alarmClock3 = alarmClockText(hour, minute, alarmClock3);
							}
							CenterFragment.mMoreImage4.setText(alarmClock3);
							CenterFragment.mMoreImage4.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
							CenterFragment.mMoreText4.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText4.setText(getResources().getString(R.string.alarm) + "3");
							// With slot 3 filled, text 5 reads as the add button until the slot 4
							// block below overwrites it.
							CenterFragment.mMoreText5.setText(R.string.add_new_clock);
						}
						if (isSetAlarm4) {
							if (CenterFragment.selectedAlarm == 4) {
								alarmClock4 = alarmClockText(hour, minute, alarmClock4);
							}
							CenterFragment.mMoreImage5.setVisibility(View.VISIBLE);
							CenterFragment.mMoreImage5.setText(alarmClock4);
							CenterFragment.mMoreImage5.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
							CenterFragment.mMoreText5.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText5.setText(getResources().getString(R.string.alarm) + "4");
							CenterFragment.mMoreText6.setText(R.string.add_new_clock);
						}
						if (isSetAlarm5) {
							if (CenterFragment.selectedAlarm == 5) {
								alarmClock5 = alarmClockText(hour, minute, alarmClock5);
							}
							CenterFragment.mMoreImage6.setVisibility(View.VISIBLE);
							CenterFragment.mMoreImage6.setText(alarmClock5);
							CenterFragment.mMoreImage6.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
							CenterFragment.mMoreText6.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText6.setText(getResources().getString(R.string.alarm) + "5");
						}
						if (isSetAlarm6) {
							if (CenterFragment.selectedAlarm == 6) {
								alarmClock6 = alarmClockText(hour, minute, alarmClock6);
							}
							CenterFragment.mMoreImage7.setVisibility(View.VISIBLE);
							CenterFragment.mMoreImage7.setText(alarmClock6);
							CenterFragment.mMoreImage7.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
							CenterFragment.mMoreText7.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText7.setText(getResources().getString(R.string.alarm) + "6");
							CenterFragment.mMoreText8.setText("");
						}
						if (isSetAlarm7) {
							if (CenterFragment.selectedAlarm == 7) {
								alarmClock7 = alarmClockText(hour, minute, alarmClock7);
							}
							CenterFragment.mMoreImage8.setVisibility(View.VISIBLE);
							CenterFragment.mMoreImage8.setText(alarmClock7);
							CenterFragment.mMoreImage8.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
							CenterFragment.mMoreText8.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText8.setText(getResources().getString(R.string.alarm) + "7");
							CenterFragment.mMoreText9.setText("");
						}
						if (isSetAlarm8) {
							if (CenterFragment.selectedAlarm == 8) {
								alarmClock8 = alarmClockText(hour, minute, alarmClock8);
							}
							CenterFragment.mMoreImage9.setVisibility(View.VISIBLE);
							CenterFragment.mMoreImage9.setText(alarmClock8);
							CenterFragment.mMoreImage9.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
							CenterFragment.mMoreText9.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText9.setText(getResources().getString(R.string.alarm) + "8");
						}
						if (isSetAlarm9) {
							if (CenterFragment.selectedAlarm == 9) {
								alarmClock9 = alarmClockText(hour, minute, alarmClock9);
							}
							CenterFragment.mMoreImage10.setVisibility(View.VISIBLE);
							CenterFragment.mMoreImage10.setText(alarmClock9);
							CenterFragment.mMoreImage10.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
							CenterFragment.mMoreText10.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText10.setText(getResources().getString(R.string.alarm) + "9");
						}
						if (isSetAlarm10) {
							if (CenterFragment.selectedAlarm == 10) {
								alarmClock10 = alarmClockText(hour, minute, alarmClock10);
							}
							CenterFragment.mMoreImage11.setVisibility(View.VISIBLE);
							CenterFragment.mMoreImage11.setText(alarmClock10);
							CenterFragment.mMoreImage11.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
							CenterFragment.mMoreText11.setVisibility(View.VISIBLE);
							CenterFragment.mMoreText11.setText(getResources().getString(R.string.alarm) + "10");
						}
						centerFragment.setMoreView();
					}
					break;
				case updateSportData:
					// Day totals are re-summed only when more day records exist than at the last
					// sum. The mCalories text below sits outside this block and is rewritten on
					// every message, reusing the last sum.
					if (updateCount<   recordCount_oneDay) {                                   
						distanceTotalAll = 0;
						caloriesTotalAll = 0;
						updateCount = recordCount_oneDay;
						
						// i runs from 1 to the size of the calories list and indexes from the end,
						// so every calorie entry is added. Distance entries are added at the same
						// positions only, so a longer distance list contributes just its last
						// consumedCaloriesOneDay.size() entries.
						for (int i = 1; i <= consumedCaloriesOneDay.size(); i++) {
							 if(consumedCaloriesOneDay.size()-i>=0){
								 caloriesTotalAll += consumedCaloriesOneDay
										.get(consumedCaloriesOneDay.size() - i);
							 }
							 
							 if(totalDistancesOneDay.size()>0){
								 if(totalDistancesOneDay.size()-i>=0){
								 distanceTotalAll += totalDistancesOneDay
										.get(totalDistancesOneDay.size() - i);
								 }
							 }
						}

						// Metric: totals of 1000 m or more show kilometres with one decimal taken
						// from the first digit of the remainder, so 2345 gives "2.3". A remainder
						// under 100 gives ".0", so 1045 gives "1.0"; the 100 test keeps the first
						// digit of "45" from being read as tenths. Below 1000 the metre value is
						// shown with the ft_or_mi_unit string.
						if (languageFlag.equals("CN")) {
								if (distanceTotalAll >= 1000) {
									Log.e(TAG, "if(distanceTotalAll>=1000), distanceTotalAll == "+distanceTotalAll);
									String value = "";
									Log.e(TAG, "distanceTotalAll  111 = "+distanceTotalAll);
									String wholeText = String.valueOf(distanceTotalAll/ 1000);
									String remainderText = String.valueOf(distanceTotalAll % 1000);
									int remainder = distanceTotalAll%1000;
									
									if (remainder >= 100 && remainderText.length() >= 1) {
										value = "."+ remainderText.substring(0, 1);
									} else {
										value = ".0";
									}
									distancesTotal = wholeText + value;
									LeftFragment.mDistance.setText(distancesTotal + getResources().getString(R.string.mile_or_km));
								} 
									else {
										LeftFragment.mDistance.setText(distanceTotalAll
												+ getResources().getString(R.string.ft_or_mi_unit));
									               
									}
								
							} else {
								Log.e(TAG, "2222222distanceTotalAll  111= "+distanceTotalAll);
								// Otherwise metres become feet by multiplying by 3.28 and
								// truncating, which overwrites distanceTotalAll, so afterwards
								// this public field holds feet. At 5280 ft or more the text is
								// whole miles plus a tenth digit: a remainder of 528 to 1056 gives
								// ".1", above 1056 gives remainder / 528, and below 528 gives
								// ".0". So 2000 m gives 6560 ft, and the remainder 1280 / 528 = 2
								// gives "1.2".
								distanceTotalAll = (int) (distanceTotalAll * 3.28);
								if (distanceTotalAll >= 5280) {
									Log.e(TAG, "22222if(lastDistanceTotal>=5280), distanceTotalAll 111== "+distanceTotalAll);
									String value = "";
									String wholeText = String.valueOf(distanceTotalAll/5280);
									String remainderText = String.valueOf(distanceTotalAll%5280);
									int remainder = distanceTotalAll%5280;
									
									if(remainder >= 528 && remainder <= 1056) {
										if(remainderText.length() >= 1) {
											value = "."+"1";
										} else {
											value = ".0";
										}
									} else if(remainder > 1056) {
										if(remainderText.length() >= 1){
											value = "."+(remainder / 528);
										} else {
											value = ".0";
										}
									} else {
										value = ".0";
									}
									distancesTotal = wholeText + value;
									LeftFragment.mDistance.setText(distancesTotal + getResources().getString(R.string.mile_or_km));
								} else {
									LeftFragment.mDistance.setText(distanceTotalAll
											+ getResources().getString(R.string.ft_or_mi_unit));
								}
							}
						}
						LeftFragment.mCalories
								.setText(caloriesTotalAll
										+ getResources().getString(R.string.calories));
					if (CenterFragment.mSportIsChecked) {
						if (languageFlag.equals("CN")) {

							// Same metric formatting for the live session distance, so 1500 m
							// shows "1.5"; the kilometre unit here comes from mile_km_unit.
							if (currentDistances >= 1000) {
								String value = "";
								Log.e(TAG, "if(currentDistances>=1000),currentDistances == "+currentDistances);
								String wholeText = String.valueOf(currentDistances/ 1000);
								String remainderText = String.valueOf(currentDistances % 1000);
								int remainder = currentDistances%1000;
							
								if (remainder >=100 && remainderText.length() >= 1) {
									value = "."+ remainderText.substring(0, 1);
								} else {
									value = ".0";
								}
								String distances = wholeText + value;
								
								CenterFragment.distancesText.setText(distances+ "\n"
										+ getResources().getString(R.string.mile_km_unit));
							} else {
								CenterFragment.distancesText
										.setText(currentDistances
												+ "\n"
												+ getResources().getString(
														R.string.ft_or_mi_unit));
							}

						} else {
							// Live distance in feet with the same mile rounding; 1000 m gives 3280
							// ft, which is below 5280, so "3280" is shown with the ft_or_mi_unit
							// string.
							int currentFeet = (int) (currentDistances * 3.28);
							if (currentFeet >= 5280) {
										String value = "";
										String wholeText = String.valueOf(currentFeet/ 5280);
										String remainderText = String.valueOf(currentFeet% 5280);
										int remainder = currentFeet%5280;
										
										if(remainder >= 528 && remainder <= 1056) {
											if(remainderText.length() >= 1) {
												value = "."+"1";
											} else {
												value = ".0";
											}
										} else if(remainder > 1056) {
											if(remainderText.length() >= 1){
												value = "."+(remainder / 528);
											} else {
												value = ".0";
											}
										} else {
											value = ".0";
										}
										String distance = wholeText + value;
										CenterFragment.distancesText.setText(distance+
												                      "\n"+ getResources().getString(R.string.mile_or_km));
								} else {
										CenterFragment.distancesText.setText(currentFeet+"\n"
												          + getResources().getString(R.string.ft_or_mi_unit));
								}
							}

						CenterFragment.caloriesText
								.setText(currentCalories
										+ "\n"
										+ getResources().getString(
												R.string.calories));
						CenterFragment.stepsText
								.setText(currentSteps
										+ "\n"
										+ getResources().getString(
												R.string.steps));
						Log.i(TAG, "update sport data view");
					}

					break;
				case updateSleepStatus:
					// Reloads the sleep arrays first, so both the SleepFragment and centre-card
					// views use fresh data.
					getSleepDbData();
				
					if(SleepFragment.isOnCreateSleepFragment){
						int days = 0;
						// selectedDay values 1 to 7 each pick one CalendarUtil getter (1
						// getSunday, 2 getEveryMondayDate, and so on) whose string is parsed with
						// Integer.valueOf, which throws NumberFormatException on non-numeric text;
						// any other value leaves days at 0.
						switch(SleepFragment.selectedDay){
							case 1:
								days = Integer.valueOf(CalendarUtil.getSunday(2));
							break;
							
							case 2:
								days = Integer.valueOf(CalendarUtil.getEveryMondayDate(2));
				                break;
				                
							case 3:
								days = Integer.valueOf(CalendarUtil.getTuesday(2));
							break;
							
							case 4:
								days = Integer.valueOf(CalendarUtil.getWednesday(2));
							break;
							
							case 5:
								days = Integer.valueOf(CalendarUtil.getThursday(2));
							break;
							
							case 6:
								days = Integer.valueOf(CalendarUtil.getFriday(2));
							break;
							
							case 7:
								days = Integer.valueOf(CalendarUtil.getSaturday(2));
							break;

							default:
							break;
					}
						// Scans the sleep records for the first one whose start date equals days.
						// Each non-matching record before it resets the labels to "--:--", the
						// match overwrites them, and break stops the scan. With no match the
						// labels end as "--:--"; with an empty array they are left untouched.
						for(int i=0;i<sleepStartDates.length;i++){
							if(days == sleepStartDates[i]){        //相等认为是一天！然后读取其数据
								Log.e(TAG, "222222case updateSleepStatus: sleepStartDates.length == " + sleepStartDates.length);
								Log.e(TAG, "222222case updateSleepStatus: sleepStartDates[i] == " + sleepStartDates[i]);
								String sleepStartTime = "00:00";
								String sleepEndTime = "00:00";
								// Start and end times are bounds-checked and fall back to "00:00";
								// the total, light and deep arrays are indexed directly, so they
								// must be at least as long as sleepStartDates.
								if(i<sleepStartTimes.length){
									sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i],1,homeContext);
								}
								if(i<sleepEndTimes.length){
									sleepEndTime = Tools.minuteFormat_12_hour_format(sleepEndTimes[i],1,homeContext);
								}
								Log.e(TAG, "2a9c, sleep start sleepStartTime ： "+sleepStartTime);
								Log.e(TAG, "2a9c, sleep end sleepEndTime ： "+sleepEndTime);
								sleepTotalTimeS= Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
								lightSleepTimeS=Tools.minuteFormatHHmm(lightSleepTimes[i],2);
								sleepSoundlyTimeS=Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
								// Quality comes from the deep-sleep share: 200 of 400 min is 50%,
								// which gives optimal; 140 of 400 is 35%, ordinary; 100 of 400 is
								// 25%, bad. A total of 0 makes the float division NaN or Infinity,
								// and NaN fails every test, leaving the label as it was.
								percent = ((float) sleepSoundlyTimes[i] / (float) sleepTatalTimes[i] * 100);
								SleepFragment.startTimeText.setText(sleepStartTime);
								SleepFragment.sleepEndTimeText.setText(sleepEndTime);
								SleepFragment.sleepTotalTime.setText(sleepTotalTimeS);
								SleepFragment.lightSleepTime.setText(lightSleepTimeS);
								SleepFragment.sleepSoundlyTime.setText(sleepSoundlyTimeS);
								Log.e(TAG, "22222case updateSleepStatus: sleepTotalTimeS == " + sleepTotalTimeS);
								Log.e(TAG, "22222case updateSleepStatus: lightSleepTimeS == " + lightSleepTimeS);
								Log.e(TAG, "22222case updateSleepStatus: sleepSoundlyTimeS == " + sleepSoundlyTimeS);
								if (percent >= 41f) {
									SleepFragment.sleepQualityStatus.setText(R.string.optimal);
								} else if (percent > 30f && percent < 41f) {
									SleepFragment.sleepQualityStatus.setText(R.string.ordinary);
									} else if (percent <= 30f) {
									SleepFragment.sleepQualityStatus.setText(R.string.bad);
									}
								break;
							}else{ //数据库中表明没有数据在此日期！
								SleepFragment.startTimeText.setText("--:--");
								SleepFragment.sleepEndTimeText.setText("--:--");
								SleepFragment.sleepTotalTime.setText("--:--");
								SleepFragment.lightSleepTime.setText("--:--");
								SleepFragment.sleepSoundlyTime.setText("--:--");
								SleepFragment.sleepQualityStatus.setText("");
							}
						}
					}
					
					// The centre card shows the latest night: total time from index
					// DatabaseHelper.sleepCounts - 1, and light time, deep time and the percentage
					// from the last array elements. The extra percent >= 0 test keeps a negative
					// value from getting the bad label.
					if (CenterFragment.mSleepIsChecked) {
						if (sleepTatalTimes != null && sleepTatalTimes.length > 0) {
							sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[(DatabaseHelper.sleepCounts - 1)], 2);
							lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[(lightSleepTimes.length - 1)], 2);
							sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[(sleepSoundlyTimes.length - 1)], 2);
							
							percent = ((float) sleepSoundlyTimes[(sleepSoundlyTimes.length - 1)] / (float) sleepTatalTimes[(sleepTatalTimes.length - 1)] * 100);

							if (percent >= 41) {
								CenterFragment.bottomBtn1.setText(R.string.optimal);
							} else if (percent > 30 && percent < 41) {
								CenterFragment.bottomBtn1.setText(R.string.ordinary);
							} else if (percent <= 30 && percent >= 0) {
								CenterFragment.bottomBtn1.setText(R.string.bad);
							}
							CenterFragment.bottomBtn2.setText(sleepTotalTimeS);
						}
					}
					break;
				case StartBleService:
					// Turns the adapter on if it is off, then starts BLEService whether or not an
					// adapter exists.
					if (systemBluetoothAdapter != null) {
						if (!systemBluetoothAdapter.isEnabled()) {
							systemBluetoothAdapter.enable();
							Intent enableBtIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							sendBroadcast(enableBtIntent);
						}
					}
					startService(new Intent(HomeActivity.this,BLEService.class));
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	// Alarm clock label "hh:mm\nam/pm"; keeps the previous label when am_pm is neither 0 nor 1
	private String alarmClockText(String hour, String minute, String previous) {
		// SetAlarm.am_pm 0 picks the am string and 1 the pm string, so hour "07", minute "30" and
		// am_pm 1 give "07:30", a newline and the pm text.
		if (SetAlarm.am_pm == 0) {
			return hour + ":" + minute + "\n" + homeContext.getResources().getString(R.string.am);
		} else if (SetAlarm.am_pm == 1) {
			return hour + ":" + minute + "\n" + homeContext.getResources().getString(R.string.pm);
		}
		return previous;
	}
	
	/**
	 * Starts a background thread that sleeps 5 s eleven times (i from 0 to 10), about 55 s in all;
	 * an interrupt is printed and the loop goes on. The thread touches no shared state.
	 */
	public void getDataFromCloudServer() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG, "Thread run()");
				for (int i = 0; i <= 10; i++) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
	}
		
	
	/**
	 * Reloads every sport list for BleDeviceTag (argument 4 for sessions, 2 for days) and derives
	 * end and total times. recordCount_oneTime is taken from the start-time list, so the stop,
	 * walk and run lists must be at least that long and in the same order.
	 */
	public void getSportDbData() {
		startTimeMinutesOneTime = dbh.getStartTimeMinutes(BleDeviceTag, 4);
		totalDistancesOneTime = dbh.getTotalDistances(BleDeviceTag, 4);
		sportStartDateOneTime = dbh.getSportStartTime(BleDeviceTag, 4);
		
		recordCount_oneTime = startTimeMinutesOneTime.size();
		totalStepsOneTime = new ArrayList<Integer>();
		totalDistancesOneTime = new ArrayList<Integer>();
		consumedCaloriesOneTime = new ArrayList<Integer>();
		stopDistanceOneTime = new ArrayList<Integer>();
		walkDistanceOneTime = new ArrayList<Integer>();
		runDistanceOneTime = new ArrayList<Integer>();
		speedOneTime = new ArrayList<Double>();
		stopTimeOneTime = new ArrayList<Integer>();
		walkTimeOneTime = new ArrayList<Integer>();
		runTimeOneTime = new ArrayList<Integer>();
		endTimeOneTime = new ArrayList<Integer>();
		totalTimeOneTime = new ArrayList<Integer>();
		totalStepsOneDay = new ArrayList<Integer>();
		consumedCaloriesOneDay = new ArrayList<Integer>();
		stopTimeOneDay = new ArrayList<Integer>();
		walkTimeOneDay = new ArrayList<Integer>();
		runTimeOneDay = new ArrayList<Integer>();
		totalTimeOneDay = new ArrayList<Integer>();

		sportStartDateOneTime = dbh.getStartDate(BleDeviceTag, 4);
		totalStepsOneTime = dbh.getTotalSteps(BleDeviceTag, 4);
		consumedCaloriesOneTime = dbh.getTotalCalories(BleDeviceTag, 4);
		stopDistanceOneTime = dbh.getStopDistanceOneTime(BleDeviceTag, 4);
		walkDistanceOneTime = dbh.getWalkDistanceOneTime(BleDeviceTag, 4);
		runDistanceOneTime = dbh.getRunDistanceOneTime(BleDeviceTag, 4);
		stopTimeOneTime = dbh.getStopTotalTime(BleDeviceTag, 4);
		walkTimeOneTime = dbh.getWalkTotalTime(BleDeviceTag, 4);
		runTimeOneTime = dbh.getRunTotalTime(BleDeviceTag, 4);
		speedOneTime = dbh.getSpeedOneTime(BleDeviceTag, 4);
		totalTimeOneTime = new ArrayList<Integer>();
		if (recordCount_oneTime > 0) {
			// End time in seconds is start minutes × 60 + stop + walk + run: start 480, stop 60,
			// walk 600 and run 300 give 28800 + 960 = 29760. The total time is the 960 s sum
			// alone.
			for (int i = 0; i < recordCount_oneTime; i++) {
				int stopTime = (int) stopTimeOneTime.get(i);
				int walkTime = (int) walkTimeOneTime.get(i);
				int runTime = (int) runTimeOneTime.get(i);
				endTimeOneTime.add(((int) (startTimeMinutesOneTime.get(i)))* 60 + stopTime + walkTime + runTime);
				totalTimeOneTime.add((stopTime + walkTime + runTime));
			}
		}
		
		totalStepsOneDay = dbh.getTotalSteps(BleDeviceTag, 2);
		totalDistancesOneDay=dbh.getTotalDistances(BleDeviceTag, 2);
		for (int i = 0; i < totalDistancesOneDay.size(); i++)
		{
		}
		consumedCaloriesOneDay = dbh.getTotalCalories(BleDeviceTag, 2);
		stopTimeOneDay = dbh.getStopTotalTime(BleDeviceTag, 2);
		walkTimeOneDay = dbh.getWalkTotalTime(BleDeviceTag, 2);
		runTimeOneDay = dbh.getRunTotalTime(BleDeviceTag, 2);
		// The day count comes from DatabaseHelper.recordCount_oneDay as left by the queries above.
		// An empty stop, walk or run list contributes 0 to every day's total, while a non-empty
		// list must hold recordCount_oneDay entries.
		recordCount_oneDay = DatabaseHelper.recordCount_oneDay;
		
		if (recordCount_oneDay > 0) {
			for (int i = 0; i < recordCount_oneDay; i++) {
				int stopTime = 0, walkTime = 0, runTime = 0;
				if (stopTimeOneDay.size() > 0) {
					stopTime = (int) stopTimeOneDay.get(i);
				} 

				if (walkTimeOneDay.size() > 0) {
					walkTime = (int) walkTimeOneDay.get(i);
				}
				

				if (runTimeOneDay.size() > 0) {
					runTime = (int) runTimeOneDay.get(i);
				}

				totalTimeOneDay.add((stopTime + walkTime + runTime));
			}
		}
		// Called for its effect on DatabaseHelper.recordCount, which is copied next.
		dbh.getSportRecordId(BleDeviceTag);
		recordCount = DatabaseHelper.recordCount;
	}

	/**
	 * Replaces all six sleep arrays from DatabaseHelper for BleDeviceTag; readers index them
	 * together, so all six come from this one call.
	 */
	public void getSleepDbData() {
		dbh.getSleepStatusTableId(BleDeviceTag);
		sleepStartTimes = dbh.getSleepStatusStartTime(BleDeviceTag);
		sleepEndTimes = dbh.getSleepStatusEndTime(BleDeviceTag);
		sleepTatalTimes = dbh.getSleepTotalTime(BleDeviceTag);
		lightSleepTimes = dbh.getLightSleepTotalTime(BleDeviceTag);
		sleepSoundlyTimes = dbh.getSleepSoundlyTotalTime(BleDeviceTag);
		sleepStartDates = dbh.getSleepStatusStartDate(BleDeviceTag);
	}
	/**
	 * Refreshes whatever can change while the activity is hidden: the service start, device key,
	 * Bluetooth adapter, database caches, plan targets, zeroed sport labels and the alarm lists.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		isInit = true;
		getDataFromCloudServer();
		// Resetting updateCount to 0 makes the next updateSportData message re-sum the day totals
		// whenever at least one day record exists.
		updateCount = 0;
		distancesTotal = "";
		
		// Only the first resume after onCreate can ask for a start, and only when isServiceStarted
		// was cleared in the meantime, for example by STATE_OFF; the broadcast comes back to this
		// activity's receiver, whose START_BLE_SERVICE case calls startService.
		if (!BLEService.isServiceStarted && !isHomeActivityDestroy) {
			Intent startBleService = new Intent(
					"com.ralletix.bracelet.service.BLEService");
			startBleService.putExtra("action", BLEService.START_BLE_SERVICE);
			sendBroadcast(startBleService);
		}
		isHomeActivityDestroy = true;

		// The address must be copied into BleDeviceTag before getSportDbData and getSleepDbData
		// below, which query by that key; it is also saved under "deviceAddressKey".
		if (bleDeviceAddress != null && !bleDeviceAddress.equals("")) {
			Log.e(TAG, "88888onResume(), bleDeviceAddress == " + bleDeviceAddress);
			bleDeviceLog = bleDeviceAddress.substring(16, 17);
			BleDeviceTag = bleDeviceAddress;// 用于检索
			homePrefers = getSharedPreferences("Smart Fitness",MODE_PRIVATE);
			homeEditor = homePrefers.edit();
			homeEditor.putString("deviceAddressKey", bleDeviceAddress);
			homeEditor.commit();
		}

		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
			}
		}
		// When no adapter came from FirstActivity, it is taken from the BluetoothManager obtained
		// above.
		if (systemBluetoothAdapter == null) {
			Log.e(TAG, "Initialize a BluetoothAdapter.");
			systemBluetoothAdapter = bluetoothManager.getAdapter();
			isBluetoothAdapter = true;
		}
		// Database caches are loaded only when Bluetooth is on; otherwise the lists keep what the
		// last load or onCreate left.
		if (systemBluetoothAdapter != null) {
			isBluetoothAdapter = true;
			if (systemBluetoothAdapter.isEnabled()) {
				/* get statistic record info */
					getSportDbData();  // RecordCount:更新
					getSleepDbData();
			}
		}
		// Plan targets; every missing key reads as 0.
		planPrefers = getSharedPreferences("Sport_Plan_Value", Context.MODE_PRIVATE);
		planEditor = planPrefers.edit();
		SingleTimeTargetValue = planPrefers.getInt("SingleTime", 0);
		SingleDistanceTargetValue = planPrefers.getInt("SingleDistance", 0);
		SingleStepsTargetValue = planPrefers.getInt("SingleSteps", 0);
		SingleCaloriesTargetValue = planPrefers.getInt("SingleCalories", 0);
		OneDayTimeTargetValue = planPrefers.getInt("DayTime", 0);
		OneDayDistanceTargetValue = planPrefers.getInt("DayDistances", 0);
		OneDayStepsTargetValue = planPrefers.getInt("DaySteps", 0);
		OneDayCaloriesTargetValue = planPrefers.getInt("DayCalories", 0);
		// 清0
		CenterFragment.distancesText.setText("0" + "\n"
				+ getResources().getString(R.string.ft_or_mi_unit));
		// Sport labels show zero on each resume until the next updateSportData message writes real
		// values.
		CenterFragment.caloriesText.setText("0" + "\n"
				+ getResources().getString(R.string.calories));
		CenterFragment.stepsText.setText("0" + "\n"
				+ getResources().getString(R.string.steps));
		LeftFragment.mDistance.setText(0
				+ getResources().getString(R.string.ft_or_mi_unit));
		LeftFragment.mCalories.setText(0
				+ getResources().getString(R.string.calories));

		/********************** Alarm Clock ***********************/
		/** New && Reset Data Set **/
		alarmClockList = new ArrayList<SmartAlarmClock>();
		// The alarm lists are rebuilt from scratch on every resume, so repeated resumes do not
		// duplicate entries.
		OnOffAL = new ArrayList<Boolean>();
		hourAL = new ArrayList<Integer>();
		minuteAL = new ArrayList<Integer>();
		am_pmAL = new ArrayList<Integer>();
		HomeActivity.dayOfWeekFlagAL = new ArrayList<int[]>();
		alarmClockCounts = 0;
		alarmId = dbh.getAlarmClockId();
		dbh.getAlarmRealID();
		/* Reload Selected Alarm Clock */
		cursor = dbh.select();
		// alarmClockCounts was just set to 0, so only the database count decides. Alarms are
		// fetched by ids 1 to count in order, and list index i holds id i + 1.
		if (alarmClockCounts == 0 && dbh.getAlarmClockCounts() >= 1) {
			alarmClockCounts = dbh.getAlarmClockCounts();
			for (int i = 0; i < alarmClockCounts; i++) {
				new SmartAlarmClock(i);
				SmartAlarmClock mClock = dbh.selectAlarmClockById((i + 1));
				alarmClockList.add(mClock);
				if (alarmClockList != null && hourAL != null && alarmClockList.size()>0) {
					OnOffAL.add(alarmClockList.get(i).clockEnable);
					hourAL.add(alarmClockList.get(i).getHour());
					minuteAL.add(alarmClockList.get(i).getMinute());
					am_pmAL.add(alarmClockList.get(i).getAM_PM());
					dayOfWeekFlagAL.add(alarmClockList.get(i).dayOfWeekEnableFlag);
					
				}
			}
		}
			
		}

	/**
	 * Reloads the database caches on pause when Bluetooth is on, so the static lists hold current
	 * rows for whatever screen is shown next.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause()");
		if (systemBluetoothAdapter != null && systemBluetoothAdapter.isEnabled()) {
			/* get statistic record info */

			getSportDbData();
			getSleepDbData();

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop()");
	}

	/**
	 * Tears down in order: drops the adapter reference, unregisters the receiver, stops
	 * AlarmService and BLEService, then kills the process, which also discards every static field
	 * of this class.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.e(TAG, "onDestroy()");
		systemBluetoothAdapter = null;
		unregisterReceiver(bleBroadcastReceiver);
		stopBLEServiceAlarm();
		isBluetoothAdapter = false;
		stopService(new Intent(this, BLEService.class));
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	
	/**
	 * Turns service broadcasts into static-field updates and mainHandler messages, and follows the
	 * system Bluetooth state to start or stop BLEService. It is registered without a handler, so
	 * it runs on the main thread, as mainHandler does.
	 */
	private class BleBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("com.ralletix.bracelet.service.BLEService".equals(action)) {
				// The int extra "action" picks the case; a missing extra reads as 0.
				int serviceAction = intent.getIntExtra("action", 0);

				switch (serviceAction) {
				case BLEService.ACTION_CONNECTION_STATE_CHANGE:           // connection state
					mConnectionState = intent.getIntExtra("connection_state", 0);
					changeConnectionState();
					break;

				case BLEService.ACTION_RSSI_CHANGE:           
					int rssiValue = intent.getIntExtra("rssi_value", 0);
					break;

				case BLEService.ACTION_BATTERY:
					mBatteryValue = intent.getIntExtra("battery_value", 0);
					break;

				case BLEService.ACTION_ERROR_MSG: // error action
					String errorMessage = intent.getStringExtra("error_message");
					break;

				case BLEService.ACTION_DATA_UPDATE: // user sport data
					// Values are stored first and the redraw is posted 20 ms later, so the handler
					// reads a complete set.
					currentSteps = intent.getIntExtra("step", 0);
					currentDistances = intent.getIntExtra("distance", 0);
					instant_speed = intent.getDoubleExtra("instant_speed", 0);
					currentCalories = intent.getIntExtra("calories", 0);
					currentTotalTime = intent.getIntExtra("totalTime", 0);
					sportState = intent.getIntExtra("sport_state", 0);
					d14 = intent.getIntExtra("d14", 0);
					mainHandler.sendEmptyMessageDelayed(updateSportData, 20);
					break;

				case BLEService.ACTION_ALARM_SHOW: 
					showAlarmDialog(true);
					break;

				case BLEService.UPDATE_SAVE_DATA: // update statistic record
					// Day lists are reloaded here only while no day records are cached; otherwise
					// they keep their last values.
					if (recordCount_oneDay == 0) {
						stopTimeOneDay = dbh.getStopTotalTime(BleDeviceTag, 2);
						walkTimeOneDay = new ArrayList<Integer> ();
						runTimeOneDay = new ArrayList<Integer> ();
						totalTimeOneDay = new ArrayList<Integer> ();
						
						totalDistancesOneDay= dbh.getTotalDistances(BleDeviceTag, 2);
						consumedCaloriesOneDay = dbh.getTotalCalories(BleDeviceTag, 2);
						totalStepsOneDay = dbh.getTotalSteps(BleDeviceTag, 2);
						walkTimeOneDay = dbh.getWalkTotalTime(BleDeviceTag, 2);
						runTimeOneDay = dbh.getRunTotalTime(BleDeviceTag, 2);
						
						recordCount = DatabaseHelper.recordCount;
						recordCount_oneDay = DatabaseHelper.recordCount_oneDay;
						for (int i = 0; i < recordCount_oneDay; i++) {
							int stopTime = 0, walkTime = 0, runTime = 0;
							if (stopTimeOneDay.size() > 0) {
								stopTime = (int) stopTimeOneDay.get(i);
							} 
							if (walkTimeOneDay.size() > 0) {
								walkTime = (int) walkTimeOneDay.get(i);
							} 
							
							if (runTimeOneDay.size() > 0) {
								runTime = (int) runTimeOneDay.get(i);
							} 

							totalTimeOneDay.add((stopTime + walkTime + runTime));
						}
					}
					
					// The latest session's end is appended only when endTimeOneTime already holds
					// entries from getSportDbData, using the last start value and the last stop,
					// walk and run times; updateView is then posted to redraw the statistics.
					stopTimeOneTime = dbh.getStopTotalTime(BleDeviceTag, 4);
					walkTimeOneTime = dbh.getWalkTotalTime(BleDeviceTag, 4);
					runTimeOneTime = dbh.getRunTotalTime(BleDeviceTag, 4);

					if (startTimeMinutesOneTime != null) {
						if (startTimeMinutesOneTime.size() == 0) {
							startTimeMinutesOneTime = dbh.getStartTimeMinutes(BleDeviceTag, 4);
						}

						if ((startTimeMinutesOneTime != null)
								&& (endTimeOneTime != null)
								&& (startTimeMinutesOneTime.size() > 0)
								&& (endTimeOneTime.size() > 0)) {
							int stopTime = 0, walkTime = 0, runTime = 0;
							if (stopTimeOneTime.size() > 0) {
								stopTime = (int) stopTimeOneTime.get(stopTimeOneTime.size() - 1);
							} 
							if (walkTimeOneTime.size() > 0) {
								walkTime = (int) walkTimeOneTime.get(walkTimeOneTime.size() - 1);
							} 
							
							if (runTimeOneTime.size() > 0) {
								runTime = (int) runTimeOneTime.get(runTimeOneTime.size() - 1);
							}
							endTimeOneTime.add((((int) (startTimeMinutesOneTime.get(startTimeMinutesOneTime.size() - 1)) * 60)
									+ (stopTime + walkTime + runTime)));
							
							mainHandler.sendEmptyMessageDelayed(updateView, 100);
						}
					}
					break;

				case BLEService.UPDATE_SLEEP_DATA: // update sleep status
					mainHandler.sendEmptyMessageDelayed(updateSleepStatus, 20);
					break;

				case BLEService.UPDATE_ALARM_CLOCK_DATA: // update alarm
					mainHandler.sendEmptyMessageDelayed(updateAlarmClockValue,20);
					break;

				case BLEService.STOP_BLE_SERVICE:
					stopService(new Intent(HomeActivity.this, BLEService.class));
					break;

				case BLEService.START_BLE_SERVICE:
					startService(new Intent(HomeActivity.this,BLEService.class));
					Log.e(TAG, "7777777 onReceive(), start BLEService");
					break;
				}
			}

			// The state is read from the adapter itself, not from the intent extras; a null
			// reference is first replaced by the default adapter.
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				if (systemBluetoothAdapter == null) {
					systemBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				}
				int connectState = systemBluetoothAdapter.getState();
				switch (connectState) {

				// STATE_ON and STATE_TURNING_OFF send start and stop requests back through this
				// same receiver, and isServiceStarted keeps a start or a stop from being requested
				// twice.
				case BluetoothAdapter.STATE_OFF:
					BLEService.isServiceStarted = false;
					break;

				case BluetoothAdapter.STATE_ON:
					if (!BLEService.isServiceStarted) {
						Intent startBleService = new Intent(
								"com.ralletix.bracelet.service.BLEService");
						startBleService.putExtra("action", BLEService.START_BLE_SERVICE);
						sendBroadcast(startBleService);
					}
					break;

				case BluetoothAdapter.STATE_TURNING_OFF:
					if (BLEService.isServiceStarted) {
						Intent stopBleService = new Intent(
								"com.ralletix.bracelet.service.BLEService");
						stopBleService.putExtra("action", BLEService.STOP_BLE_SERVICE);
						sendBroadcast(stopBleService);
						BLEService.isServiceStarted = false;
					}
					break;
				}
			}
		}
	}

	/**
	 * Builds a new dialog on every call, and its OK button stops AlarmService. With isShow true,
	 * the new dialog is shown.
	 */
	private void showAlarmDialog(boolean isShow) {
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		builder.setTitle(R.string.tips);
		builder.setMessage(R.string.tips_content);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						stopBLEServiceAlarm();
					}
				});
		AlertDialog dialog = builder.create();
		if (isShow) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} else {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * Stops AlarmService through the stored context; called from the dialog's OK button and from
	 * onDestroy.
	 */
	private void stopBLEServiceAlarm() {
		Intent musicIntent = new Intent();
		musicIntent.setClass(homeContext, AlarmService.class);
		homeContext.stopService(musicIntent);
	}
	
	/**
	 * Static entry point: stores the mode value and posts updateView after 20 ms, so mainHandler
	 * must already exist.
	 */
	public static void chooseRecordModel(int d14) {
		data14Byte = d14;
		mainHandler.sendEmptyMessageDelayed(updateView, 20);
	}

	private void changeConnectionState() {
		switch (mConnectionState) {
		case BLEService.CONNECTED:
			getResources().getString(R.string.connected_to);
			break;
		}
	}
	
	/**
	 * Delegates to the custom SlidingMenu to slide its left or right frame into view.
	 */
	public void showLeft() {
		mSlidingMenu.showLeftView();
	}

	public void showRight() {
		mSlidingMenu.showRightView();
	}

	/**
	 * The back key never reaches super.onKeyDown; it goes to exitBy2Click, and the method returns
	 * false. Other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Two presses within 2000 ms exit: the first sets isExit and shows a hint, a Timer thread
	 * clears the flag after two seconds, and a press while the flag is still set calls finish().
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, R.string.exit_tips, Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
		}
	}

	/**
	 * Fills the static date fields from a calendar set to GMT+8, so they can differ from the local
	 * date when the device uses another zone. Calendar.MONTH is 0-based, hence the +1, so January
	 * gives 1. The returned text joins year, month, day and weekday number with Chinese date
	 * characters.
	 */
	private String getTodayDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

		thisYear = String.valueOf(calendar.get(Calendar.YEAR));
		monthOfYear = (calendar.get(Calendar.MONTH) + 1);
		thisMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		todayDayOfMonth = String.valueOf(calendar.get(Calendar.DATE));
		todayDay = calendar.get(Calendar.DAY_OF_MONTH);
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		String dayWeek = String.valueOf(calendar.get(Calendar.DATE));
		Log.i(TAG, "dayWeek = " + dayWeek);
		if ("1".equals(dayOfWeek)) {
		}
		if ("2".equals(dayOfWeek)) {

		}
		if ("3".equals(dayOfWeek)) {

		}
		if ("4".equals(dayOfWeek)) {

		}
		if ("5".equals(dayOfWeek)) {

		}
		if ("6".equals(dayOfWeek)) {
		}
		if ("7".equals(dayOfWeek)) {
		}
		String data = thisYear + "年" + thisMonth + "月" + todayDayOfMonth + "日"
				+ "/星期" + dayOfWeek;
		Log.i(TAG, "data = " + data);
		return thisYear + "年" + thisMonth + "月" + todayDayOfMonth + "日"
				+ "/星期" + dayOfWeek;
	}

}
