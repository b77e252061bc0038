/*
 * Shows one week of sleep records for the connected bracelet as seven day buttons and a panel of
 * sleep figures. onCreateView inflates the layout, binds the widgets into fields (the text views
 * into static ones) and labels each button with its weekday and a date from CalendarUtil.
 * onActivityCreated then loads six parallel arrays from DatabaseHelper for
 * HomeActivity.BleDeviceTag, highlights the button whose date equals today's day of month and
 * fills the panel from the matching record. Day clicks repeat that lookup for their own day, and
 * the week arrows shift the static CalendarUtil.whichWeek and swap in a fresh instance that
 * rebuilds everything. updateSleepQuality turns the matched record's deep-sleep share into a
 * rating text.
 */
package com.ralletix.blebracelet.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.util.CalendarUtil;
import com.ralletix.blebracelet.util.Tools;

public class SleepFragment extends Fragment{
	private static final String TAG = "SleepFragment";
	/**
	 * Bound to the sunday_view through saturday_view ids in that order, so button1 is Sunday and
	 * button7 is Saturday, matching the selectedDay numbers 1 to 7.
	 */
	private Button button1,button2,button3,button4,button5,button6,button7;
	private Context mContext;
	private DatabaseHelper dbHelper;
	private ImageButton menuButton;
	private TextView mTitle;
	/**
	 * Static, so it is shared by every instance and keeps its value when the week arrows create a
	 * new fragment; -1 is only the starting value, and the startup code leaves it untouched when
	 * no shown day is today.
	 */
	public static int selectedDay = -1;

