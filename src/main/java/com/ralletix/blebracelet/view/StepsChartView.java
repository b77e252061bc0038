/*
 * Draws a step-count history chart for a week or a month, chosen by HomeActivity.dayWeekMonthTag,
 * and sums the steps, distance, time and calories of the plotted days into static totals on
 * HistoryRecordActivity and HistoryFragment. Each onDraw copies HomeActivity's per-day lists into
 * static arrays and draws the grid and labels. It then derives the pixels per 10000 steps from the
 * grid spacing, and only after that calls getEevreyWeekSteps or getEevreyMonthSteps, which rely on
 * that spacing and on the canvas kept in canvas1. Which records appear depends on the static
 * weekTag or monthTag (0 for the current period, negative for earlier ones) and on today's
 * position read from HomeActivity. The map passed to setTuView is sorted into dlk, but the plotted
 * dots come from the static arrays instead.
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
 * 自定义多种风格的Tu View,包括线形风格，曲线风格
 * */
@SuppressLint("DrawAllocation")
public class StepsChartView extends View {

	/* 线形风格， 曲线风格 */
	public enum Mstyle {
		Line, Curve
	}
	private static final String TAG = "StepsChartView";

	private Context context;
	
	/************* 每周的数据大小 *****************/
	private	static int[] totalSteps;
	/**
	 * Per-record arrays filled from HomeActivity's lists in onDraw; a higher index is plotted at a
	 * later day. They are static, so all instances of this view share them, and a draw that finds
	 * no list keeps the previous contents.
	 */
	private static int[] totalDistances;
	private static int[] totalTimes;
	private static int[] totalConsumedCalories;
	
	private int totalvalue = 30; // Y轴的分度值
	private int pjvalue = 4; // Y轴分成的分度区间段
	/**
	 * Number of columns on the month axis, refreshed at each onDraw from CalendarUtil.
	 */
	private static int days;
	
	private static int width; // view的宽度
	/**
	 * Zero means not yet derived; onDraw then sets it once to view height minus marginb and keeps
	 * it for later draws.
	 */
	private int bheight = 0; // view的高度
	/**
	 * Set at each draw to 30dp in pixels and subtracted from the width when spacing the X columns.
	 */
	private  static int blwidh; // 绘制的图的长度
	private int margint = 14; // view的上边缘
	private int marginb = 50; // view的下边缘
	private int c = 0; // view的背景颜色资源ID
	private int resid = 0; // view的背景图片资源ID
	/**
	 * Pixels between the grid lines for 0 and 10000 steps, recomputed at each draw before any
	 * point is placed; points scale steps by scaleValue * 0.0001.
	 */
	private int scaleValue = 0; // Y轴上相邻两个刻度之间的像素距离

	private HashMap<Integer, Double> map; // 数据源
	private Mstyle mstyle = Mstyle.Line; // view显示风格

	private ArrayList<Integer> dlk;
	private Point[] mPoints = new Point[100]; // 存放数据点的数组
	private Point mSelectedPoint; // 被选中的点的坐标

	private String xText; // X轴附加字符串
	private String ystr = ""; // Y轴附加字符串
	/**
	 * Count of records copied in the last draw; every plotted index is computed back from this
	 * value.
	 */
	private static int recordCounts_oneday = 0;

	
	/**
	 * 0 shows the current week; each step below 0 moves the read window 7 records earlier.
	 */
	public static int weekTag = 0; // 每周切换标签
	public static int monthTag = 0; // 每个月切换标签
	/**
	 * Days of the month chosen by monthTag; it becomes the month column count whenever monthTag is
	 * non-zero.
	 */
	private static int lastMonthDays = 0; // 同上月的天数
	private static int todayDay; // 今天的日期
	private static int todayDayOfWeek; // 今天是这一周内的第几天
	
	/**
	 * Canvas of the onDraw in progress; the plotting helpers draw on it, so they only work while
	 * onDraw is running.
	 */
	private static Canvas canvas1;
	private Boolean isX_LineShow = true; // 是否显示X轴直线
	private Boolean isY_LineShow = true; // 是否显示Y轴直线
	
	/**
	 * Side length of the square built by pointToRect; integer halving makes each half 5 pixels.
	 */
	public final static int RECT_SIZE = 10; // 绘制的数据点的大小
	private CalendarUtil calendar;

	public StepsChartView(Context context) {
		super(context);
		this.context = context;
	}

