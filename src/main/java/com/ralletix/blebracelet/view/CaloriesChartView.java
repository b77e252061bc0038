/*
 * Draws a calorie history chart with white grid lines. Rows are labelled in steps of 1000, and
 * columns are weekdays or days of the month. An orange dot is plotted for each daily record, and
 * the same pass sums calories, distance, time and steps into static totals on
 * HistoryRecordActivity and HistoryFragment. HomeActivity.dayWeekMonthTag picks the mode: 1 is
 * week and 2 is month. Any other value draws only the background. onDraw copies HomeActivity's
 * per-day lists into static arrays and draws the grid, which sets scaleValue. It then calls the
 * week or month plotting method, which reads those arrays, scaleValue and canvas1. The static
 * weekTag and monthTag choose which period is shown.
 */
package com.ralletix.blebracelet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralletix.blebracelet.HistoryRecordActivity;
import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.util.CalendarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Most chart state is static, so all instances share the record arrays, period tags and last
 * canvas, and a second chart drawn afterwards overwrites them.
 */
@SuppressLint("DrawAllocation")
public class CaloriesChartView extends View {
	private CalendarUtil calendar;
	private HashMap<Integer, Double> map;
	private ArrayList<Integer> dlk;
	private Point mSelectedPoint;

	private Point[] mPoints = new Point[100];
	private Context context 			= null;
	/**
	 * Holds the canvas of the latest onDraw. The plotting methods draw onto it, so they only
	 * render correctly when called from inside that onDraw.
	 */
	private static Canvas canvas1 		= null;
	/**
	 * Pixel height of 1000 units, taken as the gap between grid rows 1 and 2. With bheight 400 the
	 * gap is 400/5+16 = 96, so 1000 cal sits 96 px above the baseline.
	 */
	private int scaleValue 				= 0;
	private Mstyle mstyle 				= Mstyle.Line;
	private static final String TAG 	= "CaloriesChartView";
	private static int width 			= 0;
	private static int days 			= 0;
	private String xText;
	private String ystr 				= "";
	/**
	 * Zero means unset. The first onDraw sets it to height minus marginb, and later draws keep
	 * that value even if the view is resized.
	 */
	private int bheight 				= 0;
	private int totalvalue 				= 30;
	private int pjvalue 				= 4;
	private int margint 				= 14;
	private int marginb 				= 50;
	private int c 						= 0;
	private int resid 					= 0;
	private Boolean is_X_LineShow 		= true;
	private Boolean is_Y_LineShow 		= true;
	/**
	 * Number of records copied in the last onDraw. If HomeActivity's calorie list is null, the
	 * values from the previous draw remain.
	 */
	private static int recordCounts 	= 0;
	/**
	 * The plotting code treats index recordCounts-1 as the newest day and index recordCounts-j as
	 * j records back.
	 */
	private static int[] totalConsumedCalories;
	private static int[] totalDistances;
	
	private static int[] totalTimes;
	private static int[] totalSteps;
	
	public static final int RECT_SIZE 	= 10;
	/**
	 * Period offset: 0 is the current week, and each step below zero moves the plotted window 7
	 * records back. Positive values plot nothing and leave the totals at zero.
	 */
	public static int weekTag 			= 0;
	/**
	 * 0 is the current month. Any other value makes onDraw use getPreviousMonthEndDay(monthTag) as
	 * the number of day columns.
	 */
	public static int monthTag 			= 0;
	/**
	 * 30dp converted to pixels on each draw, and subtracted from the width when spacing columns.
	 */
	private static int blwidh 			= 0;
	private static int todayDayOfWeek 	= 0;
	private static int lastMonthDays 	= 0;
	private static int todayDay 		= 0;

	public enum Mstyle {
		Line, Curve
	}

	public CaloriesChartView(Context context) {
		super(context);
		this.context = context;
	}

	public CaloriesChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CaloriesChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Only stores the values and triggers no redraw. In week mode onDraw overwrites xText with
	 * weekday names.
	 */
	public void setTuView(HashMap<Integer, Double> map, int totalvalue,
			int pjvalue, String xstr, String ystr, Boolean is_X_LineShow, Boolean is_Y_LineShow) {
		this.map 			= map;
		this.totalvalue 	= totalvalue;
		this.pjvalue 		= pjvalue;
		this.xText 		= xstr;
		this.ystr 			= ystr;
		this.is_X_LineShow 	= is_X_LineShow;
		this.is_Y_LineShow 	= is_Y_LineShow;
	}
	
