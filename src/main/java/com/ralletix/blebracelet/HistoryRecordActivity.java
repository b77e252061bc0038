/*
 * Shows the bracelet's history totals for distance, calories, active time and steps, with day,
 * week and month selectors and buttons to step to the previous or next period. Every screen change
 * goes through updateViewHandler: a click queues one of four record messages. Its handler swaps
 * the layout with setContentView, calls initView again to rebind widgets and listeners, highlights
 * the chosen tab and queues updateTotal. updateTotal formats the public static totals into the
 * four text views. The period being viewed is held in static counters on the four chart view
 * classes and in HomeActivity.dayWeekMonthTag and HistoryFragment.DayWeekMonthViewTag, which this
 * activity both reads and writes.
 */
package com.ralletix.blebracelet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.util.CalendarUtil;
import com.ralletix.blebracelet.view.CaloriesChartView;
import com.ralletix.blebracelet.view.DistancesChartView;
import com.ralletix.blebracelet.view.HistoryFragment;
import com.ralletix.blebracelet.view.StepsChartView;
import com.ralletix.blebracelet.view.TimesChartView;

import java.util.Calendar;

public class HistoryRecordActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "HistoryRecordActivity";


	// history record

	private ImageButton mBackBtn;

	private RadioButton mRadioBtn1, mRadioBtn3, mRadioBtn4;

	private Intent recoredIntent;

	private Button distancesButton, caloriesButton, stepsButton, timesButton;

	private ImageButton mLeftBtn, mRightBtn;
	private TextView mTitle, mDate;

	private TextView totalDistanceText, totalCaloriesText, totalTimeText, totalStepsText;

	private Handler updateViewHandler;

	/**
	 * Message codes for updateViewHandler. The first four each rebuild the screen with one layout,
	 * updateChartView moves the week counters back, and updateTotal only refreshes the totals
	 * text.
	 */
	private final static int updateDistancesRecord = 0x1;
	private final static int updateCaloriesRecord = 0x2;
	private final static int updateTimeRecord = 0x3;
	private final static int updateStepsRecord = 0x4;
	private final static int updateChartView = 0x5;
	private final static int updateTotal = 0x6;

	/**
	 * Which record tab is shown: 1 distances, 2 calories, 3 time, 4 steps. The period buttons and
	 * the week and month radio buttons use it to rebuild the same tab.
	 */
	private static int currentViewTag = 1;

	/**
	 * Copied from the HISTORY_FRAGMENT_TAG extra in onCreate, default -1. Only the value 0 changes
	 * what the back button does.
	 */
	private static int selectTag = 0;

	/**
	 * Totals read each time updateTotal runs. distanceTotal_ is a working copy that updateTotal
	 * overwrites and converts, so distanceTotal itself keeps its value.
	 */
	public static int distanceTotal = 0;
	public static int distanceTotal_ = 0;
	public static int caloriesTotal = 0;
	public static int totalTime = 0;
	public static int stepsTotal = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_distances);
		// A missing HISTORY_TAG defaults to 2, which initView maps to checking the week radio
		// button.
		HistoryFragment.DayWeekMonthViewTag = getIntent().getIntExtra("HISTORY_TAG", 2);
		selectTag = getIntent().getIntExtra("HISTORY_FRAGMENT_TAG", -1);

		// Reset on every create because the static field keeps its value from an earlier instance
		// of this activity.
		currentViewTag = 1;
		Log.i(TAG, "onCreate(), currentViewTag == " + currentViewTag);
		initView();

	}

	/**
	 * Binds every widget of the layout set last and installs fresh listeners. It runs from
	 * onCreate and again from each record message after setContentView, because the new layout
	 * creates new view objects and the old references would point at detached views. Each call
	 * also builds a new updateViewHandler, so messages sent after a call go to the newest handler.
	 */
	private void initView() {
		Log.e(TAG, "onCreate(), selectTag == " + selectTag);
		mBackBtn = (ImageButton) findViewById(R.id.back_home_activity_btn);
		mBackBtn.setBackgroundResource(R.drawable.back_btn_selector);
		// With selectTag 0 the back button also resets HistoryFragment.DayWeekMonthViewTag to 1
		// before closing. Any other value just closes with the same slide animation.
		if (selectTag == 0) {
			mBackBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					HistoryFragment.DayWeekMonthViewTag = 1;
					finish();
					HistoryRecordActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

				}
			});
		} else {
			mBackBtn.setBackgroundResource(R.drawable.back_btn_selector);
			mBackBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					HistoryRecordActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				}
			});

		}
		mTitle = (TextView) findViewById(R.id.history_title);

		mRadioBtn1 = (RadioButton) findViewById(R.id.radio_button1);
		mRadioBtn3 = (RadioButton) findViewById(R.id.radio_button3);
		mRadioBtn4 = (RadioButton) findViewById(R.id.radio_button4);

		distancesButton = (Button) findViewById(R.id.distances_btn_id);
		distancesButton.setOnClickListener(this);
		stepsButton = (Button) findViewById(R.id.steps_btn_id);
		stepsButton.setOnClickListener(this);
		caloriesButton = (Button) findViewById(R.id.calories_btn_id);
		caloriesButton.setOnClickListener(this);
		timesButton = (Button) findViewById(R.id.time_btn_id);
		timesButton.setOnClickListener(this);

		totalDistanceText = (TextView) findViewById(R.id.total_distance_history_record);
		totalCaloriesText = (TextView) findViewById(R.id.total_calories_history_record);
		totalTimeText = (TextView) findViewById(R.id.total_time_history_record);
		totalStepsText = (TextView) findViewById(R.id.total_steps_history_record);

		mLeftBtn = (ImageButton) findViewById(R.id.last_week_btn);
		mRightBtn = (ImageButton) findViewById(R.id.next_week_btn_id);
		mDate = (TextView) findViewById(R.id.selected_date);
		// Week mode (dayWeekMonthTag 1) shows the two CalendarUtil week bounds joined by a slash.
		// Any other value shows the first and last day of the month picked by
		// DistancesChartView.monthTag.
		if (HomeActivity.dayWeekMonthTag == 1) {

			mDate.setText(CalendarUtil.getSundaytDay() + "/"
					+ CalendarUtil.getSaturdayDay());
			Log.e(TAG, "DistancesChartView.weekTag == " + DistancesChartView.weekTag);

		} else {
			mDate.setText(CalendarUtil
					.getFirstDayEveryMonth(DistancesChartView.monthTag) + "/"
					+ CalendarUtil.getLastDayEveryMonth(DistancesChartView.monthTag));
		}

		// Checked before the change listeners below are attached, so this setup does not fire
		// onCheckedChanged. A value of 1 or any unlisted value leaves the buttons as the layout
		// defines them.
		switch (HistoryFragment.DayWeekMonthViewTag) {
		case 2:
			mRadioBtn3.setChecked(true);
			break;
		case 3:
			mRadioBtn4.setChecked(true);
			break;

		default:
			break;
		}

		mRadioBtn1.setOnCheckedChangeListener(this);
		mRadioBtn3.setOnCheckedChangeListener(this);
		mRadioBtn4.setOnCheckedChangeListener(this);

		// Radio buttons report both clicks and checked changes here. For radio_button1 the check
		// finishes the activity, while the click starts PassivityRecordStepActivity.
		mRadioBtn1.setOnClickListener(this);
		mRadioBtn3.setOnClickListener(this);
		mRadioBtn4.setOnClickListener(this);

		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);

		java.util.Calendar cal = Calendar.getInstance();
		System.out.println("今天的日期: " + cal.getTime());

		// DAY_OF_WEEK counts Sunday as 1, so subtracting 2 gives the days since Monday. On a
		// Wednesday (4) i is 2, the date moves back to Monday, then forward 6 to Sunday. On a
		// Sunday i is -1, so the date moves forward to the next Monday. The results are only
		// printed.
		int i = cal.get(Calendar.DAY_OF_WEEK) - 2;
		// 得到今天是本星期的第几天好确定哪天是本周的第一天

		cal.add(Calendar.DATE, -i); // 得到本周的第一天

		System.out.println("本周第一天: " + cal.getTime());

		cal.add(Calendar.DATE, 6); // 得到本周的最后一天

		System.out.println("本周末: " + cal.getTime());

		// Runs every screen update on the main thread. The record cases redraw the screen with a
		// layout, and updateTotal fills in the totals.
		updateViewHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String distance;
				String distance_1, distance_2;
				int distanceRemainder, times;

				switch (msg.what) {

				case updateDistancesRecord:

					Log.i(TAG, "handleMessage()," + "updateDistancesRecord:");
					// Swapping the layout discards all views, so initView must run before any
					// widget field is used in this case.
					HistoryRecordActivity.this.setContentView(R.layout.history_distances);
					initView();
					distancesButton.setBackgroundResource(R.drawable.history_distance_icon_selected);
					caloriesButton.setBackgroundResource(R.drawable.history_cal_icon_not_selected);
					timesButton.setBackgroundResource(R.drawable.history_time_icon_not_selected);
					stepsButton.setBackgroundResource(R.drawable.history_steps_icon_not_selected);

					if (HomeActivity.dayWeekMonthTag == 1) {

						mDate.setText(CalendarUtil.getSundaytDay() + "/"
								+ CalendarUtil.getSaturdayDay());

					} else {
						mDate.setText(CalendarUtil
								.getFirstDayEveryMonth(DistancesChartView.monthTag) + "/"
								+ CalendarUtil.getLastDayEveryMonth(DistancesChartView.monthTag));

					}
					// An absolute uptime of 50 ms has already passed, so updateTotal is queued to
					// run right after this message. It goes to the handler that initView just
					// created.
					updateViewHandler.sendEmptyMessageAtTime(updateTotal, 50);
					break;
				case updateCaloriesRecord:
					Log.i(TAG, "handleMessage()," + "updateCaloriesRecord:");
					// Same sequence as the distances case, with the calories layout and the
					// calories tab highlighted.
					HistoryRecordActivity.this.setContentView(R.layout.history_calories);
					initView();
					caloriesButton.setBackgroundResource(R.drawable.history_cal_icon_selected);
					distancesButton.setBackgroundResource(R.drawable.history_distance_icon_not_selected);
					timesButton.setBackgroundResource(R.drawable.history_time_icon_not_selected);
					stepsButton.setBackgroundResource(R.drawable.history_steps_icon_not_selected);

					if (HomeActivity.dayWeekMonthTag == 1) {

						mDate.setText(CalendarUtil.getSundaytDay() + "/"
								+ CalendarUtil.getSaturdayDay());

					} else {
						mDate.setText(CalendarUtil
								.getFirstDayEveryMonth(DistancesChartView.monthTag) + "/"
								+ CalendarUtil.getLastDayEveryMonth(DistancesChartView.monthTag));

					}
					updateViewHandler.sendEmptyMessageAtTime(updateTotal, 50);

					break;
				case updateTimeRecord:
					Log.e(TAG, "handleMessage()," + "case updateTimeRecord:");
					// Same sequence with the times layout and the time tab highlighted.
					HistoryRecordActivity.this.setContentView(R.layout.history_times);
					initView();
					timesButton.setBackgroundResource(R.drawable.history_time_icon_selected);
					distancesButton.setBackgroundResource(R.drawable.history_distance_icon_not_selected);
					caloriesButton.setBackgroundResource(R.drawable.history_cal_icon_not_selected);
					stepsButton.setBackgroundResource(R.drawable.history_steps_icon_not_selected);

					if (HomeActivity.dayWeekMonthTag == 1) {

						mDate.setText(CalendarUtil.getSundaytDay() + "/"
								+ CalendarUtil.getSaturdayDay());

					} else {
						mDate.setText(CalendarUtil
								.getFirstDayEveryMonth(DistancesChartView.monthTag) + "/"
								+ CalendarUtil.getLastDayEveryMonth(DistancesChartView.monthTag));

					}
					updateViewHandler.sendEmptyMessageAtTime(updateTotal, 50);

					break;

				case updateStepsRecord:
					Log.e(TAG, "handleMessage()," + "case updateStepRecord:");
					// Same sequence with the steps layout and the steps tab highlighted.
					HistoryRecordActivity.this.setContentView(R.layout.history_steps);
					initView();
					stepsButton.setBackgroundResource(R.drawable.history_steps_icon_selected);
					timesButton.setBackgroundResource(R.drawable.history_time_icon_not_selected);
					distancesButton.setBackgroundResource(R.drawable.history_distance_icon_not_selected);
					caloriesButton.setBackgroundResource(R.drawable.history_cal_icon_not_selected);

					if (HomeActivity.dayWeekMonthTag == 1) {

						mDate.setText(CalendarUtil.getSundaytDay() + "/"
								+ CalendarUtil.getSaturdayDay());

					} else {
						mDate.setText(CalendarUtil
								.getFirstDayEveryMonth(DistancesChartView.monthTag) + "/"
								+ CalendarUtil.getLastDayEveryMonth(DistancesChartView.monthTag));

					}
					updateViewHandler.sendEmptyMessageAtTime(updateTotal, 50);

					break;

				// Moves all four charts one week back without changing the layout, then refreshes
				// the totals.
				case updateChartView:
					Log.e(TAG, "handleMessage()," + "case updateChatView:");
					DistancesChartView.weekTag--;
					StepsChartView.weekTag--;
					CaloriesChartView.weekTag--;
					TimesChartView.weekTag--;
					Log.i(TAG, "handleMessage()," + "DistancesChartView.weekTag ==" + DistancesChartView.weekTag);
					Log.i(TAG, "handleMessage()," + "StepsChartView.weekTag ==" + StepsChartView.weekTag);
					Log.i(TAG, "handleMessage()," + "CaloriesChartView.weekTag ==" + CaloriesChartView.weekTag);
					updateViewHandler.sendEmptyMessageAtTime(updateTotal, 50);
					break;

				case updateTotal:
					Log.e(TAG, "222222222 handleMessage(), case updateTotal:");
					// Works on a copy so that the conversion to feet in the non-CN branch leaves
					// distanceTotal unchanged.
					distanceTotal_ = distanceTotal;
					if (HomeActivity.languageFlag.equals("CN")) {
						// The CN branch treats the value as metres. 2345 becomes 2 km plus a
						// remainder of 345, whose first digit gives 2.3. A remainder under 100,
						// such as 45, gives .0 because its first digit would not be the tenths.
						// Below 1000 the raw number is shown with the ft_or_mi_unit string.
						if (distanceTotal_ >= 1000) {
							Log.e(TAG, "if(distanceTotal_>=1000)," + "distanceTotal_ == " + distanceTotal_);
							distance_1 = String.valueOf(distanceTotal_ / 1000);
							distanceRemainder = distanceTotal_ % 1000;
							distance_2 = String.valueOf(distanceRemainder);
							Log.e(TAG, "distanceRemainder == " + distanceRemainder);
							if ((distanceRemainder >= 100) && ((distance_2).length() >= 1)) {
								distance_2 = "." + distance_2.substring(0, 1);
							} else {

								distance_2 = ".0";
							}

							Log.e(TAG, "distance_1 == " + distance_1);
							Log.e(TAG, "distance_2 == " + distance_2);

							distance = distance_1 + distance_2;
							totalDistanceText.setText(distance
									+ getResources().getString(R.string.mile_km_unit));
						} else {
							totalDistanceText.setText(distanceTotal_
									+ getResources().getString(R.string.ft_or_mi_unit));
						}
					} else {

						// metres to feet; 5280 feet make a mile
						distanceTotal_ = (int) (distanceTotal_ * 3.28);
						// At least one mile: whole miles plus one digit from the remainder. 2000 m
						// gives 6560 ft, which is 1 mile with a remainder of 1280. 1280 is above
						// 1056, so 1280 / 528 = 2 and the text is 1.2. Remainders from 528 to 1056
						// give .1, those below 528 give .0, and the largest remainder, 5279, gives
						// .9.
						if (distanceTotal_ >= 5280) {
							Log.e(TAG, "if(distanceTotal_>=5280)," + "distanceTotal_ == " + distanceTotal_);
							distance_1 = String.valueOf(distanceTotal_ / 5280);
							distanceRemainder = distanceTotal_ % 5280;
							distance_2 = String.valueOf(distanceRemainder);
							if ((distanceRemainder >= 528) && (distanceRemainder <= 1056)
									&& ((distance_2).length() >= 1)) {
								distance_2 = ".1";
							} else if ((distanceRemainder > 1056) && ((distance_2).length() >= 1)) {
								// tenths of a mile
								distance_2 = "." + (distanceRemainder / 528);
							} else {
								distance_2 = ".0";
							}

							Log.e(TAG, "distance_1 == " + distance_1);
							Log.e(TAG, "distance_2 == " + distance_2);

							distance = distance_1 + distance_2;
							totalDistanceText.setText(distance
									+ getResources().getString(R.string.mile_km_unit));
						} else {
							// Under 5280 feet the converted feet are shown as a whole number.
							totalDistanceText.setText(distanceTotal_
									+ getResources().getString(R.string.ft_or_mi_unit));
						}
					}
					totalCaloriesText.setText(caloriesTotal
							+ getResources().getString(R.string.calories_unit));

					// Time is floored to one unit: 45 shows seconds, 150 shows 2 minutes and 3725
					// shows 1 hour. A negative total matches no branch and leaves the previous
					// text in place.
					if (totalTime >= 0 && totalTime < 60) {
						totalTimeText.setText(totalTime
								+ getResources().getString(R.string.second));
					} else if (totalTime >= 60 && totalTime < 3600) {
						times = totalTime / 60;
						totalTimeText.setText(times
								+ getResources().getString(R.string.min_unit));
					} else {
						if (totalTime >= 3600) {
							times = totalTime / 3600;
							totalTimeText.setText(times
									+ getResources().getString(R.string.hour));
						}
					}

					totalStepsText.setText(stepsTotal
							+ getResources().getString(R.string.step));
					break;

				default:
					break;
				}

				super.handleMessage(msg);
			}

		};

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Starts BLEService only when its static flag reports that it is not running.
		if (!BLEService.isServiceStarted) {

			Intent serviceIntent = new Intent(HistoryRecordActivity.this, BLEService.class); // 意图对象：请求启动服务
			startService(serviceIntent);
		}
		// Refreshes the totals two seconds after each resume. Until then the total fields keep
		// whatever the layout shows.
		updateViewHandler.sendEmptyMessageDelayed(updateTotal, 2000);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		Log.i(TAG, "onDestroy() ");
		// Drops the pending messages of the current handler so that none runs after the activity
		// is destroyed.
		updateViewHandler.removeCallbacksAndMessages(null);

	}

	/**
	 * Routes all clicks. Tab buttons set currentViewTag and rebuild that tab, the week and month
	 * radio buttons set the shared mode flags and rebuild the current tab, and the arrows shift
	 * the period and rebuild it.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.radio_button1:
			Log.i(TAG, "onClick()," + "case R.id.radio2_button1:");

			// Day mode hands over to PassivityRecordStepActivity with both extras set to 1. The
			// checked-change callback for this button finishes this activity.
			HistoryFragment.DayWeekMonthViewTag = 1;
			HomeActivity.dayWeekMonthTag = 0;

			Intent mIntent1 = new Intent(HistoryRecordActivity.this, PassivityRecordStepActivity.class);
			mIntent1.putExtra("HISTORY_TAG", 1);
			mIntent1.putExtra("HISTORY_FRAGMENT_TAG", 1);

			startActivity(mIntent1);
			break;

		case R.id.radio_button3:
			Log.i(TAG, "onClick()," + "case R.id.radio2_button3:");
			// Week mode: dayWeekMonthTag 1 drives the date text and the arrows, and
			// DayWeekMonthViewTag 2 keeps the week radio button checked when initView runs again.
			HomeActivity.dayWeekMonthTag = 1;
			HistoryFragment.DayWeekMonthViewTag = 2;

			switch (currentViewTag) {
			case 1:
				updateViewHandler.sendEmptyMessageAtTime(updateDistancesRecord, 20);
				break;
			case 2:
				updateViewHandler.sendEmptyMessageAtTime(updateCaloriesRecord, 20);
				break;
			case 3:
				updateViewHandler.sendEmptyMessageAtTime(updateTimeRecord, 20);
				break;
			case 4:
				updateViewHandler.sendEmptyMessageAtTime(updateStepsRecord, 20);

				break;

			default:
				break;
			}

			break;
		case R.id.radio_button4:
			Log.i(TAG, "onClick()," + "case R.id.radio2_button4:");

			// Month mode uses 2 and 3. Any dayWeekMonthTag other than 1 makes the arrows move
			// monthTag instead of weekTag.
			HomeActivity.dayWeekMonthTag = 2;
			HistoryFragment.DayWeekMonthViewTag = 3;
			switch (currentViewTag) {
			case 1:
				updateViewHandler.sendEmptyMessageAtTime(updateDistancesRecord, 20);
				break;
			case 2:
				updateViewHandler.sendEmptyMessageAtTime(updateCaloriesRecord, 20);
				break;
			case 3:
				updateViewHandler.sendEmptyMessageAtTime(updateTimeRecord, 20);
				break;
			case 4:
				updateViewHandler.sendEmptyMessageAtTime(updateStepsRecord, 20);

				break;

			default:
				break;
			}

			break;

		case R.id.distances_btn_id:
			Log.e(TAG, "onClick()," + "case R.id.distances_btn_id:");
			currentViewTag = 1;
			updateViewHandler.sendEmptyMessageAtTime(updateDistancesRecord, 20);

			break;

		case R.id.calories_btn_id:
			Log.e(TAG, "onClick()," + "case R.id.calories_btn_id:");
			currentViewTag = 2;
			updateViewHandler.sendEmptyMessageAtTime(updateCaloriesRecord, 20);
			break;

		case R.id.time_btn_id:
			Log.i(TAG, "onClick()," + "case R.id.time_btn_id:");
			currentViewTag = 3;
			updateViewHandler.sendEmptyMessageAtTime(updateTimeRecord, 20);
			break;
		case R.id.steps_btn_id:
			Log.i(TAG, "onClick()," + "case R.id.steps_btn_id:");
			currentViewTag = 4;
			updateViewHandler.sendEmptyMessageAtTime(updateStepsRecord, 20);
			break;
		case R.id.last_week_btn:
			Log.e(TAG, "onClick()," + "case R.id.distances_left_btn1:");

			// In week mode every chart's weekTag moves back one, otherwise every monthTag does.
			// All four charts move together, so switching tabs shows the same period.
			if (HomeActivity.dayWeekMonthTag == 1) {
				DistancesChartView.weekTag--;
				CaloriesChartView.weekTag--;
				StepsChartView.weekTag--;
				TimesChartView.weekTag--;
			} else {
				DistancesChartView.monthTag--;
				CaloriesChartView.monthTag--;
				StepsChartView.monthTag--;
				TimesChartView.monthTag--;
			}

			switch (currentViewTag) {
			case 1:
				updateViewHandler.sendEmptyMessageAtTime(updateDistancesRecord, 20);
				break;
			case 2:
				updateViewHandler.sendEmptyMessageAtTime(updateCaloriesRecord, 20);
				break;
			case 3:
				updateViewHandler.sendEmptyMessageAtTime(updateTimeRecord, 20);
				break;
			case 4:
				updateViewHandler.sendEmptyMessageAtTime(updateStepsRecord, 20);

				break;

			default:
				break;
			}
			// A second totals refresh 100 ms later, after the rebuild message and the updateTotal
			// it queues have run.
			updateViewHandler.sendEmptyMessageDelayed(updateTotal, 100);
			break;

		case R.id.next_week_btn_id:
			Log.e(TAG, "onClick()," + "case R.id.next_week_btn:");
			// Mirror of the previous-period case, moving one week or one month forward.
			if (HomeActivity.dayWeekMonthTag == 1) {
				DistancesChartView.weekTag++;
				CaloriesChartView.weekTag++;
				StepsChartView.weekTag++;
				TimesChartView.weekTag++;
			} else {
				DistancesChartView.monthTag++;
				CaloriesChartView.monthTag++;
				StepsChartView.monthTag++;
				TimesChartView.monthTag++;
			}

			switch (currentViewTag) {
			case 1:
				updateViewHandler.sendEmptyMessageAtTime(updateDistancesRecord, 20);
				break;
			case 2:
				updateViewHandler.sendEmptyMessageAtTime(updateCaloriesRecord, 20);
				break;
			case 3:
				updateViewHandler.sendEmptyMessageAtTime(updateTimeRecord, 20);
				break;
			case 4:
				updateViewHandler.sendEmptyMessageAtTime(updateStepsRecord, 20);

				break;

			default:
				break;
			}
			updateViewHandler.sendEmptyMessageDelayed(updateTotal, 100);

			break;

		default:
			break;
		}
	}

	/**
	 * Only radio_button1 acts here: when it becomes checked, this activity closes. The week and
	 * month buttons are handled in onClick.
	 */
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		switch (btn.getId()) {

		case R.id.radio_button1:
			Log.i(TAG, "onCheckedChanged()," + "case R.id.radio2_button1:");
			if (isChecked) {
				HistoryRecordActivity.this.finish();
			}

			break;
		case R.id.radio_button3:
			Log.i(TAG, "onCheckedChanged()," + "case R.id.radio2_button3:");
			break;
		case R.id.radio_button4:
			Log.i(TAG, "onCheckedChanged()," + "case R.id.radio2_button4:");
			break;

		default:
			break;
		}

	}

}