	/**
	 * Static references rebound by each onCreateView, so they always point at the most recently
	 * inflated view; the click handlers and the startup code both write the panel through them.
	 */
	public static TextView startTimeText,sleepEndTimeText,sleepTotalTime,lightSleepTime,sleepSoundlyTime;
	public static TextView sleepQualityStatus;
	/**
	 * Hold the last formatted values; each is reassigned from the arrays right before it is shown,
	 * so the "--:--" start values are never displayed from here.
	 */
	private String sleepStartTime = "--:--",sleepEndTimeS="--:--",sleepTotalTimeS="--:--",lightSleepTimeS="--:--",sleepSoundlyTimeS ="--:--";
	private ImageButton last_week_btn ;
	/**
	 * Reassigned on every week-arrow click and used only to replace this fragment.
	 */
	private FragmentTransaction ft;
	private ImageButton next_week_btn;
	/**
	 * The six arrays come from separate queries but are always read with one shared index i, so
	 * entry i of each must describe the same stored record for the panel to be consistent.
	 */
	public static int[] sleepStartTimes,sleepEndTimes;
	public static int[] sleepTatalTimes,lightSleepTimes,sleepSoundlyTimes;
	/**
	 * Matched against the integer parsed from a CalendarUtil day getter called with argument 2; a
	 * record shows for a day only when this value equals that number exactly.
	 */
	public static int[] sleepStartDates;
	/**
	 * todayDate is the current day of month; days is the lookup key for the day chosen at startup.
	 */
	private int todayDate, days;
	private int selectedDayOfWeek = 0;
	/**
	 * Set true once onActivityCreated runs and never cleared here; being static it stays true for
	 * later instances as well.
	 */
	public static boolean isOnCreateSleepFragment = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG,"onCreateView()");
		// Inflated with a null parent, so layout parameters of the root are not resolved against
		// the container; the fragment manager still attaches the returned view.
		View v = inflater.inflate(R.layout.sleep_history_fragment, null);

		button1 = (Button)v.findViewById(R.id.sunday_view);
		button2 = (Button)v.findViewById(R.id.monday_view);
		button3 = (Button)v.findViewById(R.id.tuesday_view);
		button4 = (Button)v.findViewById(R.id.wednesday_view);
		button5 = (Button)v.findViewById(R.id.thursday_view);
		button6 = (Button)v.findViewById(R.id.friday_view);
		button7 = (Button)v.findViewById(R.id.saturday_view);
		last_week_btn = (ImageButton) v.findViewById(R.id.last_week_btn);
		next_week_btn = (ImageButton) v.findViewById(R.id.next_week_btn);
		menuButton = (ImageButton)v.findViewById(R.id.menu_btn_id);

		startTimeText = (TextView) v.findViewById(R.id.sleep_start_time);
		sleepEndTimeText = (TextView) v.findViewById(R.id.sleep_end_time);
		sleepTotalTime = (TextView) v.findViewById(R.id.sleep_total_time);
		sleepSoundlyTime = (TextView) v.findViewById(R.id.sleep_soundly_time);
		lightSleepTime = (TextView) v.findViewById(R.id.light_sleep_time);
		sleepQualityStatus = (TextView) v.findViewById(R.id.sleep_quality_status);

		// Each label is the weekday name, a blank line, then the value of the matching
		// CalendarUtil getter with argument 1; onActivityCreated parses that same value with
		// Integer.valueOf to compare with today, so it must be numeric there or a
		// NumberFormatException is thrown.
		button1.setText( getResources().getString(R.string.sunday) + '\n' + "\n" + CalendarUtil.getSunday(1) );
		button2.setText(getResources().getString(R.string.monday) + '\n' + "\n" + CalendarUtil.getEveryMondayDate(1));
		button3.setText(getResources().getString(R.string.tuesday) + '\n'+ "\n" + CalendarUtil.getTuesday(1));
		button4.setText(getResources().getString(R.string.wednesday) + '\n'+ "\n" + CalendarUtil.getWednesday(1));
		button5.setText(getResources().getString(R.string.thursday) + '\n'+ "\n" + CalendarUtil.getThursday(1));
		button6.setText(getResources().getString(R.string.friday) + '\n'+ "\n" + CalendarUtil.getFriday(1));
		button7.setText(getResources().getString(R.string.saturday) + '\n'+ "\n" + CalendarUtil.getSaturday(1));


		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so every button and text view field is already bound before the
		// database reads and listeners below use them.
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "onActivityCreated()");
		isOnCreateSleepFragment = true;
		mContext = getActivity();
		// A new helper per activity creation; the arrays it returns replace the static ones, so a
		// fresh fragment after a week change always reloads from storage.
		dbHelper = new DatabaseHelper(mContext);
		// All six queries use the same device tag, which keeps the arrays aligned for the shared
		// index used below.
		sleepStartDates = dbHelper.getSleepStatusStartDate(HomeActivity.BleDeviceTag);
		sleepStartTimes = dbHelper.getSleepStatusStartTime(HomeActivity.BleDeviceTag);
		sleepEndTimes = dbHelper.getSleepStatusEndTime(HomeActivity.BleDeviceTag);
		sleepTatalTimes = dbHelper.getSleepTotalTime(HomeActivity.BleDeviceTag);
		lightSleepTimes = dbHelper.getLightSleepTotalTime(HomeActivity.BleDeviceTag);
		sleepSoundlyTimes = dbHelper.getSleepSoundlyTotalTime(HomeActivity.BleDeviceTag);
		// Cleared first so the rating stays blank unless a matching record later calls
		// updateSleepQuality.
		sleepQualityStatus.setText("");

		//默认显示当前日期的睡眠状态
		todayDate = CalendarUtil.getDayOfMonth();
		// Starts with Sunday's key but every branch that finds today overwrites it, and the
		// fallback branch never reads it.
		days = Integer.valueOf(CalendarUtil.getSunday(2));
		// Only the day of month is compared, tried in the order Monday through Saturday and then
		// Sunday; the first equal label wins. Example: today is the 14th and Wednesday's label
		// ends in 14, so Wednesday is highlighted, selectedDay becomes 4 and days takes
		// Wednesday's argument-2 value.
		if( todayDate == Integer.valueOf(CalendarUtil.getEveryMondayDate(1)) ){
			button2.setBackgroundResource(R.drawable.sleep_bule_selected_background);
			selectedDay = 2;
			// The argument-2 form is the key compared with sleepStartDates, while the argument-1
			// form above only chose the branch.
			days = Integer.valueOf(CalendarUtil.getEveryMondayDate(2));
			// Each pass of this loop writes the display fields. Any other entry resets them to
			// "00:00"; a matching entry fills them and ends the loop, so the night found stays on
			// screen.
			for( int i=0; i < sleepStartDates.length; i++ ){
				if( days == sleepStartDates[i] ){
					sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
					lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText .setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					// Called with the index of the matched record so the rating uses the same
					// night as the figures just shown.
					updateSleepQuality(i);
					break;
				}
				else{
					startTimeText.setText("00:00");
					sleepEndTimeText .setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		}
		else if( todayDate == Integer.valueOf(CalendarUtil.getTuesday(1)) ){
			// Tuesday's highlight uses the blue selected drawable; Monday, Tuesday and Thursday
			// are blue, the other four days green, and the click handlers restore the same colour
			// split.
			button3.setBackgroundResource(R.drawable.sleep_bule_selected_background);
			selectedDay = 3;
			days = Integer.valueOf(CalendarUtil.getTuesday(2));
			// If sleepStartDates is empty the loop never runs and the panel keeps whatever text
			// the layout gave it, not "00:00".
			for( int i=0; i < sleepStartDates.length; i++ ){
				if( days == sleepStartDates[i] ){
					sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
					lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText .setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				}
				else{
					startTimeText.setText("00:00");
					sleepEndTimeText .setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		}
		else if( todayDate == Integer.valueOf(CalendarUtil.getWednesday(1)) ){
			button4.setBackgroundResource(R.drawable.sleep_green_selected_background);
			selectedDay = 4;
			days = Integer.valueOf(CalendarUtil.getWednesday(2));
			for( int i=0; i < sleepStartDates.length; i++ ){

				// Logs every entry scanned and the key, which shows why a Wednesday record did or
				// did not match.
				Log.e(TAG, "sleepStartDates["+i+"] == " + sleepStartDates[i]);
				Log.e(TAG, "days == " + days);
				if( days == sleepStartDates[i] ){

					sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
					lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText .setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				}
				else{
					startTimeText.setText("00:00");
					sleepEndTimeText .setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		}
		else if( todayDate == Integer.valueOf(CalendarUtil.getThursday(1)) ){
			// Same search as the Monday branch, keyed by Thursday's argument-2 value with
			// selectedDay 5.
			button5.setBackgroundResource(R.drawable.sleep_bule_selected_background);
			selectedDay = 5;
			days = Integer.valueOf(CalendarUtil.getThursday(2));
			for( int i=0; i < sleepStartDates.length; i++ ){

				Log.e(TAG, "sleepStartDates["+i+"] == " + sleepStartDates[i]);
				if( days == sleepStartDates[i] ){
					sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
					lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText .setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				}
				else{
					startTimeText.setText("00:00");
					sleepEndTimeText .setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		}
		else if( todayDate == Integer.valueOf(CalendarUtil.getFriday(1)) ){
			// Same search keyed by Friday's value, with selectedDay 6 and the green highlight.
			button6.setBackgroundResource(R.drawable.sleep_green_selected_background);
			selectedDay = 6;
			days = Integer.valueOf(CalendarUtil.getFriday(2));
			for( int i=0; i < sleepStartDates.length; i++ ){
				if( days == sleepStartDates[i] ){
					sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
					lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText .setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				}
				else{
					startTimeText.setText("00:00");
					sleepEndTimeText .setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		}
		else if( todayDate == Integer.valueOf(CalendarUtil.getSaturday(1)) ){
			// Same search keyed by Saturday's value, with selectedDay 7.
			button7.setBackgroundResource(R.drawable.sleep_green_selected_background);
			selectedDay = 7;
			days = Integer.valueOf(CalendarUtil.getSaturday(2));
			for( int i=0; i < sleepStartDates.length; i++ ){
				if( days == sleepStartDates[i] ){
					sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
					lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText .setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				}
				else{
					startTimeText.setText("00:00");
					sleepEndTimeText .setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		}
		else if( todayDate == Integer.valueOf(CalendarUtil.getSunday(1)) ){
			// Sunday is tried last, so the chain only reaches it when no weekday label equals
			// today.
			button1.setBackgroundResource(R.drawable.sleep_green_selected_background);
			selectedDay = 1;
			days = Integer.valueOf(CalendarUtil.getSunday(2));
			for( int i=0; i < sleepStartDates.length; i++ ){
				if( days == sleepStartDates[i] ){
					sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
					lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText .setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				}
				else{
					startTimeText.setText("00:00");
					sleepEndTimeText .setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		}
		else{
			// Reached when no label on the shown week equals today, for example after moving to
			// another week; no button gets a selected background here, selectedDay keeps its
			// earlier static value and the panel shows dashes rather than zeros.
			startTimeText.setText("--:--");
			sleepEndTimeText .setText("--:--");
			sleepTotalTime.setText("--:--");
			lightSleepTime.setText("--:--");
			sleepSoundlyTime.setText("--:--");

		}


		// Casts the host to HomeActivity, so this fragment must live in that activity or the cast
		// throws ClassCastException; showLeft is that activity's method.
		menuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HomeActivity mActivity = (HomeActivity)getActivity();
				mActivity.showLeft();
			}
		});

		// Every day handler follows the same order: record the day number, paint its own button
		// with the selected drawable and the other six with their base colour, reset the panel to
		// "00:00" and the rating to blank, then scan all records for that day's argument-2 key.
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "onActivityCreated(),button1");
				selectedDay = 1;
				button1.setBackgroundResource(R.drawable.sleep_green_selected_background);
				button2.setBackgroundResource(R.drawable.sleep_blue_background);
				button3.setBackgroundResource(R.drawable.sleep_blue_background);
				button4.setBackgroundResource(R.drawable.sleep_green_background);
				button5.setBackgroundResource(R.drawable.sleep_blue_background);
				button6.setBackgroundResource(R.drawable.sleep_green_background);
				button7.setBackgroundResource(R.drawable.sleep_green_background);

				int days = Integer.valueOf(CalendarUtil.getSunday(2));

				startTimeText.setText("00:00");
				sleepEndTimeText .setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				Log.e(TAG, "days == " + days);
				// Unlike the startup search there is no break, so every entry is scanned; if
				// several share the date the last match is what stays on screen, rating included,
				// and with no match the zeros set above remain.
				for( int i=0; i < sleepStartDates.length; i++ ){
					Log.e(TAG, "sleepStartDates[i] == " + sleepStartDates[i]);
					if( days == sleepStartDates[i] ){
						sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
						lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText .setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});

		// Monday handler: selectedDay 2, blue selected drawable, keyed by the Monday getter with
		// argument 2.
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "onActivityCreated(),button2");
				selectedDay = 2;
				button2.setBackgroundResource(R.drawable.sleep_bule_selected_background);
				button3.setBackgroundResource(R.drawable.sleep_blue_background);
				button4.setBackgroundResource(R.drawable.sleep_green_background);
				button5.setBackgroundResource(R.drawable.sleep_blue_background);
				button6.setBackgroundResource(R.drawable.sleep_green_background);
				button7.setBackgroundResource(R.drawable.sleep_green_background);
				button1.setBackgroundResource(R.drawable.sleep_green_background);

				// Read on every click rather than cached, so it reflects the current
				// CalendarUtil.whichWeek.
				int days = Integer.valueOf(CalendarUtil.getEveryMondayDate(2));

				startTimeText.setText("00:00");
				sleepEndTimeText .setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				Log.e(TAG, "days == " + days);
				for( int i=0; i < sleepStartDates.length; i++ ){
					Log.e(TAG, "sleepStartDates[i] == " + sleepStartDates[i]);
					if( days == sleepStartDates[i] ){
						sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
						lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText .setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});

		// Tuesday handler: selectedDay 3, keyed by Tuesday's argument-2 value.
		button3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "onActivityCreated(),button3");
				selectedDay = 3;
				button1.setBackgroundResource(R.drawable.sleep_green_background);
				button2.setBackgroundResource(R.drawable.sleep_blue_background);
				button3.setBackgroundResource(R.drawable.sleep_bule_selected_background);
				button4.setBackgroundResource(R.drawable.sleep_green_background);
				button5.setBackgroundResource(R.drawable.sleep_blue_background);
				button6.setBackgroundResource(R.drawable.sleep_green_background);
				button7.setBackgroundResource(R.drawable.sleep_green_background);

				int days = Integer.valueOf(CalendarUtil.getTuesday(2));

				startTimeText.setText("00:00");
				sleepEndTimeText .setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				Log.e(TAG, "days == " + days);
				for( int i=0; i < sleepStartDates.length; i++ ){
					Log.e(TAG, "sleepStartDates[i] == " + sleepStartDates[i]);
					if( days == sleepStartDates[i] ){
						sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
						lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText .setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});

		// Wednesday handler: selectedDay 4, green selected drawable.
		button4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "button4.setOnClickListener(),button4");
				selectedDay = 4;
				button4.setBackgroundResource(R.drawable.sleep_green_selected_background);
				button1.setBackgroundResource(R.drawable.sleep_green_background);
				button2.setBackgroundResource(R.drawable.sleep_blue_background);
				button3.setBackgroundResource(R.drawable.sleep_blue_background);
				button5.setBackgroundResource(R.drawable.sleep_blue_background);
				button6.setBackgroundResource(R.drawable.sleep_green_background);
				button7.setBackgroundResource(R.drawable.sleep_green_background);


				int days = Integer.valueOf(CalendarUtil.getWednesday(2));

				startTimeText.setText("00:00");
				sleepEndTimeText .setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				Log.e(TAG, "days == " + days);
				// Logs the record count, which together with the per-entry log shows whether any
				// record shares Wednesday's key.
				Log.d(TAG, "button4.setOnClickListener(),sleepStartDates.length == " + sleepStartDates.length);

				for( int i=0; i < sleepStartDates.length; i++ ){

					Log.e(TAG, "sleepStartDates["+i+"] == " + sleepStartDates[i]);
					if( days == sleepStartDates[i] ){
						sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
						lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText .setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});

		// Thursday handler: its own button is painted last, after the other six, which gives the
		// same result because each call targets a different button.
		button5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "onActivityCreated(),button5");
				selectedDay = 5;
				button1.setBackgroundResource(R.drawable.sleep_green_background);
				button2.setBackgroundResource(R.drawable.sleep_blue_background);
				button3.setBackgroundResource(R.drawable.sleep_blue_background);
				button4.setBackgroundResource(R.drawable.sleep_green_background);
				button6.setBackgroundResource(R.drawable.sleep_green_background);
				button7.setBackgroundResource(R.drawable.sleep_green_background);
				button5.setBackgroundResource(R.drawable.sleep_bule_selected_background);

				int days = Integer.valueOf(CalendarUtil.getThursday(2));

				startTimeText.setText("00:00");
				sleepEndTimeText .setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				Log.e(TAG, "days == " + days);
				for( int i=0; i < sleepStartDates.length; i++ ){
					Log.e(TAG, "sleepStartDates["+i+"] == " + sleepStartDates[i]);
					if( days == sleepStartDates[i] ){
						sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
						lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText .setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});

		// Friday handler: selectedDay 6, green selected drawable.
		button6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "onActivityCreated(), button6");
				selectedDay = 6;
				button1.setBackgroundResource(R.drawable.sleep_green_background);
				button2.setBackgroundResource(R.drawable.sleep_blue_background);
				button3.setBackgroundResource(R.drawable.sleep_blue_background);
				button4.setBackgroundResource(R.drawable.sleep_green_background);
				button5.setBackgroundResource(R.drawable.sleep_blue_background);

				button7.setBackgroundResource(R.drawable.sleep_green_background);
				button6.setBackgroundResource(R.drawable.sleep_green_selected_background);


				startTimeText.setText("00:00");
				sleepEndTimeText .setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				// Computed after the panel reset; the order does not matter because nothing above
				// reads it.
				int days = Integer.valueOf(CalendarUtil.getFriday(2));

				Log.e(TAG, "days == " + days);
				for( int i=0; i < sleepStartDates.length; i++ ){
					Log.e(TAG, "sleepStartDates["+i+"] == " + sleepStartDates[i]);
					if( days == sleepStartDates[i] ){
						sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
						lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText .setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});

		// Saturday handler: selectedDay 7; it logs only the entries that match instead of every
		// entry.
		button7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectedDay = 7;
				button1.setBackgroundResource(R.drawable.sleep_green_background);
				button2.setBackgroundResource(R.drawable.sleep_blue_background);
				button3.setBackgroundResource(R.drawable.sleep_blue_background);
				button4.setBackgroundResource(R.drawable.sleep_green_background);
				button5.setBackgroundResource(R.drawable.sleep_blue_background);
				button6.setBackgroundResource(R.drawable.sleep_green_background);
				button7.setBackgroundResource(R.drawable.sleep_green_selected_background);

				startTimeText.setText("00:00");
				sleepEndTimeText .setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				int days = Integer.valueOf(CalendarUtil.getSaturday(2));
				Log.e(TAG, "days == " + days);
				for( int i=0; i < sleepStartDates.length; i++ ){
					if( days == sleepStartDates[i] ){
						// Logs inside the match branch, so a Saturday with no record produces only
						// the key line above.
						Log.e(TAG, "sleepStartDates["+i+"] == " + sleepStartDates[i]);
						sleepStartTime = Tools.minuteFormat_12_hour_format(sleepStartTimes[i], 1 ,mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(sleepTatalTimes[i],2);
						lightSleepTimeS = Tools.minuteFormatHHmm(lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText .setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});

		// Moves one week back. The relabelling below acts on this view, which the replace then
		// removes; the new instance builds its own labels from the changed week in onCreateView.
		last_week_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// whichWeek is static in CalendarUtil, so the new fragment's getter calls see the
				// shifted week; repeated clicks keep accumulating.
				CalendarUtil.whichWeek--;
				button1.setText( getResources().getString(R.string.sunday) + '\n' + "\n" + CalendarUtil.getSunday(1) );
				button2.setText(getResources().getString(R.string.monday) + '\n' + "\n" + CalendarUtil.getEveryMondayDate(1));
				button3.setText(getResources().getString(R.string.tuesday) + '\n'+ "\n" + CalendarUtil.getTuesday(1));
				button4.setText(getResources().getString(R.string.wednesday) + '\n'+ "\n" + CalendarUtil.getWednesday(1));
				button5.setText(getResources().getString(R.string.thursday) + '\n'+ "\n" + CalendarUtil.getThursday(1));
				button6.setText(getResources().getString(R.string.friday) + '\n'+ "\n" + CalendarUtil.getFriday(1));
				button7.setText(getResources().getString(R.string.saturday) + '\n'+ "\n" + CalendarUtil.getSaturday(1));
				// A fresh instance runs onCreateView and onActivityCreated again, which reloads
				// the arrays, relabels the buttons and reapplies the today check against the new
				// week.
				SleepFragment mSleepFragment = new SleepFragment();
				ft = getActivity().getSupportFragmentManager().beginTransaction();
				// Replaces whatever fragment is in center_frame; no back-stack entry is added, so
				// Back does not return to the previous week.
				ft.replace(R.id.center_frame, mSleepFragment);
				ft.commit();
			}
		});


		next_week_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves one week forward, mirroring the back arrow with the same relabel and
				// replace steps.
				CalendarUtil.whichWeek++;
				button1.setText( getResources().getString(R.string.sunday) + '\n' + "\n" + CalendarUtil.getSunday(1) );
				button2.setText(getResources().getString(R.string.monday) + '\n' + "\n" + CalendarUtil.getEveryMondayDate(1));
				button3.setText(getResources().getString(R.string.tuesday) + '\n'+ "\n" + CalendarUtil.getTuesday(1));
				button4.setText(getResources().getString(R.string.wednesday) + '\n'+ "\n" + CalendarUtil.getWednesday(1));
				button5.setText(getResources().getString(R.string.thursday) + '\n'+ "\n" + CalendarUtil.getThursday(1));
				button6.setText(getResources().getString(R.string.friday) + '\n'+ "\n" + CalendarUtil.getFriday(1));
				button7.setText(getResources().getString(R.string.saturday) + '\n'+ "\n" + CalendarUtil.getSaturday(1));
				// Same rebuild as the back arrow, now showing the following week.
				SleepFragment mSleepFragment = new SleepFragment();
				ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.center_frame, mSleepFragment);
				ft.commit();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Rates sleep from the deep-sleep share of entry i, the night shown for the selected day.
	 */
	private void updateSleepQuality(int i){
		// A null array leaves the rating text unchanged; callers have already blanked it, so it
		// then stays empty.
		if(sleepTatalTimes != null){
			// Checks only that the array is non-empty; i comes from a loop over sleepStartDates,
			// so the arrays must have at least i+1 entries each.
			if( sleepTatalTimes.length >= 1 ){
				// Deep sleep as a percentage of total. Example: 150 of 420 gives 35.7. With both
				// values 0 the float division gives NaN, every comparison below is false, and the
				// final else blanks the text.
				float deepSleepProportion = (float)sleepSoundlyTimes[i] / (float)sleepTatalTimes[i]*100;
				// Any night with a positive total and no deep sleep rates bad regardless of the
				// percentage.
				if( sleepSoundlyTimes[i] == 0 && sleepTatalTimes[i] > 0 ){
					sleepQualityStatus.setText(R.string.bad);
				}
				else if( deepSleepProportion >= 41){
					sleepQualityStatus.setText(R.string.optimal);
				}
				else if( deepSleepProportion > 30 && deepSleepProportion < 41 ){
					sleepQualityStatus.setText(R.string.ordinary);
				}
				else if( sleepTatalTimes[i] >0 ){
					if( 0 < deepSleepProportion && deepSleepProportion <= 30 ){
						sleepQualityStatus.setText(R.string.bad);
					}
				}
				else{
					sleepQualityStatus.setText("");
				}
			}
			else{
				// An empty total array blanks the rating.
				sleepQualityStatus.setText("");
			}
		}
	}
}