	/**
	 * Each draw re-reads the calendar values, copies the records, draws the grid and then plots
	 * the points. The plotting has to come last because it depends on scaleValue, which the grid
	 * loop computes.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas1 			= canvas;
		
		// The column count is the current month's last day, or for any nonzero monthTag the end
		// day of that other month.
		days 				= CalendarUtil.getLastDaysOfMonth();
		lastMonthDays 		= CalendarUtil.getPreviousMonthEndDay(monthTag);
		todayDayOfWeek 		= HomeActivity.dayOfWeek;
		
		Log.e(TAG, "todayDayOfWeek == "+todayDayOfWeek);
		
		if(monthTag != 0){
			days 	= lastMonthDays;
		}
		
		// A nonzero colour or resource id is reapplied as the background on every draw.
		if (c != 0) {
			setbg(c);
		}
		if (resid != 0) {
			this.setBackgroundResource(resid);
		}
		// The ascending keys of map, or null when no map is set. The grid and dots do not use
		// them.
		dlk 		= getIntFromMap(map);
		int height 	= this.getHeight();
		
		// The total height of the y-axis
		if (bheight == 0) {
			bheight 	= height - marginb;
		}
		Log.e(TAG, "height == "+height);
		Log.e(TAG, "bheight == "+bheight);
		width 		= this.getWidth();
		Log.i(TAG, "getWidth() == "+this.getWidth());
		
		// Example: at density 3.0 this is 90 px.
		blwidh 		= dip2px(context, 30);
		// Number of horizontal grid lines
		int pjsize 	= 5;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.STROKE);
		
		ArrayList<Integer> totalConsumedCaloriesList = new ArrayList<Integer>();
		
		Log.e(TAG, "HomeActivity.consumedCaloriesOneDay == "+HomeActivity.consumedCaloriesOneDay);
		
		// New int arrays start at zero, so when the distance, time or step list is shorter than
		// the calorie list, the missing days count as 0.
		if (HomeActivity.consumedCaloriesOneDay != null) {
			recordCounts 		= HomeActivity.consumedCaloriesOneDay.size();
			totalDistances 		= new int[recordCounts];
			totalConsumedCalories = new int[recordCounts];
			
			totalTimes 		= new int[recordCounts];
			totalSteps 		= new int[recordCounts];
			
			for (int i = 0; i < HomeActivity.consumedCaloriesOneDay.size(); i++) {
				Log.i(TAG, "HomeActivity.consumedCaloriesOneDay[" + i + "] ==  "
						+ HomeActivity.consumedCaloriesOneDay.get(i));
				
				totalConsumedCalories[i] 	= HomeActivity.consumedCaloriesOneDay.get(i);
				if (HomeActivity.totalDistancesOneDay.size() > 0) {
					if(HomeActivity.totalDistancesOneDay.size() > i){
						totalDistances[i] 	= HomeActivity.totalDistancesOneDay.get(i);
					}
				}
				
				if (HomeActivity.totalTimeOneDay.size() > 0) {
					if(HomeActivity.totalTimeOneDay.size() > i){
						totalTimes[i] 	= HomeActivity.totalTimeOneDay.get(i);
					}
				}
				
				if (HomeActivity.totalStepsOneDay.size() > 0) {
					if(HomeActivity.totalStepsOneDay.size() > i){
						totalSteps[i] 	= HomeActivity.totalStepsOneDay.get(i);
					}
				}
			}
		}

		Log.i(TAG, "HistoryFragment.dayWeekMonthTag == "+HomeActivity.dayWeekMonthTag);
		// Week mode: five rows and seven day columns.
		if (HomeActivity.dayWeekMonthTag == 1) {
			for (int i = 0; i < pjsize; i++) {
				if (i == 0) {
					paint.setColor(Color.WHITE);
				} else {
					paint.setColor(Color.WHITE);
				}

				if (is_X_LineShow || i == 0) {
					// Row y = bheight - (bheight/5+16)*i + margint, with integer division. With
					// bheight 400 and margint 14, i=0 gives 414, i=1 gives 318 and i=4 gives 30.
					canvas.drawLine(70, bheight - ((bheight/pjsize)+16) * i + margint, width, bheight - ((bheight/pjsize)+16)* i + margint,		paint);
					Log.e(TAG, "Y coordinate == "+(bheight - ((bheight/pjsize)+16)* i + margint));
				}

				// After i=2, scaleValue holds y(1) - y(2), which is the row gap (96 in the
				// example), so the dots line up with the 1000-step labels.
				if (i == 1) {
					scaleValue = bheight - ((bheight/pjsize)+16) * i + margint;
					Log.e(TAG, "scaleValue 1 == "+scaleValue);
				} else if (2 == i) {
					scaleValue -=  bheight - ((bheight/pjsize)+16) * i + margint;
					Log.e(TAG, "scaleValue 2 == "+scaleValue);
				}

				// Labels read i*1000 followed by ystr, for example 0, 1000 and so on up to 4000.
				drawline(i * 1000 + ystr, 36, bheight - ((bheight/pjsize)+16)* i + margint, canvas);
				
				if(i == 4){
					// Its 30 instead of 16 per row puts the unit label (30-16)*4 = 56 px above the
					// top value label.
					drawline("cal", 36, bheight - ((bheight/pjsize)+30)* i + margint, canvas);
				}
			}

			// Eight lines border seven columns. Only the first seven get a label, because i=7 is
			// skipped below.
			for (int i = 0; i < 8; i++) {
				if (i == 0) {
					paint.setColor(Color.WHITE);
				} else {
					paint.setColor(Color.WHITE);
				}

				if (is_Y_LineShow || i == 0) {
					Log.d(TAG, "(bheight + margint) == " + (bheight + margint));

					// Column x = (width - blwidh - 10)/7*i + 70. With width 1080 and blwidh 90,
					// each column is 140 px wide, giving x = 70, 210, up to 1050.
					canvas.drawLine((width - blwidh -10)/ 7 * i + 70, bheight + margint, (width - blwidh -10)/ 7 * i + 70, margint, paint);
				}
				// A languageFlag of "CN" selects Chinese weekday names; any other value selects
				// English abbreviations. Column 0 is Sunday.
				if (HomeActivity.languageFlag.equals("CN")) {
					if (i == 0) {
						xText = "星期日";
					}else if (i == 1) {
						xText = "星期一";
					}else if (i == 2) {
						xText = "星期二";
					}else if (i == 3) {
						xText = "星期三";
					}else if (i == 4) {
						xText = "星期四";
					}else if (i == 5) {
						xText = "星期五";
					}else if (i == 6) {
						xText = "星期六";
					}
				} else {
					if (i == 0) {
						xText = "Sun";
					}else if (i == 1) {
						xText = "Mon";
					}else if (i == 2) {
						xText = "Tue";
					}else if (i == 3) {
						xText = "Wed";
					}else if (i == 4) {
						xText = "Thu";
					}else if (i == 5) {
						xText = "Fri";
					}else if (i == 6) {
						xText = "Sat";
					}
				}

				if (i != 7) {
					// Shifting by 68 px centres the label roughly inside a 140 px column.
					drawline(xText, (width - blwidh -10)/ 7 * i + 70 + 68, bheight	+ 47, canvas);
				}

			}
			Log.e(TAG, "week2 weekTag  == "+weekTag);
			// Runs after the grid so that scaleValue is already set.
			getEevreyWeekCalories();
		}
		
		// Month mode uses the same rows, with the left edge at 50 and the labels at 25.
		if (HomeActivity.dayWeekMonthTag == 2) {
			for (int i = 0; i < pjsize; i++) {
				if (i == 0) {
					paint.setColor(Color.WHITE);
				} else {
					paint.setColor(Color.WHITE);
				}

				if (is_X_LineShow || i == 0) {
					canvas.drawLine(50, bheight - ((bheight/pjsize)+16) * i + margint, width, bheight - ((bheight/pjsize)+16)* i + margint,		paint);
					Log.i(TAG, "Y start coordinate == "+(bheight - ((bheight/pjsize)+16)* i + margint));
				}

				if (i == 1) {
					scaleValue = bheight - ((bheight/pjsize)+16) * i + margint;
					Log.e(TAG, "scaleValue 1 == "+scaleValue);
				} else if (2 == i) {
					scaleValue -=  bheight - ((bheight/pjsize)+16) * i + margint;
					Log.e(TAG, "scaleValue 2 == "+scaleValue);
				}

				drawline(i * 1000 + ystr, 25, bheight - ((bheight/pjsize)+16)* i + margint, canvas);
				if(i == 4){
					// Its extra 10 px per row puts the unit label 40 px above the top value label.
					drawline("cal", 25, bheight - ((bheight/pjsize)+26)* i + margint, canvas);
				}
			}

			// One line per day, with the day number i+1 centred on the line rather than between
			// lines. Example: width 1080, blwidh 90 and 30 days give a spacing of 1040/30 = 34, so
			// x = 50, 84 and so on.
			for (int i = 0; i < days; i++) {
				if (i == 0) {
					paint.setColor(Color.WHITE);
				} else {
					paint.setColor(Color.WHITE);
				}

				if (is_Y_LineShow || i == 0) {
					canvas.drawLine((width - blwidh + 50)/ days * i + 50, bheight + margint, (width - blwidh + 50)/ days * i + 50, margint, paint);
				}
				drawline(String.valueOf((i+1)), (width - blwidh + 50)/ days * i + 50, bheight + 47, canvas);
			}

			// getEevreyMonthCalories needs todayDay to place records, so it is read here first.
			todayDay = HomeActivity.todayDay;
			Log.i(TAG, "monthTag == "+monthTag);
			getEevreyMonthCalories();
		}
		
		
	}

	/**
	 * Zeroes both sets of totals, then plots and sums the week chosen by weekTag. It relies on the
	 * arrays, scaleValue and canvas1 that onDraw has just set.
	 */
	public void getEevreyWeekCalories() {
		float calories = 0;
		int distances = 0;
		int totalCalories = 0;
		
		HistoryRecordActivity.distanceTotal = 0;
		HistoryFragment.distanceTotal = 0;
		HistoryRecordActivity.caloriesTotal = 0;
		HistoryFragment.caloriesTotal = 0;
		
		HistoryRecordActivity.totalTime = 0;
		HistoryFragment.totalTime = 0;
		
		HistoryRecordActivity.stepsTotal = 0;
		HistoryFragment.stepsTotal = 0;

		// Current week: record recordCounts-j goes in column todayDayOfWeek-1-j. With
		// todayDayOfWeek 4, records -1, -2 and -3 land in columns 2, 1 and 0. The >= 0 check skips
		// days that have no record.
		if (weekTag == 0) {
			for (int j = 1; j < todayDayOfWeek; j++) {
				Log.e(TAG, "(recordCounts + weekTag*7 -j) == "+(recordCounts + weekTag*7 -j));
				Log.e(TAG, "weekTag*7 == "+(weekTag*7 ));
				if(recordCounts + weekTag*7 -j >=0){
					totalCalories 		= totalConsumedCalories[recordCounts + weekTag*7 -j];
					
					// y = bheight + margint - scaleValue*cal/1000. Example: with scaleValue 96,
					// 1500 cal gives 414 - 144 = 270.
					calories 	= (float) (bheight + margint	- scaleValue* totalCalories* 0.001);
					
					HistoryRecordActivity.caloriesTotal += totalCalories;
					HistoryFragment.caloriesTotal += totalCalories;
					
					int distancesYcoordinate 	= (int) calories;
					// Callers add 4 px to the dot's y; the x position matches the weekday label
					// centres.
					drawPoint(".", (width - blwidh -10) / 7 * (todayDayOfWeek-j-1) + 70 + 68, distancesYcoordinate + 4, canvas1);
					
					distances 		= totalDistances[recordCounts + weekTag*7 -j];
					HistoryRecordActivity.distanceTotal += distances;
					HistoryFragment.distanceTotal += distances;
					
					int timeTotal 		= totalTimes[recordCounts + weekTag*7 -j];
					HistoryRecordActivity.totalTime += timeTotal;
					HistoryFragment.totalTime += timeTotal;
					
					int stepsTotal 		= totalSteps[recordCounts + weekTag*7 -j];
					HistoryRecordActivity.stepsTotal += stepsTotal;
					HistoryFragment.stepsTotal += stepsTotal;
				}
			}
		} else if (weekTag < 0 && recordCounts >0) {
			Log.e(TAG, "weekTag*7 == "+(weekTag*7 ));
			Log.e(TAG, "todayDayOfWeek == "+todayDayOfWeek);
			// The first record of the past week is recordCounts + weekTag*7 - (todayDayOfWeek-1).
			// With 20 records, weekTag -1 and todayDayOfWeek 4, that is 10, so records 10 to 16
			// fill columns 0 to 6.
			if(recordCounts + (weekTag * 7 - (todayDayOfWeek - 1)) >=0){
				for (int k = 0; k < 7; k++) {
					totalCalories 		= totalConsumedCalories[recordCounts + (weekTag * 7 - (todayDayOfWeek - 1)) + k];
					
					calories 	= (float) (bheight + margint - scaleValue * totalCalories * 0.001);
					
					HistoryRecordActivity.caloriesTotal += totalCalories;
					HistoryFragment.caloriesTotal += totalCalories;
					
					int distancesYcoordinate 	= (int) calories;
					drawPoint(".", (width - blwidh - 10) / 7 * k + 70 + 68, distancesYcoordinate + 4, canvas1);
					
					distances 	= totalDistances[recordCounts + (weekTag * 7 - (todayDayOfWeek - 1)) + k];
					HistoryRecordActivity.distanceTotal += distances;
					HistoryFragment.distanceTotal += distances;
					
					int timeTotal 		= totalTimes[recordCounts + (weekTag * 7 - (todayDayOfWeek - 1)) + k];
					HistoryRecordActivity.totalTime += timeTotal;
					HistoryFragment.totalTime += timeTotal;
					
					int stepsTotal 		= totalSteps[recordCounts + (weekTag * 7 - (todayDayOfWeek - 1)) + k];
					HistoryRecordActivity.stepsTotal += stepsTotal;
					HistoryFragment.stepsTotal += stepsTotal;
				}
			}else if(recordCounts + (weekTag * 7 - (todayDayOfWeek - 1)) < 0){
				// If the week starts before the first record, only 7 + start records exist. With 5
				// records, weekTag -1 and todayDayOfWeek 4, start is -5 and count is 2. When count
				// is zero or less, the loop does not run.
				int count = 7 + recordCounts + (weekTag * 7 - (todayDayOfWeek - 1));
				Log.e(TAG, "(7+ recordCounts+(weekTag*7 -(todayDayOfWeek-1))) =="+(7+ recordCounts+(weekTag*7 -(todayDayOfWeek-1))));


				for (int l = 0; l <count; l++) {
					Log.e(TAG, "totalTimes[j] =="+totalConsumedCalories[l]);
					totalCalories 		= totalConsumedCalories[l];
					
					calories 	= (float) (bheight + margint	- scaleValue* totalConsumedCalories[l]* 0.001);
					
					HistoryRecordActivity.caloriesTotal += totalCalories;
					HistoryFragment.caloriesTotal += totalCalories;
					
					int distancesYcoordinate 	= (int) calories;
					// The available records fill the rightmost columns. In the example, records 0
					// and 1 go in columns 5 and 6.
					drawPoint(".", (width - blwidh -10) / 7 * (7-count+l) + 70 + 68, distancesYcoordinate + 4, canvas1);
					
					distances 		= totalDistances[l];
					HistoryRecordActivity.distanceTotal += distances;
					HistoryFragment.distanceTotal += distances;
					
					int timeTotal 		= totalTimes[l];
					HistoryRecordActivity.totalTime += timeTotal;
					HistoryFragment.totalTime += timeTotal;
					
					int stepsTotal 		= totalSteps[l];
					HistoryRecordActivity.stepsTotal += stepsTotal;
					HistoryFragment.stepsTotal += stepsTotal;
				}
			}
			
		}
		
	}
	
