/*
 * Shows one night of sleep data from stored bracelet records for a day picked from a
 * Sunday-to-Saturday row of buttons, with arrows that move the row a week back or forward.
 * onResume starts BLEService when its static flag is false, then calls updateView. updateView
 * reloads six index-aligned arrays from DatabaseHelper, relabels the buttons with CalendarUtil
 * dates, and selects the button whose date equals today's day of month. The day buttons and
 * updateView match a CalendarUtil date against sleepStartDates, format the matching record with
 * Tools into the labels, and pass its index to updateSleepQuality for a quality rating. The week
 * arrows change the static CalendarUtil.whichWeek before relabeling.
 */
package com.ralletix.blebracelet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.util.CalendarUtil;
import com.ralletix.blebracelet.util.Tools;

public class SleepActivity extends Activity {
	private static final String TAG = "SleepActivity";
	/**
	 * Number of the chosen day button: 1 is button1 (Sunday) through 7, which is button7
	 * (Saturday). It stays -1 until a day is chosen. updateView does not change it when no shown
	 * date matches today.
	 */
	public static int selectedDay = -1;
	private TextView mTitle;
	private TextView startTimeText;
	private TextView sleepEndTimeText;
	private TextView sleepTotalTime;
	private TextView sleepQualityStatus;
	private TextView lightSleepTime;
	private TextView sleepSoundlyTime;
	private Context mContext;
	/**
	 * These hold the last formatted values. They start as "--:--" and are overwritten only when a
	 * record's date matches the chosen day.
	 */
	private String sleepStartTime = "--:--";
	private String sleepEndTimeS = "--:--";
	private String sleepTotalTimeS = "--:--";
	private String lightSleepTimeS = "--:--";
	private String sleepSoundlyTimeS = "--:--";
	/**
	 * Each array holds one entry per stored record at the same index, so index i means the same
	 * night in all six. updateView replaces all six on every call. The click handlers read them
	 * without reloading.
	 */
	public static int[] sleepStartDates;
	public static int[] sleepStartTimes;
	public static int[] sleepEndTimes;
	/**
	 * Total sleep per record. updateSleepQuality uses it as the denominator of the sound-sleep
	 * percentage.
	 */
	public static int[] sleepTatalTimes;
	public static int[] lightSleepTimes;
	public static int[] sleepSoundlyTimes;
	private DatabaseHelper dbHelper;

	private int selectedDayOfWeek = 0;
	/**
	 * Today's day of month. updateView compares it with each button's displayed date to decide
	 * which button to select.
	 */
	private int todayDate;
	/**
	 * Date of the selected day in the form CalendarUtil returns for argument 2, parsed to an int
	 * and compared with sleepStartDates. The click handlers use their own local of the same name.
	 */
	private int days;
	private ImageButton backBtn;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private ImageButton last_week_btn;
	private ImageButton next_week_btn;

	/**
	 * Set to true whenever onCreate runs. This class never reads it or resets it.
	 */
	public static boolean isOnCreateSleepFragment = false; 
	
	private FragmentTransaction ft;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onActivityCreated()");
		setContentView(R.layout.sleep_history_fragment);
	
		// Only views and the database helper are set up here. No records are loaded until onResume
		// calls updateView, which Android runs before the screen takes input. The click handlers
		// depend on that order because they read sleepStartDates.length.
		isOnCreateSleepFragment = true;
		mContext = this;
		dbHelper = new DatabaseHelper(mContext);
		// button1 to button7 are bound to the sunday_view to saturday_view ids in that order. The
		// number in each name is the value each handler stores in selectedDay.
		button1 = (Button) findViewById(R.id.sunday_view);
		button2 = (Button) findViewById(R.id.monday_view);
		button3 = (Button) findViewById(R.id.tuesday_view);
		button4 = (Button) findViewById(R.id.wednesday_view);
		button5 = (Button) findViewById(R.id.thursday_view);
		button6 = (Button) findViewById(R.id.friday_view);
		button7 = (Button) findViewById(R.id.saturday_view);

		last_week_btn = (ImageButton) findViewById(R.id.last_week_btn);
		next_week_btn = (ImageButton) findViewById(R.id.next_week_btn);

