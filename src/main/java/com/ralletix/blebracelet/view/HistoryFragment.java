/*
 * Shows activity history from the bracelet in one of two layouts chosen when the view is created:
 * a day screen with four circular progress bars fed live by broadcasts from BLEService, or a
 * week/month chart screen with totals and a date range header. The mode and chart choice live in
 * static fields here and on HomeActivity, so switching screens replaces this fragment with a fresh
 * HistoryFragment whose onCreateView reads those fields. In day mode initView registers the
 * broadcast receiver and onDestroy unregisters it, and each update writes static counters and then
 * redraws through updateSportState and updatePassivityRecord. In chart mode onActivityCreated
 * builds a Handler that rewrites the date header and then the totals text, and clicks, onResume
 * and the paging buttons post messages to it. The lifecycle callbacks toggle isHistoryFragment and
 * isReplaceView, so broadcasts stop applying once the screen is paused and replacement waits until
 * onResume.
 */
package com.ralletix.blebracelet.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.util.CalendarUtil;
import com.ralletix.blebracelet.util.Tools;

import java.util.Calendar;

/**
 * Acts as its own listener: onClick handles the menu, mode radios, chart selectors and paging,
 * while onCheckedChanged only records the mode.
 */
public class HistoryFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private final static String TAG = "HistoryFragment";
	private final static boolean isDBG = false;

	public ImageButton menuButton;
	/**
	 * Begun when the view is built in initView or initChartView, and committed by onClick when it
	 * swaps in a new HistoryFragment.
	 */
	private FragmentTransaction ft;

	// 运动记录Fragment的相关控件
	private TextView mTitle, mDate;
	private ImageView sportStateImg;
	private RadioButton mRadioBtn1, mRadioBtn3, mRadioBtn4; // 日、周、月Button
	private ColorProgressBar2 mStepsBar, mDistanceBar, mCalBar, mTimeBar;
	private TextView sportSteps, sportDistances, sportCalories, sportTime;
	private ImageButton mLeftBtn, mRightBtn; // 按周或月显示统计图的上一页或下一页按钮

	/**
	 * Shared by every instance: onCreateView clears it and onResume sets it, and onClick replaces
	 * the fragment only while it is true, clearing it after the commit for the week, month, chart
	 * and paging buttons.
	 */
	private static boolean isReplaceView = true;// Fragment是否替换，以及相应图表数据的更新
	/**
	 * 被动记录详情，由蓝牙服务的广播传来
	 */
	private static int passivitySteps = 0;
	/**
	 * Kept static, like passivitySteps, so a freshly created day screen shows the last broadcast
	 * values at once through initView.
	 */
	private static int passivityDistances = 0;
	private static int passivityCalories = 0;
	private static int passivityTime = 0;

	private static int sportState = 0;// 0表示静止状态，1表示走路状态，2表示跑步状态

	private static int d14 = 0;// 实时数据标志，为1时更新界面

	private Context mContext;
	private View view;

	// 自定义图表
	public static int DayWeekMonthViewTag = 1;// 日分析、周分析和月分析的Fragment
	/**
	 * 1 is distances, 2 calories, 3 times and 4 steps, matching both the layout inflated in
	 * onCreateView and the selected icon set in initChartView.
	 */
	private static int whichChartView = 1;// 区别哪个图表显示：距离、卡路里、时间、步数
	private DistancesChartView mChartView;
	/**
	 * Uses the same 1 to 4 numbering as whichChartView; onClick skips replacement when the clicked
	 * chart is already current, and the paging buttons use it to choose which header message to
	 * post.
	 */
	private static int currentViewTag = 1;// 区别哪个图表View更新,显示范围取自周、月

	/**
	 * Last computed bar percentages, which exceed 100 once a count passes its target; static so
	 * they survive replacement and are applied again at the end of initView and
	 * updatePassivityRecord.
	 */
	private static int stepsPercent = 0, distancePercent = 0, calPercent = 0,
			timePercent = 0;
	private Button distancesButton, caloriesButton, stepsButton, timesButton;// 统计图类型选择按钮

	private TextView totalDistanceText, totalCaloriesText, totalTimeText,
			totalStepsText;

	private Calendar cal;
	//用于标识是否在界面上
	private boolean isHistoryFragment = true;
	private int day_of_week;

	/**
	 * The chart screen prints these in updateTotal, and the shown code only reads them;
	 * distanceTotal_ is the display copy, scaled for non-CN languages, so distanceTotal itself
	 * stays unscaled.
	 */
	public static int distanceTotal = 0, distanceTotal_ = 0;
	public static int caloriesTotal = 0;
	public static int totalTime = 0;
	public static int stepsTotal = 0;

	// ！！！！接收蓝牙服务模块传来的广播！！！
	private final BroadcastReceiver sportRecordReceiver = new BroadcastReceiver() {
		// Registered only by initView, so it runs only with the day layout, whose views
		// updateSportState and updatePassivityRecord write.
		@Override
		public void onReceive(Context arg0, Intent i) {
			Log.d(TAG, "onReceive()");
			// isHistoryFragment is cleared in onPause, onStop and onDestroy, so a broadcast
			// arriving while the screen is hidden changes nothing, not even the stored counters.
			if (isHistoryFragment) {
				String action = i.getAction();
				if ("com.ralletix.bracelet.service.BLEService".equals(action)) {
					// The sub-action travels in the "action" extra; only ACTION_DATA_UPDATE is
					// handled and every other value falls to default.
					int key = i.getIntExtra("action", 0);
					switch (key) {
					case BLEService.ACTION_DATA_UPDATE:// 实时数据更新
						d14 = i.getIntExtra("d14", 0);
						if (isHistoryFragment) {
							// Only a d14 of 1 refreshes the counters and screen; other values are
							// stored and otherwise ignored.
							if (d14 == 1) {
								passivitySteps = i.getIntExtra("step", 0);

								passivityDistances = i.getIntExtra("distance", 0);
								if (HomeActivity.languageFlag.equals("CN")) {
									passivityDistances = passivityDistances;
								} else {
									// Scaling by 3.28 for non-CN languages puts the value on the
									// 5280-per-unit split used in updatePassivityRecord; for
									// example 1000 becomes 3280.
									passivityDistances = (int) (passivityDistances * 3.28);
								}

								instant_speed = i.getDoubleExtra("instant_speed", 0);

								passivityCalories = i.getIntExtra("calories", 0);

								passivityTime = i.getIntExtra("totalTime", 0);

								sportState = i.getIntExtra("sport_state", 0);

								// The image is set first, then the texts and bars; both read the
								// static fields written just above.
								updateSportState();

								updatePassivityRecord();
								Log.e(TAG, "onReceive(),实时数据更新, passivityDistances == "
										+ passivityDistances);
							}
						}
						break;
					default:
						break;
					}
				}
			}
		}
	};

	private double instant_speed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.e(TAG, "onCreateView(), HomeActivity.dayWeekMonthTag == "
				+ HomeActivity.dayWeekMonthTag);
		mContext = getActivity();
		// Cleared here, so clicks on the new screen cannot replace it again until onResume runs.
		isReplaceView = false;
		// A dayWeekMonthTag of 0 inflates the day screen, and any other value inflates the chart
		// layout picked by whichChartView.
		if (HomeActivity.dayWeekMonthTag == 0) {
			view = inflater.inflate(R.layout.history_fragment, null);
			initView(view);
		} else {
			switch (whichChartView) {
			case 1:
				view = inflater.inflate(R.layout.history_distances, null);
				initChartView(view);
				break;

			case 2:
				view = inflater.inflate(R.layout.history_calories, null);
				initChartView(view);
				break;

			case 3:
				view = inflater.inflate(R.layout.history_times, null);
				initChartView(view);
				break;

			case 4:
				view = inflater.inflate(R.layout.history_steps, null);
				initChartView(view);
				break;
			}
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both layouts need these click listeners; initChartView has already set the radio ones,
		// and setting them again replaces them with the same listener.
		menuButton.setOnClickListener(HistoryFragment.this);
		mRadioBtn1.setOnClickListener(HistoryFragment.this);
		mRadioBtn3.setOnClickListener(HistoryFragment.this);
		mRadioBtn4.setOnClickListener(HistoryFragment.this);
		Log.i(TAG, "onActivityCreated()");
		// Checks the radio for the current mode; in chart mode the checked-change listener from
		// initChartView is already attached, so this also runs onCheckedChanged.
		switch (HomeActivity.dayWeekMonthTag) {
		case 0:
			mRadioBtn1.setChecked(true);
			break;
		case 1:
			mRadioBtn3.setChecked(true);
			break;
		case 2:
			mRadioBtn4.setChecked(true);
			break;
		}

		// The Handler exists only in week/month mode; onResume guards its post with the same test,
		// and the buttons that post from onClick get their listeners only in initChartView.
		if (HomeActivity.dayWeekMonthTag != 0) {
			// 先更新一下左上角和右上角的视图
			updateViewHandler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Messages 1 to 4 all rewrite the date header the same way and then queue
					// updateTotal, differing at most in their logging.
					case updateDistancesRecord:// 距离统计图重新加载
						Log.e(TAG, "handleMessage(),updateDistancesRecord:");
						if (HomeActivity.dayWeekMonthTag == 1) {
							mDate.setText(CalendarUtil.getSundaytDay() + "/"
									+ CalendarUtil.getSaturdayDay());
						} else {
							mDate.setText(CalendarUtil
									.getFirstDayEveryMonth(DistancesChartView.monthTag)
									+ "/"
									+ CalendarUtil
											.getLastDayEveryMonth(DistancesChartView.monthTag));
						}
						// sendEmptyMessageAtTime takes an uptime, and 50 ms after boot is already
						// past, so updateTotal is handled as soon as the queue reaches it.
						updateViewHandler.sendEmptyMessageAtTime(updateTotal, 50);
						break;

					case updateCaloriesRecord:// 卡路里统计图重新加载
						if (HomeActivity.dayWeekMonthTag == 1) {
							mDate.setText(CalendarUtil.getSundaytDay() + "/"
									+ CalendarUtil.getSaturdayDay());
						} else {
							mDate.setText(CalendarUtil
									.getFirstDayEveryMonth(DistancesChartView.monthTag)
									+ "/"
									+ CalendarUtil
											.getLastDayEveryMonth(DistancesChartView.monthTag));
						}
						updateViewHandler.sendEmptyMessageAtTime(updateTotal, 50);
						break;

					case updateTimeRecord:// 时间统计图重新加载
						Log.e(TAG, "handleMessage(),case updateTimeRecord:");
						if (HomeActivity.dayWeekMonthTag == 1) {
							mDate.setText(CalendarUtil.getSundaytDay() + "/"
									+ CalendarUtil.getSaturdayDay());
						} else {
							mDate.setText(CalendarUtil
									.getFirstDayEveryMonth(DistancesChartView.monthTag)
									+ "/"
									+ CalendarUtil
											.getLastDayEveryMonth(DistancesChartView.monthTag));
						}
						updateViewHandler.sendEmptyMessageAtTime(updateTotal, 50);
						break;

					case updateStepsRecord:// 步数统计图重新加载
						Log.e(TAG, "handleMessage(),case updateStepRecord:");
						if (HomeActivity.dayWeekMonthTag == 1) {
							mDate.setText(CalendarUtil.getSundaytDay() + "/"
									+ CalendarUtil.getSaturdayDay());
						} else {
							mDate.setText(CalendarUtil
									.getFirstDayEveryMonth(DistancesChartView.monthTag)
									+ "/"
									+ CalendarUtil
											.getLastDayEveryMonth(DistancesChartView.monthTag));
						}
						updateViewHandler.sendEmptyMessageAtTime(updateTotal, 50);
						break;

					// The display copy is taken afresh from distanceTotal on every refresh, so the
					// 3.28 scale below is applied exactly once per refresh.
					case updateTotal:
						distanceTotal_ = distanceTotal;
						if(HomeActivity.languageFlag.equals("CN")){    
							// At 1000 and above the value splits into thousands plus one tenth
							// digit: 2345 gives "2" with remainder 345, whose first digit makes
							// "2.3"; a remainder under 100 gives ".0", so 2050 shows "2.0". Below
							// 1000 the raw number is shown with the ft_or_mi_unit string.
							if (distanceTotal_ >= 1000) {
								String distance_1 = String.valueOf(distanceTotal_ / 1000);
								String distance_2 = String.valueOf(distanceTotal_ % 1000);
								int distanceRemainder = distanceTotal_ % 1000;
								if (distanceRemainder >= 100) {
									if (distance_2.length() >= 1) {
										distance_2 = "." + distance_2.substring(0, 1);
									}
								} else {
									distance_2 = ".0";
								}
								String distance = distance_1 + distance_2;
								totalDistanceText.setText(distance
										+ mContext.getResources().getString(R.string.mile_km_unit));
							} else {
								totalDistanceText.setText(distanceTotal_
										+ mContext.getResources().getString(R.string.ft_or_mi_unit));
							}
						}else{
							distanceTotal_ = (int)(distanceTotal_*3.28);
							// Feet are shown as miles. A remainder of 528 to 1056 is shown as
							// ".1"; above that, the truncated tenth (remainder / 528). Example:
							// 12000 ft gives 2 miles with remainder 1440, so "2.2".
							if (distanceTotal_ >= 5280) {
								String distance_1 = String.valueOf(distanceTotal_ / 5280);
								String distance_2 = String.valueOf(distanceTotal_ % 5280);
								int distanceRemainder = distanceTotal_ % 5280;
								if (distanceRemainder >= 528 && distanceRemainder <= 1056) {
									if (distance_2.length() >= 1) {
										distance_2 = ".1";
									}
								} else	if (distanceRemainder > 1056) {
									if (distance_2.length() >= 1) {
										distance_2 = "." + (distanceRemainder / 528);
									}
								} else {
									distance_2 = ".0";
								}
								String distance = distance_1 + distance_2;
								totalDistanceText.setText(distance
										+ mContext.getResources().getString(R.string.mile_km_unit));
							} else {
								totalDistanceText.setText(distanceTotal_
										+ mContext.getResources().getString(R.string.ft_or_mi_unit));
							}
						}
						
						
						
						totalCaloriesText.setText(caloriesTotal
								+ mContext.getResources().getString(R.string.calories_unit));

						// Only one unit is shown, and it is truncated: 59 shows seconds, 150 shows
						// 2 minutes and 5400 shows 1 hour; a negative total matches no branch and
						// leaves the previous text.
						if (totalTime >= 0 && totalTime < 60) {
							totalTimeText.setText(totalTime
									+ mContext.getResources().getString(R.string.second));
						} else if (totalTime >= 60 && totalTime < 3600) {
							totalTimeText.setText(totalTime / 60
									+ mContext.getResources().getString(R.string.min_unit));
						} else if (totalTime >= 3600) {
							totalTimeText.setText(totalTime / 3600
									+ mContext.getResources().getString(R.string.hour));
						}

						totalStepsText.setText(stepsTotal
								+ mContext.getResources().getString(R.string.steps));

						break;

					}
					super.handleMessage(msg);
				}
			};
			// Fills the totals once, right after the chart screen is built.
			updateViewHandler.sendEmptyMessageDelayed(updateTotal, 0);
		}

	}

	/**
	 * Message codes for updateViewHandler, posted by onClick and by the handler itself.
	 */
	private final static int updateDistancesRecord = 1;// 更新距离统计图
	private final static int updateCaloriesRecord = 2;// 更新卡路里统计图
	private final static int updateTimeRecord = 3;// 更新时间统计图
	private final static int updateStepsRecord = 4;// 更新步数统计图
	private final static int updateTotal = 6;// 更新距离、卡路里、时间、步数的总计
	private Handler updateViewHandler;

	/**
	 * <p>
	 * 初始化运动记录Layout布局各控件参数
	 * </p>
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void initView(View view) {
		// Kept in ft so that onClick can later commit the replacement; this method builds the day
		// screen.
		ft = getActivity().getSupportFragmentManager().beginTransaction();

		menuButton = (ImageButton) view.findViewById(R.id.back_home_activity_btn);
		mTitle = (TextView) view.findViewById(R.id.history_title);
		mTitle.setText(mContext.getResources().getString(R.string.Activity_History));
		
		mRadioBtn1 = (RadioButton) view.findViewById(R.id.radio_button1);
		mRadioBtn3 = (RadioButton) view.findViewById(R.id.radio_button3);
		mRadioBtn4 = (RadioButton) view.findViewById(R.id.radio_button4);

		sportStateImg = (ImageView) view
				.findViewById(R.id.record_step_state_history);
		mStepsBar = (ColorProgressBar2) view
				.findViewById(R.id.colorProgressBar2_step_history);
		mDistanceBar = (ColorProgressBar2) view
				.findViewById(R.id.colorProgressBar2_distance_history);
		mCalBar = (ColorProgressBar2) view
				.findViewById(R.id.colorProgressBar2_cal_history);
		mTimeBar = (ColorProgressBar2) view
				.findViewById(R.id.colorProgressBar2_time_history);

		sportStateImg.setBackgroundResource(R.drawable.record_step_stop);
		mStepsBar.setProgressColor(mContext.getResources().getColor(R.color.step_text_color));
		mStepsBar.setCircleColor(mContext.getResources().getColor(R.color.step_text_color));
		mStepsBar.setCircleRradius(56);
		mStepsBar.setCircleTextSize(25);

		mDistanceBar.setProgressColor(mContext.getResources().getColor(R.color.distance_text_color));
		mDistanceBar.setCircleColor(mContext.getResources().getColor(R.color.distance_text_color));
		mDistanceBar.setCircleRradius(46);
		mDistanceBar.setCircleTextSize(24);

		mCalBar.setProgressColor(mContext.getResources().getColor(R.color.cal_text_color));
		mCalBar.setCircleColor(mContext.getResources().getColor(R.color.cal_text_color));
		mCalBar.setCircleRradius(46);
		mCalBar.setCircleTextSize(24);

		mTimeBar.setProgressColor(mContext.getResources().getColor(R.color.time_text_color));
		mTimeBar.setCircleColor(mContext.getResources().getColor(R.color.time_text_color));
		mTimeBar.setCircleRradius(46);
		mTimeBar.setCircleTextSize(24);

		mStepsBar.setMax(100);
		mCalBar.setMax(100);
		mDistanceBar.setMax(100);
		mTimeBar.setMax(100);

		// Each percentage is count / target * 100 in float, truncated to int: 4500 steps against a
		// target of 10000 gives 45. A zero target sets 0 to avoid dividing by zero, and a negative
		// target matches neither branch.
		if (HomeActivity.OneDayStepsTargetValue == 0) {// 避免除数为0时,应用退出
			mStepsBar.setProgress(0);
		} else if (HomeActivity.OneDayStepsTargetValue >= 0) {
			stepsPercent = (int) ((float) passivitySteps / HomeActivity.OneDayStepsTargetValue * 100);
			mStepsBar.setProgress(stepsPercent);
		}

		if (HomeActivity.OneDayCaloriesTargetValue == 0) {// 避免除数为0时,应用退出
			mCalBar.setProgress(0);
		} else if (HomeActivity.OneDayCaloriesTargetValue >= 0) {
			calPercent = (int) ((float) passivityCalories / HomeActivity.OneDayCaloriesTargetValue * 100);
			mCalBar.setProgress(calPercent);
		}

		// The distance target is multiplied by 1000 for CN and by 5280 otherwise to match the
		// scale of passivityDistances: 2345 against a CN target of 5 gives 2345 / 5000 * 100 = 46.
		if (HomeActivity.OneDayDistanceTargetValue == 0) {// 避免除数为0时,应用退出
			mDistanceBar.setProgress(0);
		} else if (HomeActivity.OneDayDistanceTargetValue > 0) {
			
			
			if(HomeActivity.languageFlag.equals("CN")){ 
				distancePercent = (int) (((float) passivityDistances / 
						(HomeActivity.OneDayDistanceTargetValue*1000)) * 100);	
			}else{
				distancePercent = (int) (((float) passivityDistances / 
						(HomeActivity.OneDayDistanceTargetValue*5280)) * 100);	
			}
			mDistanceBar.setProgress(distancePercent);
		}

		if (HomeActivity.OneDayTimeTargetValue == 0) {// 避免除数为0时,应用退出
			mTimeBar.setProgress(0);
		} else if (HomeActivity.OneDayTimeTargetValue >= 0) {
				// The target is multiplied by 60 because passivityTime is handled as seconds in
				// this class: 900 against a target of 30 gives 50.
				timePercent = (int) ((float) passivityTime / (HomeActivity.OneDayTimeTargetValue*60) * 100);
			Log.i(TAG, "timePercent == " + timePercent);
			mTimeBar.setProgress(timePercent);
		}

		// Applies the static percentages again, so a bar whose target is zero or negative shows
		// the value left by an earlier computation, or 0 if there was none.
		mStepsBar.setProgress(stepsPercent);
		mCalBar.setProgress(calPercent);
		mDistanceBar.setProgress(distancePercent);
		mTimeBar.setProgress(timePercent);

		// These must be found before updatePassivityRecord below, which writes to them.
		sportSteps = (TextView) view.findViewById(R.id.sport_data_text1);
		sportDistances = (TextView) view.findViewById(R.id.sport_data_text2);
		sportCalories = (TextView) view.findViewById(R.id.sport_data_text3);
		sportTime = (TextView) view.findViewById(R.id.sport_data_text4);

		// 注册广播接收器
		IntentFilter intentFilter = new IntentFilter(
				"com.ralletix.bracelet.service.BLEService");
		// Registered only in day mode; the flag tells onDestroy to unregister it.
		mContext.registerReceiver(sportRecordReceiver, intentFilter);
		HomeActivity.isRegisterReceiverHistoryFragment = true;
		Log.d(TAG, "注册蓝牙服务的广播接收器 ：mBleStateReceiver");

		// Building the day screen sets the shared mode to day, so onActivityCreated of this
		// instance checks the day radio.
		HomeActivity.dayWeekMonthTag = 0;

		// Fills the texts and bars from the stored counters, so the screen is current before the
		// next broadcast arrives.
		updatePassivityRecord();

		HomeActivity.isInit = true;
	}

	/**
	 * Builds the week/month screen: it finds the totals views and chart selectors, marks the
	 * selected icon, writes the date header and attaches all listeners, but it does not register
	 * the broadcast receiver.
	 */
	private void initChartView(View view) {
		ft = getActivity().getSupportFragmentManager().beginTransaction();

		menuButton = (ImageButton) view.findViewById(R.id.back_home_activity_btn);
		mRadioBtn1 = (RadioButton) view.findViewById(R.id.radio_button1);
		mRadioBtn3 = (RadioButton) view.findViewById(R.id.radio_button3);
		mRadioBtn4 = (RadioButton) view.findViewById(R.id.radio_button4);

		totalDistanceText = (TextView) view
				.findViewById(R.id.total_distance_history_record);
		totalCaloriesText = (TextView) view
				.findViewById(R.id.total_calories_history_record);
		totalTimeText = (TextView) view.findViewById(R.id.total_time_history_record);
		totalStepsText = (TextView) view
				.findViewById(R.id.total_steps_history_record);

		distancesButton = (Button) view.findViewById(R.id.distances_btn_id);
		caloriesButton = (Button) view.findViewById(R.id.calories_btn_id);
		timesButton = (Button) view.findViewById(R.id.time_btn_id);
		stepsButton = (Button) view.findViewById(R.id.steps_btn_id);

		switch (whichChartView) {
		case 1:
			distancesButton
					.setBackgroundResource(R.drawable.history_distance_icon_selected);
			caloriesButton
					.setBackgroundResource(R.drawable.history_cal_icon_not_selected);
			timesButton
					.setBackgroundResource(R.drawable.history_time_icon_not_selected);
			stepsButton
					.setBackgroundResource(R.drawable.history_steps_icon_not_selected);
			break;

		case 2:
			caloriesButton
					.setBackgroundResource(R.drawable.history_cal_icon_selected);
			distancesButton
					.setBackgroundResource(R.drawable.history_distance_icon_not_selected);
			timesButton
					.setBackgroundResource(R.drawable.history_time_icon_not_selected);
			stepsButton
					.setBackgroundResource(R.drawable.history_steps_icon_not_selected);
			break;

		case 3:
			timesButton.setBackgroundResource(R.drawable.history_time_icon_selected);
			distancesButton
					.setBackgroundResource(R.drawable.history_distance_icon_not_selected);
			caloriesButton
					.setBackgroundResource(R.drawable.history_cal_icon_not_selected);
			stepsButton
					.setBackgroundResource(R.drawable.history_steps_icon_not_selected);
			break;

		case 4:
			stepsButton.setBackgroundResource(R.drawable.history_steps_icon_selected);
			timesButton
					.setBackgroundResource(R.drawable.history_time_icon_not_selected);
			distancesButton
					.setBackgroundResource(R.drawable.history_distance_icon_not_selected);
			caloriesButton
					.setBackgroundResource(R.drawable.history_cal_icon_not_selected);
			break;
		}

		mLeftBtn = (ImageButton) view.findViewById(R.id.last_week_btn);
		mRightBtn = (ImageButton) view.findViewById(R.id.next_week_btn_id);
		mDate = (TextView) view.findViewById(R.id.selected_date);
		// Week mode joins CalendarUtil's Sunday and Saturday days with "/", and month mode joins
		// the first and last day for DistancesChartView.monthTag; only that class's tag is read
		// because the paging buttons move all four chart classes' tags together.
		if (HomeActivity.dayWeekMonthTag == 1) {
			mDate.setText(CalendarUtil.getSundaytDay() + "/"
					+ CalendarUtil.getSaturdayDay());
			Log.e(TAG, "DistancesChartView.weekTag == " + DistancesChartView.weekTag);
		} else {
			mDate.setText(CalendarUtil
					.getFirstDayEveryMonth(DistancesChartView.monthTag)
					+ "/"
					+ CalendarUtil.getLastDayEveryMonth(DistancesChartView.monthTag));
		}

		distancesButton.setOnClickListener(this);
		caloriesButton.setOnClickListener(this);
		timesButton.setOnClickListener(this);
		stepsButton.setOnClickListener(this);
		// The radios get both listeners: onCheckedChanged records the mode and onClick performs
		// the replacement.
		mRadioBtn1.setOnCheckedChangeListener(this);
		mRadioBtn3.setOnCheckedChangeListener(this);
		mRadioBtn4.setOnCheckedChangeListener(this);
		mRadioBtn1.setOnClickListener(this);
		mRadioBtn3.setOnClickListener(this);
		mRadioBtn4.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Allows replacement again and re-enables broadcast handling now that this screen is
		// visible.
		isReplaceView = true;
		//用于标识是否在界面上
		isHistoryFragment = true;
		Log.e(TAG, "11111111111onResume(), DayWeekMonthViewTag ==" + DayWeekMonthViewTag);

		cal = Calendar.getInstance();
		System.out.println("今天的日期: " + cal.getTime());
		// Calendar.SUNDAY is 1 and MONDAY is 2, so subtracting 2 counts the days since Monday: a
		// Wednesday gives 2 and moves back to Monday, then adding 6 reaches Sunday; on a Sunday
		// the offset is -1, so the date moves forward to the next Monday. These dates are only
		// printed.
		day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 2;
		cal.add(Calendar.DATE, -day_of_week);
		System.out.println("本周第一天: " + cal.getTime());
		cal.add(Calendar.DATE, 6);
		System.out.println("本周末: " + cal.getTime());

		if (HomeActivity.dayWeekMonthTag != 0) {
			// A second totals refresh, one second after resuming, in chart mode only.
			updateViewHandler.sendEmptyMessageDelayed(updateTotal, 1000);
		}
		
		isHistoryFragment = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause()");
		//用于标识是否在界面上
		isHistoryFragment = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		//用于标识是否在界面上
		isHistoryFragment = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy()");
		//用于标识是否在界面上
		isHistoryFragment = false;
		// Unregisters only when initView registered the receiver, and clears the shared flag so a
		// later instance's onDestroy does not unregister it again.
		if (HomeActivity.isRegisterReceiverHistoryFragment) {
			Log.e(TAG, "onDestroy(),isRegisterReceiver 2222== "
					+ HomeActivity.isRegisterReceiverHistoryFragment);
			mContext.unregisterReceiver(sportRecordReceiver);
			HomeActivity.isRegisterReceiverHistoryFragment = false;
		}
	}

	/**
	 * <p>
	 * 更新被动记录详情的显示及各进度条
	 * </p>
	 * 
	 */
	public void updatePassivityRecord() {
		// Writes the day layout's views, so it is called only from initView and from the receiver,
		// which exists only in day mode.
		Log.d(TAG, "updatePastRecord()");
		sportSteps.setText(String.valueOf(passivitySteps)
				+ mContext.getResources().getString(R.string.steps));
		sportCalories.setText(String.valueOf(passivityCalories)
						+ mContext.getResources().getString(R.string.calories));

		if (passivityTime == 0) {
			sportTime.setText("0" + mContext.getResources().getString(R.string.second));
		} else {
			sportTime.setText(Tools.secondFormat(passivityTime));
		}
		

		
		if(HomeActivity.languageFlag.equals("CN")){ 
			// CN example: 12750 gives "12" with remainder 750, so "12.7"; 5030 has a remainder
			// under 100 and shows "5.0".
			if (passivityDistances >= 1000) {
				Log.e(TAG, "if(passivityDistances>=1000),passivityDistances == "
						+ passivityDistances);
				String distance_1 = String.valueOf(passivityDistances / 1000);
				String distance_2 = String.valueOf(passivityDistances % 1000);
				int distanceRemainder = passivityDistances % 1000;
				Log.e(TAG, "if(passivityDistances>=1000),distanceRemainder == "
						+ distanceRemainder);
				if (distanceRemainder >= 100) {
					if (distance_2.length() >= 1) {
						distance_2 = "." + distance_2.substring(0, 1);
					}
				} else {
					distance_2 = ".0";
				}
				String distance = distance_1 + distance_2;
				sportDistances.setText(distance
						+ mContext.getResources().getString(R.string.mile_or_km));
			} else {
				sportDistances.setText(String.valueOf(passivityDistances)
						+ mContext.getResources().getString(R.string.ft_or_mi_unit));
			}
		}else{
			
			// passivityDistances was already scaled by 3.28 in the receiver. Example: 7000 gives 1
			// with remainder 1720, and 1720 / 528 = 3 makes "1.3"; a remainder of 600 makes ".1"
			// and one of 300 makes ".0".
			if (passivityDistances >= 5280) {
				Log.e(TAG, "if(passivityDistances>=5280),passivityDistances == "
						+ passivityDistances);
				String distance_1 = String.valueOf(passivityDistances / 5280);
				String distance_2 = String.valueOf(passivityDistances % 5280);
				int distanceRemainder = passivityDistances % 5280;
				Log.e(TAG, "if(passivityDistances>=5280),distanceRemainder == "
						+ distanceRemainder);
				if (distanceRemainder >= 528 && distanceRemainder <= 1056) {
					if (distance_2.length() >= 1) {
						distance_2 = ".1";
					}
				} else	if (distanceRemainder >1056) {
					if (distance_2.length() >= 1) {
						distance_2 = "." + (distanceRemainder / 528);
					}
				} else {
					distance_2 = ".0";
				}
				Log.e(TAG, "distance_1 == "
						+ distance_1);
				Log.e(TAG, "distance_2 == "
						+ distance_2);
				String distance = distance_1 + distance_2;
				sportDistances.setText(distance
						+ mContext.getResources().getString(R.string.mile_or_km));
			} else {
				sportDistances.setText(String.valueOf(passivityDistances)
						+ getResources().getString(R.string.ft_or_mi_unit));
			}
		}
		
		

		// Uses the same percentage rules as initView, recomputed after every broadcast.
		if (HomeActivity.OneDayStepsTargetValue == 0) {// 避免除数为0时,应用退出
			mStepsBar.setProgress(0);
		} else if (HomeActivity.OneDayStepsTargetValue >= 0) {
			stepsPercent = (int) ((float) passivitySteps / HomeActivity.OneDayStepsTargetValue * 100);
			mStepsBar.setProgress(stepsPercent);
		}

		if (HomeActivity.OneDayCaloriesTargetValue == 0) {// 避免除数为0时,应用退出
			mCalBar.setProgress(0);
		} else if (HomeActivity.OneDayCaloriesTargetValue >= 0) {
			calPercent = (int) ((float) passivityCalories / HomeActivity.OneDayCaloriesTargetValue * 100);
			mCalBar.setProgress(calPercent);
		}

		if (HomeActivity.OneDayDistanceTargetValue == 0) {// 避免除数为0时,应用退出
			mDistanceBar.setProgress(0);
		} else if (HomeActivity.OneDayDistanceTargetValue > 0) {
			
			
			if(HomeActivity.languageFlag.equals("CN")){ 
				distancePercent = (int) (((float) passivityDistances / 
						(HomeActivity.OneDayDistanceTargetValue*1000)) * 100);	
			}else{
				distancePercent = (int) (((float) passivityDistances / 
						(HomeActivity.OneDayDistanceTargetValue*5280)) * 100);	
			}
			mDistanceBar.setProgress(distancePercent);
		}
		

		if (HomeActivity.OneDayTimeTargetValue == 0) {// 避免除数为0时,应用退出
			mTimeBar.setProgress(0);
		} else if (HomeActivity.OneDayTimeTargetValue >= 0) {
			timePercent = (int) ((float) passivityTime / (HomeActivity.OneDayTimeTargetValue*60) * 100);
			Log.i(TAG, "timePercent == " + timePercent);
			mTimeBar.setProgress(timePercent);
		}

		mStepsBar.setProgress(stepsPercent);
		mCalBar.setProgress(calPercent);
		mDistanceBar.setProgress(distancePercent);
		mTimeBar.setProgress(timePercent);
	}

	/**
	 * <p>
	 * 更新运动类型
	 * </p>
	 * 
	 */
	private void updateSportState() {
		// Any value outside 0 to 2 leaves the current image unchanged.
		switch (sportState) {
		case 0:
			sportStateImg.setBackgroundResource(R.drawable.record_step_stop);
			break;

		case 1:// 走路
			sportStateImg.setBackgroundResource(R.drawable.record_step_walk);
			break;

		case 2:// 跑步
			sportStateImg.setBackgroundResource(R.drawable.record_step_run);
			break;
		}
	}

	/**
	 * 布局界面上单选Button的选中状态监听
	 */
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		Log.e(TAG, "onCheckedChanged(),isChekced == " + isChecked);
		// radio_button1 records day only when it becomes checked, while radio_button3 and
		// radio_button4 write their mode on any change, checked or unchecked.
		switch (btn.getId()) {
		// 运动记录Fragment
		case R.id.radio_button1:
			Log.e(TAG, "onCheckedChanged,case R.id.radio_button1:");
			if (isChecked) {// 选中日分析
				HomeActivity.dayWeekMonthTag = 0;
			}
			break;

		case R.id.radio_button3:
			Log.e(TAG, "onCheckedChanged,case R.id.radio_button3:");
			HomeActivity.dayWeekMonthTag = 1;
			break;

		case R.id.radio_button4:
			Log.e(TAG, "onCheckedChanged,case R.id.radio_button4:");
			HomeActivity.dayWeekMonthTag = 2;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 运动记录Fragment
		case R.id.back_home_activity_btn:
			HomeActivity mActivity = (HomeActivity) HistoryFragment.this
					.getActivity();
			mActivity.showLeft();
			break;
		case R.id.radio_button1:
			Log.i(TAG, "onClick(),case R.id.radio2_button1:");
			// Replaces only when the recorded screen differs and replacement is allowed; commit
			// runs asynchronously, so the new instance's onCreateView sees the dayWeekMonthTag set
			// just below.
			if (1 != DayWeekMonthViewTag && isReplaceView) {
				HistoryFragment dayHistoryFragment = new HistoryFragment();
				ft.replace(R.id.center_frame, dayHistoryFragment);//中间替换framlayout中日统计图
				ft.commit();
			}
			DayWeekMonthViewTag = 1;
			HomeActivity.dayWeekMonthTag = 0;
			break;

		case R.id.radio_button3:
			Log.i(TAG, "onClick(),case R.id.radio2_button3:");
			if (2 != DayWeekMonthViewTag && isReplaceView) {
				HistoryFragment weekHistoryFragment = new HistoryFragment();
				ft.replace(R.id.center_frame, weekHistoryFragment);
				ft.commit();
				// Clearing the flag keeps ft from being committed a second time until a resumed
				// instance sets it again.
				isReplaceView = false;
			}
			DayWeekMonthViewTag = 2;
			HomeActivity.dayWeekMonthTag = 1;
			break;

		case R.id.radio_button4:
			Log.i(TAG, "onClick(),case R.id.radio2_button4:");
			if (3 != DayWeekMonthViewTag && isReplaceView) {
				HistoryFragment monthHistoryFragment = new HistoryFragment();
				ft.replace(R.id.center_frame, monthHistoryFragment);
				ft.commit();
				isReplaceView = false;
			}
			DayWeekMonthViewTag = 3;
			HomeActivity.dayWeekMonthTag = 2;
			break;

		case R.id.distances_btn_id:
			Log.e(TAG, "onClick(),case R.id.distances_btn_id:");
			// The selector click sets whichChartView in the same step as the commit, and because
			// the commit runs later the new instance inflates the chosen chart layout.
			if (currentViewTag != 1 && isReplaceView) {// 当前界面不是距离统计图，就替换Fragment,进行Fragment的更新
				HistoryFragment mHistoryFragment1 = new HistoryFragment();
				ft.replace(R.id.center_frame, mHistoryFragment1);
				ft.commit();
				isReplaceView = false;
			}
			currentViewTag = 1;
			whichChartView = 1;
			// 距离统计图重新加载
			updateViewHandler.sendEmptyMessageAtTime(updateDistancesRecord, 20);
			break;

		case R.id.calories_btn_id:
			Log.e(TAG, "onClick(),case R.id.calories_btn_id:");
			if (currentViewTag != 2 && isReplaceView) {
				HistoryFragment mHistoryFragment2 = new HistoryFragment();
				ft.replace(R.id.center_frame, mHistoryFragment2);
				ft.commit();
				isReplaceView = false;
			}
			currentViewTag = 2;
			whichChartView = 2;
			updateViewHandler.sendEmptyMessageAtTime(updateCaloriesRecord, 20);
			break;

		case R.id.time_btn_id:
			Log.e(TAG, "onClick(),case R.id.time_btn_id:");
			if (currentViewTag != 3 && isReplaceView) {
				HistoryFragment mHistoryFragment3 = new HistoryFragment();
				ft.replace(R.id.center_frame, mHistoryFragment3);
				ft.commit();
				isReplaceView = false;
			}
			currentViewTag = 3;
			whichChartView = 3;
			updateViewHandler.sendEmptyMessageAtTime(updateTimeRecord, 20);
			break;

		case R.id.steps_btn_id:
			Log.e(TAG, "onClick(),case R.id.steps_btn_id:");
			if (currentViewTag != 4 && isReplaceView) {
				HistoryFragment mHistoryFragment4 = new HistoryFragment();
				ft.replace(R.id.center_frame, mHistoryFragment4);
				ft.commit();
				isReplaceView = false;
			}
			currentViewTag = 4;
			whichChartView = 4;
			updateViewHandler.sendEmptyMessageAtTime(updateStepsRecord, 20);
			break;

		/**** 按周或月切换到上一页 ****/
		case R.id.last_week_btn:
			// 运动统计图重画
			Log.e(TAG, "onClick(),case R.id.distances_left_btn1:");
			// Week mode moves the week tag and any other mode moves the month tag, on all four
			// chart classes together, so whichever chart is shown next uses the same period.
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
			// Posts the header message for the chart on screen, so the date range follows the new
			// tag.
			switch (currentViewTag) {
			case 1:// 距离统计图重新加载
				updateViewHandler.sendEmptyMessageAtTime(updateDistancesRecord, 20);
				break;

			case 2:// 卡路里统计图重新加载
				updateViewHandler.sendEmptyMessageAtTime(updateCaloriesRecord, 20);
				break;

			case 3:// 时间统计图重新加载
				updateViewHandler.sendEmptyMessageAtTime(updateTimeRecord, 20);
				break;

			case 4:// 步数统计图重新加载
				updateViewHandler.sendEmptyMessageAtTime(updateStepsRecord, 20);
				break;
			}
			// Replacing rebuilds the chart screen after the tags change; without an allowed
			// replacement only the header and totals refresh.
			if (isReplaceView) {
				HistoryFragment lastHistoryFragment = new HistoryFragment();
				ft.replace(R.id.center_frame, lastHistoryFragment);
				ft.commit();
				isReplaceView = false;
			}

			break;
		case R.id.next_week_btn_id:
			Log.e(TAG, "onClick(),case R.id.next_week_btn:");
			// Mirrors the previous-page branch, moving every tag forward by one.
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
			case 1:// 距离统计图重新加载
				updateViewHandler.sendEmptyMessageAtTime(updateDistancesRecord, 20);
				break;

			case 2:// 卡路里统计图重新加载
				updateViewHandler.sendEmptyMessageAtTime(updateCaloriesRecord, 20);
				break;

			case 3:// 时间统计图重新加载
				updateViewHandler.sendEmptyMessageAtTime(updateTimeRecord, 20);
				break;

			case 4:// 步数统计图重新加载
				updateViewHandler.sendEmptyMessageAtTime(updateStepsRecord, 20);
				break;
			}
			if (isReplaceView) {
				HistoryFragment nextHistoryFragment = new HistoryFragment();
				ft.replace(R.id.center_frame, nextHistoryFragment);
				ft.commit();
				isReplaceView = false;
			}

			break;
		}
	}
}