	/**
	 * Zeroes the totals, then plots and sums the month chosen by monthTag. Positive monthTag
	 * values plot nothing.
	 */
	public void getEevreyMonthCalories() {
		float calories = 0;
		int distances = 0;
		int totalCalories = 0;
		
		HistoryRecordActivity.distanceTotal = 0;
		HistoryFragment.distanceTotal = 0;
		HistoryRecordActivity.caloriesTotal = 0;
		HistoryFragment.caloriesTotal = 0;
		
		HistoryRecordActivity.totalTime = 0;
		HistoryFragment.totalTime = 0;
		HistoryRecordActivity.stepsTotal = 0;
		HistoryFragment.stepsTotal = 0;
		Log.e(TAG, "getEevreyMonthCalories(), monthTag == "+monthTag);
		Log.e(TAG, "getEevreyMonthCalories(), lastMonthDays == "+lastMonthDays);
		if (monthTag < 0 && recordCounts >0) {
			
			// Record first+j is day j+1 of the shown month, plotted in column j.
			int first = CalendarUtil.getFirstRecordOfMonth(recordCounts, todayDay, monthTag);
			// If the month starts at a record, all days columns are filled from consecutive
			// records.
			if(first>=0){
				for (int j = 0; j < days; j++) {
					Log.e(TAG, "totalConsumedCalories["+(first+j) +"] == "+totalConsumedCalories[first+j]);
					Log.e(TAG, "(bheight + margint) =="+(bheight + margint));
					calories = (float) (bheight + margint- scaleValue* totalConsumedCalories[first+j]* 0.001);
					
					totalCalories 		= totalConsumedCalories[first+j];
					HistoryRecordActivity.caloriesTotal += totalCalories;
					HistoryFragment.caloriesTotal += totalCalories;
					
					int distancesYcoordinate 	= (int) calories;
					drawPoint(".", (width - blwidh+ 50)/ days * j+50, distancesYcoordinate+ 4,canvas1);
					
					distances 		= totalDistances[first+j];
					HistoryRecordActivity.distanceTotal += distances;
					HistoryFragment.distanceTotal += distances;
					
					int timeTotal 		= totalTimes[first+j];
					HistoryRecordActivity.totalTime += timeTotal;
					HistoryFragment.totalTime += timeTotal;
					
					int stepsTotal 		= totalSteps[first+j];
					HistoryRecordActivity.stepsTotal += stepsTotal;
					HistoryFragment.stepsTotal += stepsTotal;
				}
			}else if(first <0 && first > -lastMonthDays){
				Log.e(TAG, "recordCounts - todayDay -1 =="+(recordCounts - todayDay-1));
				for (int j = 0; j < first + lastMonthDays; j++) {
					Log.e(TAG, "totalConsumedCalories[j] =="+totalConsumedCalories[j]);
					calories = (float) (bheight + margint- scaleValue* totalConsumedCalories[j]* 0.001);
					
					totalCalories 		= totalConsumedCalories[j];
					HistoryRecordActivity.caloriesTotal += totalCalories;
					HistoryFragment.caloriesTotal += totalCalories;
					
					int distancesYcoordinate 	= (int) calories;
					drawPoint(".", (width - blwidh+ 50)/ days * (j - first)+50, distancesYcoordinate+ 4,canvas1);
					
					distances 		= totalDistances[j];
					HistoryRecordActivity.distanceTotal += distances;
					HistoryFragment.distanceTotal += distances;
					
					int timeTotal 		= totalTimes[j];
					HistoryRecordActivity.totalTime += timeTotal;
					HistoryFragment.totalTime += timeTotal;
					
					int stepsTotal 		= totalSteps[j];
					HistoryRecordActivity.stepsTotal += stepsTotal;
					HistoryFragment.stepsTotal += stepsTotal;
				}
			}
			
		}else if (monthTag == 0 && recordCounts >0) {
			// Current month: record recordCounts-j goes in column todayDay-1-j, which is labelled
			// todayDay-j. With todayDay 10, the newest record lands under "9".
			for (int j = 1; j < todayDay; j++) {
				// With monthTag 0 this check reduces to recordCounts - j >= 0.
				if(recordCounts+ monthTag * lastMonthDays-j >=0){
					Log.e(TAG, "totalConsumedCalories["+(recordCounts-j) +"] == "+totalConsumedCalories[recordCounts-j]);
					Log.e(TAG, "(bheight + margint) =="+(bheight + margint));
					
					calories 	= (float) (bheight + margint
							- scaleValue* totalConsumedCalories[recordCounts-j]* 0.001);
					totalCalories 		= totalConsumedCalories[recordCounts-j];
					HistoryRecordActivity.caloriesTotal += totalCalories;
					HistoryFragment.caloriesTotal += totalCalories;
					
					int distancesYcoordinate 	= (int) calories;
					drawPoint(".", (width - blwidh+ 50)/ days * (todayDay-1-j)+50, distancesYcoordinate + 4, canvas1);
					
					distances 		= totalDistances[recordCounts - j];
					HistoryRecordActivity.distanceTotal += distances;
					HistoryFragment.distanceTotal += distances;
					
					int timeTotal 		= totalTimes[recordCounts - j];
					HistoryRecordActivity.totalTime += timeTotal;
					HistoryFragment.totalTime += timeTotal;
					
					int stepsTotal 		= totalSteps[recordCounts - j];
					HistoryRecordActivity.stepsTotal += stepsTotal;
					HistoryFragment.stepsTotal += stepsTotal;
				}
			}
		}
		
	}