		startTimeText = (TextView) findViewById(R.id.sleep_start_time);
		sleepEndTimeText = (TextView) findViewById(R.id.sleep_end_time);
		sleepTotalTime = (TextView) findViewById(R.id.sleep_total_time);
		sleepSoundlyTime = (TextView) findViewById(R.id.sleep_soundly_time);
		lightSleepTime = (TextView) findViewById(R.id.light_sleep_time);
		sleepQualityStatus = (TextView) findViewById(R.id.sleep_quality_status);

		// The layout's menu button is reused as a back button by swapping its background drawable.
		backBtn = (ImageButton) findViewById(R.id.menu_btn_id);
		backBtn.setBackgroundResource(R.drawable.back_btn_selector);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SleepActivity.this.finish();
				// Android applies a custom transition only when overridePendingTransition is
				// called right after finish(), so these two calls must stay in this order.
				overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
			}
		});

		// Every day handler follows the same steps. It records the day and highlights its button
		// while putting the others back on their fixed colours. It resets the labels to "00:00"
		// and clears the rating, then fills them from any record whose start date matches.
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "onActivityCreated(),button1");
				selectedDay = 1;
				// Resting colours alternate: buttons 2, 3 and 5 are blue, and 1, 4, 6 and 7 are
				// green. The chosen button gets the selected variant of its own colour.
				button1.setBackgroundResource(R.drawable.sleep_green_selected_background);
				button2.setBackgroundResource(R.drawable.sleep_blue_background);
				button3.setBackgroundResource(R.drawable.sleep_blue_background);
				button4.setBackgroundResource(R.drawable.sleep_green_background);
				button5.setBackgroundResource(R.drawable.sleep_blue_background);
				button6.setBackgroundResource(R.drawable.sleep_green_background);
				button7.setBackgroundResource(R.drawable.sleep_green_background);
				startTimeText.setText("00:00");
				sleepEndTimeText.setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				// Sunday's date, in CalendarUtil's argument-2 form, parsed to an int so it can be
				// compared with the stored start dates.
				int days = Integer.valueOf(CalendarUtil.getSunday(2));
				// Unlike the loops in updateView, this loop has no break. If several records share
				// the date, the last one's values stay on screen. With no match, the "00:00"
				// labels and empty rating remain.
				for (int i = 0; i < sleepStartDates.length; i++) {
					if (days == sleepStartDates[i]) {
						// Start and end times go through the 12-hour formatter, which also takes
						// the Context. The three durations below use the HHmm formatter instead.
						sleepStartTime = Tools.minuteFormat_12_hour_format(
								sleepStartTimes[i], 1, mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(
								sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(
								sleepTatalTimes[i], 2);
						lightSleepTimeS = Tools.minuteFormatHHmm(
								lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(
								sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText.setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						// The rating is computed after the labels are set and uses the same index
						// i into the duration arrays.
						updateSleepQuality(i);
					}
				}
			}
		});
		// Same steps as the Sunday handler, but the date comes from getEveryMondayDate.
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "onActivityCreated(),button2");
				selectedDay = 2;
				// The blue selected drawable is spelled "bule" in the resources, and that exact
				// name must be kept.
				button2.setBackgroundResource(R.drawable.sleep_bule_selected_background);
				button3.setBackgroundResource(R.drawable.sleep_blue_background);
				button4.setBackgroundResource(R.drawable.sleep_green_background);
				button5.setBackgroundResource(R.drawable.sleep_blue_background);
				button6.setBackgroundResource(R.drawable.sleep_green_background);
				button7.setBackgroundResource(R.drawable.sleep_green_background);
				button1.setBackgroundResource(R.drawable.sleep_green_background);
				startTimeText.setText("00:00");
				sleepEndTimeText.setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				int days = Integer
						.valueOf(CalendarUtil.getEveryMondayDate(2));
				for (int i = 0; i < sleepStartDates.length; i++) {
					if (days == sleepStartDates[i]) {
						sleepStartTime = Tools.minuteFormat_12_hour_format(
								sleepStartTimes[i], 1, mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(
								sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(
								sleepTatalTimes[i], 2);
						lightSleepTimeS = Tools.minuteFormatHHmm(
								lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(
								sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText.setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});
		// Tuesday handler, with the same steps and a date from getTuesday.
		button3.setOnClickListener(new View.OnClickListener() {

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
				startTimeText.setText("00:00");
				sleepEndTimeText.setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				int days = Integer.valueOf(CalendarUtil.getTuesday(2));
				for (int i = 0; i < sleepStartDates.length; i++) {
					if (days == sleepStartDates[i]) {
						sleepStartTime = Tools.minuteFormat_12_hour_format(
								sleepStartTimes[i], 1, mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(
								sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(
								sleepTatalTimes[i], 2);
						lightSleepTimeS = Tools.minuteFormatHHmm(
								lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(
								sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText.setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});
		// Wednesday handler. Besides the usual steps, it logs the record count and every stored
		// start date.
		button4.setOnClickListener(new View.OnClickListener() {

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
				startTimeText.setText("00:00");
				sleepEndTimeText.setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				// The nested Integer.valueOf parses once and boxes again, and the result is
				// unboxed into the int. The value equals a single parse.
				int days = Integer
						.valueOf(Integer.valueOf(CalendarUtil.getWednesday(2)));
				Log.d(TAG,"button4.setOnClickListener(),sleepStartDates.length == " + sleepStartDates.length);
				for (int i = 0; i < sleepStartDates.length; i++) {
					Log.e(TAG, "sleepStartDates[" + i + "] == "
							+ sleepStartDates[i]);
					if (days == sleepStartDates[i]) {
						sleepStartTime = Tools.minuteFormat_12_hour_format(
								sleepStartTimes[i], 1, mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(
								sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(
								sleepTatalTimes[i], 2);
						lightSleepTimeS = Tools.minuteFormatHHmm(
								lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(
								sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText.setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});
		// Thursday handler. It logs each stored start date as it checks it.
		button5.setOnClickListener(new View.OnClickListener() {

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
				startTimeText.setText("00:00");
				sleepEndTimeText.setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				int days = Integer.valueOf(CalendarUtil.getThursday(2));
				for (int i = 0; i < sleepStartDates.length; i++) {
					Log.e(TAG, "sleepStartDates[" + i + "] == "
							+ sleepStartDates[i]);
					if (days == sleepStartDates[i]) {
						sleepStartTime = Tools.minuteFormat_12_hour_format(
								sleepStartTimes[i], 1, mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(
								sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(
								sleepTatalTimes[i], 2);
						lightSleepTimeS = Tools.minuteFormatHHmm(
								lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(
								sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText.setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});
		// Friday handler, with the same steps and a date from getFriday.
		button6.setOnClickListener(new View.OnClickListener() {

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
				sleepEndTimeText.setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				int days = Integer.valueOf(CalendarUtil.getFriday(2));
				for (int i = 0; i < sleepStartDates.length; i++) {
					if (days == sleepStartDates[i]) {
						sleepStartTime = Tools.minuteFormat_12_hour_format(
								sleepStartTimes[i], 1, mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(
								sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(
								sleepTatalTimes[i], 2);
						lightSleepTimeS = Tools.minuteFormatHHmm(
								lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(
								sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText.setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});
		// Saturday handler, with the same steps and a date from getSaturday.
		button7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "onActivityCreated(), button7");
				selectedDay = 7;
				button1.setBackgroundResource(R.drawable.sleep_green_background);
				button2.setBackgroundResource(R.drawable.sleep_blue_background);
				button3.setBackgroundResource(R.drawable.sleep_blue_background);
				button4.setBackgroundResource(R.drawable.sleep_green_background);
				button5.setBackgroundResource(R.drawable.sleep_blue_background);
				button6.setBackgroundResource(R.drawable.sleep_green_background);
				button7.setBackgroundResource(R.drawable.sleep_green_selected_background);
				startTimeText.setText("00:00");
				sleepEndTimeText.setText("00:00");
				sleepTotalTime.setText("00:00");
				lightSleepTime.setText("00:00");
				sleepSoundlyTime.setText("00:00");
				sleepQualityStatus.setText("");
				int days = Integer.valueOf(CalendarUtil.getSaturday(2));
				for (int i = 0; i < sleepStartDates.length; i++) {
					if (days == sleepStartDates[i]) {
						sleepStartTime = Tools.minuteFormat_12_hour_format(
								sleepStartTimes[i], 1, mContext);
						sleepEndTimeS = Tools.minuteFormat_12_hour_format(
								sleepEndTimes[i], 1, mContext);
						sleepTotalTimeS = Tools.minuteFormatHHmm(
								sleepTatalTimes[i], 2);
						lightSleepTimeS = Tools.minuteFormatHHmm(
								lightSleepTimes[i], 2);
						sleepSoundlyTimeS = Tools.minuteFormatHHmm(
								sleepSoundlyTimes[i], 2);
						startTimeText.setText(sleepStartTime);
						sleepEndTimeText.setText(sleepEndTimeS);
						sleepTotalTime.setText(sleepTotalTimeS);
						lightSleepTime.setText(lightSleepTimeS);
						sleepSoundlyTime.setText(sleepSoundlyTimeS);
						updateSleepQuality(i);
					}
				}
			}
		});
		
		
		// Moves the shown week back by one, relabels the buttons and reloads everything through
		// updateView. The week the CalendarUtil getters return next is read after the counter
		// changes.
		last_week_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// whichWeek is a static counter in CalendarUtil, so this shift stays in effect for
				// any later calls on it, including the updateView run by the next onResume.
				CalendarUtil.whichWeek--;
				// These two lines only print to standard output as a diagnostic. They do not
				// change what is displayed.
				System.out.println("获取本周一日期:" + CalendarUtil.getMondayOFWeek());
				System.out.println("获取上周一日期:" + CalendarUtil.getPreviousMonday());
				// Each label is the localized day name, a blank line, then the date CalendarUtil
				// returns for argument 1. That same form is compared with today's day of month in
				// updateView.
				button1.setText(getResources().getString(R.string.sunday)
						+ "\n" + "\n" + CalendarUtil.getSunday(1));
				button2.setText(getResources().getString(R.string.monday)
						+ "\n" + "\n" + CalendarUtil.getEveryMondayDate(1));
				button3.setText(getResources().getString(R.string.tuesday)
						+ "\n" + "\n" + CalendarUtil.getTuesday(1));
				button4.setText(getResources().getString(R.string.wednesday)
						+ "\n" + "\n" + CalendarUtil.getWednesday(1));
				button5.setText(getResources().getString(R.string.thursday)
						+ "\n" + "\n" + CalendarUtil.getThursday(1));
				button6.setText(getResources().getString(R.string.friday)
						+ "\n" + "\n" + CalendarUtil.getFriday(1));
				button7.setText(getResources().getString(R.string.saturday)
						+ "\n" + "\n" + CalendarUtil.getSaturday(1));
				// updateView sets the same labels again, resets the highlights and re-queries the
				// database for the new week.
				updateView();
			}
		});
		
		next_week_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Moves the shown week forward by one. The steps that follow mirror the
				// previous-week handler.
				CalendarUtil.whichWeek++;
				System.out.println("获取本周一日期:" + CalendarUtil.getMondayOFWeek());
				System.out.println("获取上周一日期:" + CalendarUtil.getPreviousMonday());
				button1.setText(getResources().getString(R.string.sunday)
						+ "\n" + "\n" + CalendarUtil.getSunday(1));
				button2.setText(getResources().getString(R.string.monday)
						+ "\n" + "\n" + CalendarUtil.getEveryMondayDate(1));
				button3.setText(getResources().getString(R.string.tuesday)
						+ "\n" + "\n" + CalendarUtil.getTuesday(1));
				button4.setText(getResources().getString(R.string.wednesday)
						+ "\n" + "\n" + CalendarUtil.getWednesday(1));
				button5.setText(getResources().getString(R.string.thursday)
						+ "\n" + "\n" + CalendarUtil.getThursday(1));
				button6.setText(getResources().getString(R.string.friday)
						+ "\n" + "\n" + CalendarUtil.getFriday(1));
				button7.setText(getResources().getString(R.string.saturday)
						+ "\n" + "\n" + CalendarUtil.getSaturday(1));
				updateView();
			}
		});
	}
	
	/**
	 *更新界面日期行ui 
	 */
	private void updateView(){
		// The rating is cleared first so an older rating is not left showing when the chosen day
		// has no record.
		sleepQualityStatus.setText("");
		button1.setText(getResources().getString(R.string.sunday) + "\n" + "\n"
				+ CalendarUtil.getSunday(1));
		button2.setText(getResources().getString(R.string.monday) + "\n" + "\n"
				+ CalendarUtil.getEveryMondayDate(1));
		button3.setText(getResources().getString(R.string.tuesday) + "\n"
				+ "\n" + CalendarUtil.getTuesday(1));
		button4.setText(getResources().getString(R.string.wednesday) + "\n"
				+ "\n" + CalendarUtil.getWednesday(1));
		button5.setText(getResources().getString(R.string.thursday) + "\n"
				+ "\n" + CalendarUtil.getThursday(1));
		button6.setText(getResources().getString(R.string.friday) + "\n" + "\n"
				+ CalendarUtil.getFriday(1));
		button7.setText(getResources().getString(R.string.saturday) + "\n"
				+ "\n" + CalendarUtil.getSaturday(1));
		// All buttons go back to their resting colours before at most one is highlighted for today
		// below.
		button1.setBackgroundResource(R.drawable.sleep_green_background);
		button2.setBackgroundResource(R.drawable.sleep_blue_background);
		button3.setBackgroundResource(R.drawable.sleep_blue_background);
		button4.setBackgroundResource(R.drawable.sleep_green_background);
		button5.setBackgroundResource(R.drawable.sleep_blue_background);
		button6.setBackgroundResource(R.drawable.sleep_green_background);
		button7.setBackgroundResource(R.drawable.sleep_green_background);
		// All six arrays are fetched again on every call for the device tag held in HomeActivity.
		// Records stored since the last visit show up on resume or after a week change. The
		// fetches must finish before any lookup below indexes them.
		sleepStartDates = dbHelper
				.getSleepStatusStartDate(HomeActivity.BleDeviceTag);
		sleepStartTimes = dbHelper
				.getSleepStatusStartTime(HomeActivity.BleDeviceTag);
		sleepEndTimes = dbHelper
				.getSleepStatusEndTime(HomeActivity.BleDeviceTag);
		sleepTatalTimes = dbHelper
				.getSleepTotalTime(HomeActivity.BleDeviceTag);
		lightSleepTimes = dbHelper
				.getLightSleepTotalTime(HomeActivity.BleDeviceTag);
		sleepSoundlyTimes = dbHelper
				.getSleepSoundlyTotalTime(HomeActivity.BleDeviceTag);
		// Only the day-of-month number is compared with each button's argument-1 value. The first
		// weekday in the chain below whose value equals it becomes the selected day.
		todayDate = CalendarUtil.getDayOfMonth();
		// Defaults to Sunday's date. Every matching branch overwrites it, and the final else
		// branch does not use it.
		days = Integer.valueOf(CalendarUtil.getSunday(2));
		// The branches check Monday through Saturday, then Sunday. For example, if today is the
		// 14th and getWednesday(1) also parses to 14, button4 is selected, selectedDay becomes 4,
		// and Wednesday's records are searched.
		if (todayDate == Integer.valueOf(CalendarUtil.getEveryMondayDate(1))) {
			button2.setBackgroundResource(R.drawable.sleep_bule_selected_background);
			selectedDay = 2;
			days = Integer.valueOf(CalendarUtil.getEveryMondayDate(2));
			// This loop goes through the stored records. Any other record writes "00:00"; a
			// matching record fills the labels and ends the loop, so the night found stays
			// shown. If the array is empty, the labels keep their earlier text.
			for (int i = 0; i < sleepStartDates.length; i++) {
				if (days == sleepStartDates[i]) {
					sleepStartTime = Tools.minuteFormat_12_hour_format(
							sleepStartTimes[i], 1, mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(
							sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(
							sleepTatalTimes[i], 2);
					lightSleepTimeS = Tools.minuteFormatHHmm(
							lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(
							sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText.setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				} else {
					startTimeText.setText("00:00");
					sleepEndTimeText.setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		} else if (todayDate == Integer.valueOf(CalendarUtil.getTuesday(1))) {
			button3.setBackgroundResource(R.drawable.sleep_bule_selected_background);
			selectedDay = 3;
			days = Integer.valueOf(CalendarUtil.getTuesday(2));
			for (int i = 0; i < sleepStartDates.length; i++) {
				if (days == sleepStartDates[i]) {
					sleepStartTime = Tools.minuteFormat_12_hour_format(
							sleepStartTimes[i], 1, mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(
							sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(
							sleepTatalTimes[i], 2);
					lightSleepTimeS = Tools.minuteFormatHHmm(
							lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(
							sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText.setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				} else {
					startTimeText.setText("00:00");
					sleepEndTimeText.setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		} else if (todayDate == Integer.valueOf(CalendarUtil.getWednesday(1))) {
			button4.setBackgroundResource(R.drawable.sleep_green_selected_background);
			selectedDay = 4;
			days = Integer
					.valueOf(Integer.valueOf(CalendarUtil.getWednesday(2)));
			for (int i = 0; i < sleepStartDates.length; i++) {
				Log.e(TAG, "sleepStartDates[" + i + "] == "
						+ sleepStartDates[i]);
				Log.e(TAG, "days == " + days);
				if (days == sleepStartDates[i]) {
					sleepStartTime = Tools.minuteFormat_12_hour_format(
							sleepStartTimes[i], 1, mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(
							sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(
							sleepTatalTimes[i], 2);
					lightSleepTimeS = Tools.minuteFormatHHmm(
							lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(
							sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText.setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				} else {
					startTimeText.setText("00:00");
					sleepEndTimeText.setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		} else if (todayDate == Integer.valueOf(CalendarUtil.getThursday(1))) {
			button5.setBackgroundResource(R.drawable.sleep_bule_selected_background);
			selectedDay = 5;
			days = Integer.valueOf(CalendarUtil.getThursday(2));
			for (int i = 0; i < sleepStartDates.length; i++) {
				Log.e(TAG, "sleepStartDates[" + i + "] == "
						+ sleepStartDates[i]);
				if (days == sleepStartDates[i]) {
					sleepStartTime = Tools.minuteFormat_12_hour_format(
							sleepStartTimes[i], 1, mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(
							sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(
							sleepTatalTimes[i], 2);
					lightSleepTimeS = Tools.minuteFormatHHmm(
							lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(
							sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText.setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				} else {
					startTimeText.setText("00:00");
					sleepEndTimeText.setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		} else if (todayDate == Integer.valueOf(CalendarUtil.getFriday(1))) {
			button6.setBackgroundResource(R.drawable.sleep_green_selected_background);
			selectedDay = 6;
			days = Integer.valueOf(CalendarUtil.getFriday(2));
			for (int i = 0; i < sleepStartDates.length; i++) {
				if (days == sleepStartDates[i]) {
					sleepStartTime = Tools.minuteFormat_12_hour_format(
							sleepStartTimes[i], 1, mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(
							sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(
							sleepTatalTimes[i], 2);
					lightSleepTimeS = Tools.minuteFormatHHmm(
							lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(
							sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText.setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				} else {
					startTimeText.setText("00:00");
					sleepEndTimeText.setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		} else if (todayDate == Integer.valueOf(CalendarUtil.getSaturday(1))) {
			button7.setBackgroundResource(R.drawable.sleep_green_selected_background);
			selectedDay = 7;
			days = Integer.valueOf(CalendarUtil.getSaturday(2));
			for (int i = 0; i < sleepStartDates.length; i++) {
				if (days == sleepStartDates[i]) {
					sleepStartTime = Tools.minuteFormat_12_hour_format(
							sleepStartTimes[i], 1, mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(
							sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(
							sleepTatalTimes[i], 2);
					lightSleepTimeS = Tools.minuteFormatHHmm(
							lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(
							sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText.setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				} else {
					startTimeText.setText("00:00");
					sleepEndTimeText.setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		} else if (todayDate == Integer.valueOf(CalendarUtil.getSunday(1))) {
			button1.setBackgroundResource(R.drawable.sleep_green_selected_background);
			selectedDay = 1;
			days = Integer.valueOf(CalendarUtil.getSunday(2));
			for (int i = 0; i < sleepStartDates.length; i++) {
				if (days == sleepStartDates[i]) {
					sleepStartTime = Tools.minuteFormat_12_hour_format(
							sleepStartTimes[i], 1, mContext);
					sleepEndTimeS = Tools.minuteFormat_12_hour_format(
							sleepEndTimes[i], 1, mContext);
					sleepTotalTimeS = Tools.minuteFormatHHmm(
							sleepTatalTimes[i], 2);
					lightSleepTimeS = Tools.minuteFormatHHmm(
							lightSleepTimes[i], 2);
					sleepSoundlyTimeS = Tools.minuteFormatHHmm(
							sleepSoundlyTimes[i], 2);
					startTimeText.setText(sleepStartTime);
					sleepEndTimeText.setText(sleepEndTimeS);
					sleepTotalTime.setText(sleepTotalTimeS);
					lightSleepTime.setText(lightSleepTimeS);
					sleepSoundlyTime.setText(sleepSoundlyTimeS);
					updateSleepQuality(i);
					break;
				} else {
					startTimeText.setText("00:00");
					sleepEndTimeText.setText("00:00");
					sleepTotalTime.setText("00:00");
					lightSleepTime.setText("00:00");
					sleepSoundlyTime.setText("00:00");
				}
			}
		} else {
			// No shown date equals today, for example after paging to another week. The labels
			// show "--:--" instead of "00:00", no button is highlighted, and selectedDay keeps its
			// previous value.
			startTimeText.setText("--:--");
			sleepEndTimeText.setText("--:--");
			sleepTotalTime.setText("--:--");
			lightSleepTime.setText("--:--");
			sleepSoundlyTime.setText("--:--");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		//启动后台服务
		if(!BLEService.isServiceStarted){
			Intent intent = new Intent(SleepActivity.this,BLEService.class);
			startService(intent);
		}
		// The view is rebuilt on every resume, not in onCreate. This is what first fills the
		// record arrays and reflects data stored while the screen was away.
		updateView();
	}

	/**
	 * 更新睡眠质量
	 */
	private void updateSleepQuality(int i) {
		// If the array is null, the label is left unchanged. If it is empty, the label is cleared.
		// Index i is trusted to be valid for both the sound-sleep and total arrays.
		if (sleepTatalTimes != null) {
			if (sleepTatalTimes.length >= 1) {
				// Both values become floats so the division below keeps its fraction instead of
				// truncating to an integer.
				float sleepSoundlyTime = sleepSoundlyTimes[i];
				float sleepTatalTime = sleepTatalTimes[i];
				// Worked example: 200 minutes of sound sleep in 480 total gives 200 / 480 * 100 ≈
				// 41.67.
				float percent = sleepSoundlyTime / sleepTatalTime * 100;
				// A night with time recorded but no sound sleep is rated bad before the percentage
				// bands are checked.
				if(sleepSoundlyTime == 0.0 && sleepTatalTime > 0){
					sleepQualityStatus.setText(R.string.bad);
				}else if(percent >= 41){
					sleepQualityStatus.setText(R.string.optimal);
				}else if((percent > 30) && (percent < 41) ){
					sleepQualityStatus.setText(R.string.ordinary);
				}else if(sleepTatalTimes[i] > 0){
					// Above 0 and up to 30 percent inclusive is bad. For example, 144 of 480 is
					// exactly 30 percent and is rated bad, not ordinary.
					if((0 < percent) && (percent <= 30) ){
						sleepQualityStatus.setText(R.string.bad);
					}
				}else{
					sleepQualityStatus.setText("");
				}
			}else{
				// No records at all means no rating to show.
				sleepQualityStatus.setText("");
			}
		}
	}

}