	public StepsChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public StepsChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 外部对象设置显示数据的方法
	 * */
	public void setTuView(HashMap<Integer, Double> map, int totalvalue,
			int pjvalue, String xstr, String ystr, Boolean isXLineShow,
			Boolean isYLineShow) {

		// Only stores the values; this method does not redraw, so the new data appears at the next
		// onDraw.
		this.map = map;
		this.totalvalue = totalvalue;
		this.pjvalue = pjvalue;
		this.xText = xstr;
		this.ystr = ystr;
		this.isX_LineShow = isXLineShow;
		this.isY_LineShow = isYLineShow;

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Kept before the plotting helpers run, since they draw on canvas1 rather than on a
		// parameter.
		canvas1 = canvas;
		days = CalendarUtil.getLastDaysOfMonth();
		lastMonthDays = CalendarUtil.getPreviousMonthEndDay(monthTag);
		todayDayOfWeek =HomeActivity.dayOfWeek;
		Log.e(TAG, "onDraw(), todayDayOfWeek == " + todayDayOfWeek);
		
		// For an earlier month the axis gets that month's length instead of the value from
		// getLastDaysOfMonth.
		if (monthTag != 0) {
			days = lastMonthDays;
		}
		Log.e(TAG, "onDraw(), days == " + days);
		// Background is reapplied at each draw; a resource set through resid is applied afterwards
		// and replaces the colour when both are set.
		if (c != 0) {
			setbg(c);
		}

		if (resid != 0) {
			this.setBackgroundResource(resid);
		}

		dlk = getIntFromMap(map);

		int height = getHeight();
		// Derived only once, so later size changes keep the first height; for a 500 pixel view and
		// marginb 50 it becomes 450.
		if (bheight == 0) {
			bheight = height - marginb;
		}

		width = getWidth();
		// With a density of 2.0, 30dp gives 60 pixels.
		blwidh = dip2px(context, 30);
		
		// Nine horizontal grid lines, labelled 0 to 80000 in steps of 10000.
		int pjsize = 9;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);

		/**************** 获取每周的数据，以保证后续代码的值不变 *******************/
		 ArrayList<Integer> xlist = new ArrayList<Integer>();

		Log.e(TAG,"HomeActivity.totalStepsOneDay == " + HomeActivity.totalStepsOneDay);
		// New arrays are sized to the step list; a null list skips the copy and the static arrays
		// keep their old data.
		if(HomeActivity.totalStepsOneDay  != null ) {
			recordCounts_oneday = HomeActivity.totalStepsOneDay.size();
			totalDistances = new int[recordCounts_oneday];
			totalConsumedCalories = new int[recordCounts_oneday];
			totalTimes = new int[recordCounts_oneday];
			totalSteps = new int[recordCounts_oneday];
			for(int i = 0; i < HomeActivity.totalStepsOneDay.size(); i++) {
				Log.i(TAG,"HomeActivity.totalStepsOneDay[" + i +"] ==  " + HomeActivity.totalStepsOneDay.get(i));
				totalSteps[i] = HomeActivity.totalStepsOneDay.get(i);
				// The other lists may be shorter than the step list; their missing entries stay 0,
				// as new int arrays start zeroed.
				if (HomeActivity.totalDistancesOneDay.size() > 0  && HomeActivity.totalDistancesOneDay.size() > i) {
					totalDistances[i] = HomeActivity.totalDistancesOneDay.get(i);
				}
				if (HomeActivity.totalTimeOneDay.size() > 0 && HomeActivity.totalTimeOneDay.size() > i) {
					totalTimes[i] = HomeActivity.totalTimeOneDay.get(i);
				}
				if (HomeActivity.consumedCaloriesOneDay.size() > 0 && HomeActivity.consumedCaloriesOneDay.size() > i ) {
					totalConsumedCalories[i] = HomeActivity.consumedCaloriesOneDay.get(i);
				}
			}
		}
		
