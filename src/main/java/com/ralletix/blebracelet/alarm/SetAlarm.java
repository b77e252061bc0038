/*
 * Screen for adding or editing one alarm. A TimePicker writes the chosen hour and minute into
 * static fields, seven day buttons toggle repeat days, and the confirm button does four things in
 * order: it schedules a daily AlarmManager broadcast, saves the alarm through Alarms and
 * DatabaseHelper, sends an update broadcast carrying BLEService.UPDATE_ALARM_CLOCK_DATA, and
 * closes the screen. Add or edit mode comes from the static AlarmClockFragment.isAddAlarm flag,
 * which this class sets back to true on its confirm and back buttons and in onDestroy. Repeat days
 * are tracked in three places at once (the isRepeat flags, two DaysOfWeek objects and the
 * dayOfWeek array), and each toggle method updates all three. Much of the state is public static,
 * so it outlives the activity.
 */
package com.ralletix.blebracelet.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.adapter.AlarmClockAdapter;
import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.util.CalendarUtil;
import com.ralletix.blebracelet.view.AlarmClockFragment;
import com.ralletix.blebracelet.view.CenterFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own listener for the back and day buttons and for picker time changes; the
 * confirm button gets a separate listener inside onCreate.
 */
public class SetAlarm extends Activity implements View.OnClickListener,
		TimePicker.OnTimeChangedListener {

	private static final String TAG = "SetAlarm";
	/**
	 * Action string put on the intent sent to AlarmInitReceiver when the scheduled alarm fires.
	 */
	private static final String TIMES_ALARM = "alarmClockALARM_ALERT_ACTION";
	private TextView setAlarmClcok;
	private Button setMondayAlarm, setTuesdayAlarm, setWednesdayAlarm,
			setThursdayAlarm, setFridayAlarm, setSaturdayAlarm,
			setSundayAlarm, backBtn;
	private TextView confirmBtn;
	private TimePicker alarmTp = null;
	private Calendar mCalendar;

	/**
	 * Set when confirming: 0 when the picked hour is before noon, 1 for noon or later.
	 */
	public static int am_pm = 0;
	public static boolean isRepeatSunday = false;
	public static boolean isRepeatMonday = false;
	public static boolean isRepeatTuesday = false;
	public static boolean isRepeatWednesday = false;
	public static boolean isRepeatThursday = false;
	public static boolean isRepeatFriday = false;
	public static boolean isRepeatSaturday = false;
	public static boolean isAlarm = true;
	private SmartAlarmClock alarmClock;
	private DatabaseHelper dbHelper;
	/**
	 * Holds the picker's 24-hour value until confirm converts it in place to a 12-hour value, so
	 * afterwards 13 reads as 1.
	 */
	public static int selectedHour = 0;
	public static int selectedMinute = 0;
	/**
	 * -1 in add mode; in edit mode it is the list position of the alarm, and position + 1 is used
	 * as its tag in the database.
	 */
	public static int itemPosition = -1;
	private Context ctx;
	/**
	 * One slot per day, Sunday at index 0 through Saturday at 6, with 1 meaning the alarm repeats
	 * that day; same layout as AlarmClockAdapter.dayOfWeekEnableFlag.
	 */
	public static int[] dayOfWeek;

	private int mId;
	/**
	 * True only while a new alarm's time has not been touched; onBackPressed saves only when it is
	 * false.
	 */
	private boolean mTimePickerCancelled;
	private Alarm mOriginalAlarm;
	/**
	 * These DaysOfWeek objects put Monday at index 0 and Sunday at 6, one step off from the
	 * dayOfWeek array.
	 */
	private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);
	private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);

	private Handler alarmHandler;
	private static int todayDayOfWeek;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.set_alarm_clock);

		setAlarmClcok = (TextView) findViewById(R.id.set_alarm_clcok);
		ctx = this;
		this.alarmHandler = new Handler();
		// Reset on every creation because the field is static and would otherwise keep the
		// position from an earlier edit.
		itemPosition = -1;
		Log.e(TAG, "itemPosition == " + itemPosition);
		todayDayOfWeek = CalendarUtil.getDayOfWeek();
		Log.e(TAG, "CalendarUtil.getDayOfWeek() == " + CalendarUtil.getDayOfWeek());
		dbHelper = new DatabaseHelper(this);

		alarmClock = new SmartAlarmClock();
		dayOfWeek = new int[7];
		// 时间选择器
		alarmTp = (TimePicker) findViewById(R.id.time_picker_id);
		// The picker shows 12-hour time, but onTimeChanged still receives hourOfDay as 0–23.
		alarmTp.setIs24HourView(false); // 设置是否启用24小时切换

		long currentTime = System.currentTimeMillis();

		SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
		SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");

		setMondayAlarm = (Button) findViewById(R.id.moday_btn);
		setTuesdayAlarm = (Button) findViewById(R.id.tuesday_btn);
		setWednesdayAlarm = (Button) findViewById(R.id.wednesday_btn);
		setThursdayAlarm = (Button) findViewById(R.id.thursday_btn);
		setFridayAlarm = (Button) findViewById(R.id.friday_btn);
		setSaturdayAlarm = (Button) findViewById(R.id.saturday_btn);
		setSundayAlarm = (Button) findViewById(R.id.sunday_btn);

		// Add mode clears every repeat flag and gives each button its "_N_N" background, which the
		// toggle methods use for the off state; "bg_N" without the suffix marks a day as on.
		if (AlarmClockFragment.isAddAlarm) {
			setAlarmClcok.setText(ctx.getResources().getString(
					R.string.add_alarm_clock));
			int todayDayOfWeek  = CalendarUtil.getDayOfWeek();
			Log.e(TAG, "todayDayOfWeek == " + todayDayOfWeek);
			isRepeatSunday = false;
			isRepeatMonday = false;
			isRepeatTuesday = false;
			isRepeatWednesday = false;
			isRepeatThursday = false;
			isRepeatFriday = false;
			isRepeatSaturday = false;
			setSundayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_7_7);
			setMondayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_1_1);
			setTuesdayAlarm
					.setBackgroundResource(R.drawable.alarm_clock_bg_2_2);
			setWednesdayAlarm
					.setBackgroundResource(R.drawable.alarm_clock_bg_3_3);
			setThursdayAlarm
					.setBackgroundResource(R.drawable.alarm_clock_bg_4_4);
			setFridayAlarm
					.setBackgroundResource(R.drawable.alarm_clock_bg_5_5);
			setSaturdayAlarm
					.setBackgroundResource(R.drawable.alarm_clock_bg_6_6);
		} else {
			setAlarmClcok.setText(ctx.getResources().getString(
					R.string.edit_alarm_clock));
			// The position is first copied from the fragment; only when it is not -1 does the
			// intent extra replace it.
			itemPosition = AlarmClockFragment.itemPosition;
			if (-1 != itemPosition) {
				Intent startIntent = getIntent();
				itemPosition = startIntent.getExtras().getInt(
						CenterFragment.alarmPosition);
				Log.e(TAG, "itemPosition == " + itemPosition);
				Log.e(TAG, "111" + "AlarmClockFragment.dayOfWeekFlagAL.size() == "
						+ HomeActivity.dayOfWeekFlagAL.size());
				// Bounds check before reading the list entry. When it fails, dayOfWeekEnableFlag
				// keeps its earlier contents and dayOfWeek stays the fresh array made above.
				if (HomeActivity.dayOfWeekFlagAL != null
						&& HomeActivity.dayOfWeekFlagAL.size() > 0
						&& HomeActivity.dayOfWeekFlagAL.size() > itemPosition) {
					AlarmClockAdapter.dayOfWeekEnableFlag = HomeActivity.dayOfWeekFlagAL
							.get(itemPosition);
					dayOfWeek = HomeActivity.dayOfWeekFlagAL.get(itemPosition);
				}
			}

				// The day toggles start from the days the edited alarm repeats on.
				isRepeatSunday = AlarmClockAdapter.dayOfWeekEnableFlag[0] == 1;
				isRepeatMonday = AlarmClockAdapter.dayOfWeekEnableFlag[1] == 1;
				isRepeatTuesday = AlarmClockAdapter.dayOfWeekEnableFlag[2] == 1;
				isRepeatWednesday = AlarmClockAdapter.dayOfWeekEnableFlag[3] == 1;
				isRepeatThursday = AlarmClockAdapter.dayOfWeekEnableFlag[4] == 1;
				isRepeatFriday = AlarmClockAdapter.dayOfWeekEnableFlag[5] == 1;
				isRepeatSaturday = AlarmClockAdapter.dayOfWeekEnableFlag[6] == 1;
				// Buttons are painted to match the flags. The DaysOfWeek objects are filled
				// separately, later, by updatePrefs from the loaded Alarm.
				if (AlarmClockAdapter.dayOfWeekEnableFlag[0] == 1) {
					setSundayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_7);
				} else {
					setSundayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_7_7);
				}
				if (AlarmClockAdapter.dayOfWeekEnableFlag[1] == 1) {
					setMondayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_1);
				} else {
					setMondayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_1_1);
				}
				if (AlarmClockAdapter.dayOfWeekEnableFlag[2] == 1) {
					setTuesdayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_2);
				} else {
					setTuesdayAlarm
							.setBackgroundResource(R.drawable.alarm_clock_bg_2_2);
				}
				if (AlarmClockAdapter.dayOfWeekEnableFlag[3] == 1) {
					setWednesdayAlarm
							.setBackgroundResource(R.drawable.alarm_clock_bg_3);
				} else {
					setWednesdayAlarm
							.setBackgroundResource(R.drawable.alarm_clock_bg_3_3);
				}
				if (AlarmClockAdapter.dayOfWeekEnableFlag[4] == 1) {
					setThursdayAlarm
							.setBackgroundResource(R.drawable.alarm_clock_bg_4);
				} else {
					setThursdayAlarm
							.setBackgroundResource(R.drawable.alarm_clock_bg_4_4);
				}
				if (AlarmClockAdapter.dayOfWeekEnableFlag[5] == 1) {
					setFridayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_5);
				} else {
					setFridayAlarm
							.setBackgroundResource(R.drawable.alarm_clock_bg_5_5);
				}
				if (AlarmClockAdapter.dayOfWeekEnableFlag[6] == 1) {
					setSaturdayAlarm
							.setBackgroundResource(R.drawable.alarm_clock_bg_6);
				} else {
					setSaturdayAlarm
							.setBackgroundResource(R.drawable.alarm_clock_bg_6_6);
				}

		}
		alarmTp.setOnTimeChangedListener(this);
		alarmTp.setSelected(false);
		// Enlarges and centres the picker's number fields; see setNumberPickerTextSize.
		setNumberPickerTextSize(alarmTp);

		backBtn = (Button) findViewById(R.id.back_alarm_clcok);
		backBtn.setOnClickListener(this);

		confirmBtn = (TextView) findViewById(R.id.confirm_clock);
		confirmBtn.setOnClickListener(this);
		// Highlights the confirm text orange and turns it white again 500 ms later; each touch
		// event posts its own revert. Returning false lets the click listener still run.
		confirmBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				confirmBtn.setTextColor(getResources().getColor(R.color.orange));
				alarmHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						confirmBtn.setTextColor(getResources().getColor(R.color.white));
					}
				}, 500);

				return false;
			}
		});
		setMondayAlarm.setOnClickListener(this);
		setTuesdayAlarm.setOnClickListener(this);
		setFridayAlarm.setOnClickListener(this);
		setWednesdayAlarm.setOnClickListener(this);
		setThursdayAlarm.setOnClickListener(this);
		setSaturdayAlarm.setOnClickListener(this);
		setSundayAlarm.setOnClickListener(this);

		final Intent intent = getIntent();
		// -1 when no alarm_id extra was passed, which means a new Alarm is built rather than
		// loaded.
		mId = intent.getIntExtra("alarm_id", -1);
		Log.i(TAG, "onCreate(), In SetAlarm, mId == " + mId);
		Alarm alarm = null;
		if (mId == -1) {
			alarm = new Alarm();
		} else {
			alarm = Alarms.getAlarm(getContentResolver(), mId);
			// Bad alarm, bail to avoid a NPE.
			if (alarm == null) {
				finish();
				return;
			}
		}
		mOriginalAlarm = alarm;
		// Copies the alarm's id, hour, minutes and days into the fields the confirm and back paths
		// read; until the picker moves, confirm uses these values.
		updatePrefs(mOriginalAlarm);

		confirmBtn = (TextView) findViewById(R.id.confirm_clock);
		// This replaces the click listener set on confirmBtn earlier, so onClick's switch never
		// sees the confirm id.
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.e(TAG, "confirmBtn onClick()");
				Log.e(TAG, "confirmBtn onClick(),AlarmClockFragment.isAddAlarm == "
						+ AlarmClockFragment.isAddAlarm);
				isAlarm = true;
				// Both calls must run before the conversion below, because they read selectedHour
				// as a 24-hour value.
				saveAlarmClock(selectedHour, selectedMinute);
				saveAlarm();
				// Examples: 9 stays 9 with am_pm 0; 12 stays 12 with am_pm 1; 13 becomes 1 with
				// am_pm 1; 0 stays 0 with am_pm 0.
				if (selectedHour >= 12) {
					if (selectedHour >= 13) {
						selectedHour = selectedHour - 12;
					}
					am_pm = 1;
				} else {
					am_pm = 0;
				}
				// In add mode itemPosition is -1, so realId becomes 0.
				SmartAlarmClock.realId = itemPosition + 1;
				alarmClock.setHour(selectedHour);
				alarmClock.setMinute(selectedMinute);
				alarmClock.setDays(dayOfWeek);
				alarmClock.setEnable(true);
				alarmClock.setAM_PM(am_pm);
				// Adding passes the whole built alarmClock; editing passes only the tag
				// itemPosition + 1.
				if (AlarmClockFragment.isAddAlarm) {
					dbHelper.updateAlarmClockByTag(alarmClock);
				} else {
					dbHelper.updateAlarmTimeByTag(itemPosition + 1);
				}
				Log.e(TAG, "confirmBtn onClick(),itemPosition == " + itemPosition);
				// finish only asks for the activity to close, so the broadcast and flag reset
				// below still run.
				finish();

				Intent updateAlarmIntent = new Intent("com.ralletix.bracelet.service.BLEService");
				updateAlarmIntent.putExtra("action", BLEService.UPDATE_ALARM_CLOCK_DATA);
				sendBroadcast(updateAlarmIntent);

				AlarmClockFragment.isAddAlarm = true;
			}
		});

		// Marks a new alarm as untouched, so backing out before moving the picker saves nothing.
		if (mId == -1) {
			mTimePickerCancelled = true;
		}

	}

	/**
	 * Defers saving to a later turn of sHandler's message loop and reports the change as accepted.
	 */
	public boolean onPreferenceChange(Preference p, Object newValue) {
		Log.i(TAG, "onPreferenceChange()");
		// Asynchronously save the alarm.
		sHandler.post(new Runnable() {
			public void run() {
				saveAlarmAndEnableRevert();
			}
		});
		return true;
	}

	/**
	 * Schedules a repeating RTC_WAKEUP broadcast at the next occurrence of hour:minutes, repeating
	 * every 24 hours regardless of the selected days.
	 */
	private void saveAlarmClock(int hour, int minutes) {
		mCalendar = timePicker(Calendar.getInstance(), hour, minutes);

		AlarmManager mAlarmManager = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(this, AlarmInitReceiver.class);
		intent.setAction(TIMES_ALARM);
		// The fixed request code 1 plus the same intent give the same PendingIntent on every call,
		// so AlarmManager replaces any earlier alarm for it rather than adding another.
		PendingIntent senderPI = PendingIntent.getBroadcast(
				this, 1, intent, 0);
		// 应该设置闹钟的时间为用户选择的时间，第一个参数为闹钟的类型为，
		// 第二个参数为指定闹钟时间，第三个参数为重复的间隔，24*60*60*1000为一天，第四个参数为PendingIntent
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				mCalendar.getTimeInMillis(),  24l * 60l * 60l * 1000l,  
				senderPI);

	}

	/**
	 * Builds today's date at the given hour and minute, with seconds and milliseconds cleared. If
	 * that moment has already passed, it falls due at the same time tomorrow.
	 */
	private Calendar timePicker(Calendar clend, int hourOfDay, int minute) {
		clend.setTimeInMillis(System.currentTimeMillis());
		clend.set(Calendar.HOUR_OF_DAY, hourOfDay);
		clend.set(Calendar.MINUTE, minute);
		clend.set(Calendar.SECOND, 0);
		clend.set(Calendar.MILLISECOND, 0);
		// Example: at 14:30, picking 9:05 gives today at 09:05:00.000, which has passed, so it
		// moves to tomorrow. Picking 14:30 at 14:30:20 also rolls over, because the cleared
		// seconds put it in the past.
		if (clend.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
			clend.add(Calendar.DAY_OF_MONTH, 1);
			Log.i(TAG, "timePicker()");
		}

		return clend;
	}

	/**
	 * Plain wrapper so the deferred save in onPreferenceChange has a method to call.
	 */
	private long saveAlarmAndEnableRevert() {
		Log.i(TAG, "saveAlarmAndEnableRevert()");
		return saveAlarm();
	}

	/**
	 * Builds a fresh Alarm holding only mId, the selected time and enabled set to false (no days),
	 * then adds or updates it through Alarms and returns the time Alarms reports.
	 */
	private long saveAlarm() {
		Log.i(TAG, "saveAlarm()");
		final Alarm alarm = new Alarm();
		alarm.id = mId;
		alarm.enabled = false;
		alarm.hour = selectedHour;
		alarm.minutes = selectedMinute;
		Log.i(TAG, "saveAlarm(), alarm.id == " + alarm.id);
		long time;
		if (alarm.id == -1) {
			time = Alarms.addAlarm(this, alarm);
			// addAlarm populates the alarm with the new id. Update mId so that
			// changes to other preferences update the new alarm.
			mId = alarm.id;
		} else {
			time = Alarms.setAlarm(this, alarm);
		}
		return time;
	}

	/**
	 * Loads the given alarm into the working fields; mId taken here decides whether saveAlarm adds
	 * or updates.
	 */
	private void updatePrefs(Alarm alarm) {
		Log.i(TAG, "updatePrefs()");
		mId = alarm.id;
		selectedHour = alarm.hour;
		selectedMinute = alarm.minutes;
		setDaysOfWeek(alarm.daysOfWeek);
		updateTime();
	}

	/**
	 * Starts both the saved and the pending day sets from the same value.
	 */
	public void setDaysOfWeek(Alarm.DaysOfWeek dow) {
		mDaysOfWeek.set(dow);
		mNewDaysOfWeek.set(dow);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Resetting the flag here covers exits, such as the system back key, that don't pass through
	 * the on-screen buttons.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 AlarmClockFragment.isAddAlarm = true;
		Log.i(TAG, "onDestroy()");
	}

	@Override
	public void onBackPressed() {
		Log.i(TAG, "onBackPressed()");
		if (!mTimePickerCancelled) {
			saveAlarm();
		}
		finish();
	}

	/**
	 * Records a picked time the same way onTimeChanged does.
	 */
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Log.i(TAG, "onTimeSet()");
		mTimePickerCancelled = false;
		selectedHour = hourOfDay;
		selectedMinute = minute;
		
	}

	/**
	 * Runs on every step of the picker, so selectedHour and selectedMinute always hold the latest
	 * shown time in 0–23 / 0–59 form.
	 */
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		Log.i(TAG, "onTimeChanged(), hourOfDay == " + hourOfDay);
		Log.i(TAG, "onTimeChanged(), minute == " + minute);
		mTimePickerCancelled = false;
		selectedHour = hourOfDay;
		selectedMinute = minute;
		
	}

	/**
	 * Only logs; it changes no view or field.
	 */
	private void updateTime() {
		Log.i(TAG, "updateTime() ");
		
		
	}

	/**
	 * Deletes the alarm with id mId and closes the screen only if the user presses OK; Cancel just
	 * dismisses the dialog.
	 */
	public void deleteAlarm(final Context ctx) {
		new AlertDialog.Builder(ctx)
				.setTitle(R.string.delete_alarm)
				.setMessage(R.string.delete_alarm_confirm)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int w) {
								Alarms.deleteAlarm(ctx, mId);
								finish();
							}
						}).setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Works out when the alarm will next fire from hour, minute and days, then shows the same
	 * toast as the overload below.
	 */
	static void popAlarmSetToast(Context context, int hour, int minute,
			Alarm.DaysOfWeek daysOfWeek) {

		popAlarmSetToast(context,
				Alarms.calculateAlarm(hour, minute, daysOfWeek)
						.getTimeInMillis());
	}

	/**
	 * The toast is handed to ToastMaster before it is shown.
	 */
	static void popAlarmSetToast(Context context, long timeInMillis) {
		String toastText = formatToast(context, timeInMillis);
		Toast toast = Toast.makeText(context, toastText, Toast.LENGTH_LONG);
		ToastMaster.setToast(toast);
		toast.show();
	}

	/**
	 * Builds the text telling how long it is until the given time.
	 */
	static String formatToast(Context context, long timeInMillis) {
		// Example: a delta of 93,900,000 ms gives hours 26 and minutes 5, then days 1 and hours 2.
		// A delta under one minute gives all zeros and an empty piece for each unit.
		long delta = timeInMillis - System.currentTimeMillis();
		long hours = delta / (1000 * 60 * 60);
		long minutes = delta / (1000 * 60) % 60;
		long days = hours / 24;
		hours = hours % 24;

		String daySeq = (days == 0) ? "" : (days == 1) ? context
				.getString(R.string.day) : context.getString(R.string.days,
				Long.toString(days));

		String minSeq = (minutes == 0) ? "" : (minutes == 1) ? context
				.getString(R.string.minute) : context.getString(
				R.string.minutes, Long.toString(minutes));

		String hourSeq = (hours == 0) ? "" : (hours == 1) ? context
				.getString(R.string.hour) : context.getString(R.string.hours,
				Long.toString(hours));

		boolean dispDays = days > 0;
		boolean dispHour = hours > 0;
		boolean dispMinute = minutes > 0;

		// Bit 1 = days, 2 = hours, 4 = minutes, so 1 day 2 h 5 min picks index 7 and just 5 min
		// picks index 4.
		int index = (dispDays ? 1 : 0) | (dispHour ? 2 : 0)
				| (dispMinute ? 4 : 0);

		// R.array.alarm_set must hold at least eight formats, indexed by the mask above, each
		// taking the day, hour and minute pieces in that order.
		String[] formats = context.getResources().getStringArray(
				R.array.alarm_set);
		return String.format(formats[index], daySeq, hourSeq, minSeq);
	}

	/**
	 * @return the currently selected repeat days
	 */
	public Alarm.DaysOfWeek getDaysOfWeek() {
		return mDaysOfWeek;
	}

	/**
	 * The back button clears edit mode and closes without saving; each day button flips that day's
	 * repeat state.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_alarm_clcok:
			Log.e(TAG, "onClick(), AlarmClockFragment.ii == " + AlarmClockFragment.ii);
			AlarmClockFragment.isAddAlarm = true;
			finish();
			break;
		case R.id.moday_btn:
			setRepeatMonday();
			break;
		case R.id.tuesday_btn:
			setRepeatTuesday();
			break;
		case R.id.wednesday_btn:
			setRepeatWednesday();
			break;
		case R.id.thursday_btn:
			setRepeatThursday();
			break;
		case R.id.friday_btn:
			Log.e(TAG, "case R.id.friday_btn:");
			setRepeatFriday();
			break;
		case R.id.saturday_btn:
			setRepeatSaturday();
			break;
		case R.id.sunday_btn:
			setRepeatSunday();
			break;
		default:
			break;
		}

	}

	/**
	 * Adds nothing to the default key handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each toggle keeps three stores in step. For Sunday that is the flag, slot 6 of the
	 * DaysOfWeek objects and slot 0 of dayOfWeek, plus the button background.
	 */
	private void setRepeatSunday() {
		if (!isRepeatSunday) {
			setSundayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_7);
			isRepeatSunday = true;
			mNewDaysOfWeek.set(6, true);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[0] = 1;
		} else if (isRepeatSunday) {
			setSundayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_7_7);
			isRepeatSunday = false;
			mNewDaysOfWeek.set(6, false);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[0] = 0;
		}
	}

	/**
	 * Monday is slot 0 in the DaysOfWeek objects but slot 1 in dayOfWeek.
	 */
	private void setRepeatMonday() {
		if (!isRepeatMonday) {
			setMondayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_1);
			isRepeatMonday = true;
			mNewDaysOfWeek.set(0, true);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[1] = 1;
		} else if (isRepeatMonday) {
			setMondayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_1_1);
			isRepeatMonday = false;
			mNewDaysOfWeek.set(0, false);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[1] = 0;
		}

	}

	/**
	 * Tuesday: DaysOfWeek slot 1, dayOfWeek slot 2.
	 */
	private void setRepeatTuesday() {
		if (!isRepeatTuesday) {
			setTuesdayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_2);
			isRepeatTuesday = true;
			mNewDaysOfWeek.set(1, true);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[2] = 1;
		} else if (isRepeatTuesday) {
			setTuesdayAlarm
					.setBackgroundResource(R.drawable.alarm_clock_bg_2_2);
			isRepeatTuesday = false;
			mNewDaysOfWeek.set(1, false);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[2] = 0;
		}

	}

	/**
	 * Wednesday: DaysOfWeek slot 2, dayOfWeek slot 3.
	 */
	private void setRepeatWednesday() {
		if (!isRepeatWednesday) {
			setWednesdayAlarm
					.setBackgroundResource(R.drawable.alarm_clock_bg_3);
			isRepeatWednesday = true;
			mNewDaysOfWeek.set(2, true);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[3] = 1;
		} else if (isRepeatWednesday) {
			setWednesdayAlarm
					.setBackgroundResource(R.drawable.alarm_clock_bg_3_3);
			isRepeatWednesday = false;
			mNewDaysOfWeek.set(2, false);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[3] = 0;
		}

	}

	/**
	 * Thursday: DaysOfWeek slot 3, dayOfWeek slot 4.
	 */
	private void setRepeatThursday() {
		if (!isRepeatThursday) {
			setThursdayAlarm
					.setBackgroundResource(R.drawable.alarm_clock_bg_4);
			isRepeatThursday = true;
			mNewDaysOfWeek.set(3, true);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[4] = 1;
		} else if (isRepeatThursday) {
			setThursdayAlarm
					.setBackgroundResource(R.drawable.alarm_clock_bg_4_4);
			isRepeatThursday = false;
			mNewDaysOfWeek.set(3, false);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[4] = 0;
		}

	}

	/**
	 * Friday: DaysOfWeek slot 4, dayOfWeek slot 5.
	 */
	private void setRepeatFriday() {

		if (!isRepeatFriday) {
			setFridayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_5);
			isRepeatFriday = true;
			mNewDaysOfWeek.set(4, true);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[5] = 1;
		} else if (isRepeatFriday) {
			setFridayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_5_5);
			isRepeatFriday = false;
			mNewDaysOfWeek.set(4, false);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[5] = 0;
		}
	}

	/**
	 * Saturday: DaysOfWeek slot 5, dayOfWeek slot 6.
	 */
	private void setRepeatSaturday() {
		if (!isRepeatSaturday) {
			setSaturdayAlarm.setBackgroundResource(R.drawable.alarm_clock_bg_6);
			isRepeatSaturday = true;
			mNewDaysOfWeek.set(5, true);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[6] = 1;
		} else if (isRepeatSaturday) {
			setSaturdayAlarm
					.setBackgroundResource(R.drawable.alarm_clock_bg_6_6);
			isRepeatSaturday = false;
			mNewDaysOfWeek.set(5, false);
			mDaysOfWeek.set(mNewDaysOfWeek);
			dayOfWeek[6] = 0;
		}

	}

	/**
	 * Depth-first search that descends only into LinearLayout children. The first nested
	 * LinearLayout that yields any pickers is returned at once, dropping pickers gathered so far
	 * at this level and skipping later siblings. A null group gives an empty list.
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		View child = null;

		if (null != viewGroup) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPicker((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	/**
	 * Returns the picker's first direct EditText child, or null if it has none or the picker is
	 * null.
	 */
	private EditText findEditText(NumberPicker np) {
		if (null != np) {
			for (int i = 0; i < np.getChildCount(); i++) {
				View child = np.getChildAt(i);
				if (child instanceof EditText) {
					return (EditText) child;
				}

			}
		}
		return null;
	}

	/**
	 * For every picker found, centres and enlarges its text field; setTextSize(float) takes scaled
	 * pixels, so 30 follows the user's font scale.
	 */
	private void setNumberPickerTextSize(ViewGroup viewGroup) {
		List<NumberPicker> npList = findNumberPicker(viewGroup);
		if (null != npList) {
			for (NumberPicker np : npList) {
				EditText et = findEditText(np);
				et.setFocusable(true);
				// 设置TextView中字体的位置
				et.setGravity(Gravity.CENTER);
				et.setTextSize(30); // 字体大小
			}
		}
	}

	/**
	 * Created once for the class and shared by every instance; onPreferenceChange posts its saves
	 * here.
	 */
	private static final Handler sHandler = new Handler();

}
