/*
 * Draws a dot chart of per-day totals over a labelled grid, in week mode or month mode as chosen
 * by HomeActivity.dayWeekMonthTag (1 or 2). onDraw copies the per-day lists held in static
 * HomeActivity fields into static arrays, draws the grid lines and axis labels, then calls
 * getEevreyWeekTime or getEevreyMonthTime. Those two methods plot one orange dot per day and add
 * that day's time, distance, calories and steps into static totals on HistoryRecordActivity and
 * HistoryFragment. weekTag and monthTag are static period offsets set from outside: 0 means the
 * current period and negative values mean earlier ones. The plotting methods draw on canvas1, the
 * canvas saved by onDraw, so they must run inside a draw pass.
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

@SuppressLint("DrawAllocation")
public class TimesChartView extends View{
	private static final String TAG = "TimesChartView";
	/**
	 * pointToRect uses half of this, 5 px by integer division, on each side of the point.
	 */
	public static final int RECT_SIZE = 10;//圆点大小
	/**
	 * Computed once in onDraw as view height minus marginb while still 0, so later size changes
	 * keep the old value unless setBheight resets it to 0.
	 */
	private int bheight=0;//背景高
	private int totalvalue=30;//最大值
	private int pjvalue=4;//平均值
	private int margint=14;//y内边距
	private int marginb=50;//x内边距
	private int c=0;//背景颜色
	private int resid=0;//背景图片
	
	/**
	 * These arrays are static, so all instances share them; each onDraw rebuilds them from the
	 * HomeActivity lists, with the newest record at the last index.
	 */
	private static int[] totalTimes;
	private static int[] totalDistances;
	private static int[] totalConsumedCalories;
	private static int[] totalSteps;
	private static int days;
	private CalendarUtil calendar;
	private static int todayDay;
	private static int todayDayOfWeek;
	private static int lastMonthDays=0;
	public static int weekTag = 0;
	public static int monthTag = 0;
	private static int blwidh;
	private static int width;
	/**
	 * Stays at its previous value if HomeActivity.totalTimeOneDay is null; while it is 0 neither
	 * plotting method draws anything.
	 */
	private static int recordCounts_oneday = 0;
	
	/**
	 * Set at the start of onDraw so the plotting methods draw into the same frame as the grid.
	 */
	private static Canvas canvas1;

	public enum Mstyle {
		//直线
		Line,
		//曲线
		Curve
		
	}
	
	private HashMap<Integer, Double> map;
	private Context context;
	/**
	 * Ends up equal to the pixel gap between grid lines: with bheight 400, yder is 400/8 + 16 =
	 * 66, i == 1 gives 400 - 66 + 14 = 348, and i == 2 subtracts 282, leaving 66.
	 */
	private int scaleValue = 0;
	private Mstyle mstyle = Mstyle.Line;
	private Point[] mPoints = new Point[100];
	private ArrayList<Integer> dlk;
	private Point mSelectedPoint;
	private String ystr="";
	private String xText;
	private Boolean isX_LineShow = true;
	private Boolean isY_LineShow = true;
	
	public TimesChartView(Context context) {
		super(context);
		this.context=context;
	}
	
	public TimesChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	public TimesChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	
	/**
	 * Only stores the values and does not request a redraw, so the caller has to invalidate; in
	 * week mode onDraw overwrites xText with day names.
	 */
	public void setTuView(HashMap<Integer, Double> map,int totalvalue,int pjvalue,String xstr,String ystr,Boolean isX_LineShow,Boolean isY_LineShow){
		this.map=map;
		this.totalvalue=totalvalue;
		this.pjvalue=pjvalue;
		this.xText=xstr;
		this.ystr=ystr;
		this.isX_LineShow = isX_LineShow;
		this.isY_LineShow = isY_LineShow;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas1 = canvas;
		
		// days is the number of month columns; for a nonzero monthTag it takes the value
		// CalendarUtil returns for that offset.
		days = CalendarUtil.getLastDaysOfMonth();
		
		lastMonthDays = CalendarUtil.getPreviousMonthEndDay(monthTag);
		
		todayDayOfWeek = HomeActivity.dayOfWeek;
		
		if(monthTag != 0){
			days = lastMonthDays;
		}

		// A background resource is applied after the colour, so when both are set the resource is
		// what remains.
		if (c!=0) {
			setbg(c);
		}
		if (resid!=0) {
			setBackgroundResource(resid);
		}
		
		// Keys of map in ascending order, or null when no map has been set.
		dlk=getIntFromMap(map);
		//画布宽高
		int height=getHeight();
		if (bheight==0) {
			bheight=height-marginb;
		}
		Log.e(TAG, "onDraw(), height == " + height);
		Log.e(TAG, "onDraw(), bheight == " + bheight);
		width=getWidth();
		
		Log.e(TAG, "onDraw(), getWidth() == " + getWidth());
		
		// Right-side reserve in pixels, e.g. 30 dp at density 3 gives 90 px; it shrinks the width
		// split into columns.
		blwidh = dip2px(context, 30);
		
		// Divisor of bheight for the grid step: yder = bheight/8 + 16.
		final int pjsize = 8;

		Paint mpaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		mpaint.setStrokeWidth(1);
		mpaint.setStyle(Paint.Style.STROKE);

		ArrayList<Integer> pxl=new ArrayList<Integer>();
		int i=0;
		
		// Arrays are sized from the time list; a distance, calorie or step entry with no
		// counterpart in its shorter list stays 0.
		if (null != HomeActivity.totalTimeOneDay) {
			
			recordCounts_oneday = HomeActivity.totalTimeOneDay.size();
			
			totalDistances = new int[recordCounts_oneday];
			totalConsumedCalories = new int[recordCounts_oneday];
			totalTimes = new int[recordCounts_oneday];
			totalSteps = new int[recordCounts_oneday];
			
			for (i=0; i<HomeActivity.totalTimeOneDay.size(); i++) {
				
				totalTimes[i] = HomeActivity.totalTimeOneDay.get(i);
				
				if (HomeActivity.totalDistancesOneDay.size()>0 && HomeActivity.totalDistancesOneDay.size() > i) {
					
					totalDistances[i] = HomeActivity.totalDistancesOneDay.get(i);
				}
				
				if (HomeActivity.consumedCaloriesOneDay.size()>0 && HomeActivity.consumedCaloriesOneDay.size() > i) {
					
					totalConsumedCalories[i] = HomeActivity.consumedCaloriesOneDay.get(i);
				}
				
				if (HomeActivity.totalStepsOneDay.size()>0 && HomeActivity.totalStepsOneDay.size() > i) {
					
					totalSteps[i] = HomeActivity.totalStepsOneDay.get(i);
				}
			}
		}
		
			//画布四周框
		if (HomeActivity.dayWeekMonthTag == 1) {
			
			//Y angle
			i=0;
			// Seven horizontal lines rise from the baseline bheight + margint in steps of yder.
			// The labels are "0", "4" … "24" plus ystr, because 0 + i*4 is added as an int before
			// ystr is concatenated.
			for (i=0; i<7; i++) {

				mpaint.setColor(Color.WHITE);

				int yder = bheight/pjsize + (pjsize + 8);
				//Y line
				if (isX_LineShow || 0 == i) {
					// i == 0 is the baseline, so it is drawn even when isX_LineShow is false.
					canvas.drawLine(70, bheight - yder*i + margint, width, bheight - yder*i + margint, mpaint);
				}
				
				drawline(0 + i*4 + ystr, 45, bheight-yder*i + margint, canvas);
				
				if(1 == i){
					scaleValue = bheight - yder*i + margint;
				}else if(2 == i){
					scaleValue -= bheight - yder*i + margint;
				}
				
				if ( i == 6) {
					
					//y line inner value 
					drawline("h", 45, bheight - (bheight/pjsize + 30) * i + margint, canvas);
				}
			}
			
			//X angle
			i=0;
			// Eight vertical lines bound seven columns of width (width - blwidh - 10)/7 from x =
			// 70. With width 1080 and blwidh 90 that is 140 px, giving lines at 70, 210 … 1050.
			for (i = 0; i < 8; i++) {
				if (i == 0) {
					mpaint.setColor(Color.WHITE);
				} else {
					mpaint.setColor(Color.WHITE);
				}
				
				if (isY_LineShow || 0 == i) {
					canvas.drawLine((width-blwidh - 10) / 7 * i + 70, bheight + margint, (width-blwidh - 10) / 7 * i + 70, margint, mpaint);
				}
				
				// Any languageFlag other than "CN" gets the English abbreviations; column 0 is
				// Sunday in both sets.
				if(HomeActivity.languageFlag.equals("CN")){
					
					if (i == 0) {
						
						xText = "星期日";
						
					} else if(i == 1){

						xText = "星期一";
						
					} else if (i == 2) {
						
						xText = "星期二";
						
					} else if(i == 3){
						
						xText = "星期三";
						
					}else if (i == 4) {
						
						xText = "星期四";
						
					} else if(i == 5){
						
						xText = "星期五";
						
					}else if(i == 6){

						xText = "星期六";
					}
					
				}else{
					
					if (i == 0) {
						
						xText = "Sun";
						
					} else if(i == 1){

						xText = "Mon";
						
					} else if (i == 2) {
						
						xText = "Tue";
						
					} else if(i == 3){
						
						xText = "Wed";
						
					}else if (i == 4) {
						
						xText = "Thu";
						
					} else if(i == 5){
						
						xText = "Fri";
						
					}else if(i == 6){

						xText = "Sat";
					}
				}

				// The eighth line closes the last column and has no label; each label sits 68 px
				// right of its column's line.
				if(i != 7)
					drawline(xText,((width-blwidh - 10)/7) * i + 70 + 68, bheight + 47, canvas);
			}
		
			getEevreyWeekTime();
		}
			
		if (HomeActivity.dayWeekMonthTag == 2) {
			
			//Y angle
			i=0;
			// Same vertical grid as week mode, but the lines start at x = 50 and the labels are
			// centred at x = 25.
			for (i=0; i<7; i++) {

				mpaint.setColor(Color.WHITE);

				int yder = bheight/pjsize + (pjsize + 8);
				//Y line
				if (isX_LineShow || 0 == i) {
					canvas.drawLine(50, bheight - yder*i + margint, width, bheight - yder*i + margint, mpaint);
				}
				
				if(1 == i){
					scaleValue = bheight - yder*i + margint;
				}else if(2 == i){
					scaleValue -= bheight - yder*i + margint;
				}

				drawline(0 + i*4 + ystr, 25, bheight-yder*i + margint, canvas);
				
				if ( i == 6) {
					
					//y line inner value 
					drawline("h", 25, bheight - (bheight/pjsize + 26) * i + margint, canvas);
				}
			}
			
			//X angle
			i=0;
			// One vertical line per day with column width (width - blwidh + 50)/days. With width
			// 1080, blwidh 90 and 30 days that is 1040/30 = 34 px. The day number is centred on
			// its line rather than offset like the week labels.
			for (i=0; i<days; i++) {
				if (i==0) {
					mpaint.setColor(Color.WHITE);
				}else {
					mpaint.setColor(Color.WHITE);
				}
				
				if (isY_LineShow || 0 == i) {
					canvas.drawLine((width-blwidh+50)/days*i+50, bheight+margint, (width-blwidh+50)/days*i+50, margint, mpaint);
				}
			
					drawline("" + (i+1),((width-blwidh+50)/days) * i + 50, bheight + 47, canvas);
			}
			
			todayDay = HomeActivity.todayDay;
			
			getEevreyMonthTime();
		}
	}
	
	/**
	 * Zeroes all eight shared totals before adding only the plotted days, so the totals always
	 * describe the displayed week, or stay 0 when nothing is plotted.
	 */
	public void getEevreyWeekTime() {

		Log.e(TAG, "weekTag == " + weekTag);
		
		HistoryRecordActivity.distanceTotal = 0;
		HistoryFragment.distanceTotal = 0;
		HistoryRecordActivity.caloriesTotal = 0;
		HistoryFragment.caloriesTotal = 0;
		HistoryRecordActivity.totalTime = 0;
		HistoryFragment.totalTime = 0;
		HistoryRecordActivity.stepsTotal = 0;
		HistoryFragment.stepsTotal = 0;

		// Current week: a runs over the days before today, and record count - a is plotted in
		// column todayDayOfWeek - a - 1. With count 10 and todayDayOfWeek 4, records 9, 8 and 7 go
		// to columns 2, 1 and 0.
		if (0 == weekTag && recordCounts_oneday > 0) {
		    	
			for (int a = 1; a < todayDayOfWeek; a++) {
				
				if (recordCounts_oneday + weekTag * 7 - a >= 0) {
					
					// total/360 is integer division, so a total under 360 puts the dot on the
					// baseline; 7200 with scaleValue 66 lifts it 66*20/40 = 33 px.
					int total = totalTimes[recordCounts_oneday + weekTag * 7 - a];
					
					// scaleValue holds the pixel gap between two y grid lines, so one grid step on
					// the axis (4 h) equals 40 * 360 of total.
					float y = bheight + margint - (scaleValue*(total/360))/40;
					
					Log.e(TAG, "time ==" + y);
					
					HistoryRecordActivity.totalTime += total;
					HistoryFragment.totalTime += total;
					
					String ls = "."; 
					// Uses the same x as the day label, column start + 68, so the dot sits under
					// its day name.
					drawPoint(ls, ((width - blwidh - 10) / 7) * (todayDayOfWeek - a - 1) + 70 + 68 ,(int)y + 4, canvas1);
					
					int distance = totalDistances[recordCounts_oneday + weekTag * 7 - a];
					
					HistoryRecordActivity.distanceTotal += distance;
					HistoryFragment.distanceTotal += distance;
					
					int consumCalories = totalConsumedCalories[recordCounts_oneday + weekTag * 7 - a];
					
					HistoryRecordActivity.caloriesTotal += consumCalories;	
					HistoryFragment.caloriesTotal += consumCalories;	
					
					int steps = totalSteps[recordCounts_oneday + weekTag * 7 - a];
					
					HistoryRecordActivity.stepsTotal += steps;
					HistoryFragment.stepsTotal += steps;
				}
			}
		}else if(weekTag < 0 && recordCounts_oneday > 0){
			
			// Earlier week: the start index is count + weekTag*7 - (todayDayOfWeek - 1). With
			// count 30, weekTag -1 and todayDayOfWeek 4 it is 20, so records 20 to 26 fill columns
			// 0 to 6, directly before the current week's records 27 to 29.
			if(recordCounts_oneday + (weekTag * 7 - (todayDayOfWeek - 1)) >= 0){
				
				for (int b = 0; b < 7; b++) {
					
					int total = totalTimes[recordCounts_oneday + (weekTag * 7 - (todayDayOfWeek - 1)) + b];
					float y = bheight + margint - (scaleValue*(total/360))/40;
					
					HistoryRecordActivity.totalTime += total;
					HistoryFragment.totalTime += total;
					
					String ls=".";
					drawPoint(ls, ((width-blwidh - 10)/7) * b + 70 + 68,(int)y + 4, canvas1);
					
					int distance = totalDistances[recordCounts_oneday + (weekTag * 7 - (todayDayOfWeek - 1)) + b];
					HistoryRecordActivity.distanceTotal += distance;
					HistoryFragment.distanceTotal += distance;
					
					int consumCalories = totalConsumedCalories[recordCounts_oneday + (weekTag * 7 - (todayDayOfWeek - 1)) + b];
					HistoryRecordActivity.caloriesTotal += consumCalories;	
					HistoryFragment.caloriesTotal += consumCalories;	
					
					int steps = totalSteps[recordCounts_oneday + (weekTag * 7 - (todayDayOfWeek - 1)) + b];
					HistoryRecordActivity.stepsTotal += steps;
					HistoryFragment.stepsTotal += steps;
				}
			}else if(recordCounts_oneday + (weekTag * 7 - (todayDayOfWeek - 1)) < 0){
	
				// only the oldest records that fall into this week
				int count = recordCounts_oneday + 7 +(weekTag * 7 - (todayDayOfWeek - 1));
				// With count 5, weekTag -1 and todayDayOfWeek 4 the start is -5, so count is 2 and
				// records 0 and 1 land in columns 5 and 6; a count of 0 or less plots nothing.
				for (int b = 0; b < count; b++) {
					
					int total = totalTimes[b];
					float y = bheight + margint - (scaleValue*(total/360))/40;
					HistoryRecordActivity.totalTime += total;
					HistoryFragment.totalTime += total;
					
					String ls=".";
					drawPoint(ls, ((width-blwidh - 10)/7) * (7 - count + b) + 70 + 68,(int)y + 4, canvas1);
					
					int distance = totalDistances[b];
					HistoryRecordActivity.distanceTotal += distance;
					HistoryFragment.distanceTotal += distance;
					
					int consumCalories = totalConsumedCalories[b];
					HistoryRecordActivity.caloriesTotal += consumCalories;	
					HistoryFragment.caloriesTotal += consumCalories;	
					
					int steps = totalSteps[b];
					HistoryRecordActivity.stepsTotal += steps;
					HistoryFragment.stepsTotal += steps;
				}
			}	
		}
	}
	
	/**
	 * Like the week method, this zeroes all shared totals first, so they cover only what the month
	 * view plots.
	 */
	public void getEevreyMonthTime() {

		HistoryRecordActivity.distanceTotal = 0;
		HistoryFragment.distanceTotal = 0;
		HistoryRecordActivity.caloriesTotal = 0;
		HistoryFragment.caloriesTotal = 0;
		HistoryRecordActivity.totalTime = 0;
		HistoryFragment.totalTime = 0;
		HistoryRecordActivity.stepsTotal = 0;
		HistoryFragment.stepsTotal = 0;
		
		// Current month: record count - a goes to column todayDay - 1 - a, i.e. under day label
		// todayDay - a. With count 40 and todayDay 5, records 39 to 36 land in columns 3 to 0; the
		// bounds test skips indices outside the arrays.
		if (0 == monthTag && recordCounts_oneday > 0) {
		    
			for (int a = 1; a < todayDay; a++) {
		    	
				if(recordCounts_oneday + monthTag * lastMonthDays - a >= 0 && recordCounts_oneday + monthTag * lastMonthDays - a < recordCounts_oneday){
					
					int total = totalTimes[recordCounts_oneday + monthTag * lastMonthDays - a];
					float y = bheight + margint - (scaleValue*(total/360))/40;
					
					HistoryRecordActivity.totalTime += total;
					HistoryFragment.totalTime += total;
					
					String ls="."; 
					drawPoint(ls, ((width - blwidh + 50) / days) * (todayDay - 1 - a) + 50,(int)y + 4, canvas1);
					
					int distance = totalDistances[recordCounts_oneday + monthTag * lastMonthDays - a];
					
					HistoryRecordActivity.distanceTotal += distance;
					HistoryFragment.distanceTotal += distance;
					
					int consumCalories = totalConsumedCalories[recordCounts_oneday + monthTag * lastMonthDays - a];
					
					HistoryRecordActivity.caloriesTotal += consumCalories;	
					HistoryFragment.caloriesTotal += consumCalories;		
					
					int steps = totalSteps[recordCounts_oneday + monthTag * lastMonthDays - a];
					
					HistoryRecordActivity.stepsTotal += steps;
					HistoryFragment.stepsTotal += steps;
				}
			}
		}else if(monthTag < 0 && recordCounts_oneday > 0){
			
			// Record first+b is day b+1 of the shown month, plotted in column b.
			int first = CalendarUtil.getFirstRecordOfMonth(recordCounts_oneday, todayDay, monthTag);
			// Reads one record per month column, records first to first + days - 1.
			if(first >= 0){

				for (int b = 0; b < days; b++) {
				
					int total = totalTimes[first + b];
				
					float y = bheight + margint - (scaleValue*(total/360))/40;
				
					HistoryRecordActivity.totalTime += total;
					HistoryFragment.totalTime += total;
					
					String ls="."; 
				
					drawPoint(ls, ((width - blwidh + 50) / days) * b + 50,(int)y + 4, canvas1);
				
					int distance = totalDistances[first + b];
					HistoryRecordActivity.distanceTotal += distance;
					HistoryFragment.distanceTotal += distance;
				
					int consumCalories = totalConsumedCalories[first + b];
					HistoryRecordActivity.caloriesTotal += consumCalories;	
					HistoryFragment.caloriesTotal += consumCalories;
				
					int steps = totalSteps[first + b];
					HistoryRecordActivity.stepsTotal += steps;
					HistoryFragment.stepsTotal += steps;
				}
			}else if(first < 0 && first > -lastMonthDays){
				
				// The first records reach into the month: records 0 to first + lastMonthDays - 1,
				// plotted from column -first on.
				for (int b = 0; b < first + lastMonthDays; b++) {
					
					int total = totalTimes[b];
					float y = bheight + margint - (scaleValue*(total/360))/40;
					
					HistoryRecordActivity.totalTime += total;
					HistoryFragment.totalTime += total;
			
					String ls=".";
					drawPoint(ls, ((width - blwidh + 50) / days) * (b - first) + 50,(int)y + 4, canvas1);
					
					int distance = totalDistances[b];
					HistoryRecordActivity.distanceTotal += distance;
					HistoryFragment.distanceTotal += distance;
					
					int consumCalories = totalConsumedCalories[b];
					HistoryRecordActivity.caloriesTotal += consumCalories;	
					HistoryFragment.caloriesTotal += consumCalories;
					
					int steps = totalSteps[b];
					HistoryRecordActivity.stepsTotal += steps;
					HistoryFragment.stepsTotal += steps;
				}
			}
		}
	}
	
	/**
	 * Draws ls as 25 px bold white text, centred on x with its baseline at y; a new Paint is built
	 * on each call.
	 */
	private void drawline(String ls,int x,int y,Canvas canvas){
		Paint p=new Paint();
		p.setTextSize(25F);
		p.setColor(getResources().getColor(R.color.white));
		Typeface font = Typeface.create("宋体", Typeface.ITALIC);    
		p.setTypeface(font);
		p.setFakeBoldText(true);
		p.setTextAlign(Paint.Align.CENTER);
		
		canvas.drawText(ls, x, y, p);
	}
	
	/**
	 * Same text drawing as drawline(String, …), with the same paint settings.
	 */
	private void drawVerticalLines(String ls,int x,int y,Canvas canvas){
		Paint p=new Paint();
		p.setTextSize(25F);
		p.setColor(getResources().getColor(R.color.white));
		Typeface font = Typeface.create("宋体", Typeface.ITALIC);    
		p.setTypeface(font);
		p.setFakeBoldText(true);
		p.setTextAlign(Paint.Align.CENTER);

		canvas.drawText(ls, x, y, p);
	}
	
	/**
	 * The plotted marker is a "." glyph at 115 px in orange, centred on x; y is the text baseline,
	 * not the dot's centre.
	 */
	private void drawPoint(String ls,int x,int y,Canvas canvas){
		Log.e(TAG, "drawPoint (), y == " + y);
		
		Paint p=new Paint();
		p.setTextSize(115F);
		p.setColor(getResources().getColor(R.color.orange));
		p.setTextAlign(Paint.Align.CENTER);

		canvas.drawText(ls, x, y, p);
	}

	
	/**
	 * For point (100, 50) this returns the square (95, 45, 105, 55).
	 */
	private RectF pointToRect(Point point) {
		
		return new RectF(point.x - RECT_SIZE / 2, point.y - RECT_SIZE / 2,
				point.x + RECT_SIZE / 2, point.y + RECT_SIZE / 2);
	}

	/**
	 * Joins consecutive points with cubic curves whose control points share the midpoint x and
	 * keep the end y values, so each segment leaves and arrives level; fewer than two points draw
	 * nothing.
	 */
	private void drawscrollline(Point[] p,Canvas canvas,Paint paint){
		Point startp = new Point();
        Point endp = new Point();
        for (int i = 0; i < p.length - 1; i++) {
        	
            startp = p[i];
            endp = p[i + 1];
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
            canvas.drawPath(path, paint);
        }
	}
	
	/**
	 * Joins consecutive points with straight segments; fewer than two points draw nothing.
	 */
	private void drawline(Point[] p,Canvas canvas,Paint paint){
		Point startp = new Point();
        Point endp = new Point();
        for (int i = 0; i < p.length - 1; i++) {
           startp = p[i];
            endp = p[i + 1];
            canvas.drawLine(startp.x, startp.y, endp.x, endp.y, paint);
        }
	}
	
	/**
	 * xlist must hold at least dlk.size() x positions. With h 300, total 30, value 10 and margint
	 * 14, ph is 300 - 100 = 200 and y is 214; a value equal to total sits at margint.
	 */
	private Point[] getpoints(ArrayList<Integer> dlk ,HashMap<Integer, Double> map,ArrayList<Integer> xlist,int total ,int h){
		Point[] points =new Point[dlk.size()];
		for (int i = 0; i < dlk.size(); i++) {
			int ph=h-(int)(h*(map.get(dlk.get(i))/(double)total) );
			points[i]=new Point(xlist.get(i), margint+ph);
		}
		return points;
	}
	
	 /**
	  * Adds 0.5 before truncating to round: 30 dp at density 1.5 gives 45.5, which truncates to
	  * 45.
	  */
	 public int dip2px(Context context, float dpValue)   
	 {  
	       float scale = context.getResources().getDisplayMetrics().density;  
	       return (int) (dpValue * scale + 0.5f);  
	 }  
	  
	 /**
	  * Inverse of dip2px with the same rounding: 90 px at density 3 gives 30.5, which truncates to
	  * 30.
	  */
	 public int px2dip(Context context, float pxValue)   
	 {  
		 final float scale = context.getResources().getDisplayMetrics().density;  
		 return (int) (pxValue / scale + 0.5f);  
	 }  
	  								
	//map value
	private void updateData(HashMap<Integer, Double> mp,Double d) {
		// Key order comes from the field map while values are read and written in mp; the last put
		// relies on mp having as many entries as map.
		ArrayList<Integer> dz=getIntFromMap(map);
		Double[] dvz=new Double[mp.size()];
		int t=0;
		Set<Map.Entry<Integer, Double>> set = mp.entrySet();
		Iterator<Map.Entry<Integer, Double>> iterator = set.iterator();
	
		while (iterator.hasNext()) {
			 Map.Entry<Integer, Double> mapentry = iterator.next();
			 dvz[t]=mapentry.getValue();
			 t++;
		}
		
		// When mp is map with keys 1, 2, 3 holding a, b, c, each key takes the next key's value,
		// giving b, c, then d.
		for (int i = 0; i < dz.size()-1; i++) {
		   mp.put(dz.get(i), mp.get(dz.get(i+1)));
		}
		mp.put(dz.get(mp.size()-1), d);
		postInvalidate();
	}
	
	/**
	 * Collects the keys, then sorts them ascending with a selection sort: {5, 1, 3} becomes [1, 3,
	 * 5]. Returns null instead of an empty list when map is null.
	 */
	public ArrayList<Integer> getIntFromMap( HashMap<Integer, Double> map) {
		ArrayList<Integer> dlk=new ArrayList<Integer>();
		if (map!=null) {
			Set<Map.Entry<Integer, Double>> set = map.entrySet();
			Iterator<Map.Entry<Integer, Double>> iterator = set.iterator();
			while (iterator.hasNext()) {
				 Map.Entry<Integer, Double> mapentry = iterator.next();
				 dlk.add(mapentry.getKey());
			}
			for (int i = 0; i < dlk.size(); i++) {
				int position=i;
				Integer temp=dlk.get(i);
				  for (int j = i+1; j < dlk.size(); j++) {
					if (dlk.get(j)< temp) {
						temp=dlk.get(j);
						position=j;
					}
				}
				  dlk.set(position, dlk.get(i));
				  dlk.set(i, temp);
			}
			return dlk;
		}else {
			return null;
		}
	}


	//set bg color
	public void setbg(int c){
		this.setBackgroundColor(c);
	}
	//get map
	public HashMap<Integer, Double> getMap() {
		return map;
	}

	//set map
	public void setMap(HashMap<Integer, Double> map) {
		this.map = map;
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
		this.pjvalue = pjvalue;
	}

	public String getXstr() {
		return xText;
	}

	public void setXstr(String xstr) {
		this.xText = xstr;
	}

	public String getYstr() {
		return ystr;
	}

	public void setYstr(String ystr) {
		this.ystr = ystr;
	}

	public int getMargint() {
		return margint;
	}

	public void setMargint(int margint) {
		this.margint = margint;
	}

	public Boolean getIsX_LineShow() {
		return isX_LineShow;
	}

	public void setIsX_LineShow(Boolean isX_LineShow) {
		this.isX_LineShow = isX_LineShow;
	}

	public Boolean getIs_YLineShow() {
		return isY_LineShow;
	}

	public void setIsY_LineShow(Boolean isY_LineShow) {
		this.isY_LineShow = isY_LineShow;
	}

	public int getMarginb() {
		return marginb;
	}

	public void setMarginb(int marginb) {
		// Changes the chart height only while bheight is still 0, since onDraw derives bheight
		// from it just once.
		this.marginb = marginb;
	}
	public Mstyle getMstyle() {
		return mstyle;
	}

	public void setMstyle(Mstyle mstyle) {
		this.mstyle = mstyle;
	}
	
	public int getBheight() {
		return bheight;
	}

	public void setBheight(int bheight) {
		// Setting 0 makes the next onDraw recompute it as view height minus marginb.
		this.bheight = bheight;
	}
	
	public int getC() {
		return c;
	}

	public void setC(int c) {
		// A nonzero value is applied as the background colour on every onDraw.
		this.c = c;
	}

	public int getResid() {
		return resid;
	}

	public void setResid(int resid) {
		// A nonzero value is applied as the background resource on every onDraw, after any colour.
		this.resid = resid;
	}
}