		/*********** 绘制X轴和Y轴数据、线 ********/
		if (HomeActivity.dayWeekMonthTag == 1) { //week 模式
			
			/** 绘制Y轴刻度值及其直线 */
			for (int i = 0; i < pjsize; i++) {
				 paint.setColor(Color.WHITE);
				// Grid line i lies (bheight / 9 + 16) * i pixels above the baseline; with bheight
				// 450 and margint 14 that is y = 464 - 66 * i.
				if (isX_LineShow || i == 0) {
					canvas.drawLine(70, bheight - (bheight / pjsize + 16) * i + margint,
							width, bheight - (bheight / pjsize + 16) * i
									+ margint, paint);
				}
				
				drawline((i * 10000) + ystr, 36, bheight
						- (bheight / pjsize + 16) * i + margint, canvas);

				if (i == 1) {
					scaleValue = bheight - (bheight / pjsize + 16) * i
							+ margint;
				} else if (2 == i) {
					scaleValue -= bheight - (bheight / pjsize + 16) * i
							+ margint;
					Log.e(TAG, "scaleValue == " + scaleValue);
				}

				// The steps caption uses a larger step (+22) than the grid, so it sits above the
				// seventh grid line.
				if (i == 7) { // Y轴顶部标示steps
					drawline(getResources().getString(R.string.steps), 36,
							bheight - (bheight / pjsize + 22) * i + margint,
							canvas); // 该值要根据屏幕的分辨率修改
				}

			}
			
            /* 绘制X轴刻度值及其直线 */
			for (int i = 0; i < 8; i++) {
				 paint.setColor(Color.WHITE);
				if (isY_LineShow || i == 0) {
					// Eight vertical lines split the width into seven day columns; with width 1080
					// and blwidh 60 the step is 1010 / 7 = 144, giving lines at x = 70, 214, 358
					// and so on.
					canvas.drawLine((width-blwidh-10) / 7 * i + 70, bheight + margint,
							(width-blwidh-10) / 7 * i  + 70, margint, paint);
				}
				// The language flag picks Chinese or English day names; columns start on Sunday in
				// both.
				if (HomeActivity.languageFlag.equals("CN")) {
					if (i == 0) xText = "星期日";
					else if (i == 1) xText = "星期一";
					else if (i == 2) xText = "星期二";
					else if (i == 3) xText = "星期三";
					else if (i == 4) xText = "星期四";
					else if (i == 5) xText = "星期五";
					else if (i == 6) xText = "星期六";
				} else {
					if (i == 0) xText = "Sun";
					else if (i == 1) xText = "Mon";
					else if (i == 2) xText = "Tue";
					else if (i == 3) xText = "Wed";
					else if (i == 4) xText = "Thu";
					else if (i == 5) xText = "Fri";
					else if (i == 6) xText = "Sat";
				}
				
				// Only columns 0 to 6 get a label; the 68 pixel shift moves each label toward the
				// middle of its column.
				if (i != 7) {
					drawline(xText, (width-blwidh-10)/ 7 * i  + 70 + 68, bheight + 47, canvas); // 根据不同的屏幕密度，修改相应的倍数，达到居中X轴文字的目的
				}
				
			}
			
			/***********************绘制每周的数据点 **********************/
			getEevreyWeekSteps();
			
		}
		