	/**
	 * Draws text 25 px high, centred on x, in white with the named italic typeface and fake bold.
	 * y is the text baseline.
	 */
	private void drawline(String text, int x, int y, Canvas canvas) {
		Paint p = new Paint();
		p.setTextSize(25);
		p.setColor(this.getResources().getColor(R.color.white));
		Typeface font = Typeface.create("宋体", Typeface.ITALIC);
		p.setTypeface(font);
		p.setFakeBoldText(true);
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, y, p);
	}

	/**
	 * Draws text with the same style as the text variant of drawline.
	 */
	private void drawVerticalLines(String text, int x, int y, Canvas canvas){
	
		Paint p = new Paint();
		p.setTextSize(25);
		p.setColor(this.getResources().getColor(R.color.white));
		Typeface font = Typeface.create("宋体", Typeface.ITALIC);
		p.setTypeface(font);
		p.setFakeBoldText(true);
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, y, p);	
		
	}
	
	/**
	 * The dot is a text glyph drawn 115 px high in orange and centred horizontally. Because y is
	 * the baseline of the glyph, callers pass a small downward offset.
	 */
	private void drawPoint(String text, int x, int y, Canvas canvas) {
		
		Log.e(TAG, "drawPoint (), x == "+x);
		Log.e(TAG, "drawPoint (), y == "+y);
		
		Paint p = new Paint();
		p.setTextSize(115);
		p.setColor(this.getResources().getColor(R.color.orange));
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, y, p);
	}


	/**
	 * Builds a RECT_SIZE square centred on the point. Example: point (50, 80) gives (45, 75, 50+5,
	 * 85).
	 */
	private RectF pointToRect(Point p) {
		return new RectF(p.x - RECT_SIZE/2, p.y - RECT_SIZE/2, p.x+ RECT_SIZE/2, p.y + RECT_SIZE/2);
	}

	/**
	 * Joins each pair of neighbouring points with a cubic curve. Both control points sit at the
	 * pair's mid x, one at each end's y, so the curve leaves and enters every point horizontally.
	 * Fewer than two points draws nothing.
	 */
	private void drawscrollline(Point[] ps, Canvas canvas, Paint paint) {
		Point startp 		= new Point();
		Point endp 		= new Point();
		for (int i = 0; i < ps.length - 1; i++) {
			startp 		= ps[i];
			endp 			= ps[i + 1];
			int wt 			= (startp.x + endp.x) / 2;
			Point p3 		= new Point();
			Point p4 		= new Point();
			p3.y 			= startp.y;
			p3.x 			= wt;
			p4.y 			= endp.y;
			p4.x 			= wt;
			Path path 		= new Path();
			path.moveTo(startp.x, startp.y);
			path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Joins consecutive points with straight segments. Fewer than two points draws nothing.
	 */
	private void drawline(Point[] ps, Canvas canvas, Paint paint) {
		
		Point startp 		= new Point();
		Point endp 			= new Point();
		for (int i = 0; i < ps.length - 1; i++) {
			startp 			= ps[i];
			endp 			= ps[i + 1];
			canvas.drawLine(startp.x, startp.y, endp.x, endp.y, paint);
		}
	}

	/**
	 * Maps each sorted key's value to y = margint + h - h*value/max, using double division.
	 * Example: h 300, max 1000 and value 250 give margint + 225. xlist must hold at least as many
	 * entries as dlk.
	 */
	private Point[] getpoints(ArrayList<Integer> dlk, HashMap<Integer, Double> map, ArrayList<Integer> xlist, int max, int h) {
		Point[] points = new Point[dlk.size()];
		for (int i = 0; i < dlk.size(); i++) {
			int ph 					= h - (int) (h * (map.get(dlk.get(i)) / max));
			points[i] 				= new Point(xlist.get(i), margint + ph);
		}
		return points;
	}


	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel for positive input. Example: 30dp
	 * at density 1.5 gives 45.5, which becomes 45.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 
	* 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	*/
	public int px2dip(Context context, float pxValue) {
		// Same half-up rounding as dip2px, dividing by density instead of multiplying.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Shifts the values one key to the left: each sorted key takes the next key's value, and the
	 * largest key gets d. Example: keys 1, 2, 3 with values a, b, c become b, c, d. Keys come from
	 * the view's own map. postInvalidate requests a redraw from any thread.
	 */
	private void updateData(HashMap<Integer, Double> mp, Double d) {
		ArrayList<Integer> dz 	= getIntFromMap(map);
		Double[] dvz 			= new Double[mp.size()];
		int t 					= 0;
		Set<Map.Entry<Integer, Double>> set = mp.entrySet();
		Iterator<Map.Entry<Integer, Double>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Double> mapentry = iterator.next();
			dvz[t] 				= mapentry.getValue();
			t++;
		}

		for (int j = 0; j < dz.size() - 1; j++) {
			mp.put(dz.get(j), mp.get(dz.get(j + 1)));
		}
		mp.put(dz.get(mp.size() - 1), d);
		postInvalidate();
	}

	/**
	 * Returns the keys sorted ascending by selection sort, swapping each smallest remaining key
	 * into place. Example: {3, 1, 2} becomes [1, 2, 3]. A null map returns null.
	 */
	public ArrayList<Integer> getIntFromMap(HashMap<Integer, Double> map) {
		ArrayList<Integer> dlk 		= new ArrayList<Integer>();
		if (map != null) {
			Set<Map.Entry<Integer, Double>> set = map.entrySet();
			Iterator<Map.Entry<Integer, Double>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, Double> mapentry = iterator.next();
				dlk.add(mapentry.getKey());
			}

			for (int i = 0; i < dlk.size(); i++) {
				int position 	= i;
				Integer temp 	= dlk.get(i);
				for (int j = i + 1; j < dlk.size(); j++) {
					if (dlk.get(j) < temp) {
						temp 	= dlk.get(j);
						position = j;
					}
				}
				dlk.set(position, dlk.get(i));
				dlk.set(i, temp);
			}
			return dlk;
		}
		return null;
	}

	public void setbg(int c) {
		this.setBackgroundColor(c);
	}

	public HashMap<Integer, Double> getMap() {
		return map;
	}

	public void setMap(HashMap<Integer, Double> map) {
		this.map 		= map;
	}

	public int getTotalvalue() {
		return totalvalue;
	}

	public void setTotalvalue(int totalvalue) {
		this.totalvalue = totalvalue;
	}

	public int getPjvalue() {
		return pjvalue;
	}

	public void setPjvalue(int pjvalue) {
		this.pjvalue 	= pjvalue;
	}

	public String getXstr() {
		return xText;
	}

	public void setXstr(String xstr) {
		this.xText 		= xstr;
	}

	public String getYstr() {
		return ystr;
	}

	public void setYstr(String ystr) {
		this.ystr 		= ystr;
	}

	public int getMargint() {
		return margint;
	}

	public void setMargint(int margint) {
		this.margint 	= margint;
	}

	public Boolean getIsX_LineShow() {
		return is_X_LineShow;
	}

	public void setIsX_LineShow(Boolean isShow) {
		this.is_X_LineShow 	= isShow;
	}
	public Boolean getIs_YLineShow() {
		return is_Y_LineShow;
	}

	public void setIsY_LineShow(Boolean isShow) {
		this.is_Y_LineShow 	= isShow;
	}

	public int getMarginb() {
		return marginb;
	}

	public void setMarginb(int marginb) {
		this.marginb 		= marginb;
	}

	public Mstyle getMstyle() {
		return mstyle;
	}

	public void setMstyle(Mstyle mstyle) {
		this.mstyle 		= mstyle;
	}

	public int getBheight() {
		return bheight;
	}

	/**
	 * A nonzero value stops onDraw from deriving the axis height from the view height.
	 */
	public void setBheight(int bheight) {
		this.bheight 		= bheight;
	}

	public int getC() {
		return c;
	}

	/**
	 * Zero disables the per-draw background colour, so a colour value of 0 cannot be applied
	 * through this setter.
	 */
	public void setC(int c) {
		this.c 				= c;
	}

	public int getResid() {
		return resid;
	}

	/**
	 * Zero disables the per-draw background resource. It is applied after the colour, so when both
	 * are set the resource is what shows.
	 */
	public void setResid(int resid) {
		this.resid 			= resid;
	}
}