		/************************* 每月图表风格的X轴和Y轴绘制 *****************************/
		if (HomeActivity.dayWeekMonthTag == 2) { //month 模式

				/* 绘制Y轴直线及文字 */
				for (int i = 0; i < pjsize; i++) {
					if (i == 0) {
						paint.setColor(Color.WHITE);
					} else {
						paint.setColor(Color.WHITE);
					}
					if (isX_LineShow || i == 0) {
						// Month mode starts the grid at x = 50 and puts Y labels at x = 30, a
						// little left of the week layout.
						canvas.drawLine(50, bheight - (bheight / pjsize + 16)
								* i + margint, width, bheight
								- (bheight / pjsize + 16) * i + margint, paint);
					}

					if (i == 1) {
						scaleValue = bheight - (bheight / pjsize + 16) * i + margint;
					} else if (2 == i) {
						scaleValue -= bheight - (bheight / pjsize + 16) * i + margint;
						Log.e(TAG, "scaleValue == " + scaleValue);
					}

					drawline((i * 10000) + ystr, 30, bheight - (bheight
							/ pjsize + 16) * i + margint, canvas);

					if (i == 7) { // Y轴顶部标示steps
						drawline(getResources().getString(R.string.steps), 30,
								bheight - (bheight / pjsize + 22) * i + margint,
								canvas); // 该值要根据屏幕的分辨率修改
					}
				}

				/* 绘制X轴直线及文字 */
				for (int i = 0; i < days; i++) {
					 if (i == 0) {
						 paint.setColor(Color.WHITE);
					 } else {
						 paint.setColor(Color.WHITE);
					 }
					if (isY_LineShow || i == 0) {
						// Column step is (width - blwidh + 50) / days with integer division; with
						// width 1080, blwidh 60 and 30 days that is 35 pixels, so day labels 1 to
						// 30 sit at x = 69, 104 and so on.
						canvas.drawLine((width-blwidh+50) / days * i + 69, bheight
								+ margint, (width-blwidh+50) / days * i + 69, margint,
								paint);
					}
					drawline(String.valueOf(i+1), (width-blwidh+50) / days * i + 69,
							bheight + 47, canvas);
				}
				
				/***********************绘制每月的数据点 **********************/
				 todayDay = HomeActivity.todayDay;
				 // todayDay is read just before because the current-month branch counts up to it.
				 getEevreyMonthSteps();
			 
		}
		
	}

	/**
	 *  获取每周某一天的数据
	 */
	public  void getEevreyWeekSteps() {
		
		// Plots one dot per day of the selected week and adds that day's values to the shared
		// totals; it needs scaleValue, width and canvas1 as set by the running onDraw.
		Log.e(TAG,"getEevreyWeekSteps(), weekTag == " + weekTag );
		// Totals restart at 0 on each draw, so they hold only the days plotted by this call.
		HistoryRecordActivity.distanceTotal = HistoryFragment.distanceTotal = 0;
		HistoryRecordActivity.caloriesTotal = HistoryFragment.caloriesTotal = 0;
		HistoryRecordActivity.totalTime = HistoryFragment.totalTime = 0;
		HistoryRecordActivity.stepsTotal = HistoryFragment.stepsTotal = 0;
		
		 // Walks back from the newest record: with todayDayOfWeek 4 and 10 records, j = 1, 2, 3
		 // plot records 9, 8, 7 in columns 2, 1, 0, leaving today's column empty.
		 if (weekTag == 0) {//这周
			 for (int j = 1; j < todayDayOfWeek; j++) {
					Log.e(TAG,"(recordCounts + weekTag*7 -j) == " + (recordCounts_oneday + weekTag*7 -j));
					Log.e(TAG,"weekTag*7 == " + weekTag*7 );
					// Stops placing days once the walk runs past the first record, so short
					// histories fill only the latest columns.
					if ((recordCounts_oneday) -j >= 0 ) {

						Log.e(TAG,"(bheight + margint) ==" + (bheight + margint));
						Log.e(TAG,"totalSteps[recordCounts -j] ==" + totalSteps[recordCounts_oneday -j] );
						// Higher counts sit higher: with bheight 450, margint 14 and scaleValue
						// 66, 5000 steps gives y = 464 - 66 * 0.5 = 431.
						float steps = (float) (bheight + margint - scaleValue* totalSteps[recordCounts_oneday-j]*0.0001);
						int stepsTotal = totalSteps[recordCounts_oneday-j];
						HistoryRecordActivity.stepsTotal += stepsTotal;
						HistoryFragment.stepsTotal += stepsTotal;
						int distancesYcoordinate = (int) (steps);
						 // The dot is a large text glyph, so 4 pixels are added to y to bring it
						 // near the computed height.
						 drawPoint(".",(width-blwidh-10) / 7 * (todayDayOfWeek-j-1) + 70 + 68,distancesYcoordinate + 4,canvas1); // distancesYcoordinate etc. 论根据不同的密度，适配
						 
						int distances = totalDistances[recordCounts_oneday-j];
						HistoryRecordActivity.distanceTotal += distances;
						HistoryFragment.distanceTotal += distances;
						   
						int timeTotal = totalTimes[recordCounts_oneday-j];
						HistoryRecordActivity.totalTime += timeTotal;
						HistoryFragment.totalTime += timeTotal;
					   
						int totalCalories = totalConsumedCalories[recordCounts_oneday-j];
					    HistoryRecordActivity.caloriesTotal += totalCalories;
						HistoryFragment.caloriesTotal += totalCalories;
					}
				
				}
		 } else if (weekTag < 0) { //上周、上上周
			 // Start index is recordCounts + weekTag * 7 - (todayDayOfWeek - 1); with 10 records,
			 // weekTag -1 and todayDayOfWeek 4 it is 0, so records 0 to 6 fill columns 0 to 6.
			 if (recordCounts_oneday > 0) {
				 Log.e(TAG,"weekTag*7 == " + weekTag*7 );
				 Log.e(TAG,"todayDayOfWeek == " + todayDayOfWeek );
					if ((recordCounts_oneday + (weekTag*7 -(todayDayOfWeek-1))) >= 0) {
						
						for (int i= 0; i < 7; i++) {
							int stepsTotal = totalSteps[recordCounts_oneday + (weekTag*7 -(todayDayOfWeek-1)) + i];
							float steps = (float) (bheight + margint - scaleValue* stepsTotal*0.0001);
							HistoryRecordActivity.stepsTotal += stepsTotal;
							HistoryFragment.stepsTotal += stepsTotal;
						    int distancesYcoordinate = (int) (steps);
						    drawPoint(".",(width-blwidh-10) / 7 * i + 70 + 68 ,distancesYcoordinate + 4,canvas1);
						    
						    int distances = totalDistances[recordCounts_oneday + (weekTag*7 -(todayDayOfWeek-1)) + i];
							HistoryRecordActivity.distanceTotal += distances;
							HistoryFragment.distanceTotal += distances;
						   
							int timeTotal = totalTimes[recordCounts_oneday + (weekTag*7 -(todayDayOfWeek-1)) + i];
							HistoryRecordActivity.totalTime += timeTotal;
							HistoryFragment.totalTime += timeTotal;
						   
							int totalCalories = totalConsumedCalories[recordCounts_oneday + (weekTag*7 -(todayDayOfWeek-1)) + i];
						    HistoryRecordActivity.caloriesTotal += totalCalories;
							HistoryFragment.caloriesTotal += totalCalories;
						   
						} 
					} else if ((recordCounts_oneday + (weekTag*7 -(todayDayOfWeek-1))) < 0) {
						// 上一周的日期
						int count = 7 + recordCounts_oneday + (weekTag*7 -(todayDayOfWeek-1));
						// When the start index is negative the week reaches before the first
						// record; a start of -2 gives count 5, and a count of 0 or less draws
						// nothing.
						Log.e(TAG,"(7+ recordCounts+(weekTag*7 -(todayDayOfWeek-1))) ==" + (7+ recordCounts_oneday+(weekTag*7 -(todayDayOfWeek-1))));
						
						for (int i= 0; i < count; i++) {
							Log.e(TAG,"totalTimes[j] ==" + totalSteps[i] );
							int stepsTotal = totalSteps[i];
							float steps = (float) (bheight + margint - scaleValue* totalSteps[i]*0.0001);
							HistoryRecordActivity.stepsTotal += stepsTotal;
							HistoryFragment.stepsTotal += stepsTotal;
							int distancesYcoordinate = (int) (steps );
							
							// The available records are right-aligned: with count 5, records 0 to
							// 4 go to columns 2 to 6.
							drawPoint(".",(width-blwidh-10) / 7 * (7 - count + i) + 70 + 68 ,distancesYcoordinate + 4,canvas1);
							int distances = totalDistances[i];
							HistoryRecordActivity.distanceTotal += distances;
							HistoryFragment.distanceTotal += distances;
						   
							int timeTotal = totalTimes[i];
							HistoryRecordActivity.totalTime += timeTotal;
							HistoryFragment.totalTime += timeTotal;
						   
							int totalCalories = totalConsumedCalories[i];
						    HistoryRecordActivity.caloriesTotal += totalCalories;
							HistoryFragment.caloriesTotal += totalCalories;
						   
						}
					} 
			 }
				
		 }
		 
		 Log.e(TAG,"HistoryRecordActivity.totalSteps ==" + HistoryRecordActivity.stepsTotal );
	}

	/**
	 * 获取每月所有天数的数据
	 */
	public  void getEevreyMonthSteps() {
		// Same scheme as the weekly method, but over the days of a month: resets the shared
		// totals, then plots and sums one record per day column.
		Log.e(TAG,"getEevreyMonthSteps(), monthTag == " + monthTag );
		HistoryRecordActivity.distanceTotal = HistoryFragment.distanceTotal = 0;
		HistoryRecordActivity.caloriesTotal = HistoryFragment.caloriesTotal= 0;
		HistoryRecordActivity.totalTime = HistoryFragment.totalTime = 0;
		HistoryRecordActivity.stepsTotal = HistoryFragment.stepsTotal = 0;
		 // With todayDay 5, j = 1 to 4 plot the last four records in columns 3 down to 0, that is
		 // days 4 down to 1.
		 if (monthTag == 0 ) {//这个月
			 if (recordCounts_oneday > 0) {
				 for (int j=1; j < todayDay; j++) {
						Log.e(TAG,"222222(recordCounts + monthTag*lastMonthDays -j) == "+(recordCounts_oneday + monthTag*lastMonthDays -j) );
						// monthTag is 0 in this branch, so every index here reduces to
						// recordCounts - j.
						if ((recordCounts_oneday + monthTag*lastMonthDays -j) >= 0 ) {
							Log.e(TAG,"22222totalSteps[recordCounts + monthTag*lastMonthDays -j -1] =="+ totalSteps[recordCounts_oneday + monthTag*lastMonthDays -j]);
							Log.e(TAG,"(bheight + margint) ==" + (bheight + margint));
							float steps = (float) (bheight + margint - scaleValue*  totalSteps[recordCounts_oneday -j]*0.0001);
							int stepsTotal = totalSteps[recordCounts_oneday + monthTag*lastMonthDays -j];
							
							Log.e(TAG,"22222222stepsTotal ==" + stepsTotal);
							
							HistoryRecordActivity.stepsTotal += stepsTotal;
							HistoryFragment.stepsTotal += stepsTotal;
							int distancesYcoordinate = (int) (steps );
							
							Log.e(TAG,"distancesYcoordinate == "  + distancesYcoordinate);
							// A dot whose computed y is exactly 0 is not drawn, but its values are
							// still added to the totals.
							if (distancesYcoordinate != 0) {
								drawPoint(".",(width-blwidh+50) / days * (todayDay-1-j) + 69 , distancesYcoordinate+4,canvas1); // based on the current density,to adapte
							}
							
							int distances = totalDistances[recordCounts_oneday + monthTag*lastMonthDays -j];
							HistoryRecordActivity.distanceTotal += distances;
							HistoryFragment.distanceTotal += distances;
						   
							int timeTotal = totalTimes[recordCounts_oneday + monthTag*lastMonthDays -j];
							HistoryRecordActivity.totalTime += timeTotal;
							HistoryFragment.totalTime += timeTotal;
						   
							int totalCalories = totalConsumedCalories[recordCounts_oneday + monthTag*lastMonthDays -j];
						    HistoryRecordActivity.caloriesTotal += totalCalories;
							HistoryFragment.caloriesTotal += totalCalories;
						}
					
					}
			 }
				
		 } else if (monthTag < 0) { // 上个月 或 上上个月
			 if (recordCounts_oneday > 0 ) {
				 // Record first+j is day j+1 of the shown month, plotted in column j.
				 int first = CalendarUtil.getFirstRecordOfMonth(recordCounts_oneday, todayDay, monthTag);
				 // Reads days consecutive records starting at first, one per column.
				 if (first >= 0) {
					 for (int j= 0; j < days; j ++) {
						 	
						 	int stepsTotal = totalSteps[first + j];
							Log.e(TAG,"22222222 stepsTotal 2==" + stepsTotal);
							float steps = (float) (bheight + margint - scaleValue* stepsTotal*0.0001);
							HistoryRecordActivity.stepsTotal += stepsTotal;
							HistoryFragment.stepsTotal += stepsTotal;
							
							int distancesYcoordinate = (int) (steps );
							drawPoint(".",(width-blwidh+50) / days * j + 69 ,distancesYcoordinate+4,canvas1);
							int distances = totalDistances[first + j];
							HistoryRecordActivity.distanceTotal += distances;
							HistoryFragment.distanceTotal += distances;
						   
							int timeTotal = totalTimes[first + j];
							HistoryRecordActivity.totalTime += timeTotal;
							HistoryFragment.totalTime += timeTotal;
						   
							int totalCalories = totalConsumedCalories[first + j];
						    HistoryRecordActivity.caloriesTotal += totalCalories;
							HistoryFragment.caloriesTotal += totalCalories;
						   
					 }
				 } else if (first < 0) { //上上个月
					 // This branch runs only when first is negative but still above
					 // -lastMonthDays. It then plots records 0 to first + lastMonthDays - 1 at the
					 // right-hand end of the month axis.
					 if (first > (-lastMonthDays)) {
						 Log.e(TAG,"recordCounts - todayDay -1 ==" + (recordCounts_oneday - todayDay -1));
							// Plots records 0 to first + lastMonthDays - 1; with lastMonthDays 30
							// and first -10, records 0 to 19 land in columns 10 to 29.
							for (int j=0; j < first + lastMonthDays; j ++) {
								Log.e(TAG,"totalSteps[j] ==" + totalSteps[j]);
								int stepsTotal = totalSteps[j];
								Log.e(TAG,"22222222 stepsTotal 3==" + stepsTotal);
							    float steps = (float) (bheight + margint - scaleValue*  stepsTotal*0.0001);
							    int distancesYcoordinate = (int) (steps );
							    HistoryRecordActivity.stepsTotal += stepsTotal;
							    HistoryFragment.stepsTotal += stepsTotal;
							    drawPoint(".",(width-blwidh+50) / days * (j - first) + 69 ,distancesYcoordinate+4,canvas1);
							    int distances = totalDistances[j];
								HistoryRecordActivity.distanceTotal += distances;
								HistoryFragment.distanceTotal += distances;
							   
								int timeTotal = totalTimes[j];
								HistoryRecordActivity.totalTime += timeTotal;
								HistoryFragment.totalTime += timeTotal;
							   
								
								int totalCalories = totalConsumedCalories[j];
							    HistoryRecordActivity.caloriesTotal += totalCalories;
								HistoryFragment.caloriesTotal += totalCalories;
							   
					       }
					 } 
				 } 
			 }
				
		 }
		 Log.e(TAG,"HistoryRecordActivity.totalSteps ==" + HistoryRecordActivity.stepsTotal  );
	}

	/**
	 * 在指定位置绘制文字
	 * 
	 * @param text
	 *            , 要显示的值
	 * @param x
	 *            ,在x轴上的坐标
	 * @param y
	 *            ,在y轴上的坐标
	 * @param canvas
	 *            , 画布
	 */

	private void drawline(String text, int x, int y, Canvas canvas) {

		// Labels are centred on x with y as the baseline, in white bold italic at 25 pixels, using
		// the typeface family named by the string.
		Paint p = new Paint();
		p.setTextSize(25);

		p.setColor(getResources().getColor(R.color.white));
        Typeface font = Typeface.create("宋体", Typeface.ITALIC);
		p.setTypeface(font);
		p.setFakeBoldText(true);
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, y, p);

	}

	/**
	 *  在指定位置绘制文字
	 * @param text ， 不同的值
	 * @param x ， 在X轴上面的坐标
	 * @param y ， 在Y轴上的坐标
	 * @param canvas ， 画布
	 */
	private void drawVerticalLines(String text, int x, int y, Canvas canvas) {
		Log.e(TAG, "drawVerticalLines (), x == " + x);
		Log.e(TAG, "drawVerticalLines (), y == " + y);
		// Same text style and placement as the label helper, with the coordinates logged first.
		Paint p = new Paint();
		p.setTextSize(25);

		p.setColor(getResources().getColor(R.color.white));
        Typeface font = Typeface.create("宋体", Typeface.ITALIC);
		p.setTypeface(font);
		p.setFakeBoldText(true);
		p.setTextAlign(Paint.Align.CENTER);

		canvas.drawText(text, x, y, p);
	}
	
	/**
	 * 绘制每天对应的数据点
	 * @param c
	 * @param x
	 * @param y
	 * @param ca
	 */
	private void drawPoint(String c, int x, int y, Canvas ca) {
		Log.e(TAG, "drawPoint (), x == " + x);
		Log.e(TAG, "drawPoint (), y == " + y);
		// The marker is the passed string drawn centred at 115 pixels in orange, so its size
		// follows that text size rather than RECT_SIZE.
		Paint p = new Paint();
		p.setTextSize(115);
		p.setColor(getResources().getColor(R.color.orange));

		p.setTextAlign(Paint.Align.CENTER);
		ca.drawText(c, x, y, p);

	}

	private RectF pointToRect(Point p) {
		// Square of RECT_SIZE centred on the point: (100, 50) gives left 95, top 45, right 105,
		// bottom 55.
		return new RectF(p.x - RECT_SIZE / 2, p.y - RECT_SIZE / 2, p.x
				+ RECT_SIZE / 2, p.y + RECT_SIZE / 2);
	}

	private void drawscrollline(Point[] ps, Canvas canvas, Paint paint) {
		Point startp = new Point();
		Point endp = new Point();
		for (int i = 0; i < ps.length - 1; i++) {
			startp = ps[i];
			endp = ps[i + 1];
			// Both control points share the midpoint x and keep the y of their own end, so each
			// segment leaves and enters its points horizontally; fewer than two points draw
			// nothing.
			int wt = (startp.x + endp.x) / 2;
			Point p3 = new Point();
			Point p4 = new Point();
			p3.y = startp.y;
			p3.x = wt;
			p4.y = endp.y;
			p4.x = wt;

			Path path = new Path();

			path.moveTo(startp.x, startp.y);

			path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
			canvas.drawPath(path, paint); // 绘制改变的曲线风格

		}
	}

	private void drawline(Point[] ps, Canvas canvas, Paint paint) {
		Point startp = new Point();
		Point endp = new Point();
		// Joins each point to the next with a straight segment; a single point or an empty array
		// draws nothing.
		for (int i = 0; i < ps.length - 1; i++) {
			startp = ps[i];
			endp = ps[i + 1];
			canvas.drawLine(startp.x, startp.y, endp.x, endp.y, paint);
		}
	}

	/**
	 * 获取数据点在Y轴上的坐标
	 * @param dlk
	 * @param map
	 * @param xlist
	 * @param max
	 * @param h
	 * @return
	 */
	private Point[] getpoints(ArrayList<Integer> dlk,
			HashMap<Integer, Double> map, ArrayList<Integer> xlist, int max,
			int h) {
		Point[] points = new Point[dlk.size()];
		for (int i = 0; i < dlk.size(); i++) {
			// Scales each value against max over height h: h 400, max 100 and value 25 give ph
			// 300, so the point sits 300 pixels below margint; points follow the sorted key order
			// in dlk.
			int ph = h - (int) (h * (map.get(dlk.get(i)) / max));
			points[i] = new Point(xlist.get(i), margint + ph); // ph是距离y轴上方的数， 所以用y轴的值减去距离上方为数值即为每各图的应该达到的位置
		}
		return points;
	}


	public  int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density; // density,当前手机的屏幕密度
		// Adding 0.5 before truncation rounds to the nearest pixel: 30dp at density 1.5 gives
		// 45.5, truncated to 45.
		return (int) (dpValue * scale + 0.5f);
	}
	
	public  int px2dip(Context context, float pxValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Inverse of dip2px with the same rounding: 90 pixels at density 2.0 gives 45.
	    return (int) (pxValue / scale + 0.5f);
	}

	private void updateData(HashMap<Integer, Double> mp, Double d) {
		// Keys are sorted from this view's map field, while values are read and written in mp.
		ArrayList<Integer> dz = getIntFromMap(map);
		
		Double[] dvz = new Double[mp.size()];
		int t = 0;

		Set<Map.Entry<Integer, Double>> set = mp.entrySet();

		// 通过Map.entrySet遍历key和value
		Map.Entry<Integer, Double> mapentry;
		for (Iterator<Map.Entry<Integer, Double>> iterator = set.iterator(); iterator
				.hasNext();) {
			mapentry = iterator.next();
			dvz[t] = mapentry.getValue();
			t++;
		}
		// Slides every value one key earlier and puts d under the largest key: keys 1, 2, 3
		// holding a, b, c become b, c, d; postInvalidate then schedules a redraw from any thread.
		for (int j = 0; j < dz.size() - 1; j++) {
			mp.put(dz.get(j), mp.get(dz.get(j + 1)));
		}
		mp.put(dz.get(mp.size() - 1), d);
		postInvalidate();

	}

	// 用来对map的key（时间值）进行数据排序
	public ArrayList<Integer> getIntFromMap(HashMap<Integer, Double> map) {
		// Collects the keys and sorts them ascending by selection sort: [3, 1, 2] becomes [1, 3,
		// 2] after the first pass and [1, 2, 3] after the second; an empty map yields an empty
		// list.
		ArrayList<Integer> dlk = new ArrayList<Integer>();
		if (map != null) {
			Set<Map.Entry<Integer, Double>> set = map.entrySet();
			Map.Entry<Integer, Double> mapentry;
			for (Iterator<Map.Entry<Integer, Double>> iterator = set.iterator(); iterator
					.hasNext();) {
				mapentry = iterator.next();
				dlk.add(mapentry.getKey());
			}
			for (int i = 0; i < dlk.size(); i++) {
				int position = i;
				Integer temp = dlk.get(i);
				for (int j = i + 1; j < dlk.size(); j++) {
					if (dlk.get(j) < temp) {
						temp = dlk.get(j);
						position = j;
					}
				}
				dlk.set(position, dlk.get(i));
				dlk.set(i, temp);
			}
		} else {

			// A null map yields null rather than an empty list, so callers that iterate the result
			// must check for it.
			return null;
		}

		return dlk;
	}

	/**
	 * @param c
	 *            the background color to set
	 */
	public void setbg(int c) {
		// Applies the colour at once; onDraw only reapplies colours stored through setC.
		this.setBackgroundColor(c);
	}

	/**
	 * @return the map
	 */
	public HashMap<Integer, Double> getMap() {
		return map;
	}

	/**
	 * @param map
	 *            the map to set
	 */
	public void setMap(HashMap<Integer, Double> map) {
		// onDraw reads the map at each draw, so the new map takes effect on the next redraw.
		this.map = map;
	}

	/**
	 * @return the totalvalue
	 */
	public int getTotalvalue() {
		return totalvalue;
	}

	/**
	 * @param totalvalue
	 *            the totalvalue to set
	 */
	public void setTotalvalue(int totalvalue) {
		this.totalvalue = totalvalue;
	}

	/**
	 * @return the pjvalue
	 */
	public int getPjvalue() {
		return pjvalue;
	}

	/**
	 * @param pjvalue
	 *            the pjvalue to set
	 */
	public void setPjvalue(int pjvalue) {
		this.pjvalue = pjvalue;
	}

	/**
	 * @return the xstr
	 */
	public String getXstr() {
		return xText;
	}

	/**
	 * @param xstr
	 *            the xstr to set
	 */
	public void setXstr(String xstr) {
		// Week mode overwrites xText with day names while drawing, so a value set here lasts only
		// until the next week draw.
		this.xText = xstr;
	}

	/**
	 * @return the ystr
	 */
	public String getYstr() {
		return ystr;
	}

	/**
	 * @param ystr
	 *            the ystr to set
	 */
	public void setYstr(String ystr) {
		this.ystr = ystr;
	}

	/**
	 * @return the margint
	 */
	public int getMargint() {
		return margint;
	}

	/**
	 * @param margint
	 *            the margint to set
	 */
	public void setMargint(int margint) {
		// Shifts every grid line, label and dot down by the same number of pixels.
		this.margint = margint;
	}

	/**
	 * @return the isShow
	 */
	public Boolean getIsX_LineShow() {
		return isX_LineShow;
	}

	/**
	 * @param isShow
	 *            the isShow to set
	 */
	public void setIsX_LineShow(Boolean isShow) {
		this.isX_LineShow = isShow;
	}

	/**
	 * @return the isShow
	 */
	public Boolean getIs_YLineShow() {
		return isY_LineShow;
	}

	/**
	 * @param isShow
	 *            the isShow to set
	 */
	public void setIsY_LineShow(Boolean isShow) {
		this.isY_LineShow = isShow;
	}

	/**
	 * @return the marginb
	 */
	public int getMarginb() {
		return marginb;
	}

	/**
	 * @param marginb
	 *            the marginb to set
	 */
	public void setMarginb(int marginb) {
		// Only used while bheight is still 0; once onDraw has derived bheight, changing it has no
		// effect unless bheight is reset to 0.
		this.marginb = marginb;
	}

	/**
	 * @return the mstyle
	 */
	public Mstyle getMstyle() {
		return mstyle;
	}

	/**
	 * @param mstyle
	 *            the mstyle to set
	 */
	public void setMstyle(Mstyle mstyle) {
		this.mstyle = mstyle;
	}

	/**
	 * @return the bheight
	 */
	public int getBheight() {
		return bheight;
	}

	/**
	 * @param bheight
	 *            the bheight to set
	 */
	public void setBheight(int bheight) {
		// A non-zero value fixes the chart height for all later draws; 0 makes the next onDraw
		// derive it again from the view height.
		this.bheight = bheight;
	}

	/**
	 * @return the c
	 */
	public int getC() {
		return c;
	}

	/**
	 * @param c
	 *            the c to set
	 */
	public void setC(int c) {
		// A non-zero colour is applied as background at each onDraw.
		this.c = c;
	}

	/**
	 * @return the resid
	 */
	public int getResid() {
		return resid;
	}

	/**
	 * @param resid
	 *            the resid to set
	 */
	public void setResid(int resid) {
		// A non-zero resource is applied at each onDraw after the colour from setC, so it wins
		// when both are set.
		this.resid = resid;
	}
}
