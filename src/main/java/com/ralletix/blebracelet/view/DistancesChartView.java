/*
 * Draws a week or month chart of daily distance on a custom View and, while drawing, sums the
 * shown period's distance, calories, time and steps into static totals on HistoryRecordActivity
 * and HistoryFragment. onDraw reads the mode, the day of week, today's day and the per-day lists
 * from static HomeActivity fields. It copies those lists into static arrays, draws the grid and
 * axis labels, then calls getEevreyWeekDistances or getEevreyMonthDistances to plot one dot per
 * day. Those two methods depend on state onDraw sets first (canvas1, bheight, width, scaleValue,
 * days and the copied arrays), so they only work when called from inside onDraw. weekTag and
 * monthTag choose the period: 0 for the current one, negative values for earlier ones.
 */
package com.ralletix.blebracelet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

@SuppressLint("DrawAllocation")
public class DistancesChartView extends View{
	
	private static final String TAG = "DistancesChartView";
	/**
	 * Static, so every instance shares the last drawn view's width; onDraw sets it on each pass
	 * and the plotting methods read it to place columns.
	 */
	private static int width;
	/**
	 * Side in pixels of the square pointToRect builds; it is halved with integer division, so 10
	 * gives 5 on each side of the point.
	 */
	public static final  int RECT_SIZE = 10;
	private Context context;
	/**
	 * Keyed values for the point-list helpers; getIntFromMap returns its keys sorted ascending,
	 * and getpoints looks up values by those keys.
	 */
	private HashMap<Integer, Double> map;
	private ArrayList<Integer> dlk;
	private String xText;
	/**
	 * Pixel gap between neighbouring horizontal grid lines, set in onDraw before the plotting
	 * methods multiply data by it.
	 */
	private int scaleValue = 0;
	private Point mSelectedPoint;
	private Mstyle mstyle = Mstyle.Line;
	private Point[] mPoints = new Point[100];
	private String ystr = "";
	/**
	 * Chart baseline height. 0 means unset: onDraw then fixes it at view height minus marginb on
	 * the first draw and keeps that value even if the view later resizes.
	 */
	private int bheight = 0;
	private int totalvalue = 30;
	private int pjvalue = 4;
	private int margint = 14;
	private int marginb = 50;
	private Boolean isX_LineShow = true;
	private Boolean isY_LineShow = true;
	/**
	 * When nonzero, onDraw applies c as the background colour on each draw, then resid as a
	 * background resource, so a resource wins over the colour.
	 */
	private int c = 0;
	private int resid = 0;
	/**
	 * 30dp converted to pixels in onDraw and subtracted from the width when column spacing is
	 * computed.
	 */
	private static int blwidh;
	/**
	 * The canvas of the current onDraw pass, kept so the plotting methods can draw; outside onDraw
	 * it is stale or null.
	 */
	private static Canvas canvas1;
    private CalendarUtil calendar;
    /**
     * Number of day columns in month view: the current month's last day, or the value
     * CalendarUtil.getPreviousMonthEndDay(monthTag) returns when monthTag is nonzero.
     */
    private static int days;
    private static int todayDay;
    private static int todayDayOfWeek;
    private static  int lastMonthDays = 0;
	/**
	 * Per-day copies of HomeActivity's lists, all sized to the distance list. Entries whose source
	 * list is shorter stay 0. The plotting code treats index recordCounts - 1 as the day before
	 * today.
	 */
	private static int[] totalDistances;
	private static int[] totalConsumedCalories;
	private static int[] totalTimes;
	private static int[] totalSteps;
	private static int recordCounts = 0;
	/**
	 * Period offsets read by the plotting methods: 0 shows the current week or month, and negative
	 * values step back whole weeks or months. A positive value matches no branch, so no dots are
	 * drawn and the totals stay 0.
	 */
	public static int weekTag = 0;
	public static int monthTag = 0;
	
	public DistancesChartView(Context context) {
		super(context);
		this.context = context;
	}
	
	public  DistancesChartView(Context context,  AttributeSet attrs){
		super(context, attrs);
		this.context = context;
	}
	
	public  DistancesChartView(Context context,  AttributeSet attrs, int defStyle){
		super(context, attrs,defStyle);
		this.context = context;
	}

	/**
	 * Stores the map, labels and grid flags together. It does not invalidate, so the caller must
	 * trigger a redraw. ystr is appended to each y-axis number; xText is overwritten by day names
	 * in week view.
	 */
	public void setTuView(HashMap<Integer, Double> map, int totalvalue,int pjvalue,String xstr,String ystr,Boolean isXLineShow,Boolean isYLineShow){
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
		
	    // canvas1 and the date fields are refreshed first so that the plotting methods called
	    // later in this same pass see this canvas and today's date.
	    canvas1 = canvas;
		days = CalendarUtil.getLastDaysOfMonth();
	    lastMonthDays = CalendarUtil.getPreviousMonthEndDay(monthTag);
		todayDayOfWeek = HomeActivity.dayOfWeek;
		Log.e(TAG, "todayDayOfWeek == "+todayDayOfWeek);
		// A nonzero monthTag means an earlier month is shown, so its length replaces the current
		// month's for the column count and spacing.
		if (monthTag != 0) {
			days = lastMonthDays;
		}

		if(c != 0){
			setbg(c);
		}
		if(resid != 0 ){
			setBackgroundResource(resid);
		}
		// Gets map's keys sorted ascending, or null when map is null.
		dlk = getIntFromMap(map);
		int height = this.getHeight();
		if(bheight == 0){
			bheight = height - marginb;
		}
		width = this.getWidth();
		Log.e(TAG, "getWidth() == "+getWidth());
		Log.e(TAG, "height == "+height);
		Log.e(TAG, "bheight == "+bheight);
		// Example: at density 3.0, 30 * 3 + 0.5 = 90.5 truncates to 90 pixels.
		blwidh = this.dip2px(context, 30);
		// Six horizontal grid lines. Each step up is bheight / 6 (integer division) plus 12
		// pixels.
		int pjsize = 6;
        
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(1);
		paint.setStyle(Style.STROKE);
        
		Log.e(TAG, "HomeActivity.totalDistancesOneDay == "+HomeActivity.totalDistancesOneDay);
		// The arrays are rebuilt only when the distance list exists; if it is null, the arrays
		// from the previous draw stay in use. Calories, time and step lists are read only up to
		// their own size, so a shorter list leaves trailing zeros instead of throwing.
		if(HomeActivity.totalDistancesOneDay != null){
			recordCounts = HomeActivity.totalDistancesOneDay.size();
			totalDistances = new int[recordCounts];
			totalConsumedCalories = new int[recordCounts];
			totalTimes = new int[recordCounts];
			totalSteps = new int[recordCounts];
			for(int i=0; i<HomeActivity.totalDistancesOneDay.size(); i++){
				totalDistances[i] = HomeActivity.totalDistancesOneDay.get(i);
				Log.e(TAG, "HomeActivity.totalDistancesOneDay.get(i"+i+") ==  "+HomeActivity.totalDistancesOneDay.get(i));
				Log.e(TAG, "HomeActivity.totalTimeOneDay.size() ==  "+HomeActivity.totalTimeOneDay.size());
				if(HomeActivity.consumedCaloriesOneDay.size() > 0 && HomeActivity.consumedCaloriesOneDay.size() > i){
				  totalConsumedCalories[i] = HomeActivity.consumedCaloriesOneDay.get(i);
				}
				if(HomeActivity.totalTimeOneDay.size() > 0 && HomeActivity.totalTimeOneDay.size() > i){
					totalTimes[i] = HomeActivity.totalTimeOneDay.get(i);
				}
				if(HomeActivity.totalStepsOneDay.size() > 0 && HomeActivity.totalStepsOneDay.size() > i){
					totalSteps[i] = HomeActivity.totalStepsOneDay.get(i);
				}
				if(HomeActivity.languageFlag.equals("CN")){
			}else {
			}

			}
		}

		Log.i(TAG, "HomeActivity.dayWeekMonthTag == "+HomeActivity.dayWeekMonthTag);
		// week view
		if(HomeActivity.dayWeekMonthTag == 1){
			for(int i=0;i<pjsize;i++){
				if(i==0){
					paint.setColor(Color.WHITE);
				}else{
					paint.setColor(Color.WHITE);
				}
				if(isX_LineShow || i == 0)
				{canvas.drawLine(70, bheight- (bheight / pjsize+12) * i + margint, width, bheight - (bheight/ pjsize+12) * i + margint, paint);
					Log.e(TAG, "Y start coordinate == "+(bheight- (bheight / pjsize+12) * i + margint));
				}

				if(i == 1){
					scaleValue = bheight- (bheight / pjsize+12) * i + margint;
					Log.e(TAG, "scaleValue 1 == "+scaleValue);
				}else if(2 == i){
					scaleValue = scaleValue - (bheight- (bheight / pjsize+12) * i + margint);
					Log.e(TAG, "scaleValue 2 == "+scaleValue);
				}
				
				// Labels read 0, 10, 20 up to 50 followed by ystr, so one grid step stands for 10
				// units. At i 5 the unit string uses a step of bheight/6 + 22, which places it 50
				// pixels above the top label.
				drawline(i*10+ystr, 45, bheight - (bheight / pjsize+12) * i + margint, canvas);
				if(i==5){
					drawline(getResources().getString(R.string.mile_km_unit), 45, bheight -(bheight / pjsize+22) * i + margint, canvas);
				}

			}

			// Eight vertical lines bound seven day columns, each (width - blwidh - 10) / 7 pixels
			// wide, starting at x 70. Day names start with Sunday at i 0 and are drawn 68 pixels
			// right of their line; the eighth line gets no label.
			for (int i = 0; i < 8; i++) {
				if (i == 0) {
					paint.setColor(Color.WHITE);
				} else {
					paint.setColor(Color.WHITE);
				}
				if (isY_LineShow||i == 0)
					canvas.drawLine((width - blwidh - 10)/7*i+70, bheight + margint,(width - blwidh - 10)/7*i+70, margint, paint);
				
				// languageFlag "CN" selects the Chinese weekday names; any other value gets
				// English abbreviations.
				if(HomeActivity.languageFlag.equals("CN")){
					
					if(i == 0){
						xText = "星期日";
					}else if(i == 1){
						xText = "星期一";
					}else if(i == 2){
						xText = "星期二";
					}else if(i == 3){
						xText = "星期三";
					}else if(i == 4){
						xText = "星期四";
					}else if(i == 5){
						xText = "星期五";
					}else if(i == 6){
						xText = "星期六";
					}
				}else {
					if(i == 0){
						xText = "Sun";
					}else if(i == 1){
						xText = "Mon";
					}else if(i == 2){
						xText = "Tue";
					}else if(i == 3){
						xText = "Wed";
					}else if(i == 4){
						xText = "Thu";
					}else if(i == 5){
						xText = "Fri";
					}else if(i == 6){
						xText = "Sat";
					}
				}
				if (i!=7) {
					drawline(xText, (width - blwidh - 10) / 7 * i + 70 +68, bheight + 47,canvas);
				}
				
			}
			Log.i(TAG, "HomeActivity.dayOfWeek == "+HomeActivity.dayOfWeek);
            // Each of the seven branches calls getEevreyWeekDistances once, so dots are plotted
            // only when HomeActivity.dayOfWeek holds a Calendar day constant (SUNDAY 1 to SATURDAY
            // 7).
            if(HomeActivity.dayOfWeek == Calendar.SUNDAY ){
            	for(int i=0;i<1;i++){
            		 getEevreyWeekDistances();
            		Log.e(TAG, "week0  == "+weekTag);
            	}
            }
            if(HomeActivity.dayOfWeek == Calendar.MONDAY ){
            	for(int i=0;i<1;i++){
            		getEevreyWeekDistances();
            		Log.e(TAG, "week1  == "+weekTag);
            	}
            }
            if(HomeActivity.dayOfWeek == Calendar.TUESDAY ){
            	for(int i=0;i<1;i++){
            		Log.e(TAG, "week2 weekTag  == "+weekTag);
            		getEevreyWeekDistances();
            		Log.e(TAG, "week2  == "+weekTag);
            	}
            }
            if(HomeActivity.dayOfWeek == Calendar.WEDNESDAY ){
            	for(int i=0;i<1;i++){
            		Log.e(TAG, "week3  == "+weekTag);
            		getEevreyWeekDistances();
            	}
            }
            if(HomeActivity.dayOfWeek == Calendar.THURSDAY ){
            	for(int i=0;i<1;i++){
            		Log.e(TAG, "week4 weekTag  == "+weekTag);
            		getEevreyWeekDistances();
            	}
            }
            if(HomeActivity.dayOfWeek == Calendar.FRIDAY ){
            	for(int i=0;i<1;i++){
            		Log.e(TAG, "week5 weekTag  == "+weekTag);
            		getEevreyWeekDistances();
            	}
            }
            if(HomeActivity.dayOfWeek == Calendar.SATURDAY ){
            	for(int i=0;i<1;i++){
            		Log.e(TAG, "week6 weekTag  == "+weekTag);
            		getEevreyWeekDistances();
            		Log.e(TAG, "week2  == "+weekTag);
            	}
            }
               
		}
		
		// month view
		if(HomeActivity.dayWeekMonthTag == 2){
			for(int i=0;i<pjsize;i++){
				if(i==0){
					paint.setColor(Color.WHITE);
				}else{
					paint.setColor(Color.WHITE);
				}
				// Same horizontal grid as week view, but starting at x 50 with labels at x 25, so
				// scaleValue comes out the same for the same bheight.
				if(isX_LineShow || i == 0)
				{canvas.drawLine(50, bheight- (bheight / pjsize+12) * i + margint, width, bheight- (bheight/ pjsize+12) * i + margint, paint);
				}
				if(i == 1){
					scaleValue = bheight- (bheight / pjsize+12) * i + margint;
					Log.e(TAG, "scaleValue 1 == "+scaleValue);
				}else if(2 == i){
					scaleValue = scaleValue - (bheight- (bheight / pjsize+12) * i + margint);
					Log.e(TAG, "scaleValue 2 == "+scaleValue);
				}
				drawline(i*10+ystr,25, bheight - (bheight / pjsize+12) * i + margint, canvas);
				if(i==5){
                    drawline(getResources().getString(R.string.mile_km_unit),25,bheight -(bheight / pjsize+22) * i + margint, canvas);
				}
               
			}
           Log.e(TAG, "days == "+days);
			// One vertical line and day label per day. Spacing is (width - blwidh + 50) / days
			// with integer division. Example: width 1080, blwidh 90 and 30 days give 1040 / 30 =
			// 34 pixels per column, starting at x 50.
			for (int i = 0; i < days; i++) {
				if (i == 0) {
					paint.setColor(Color.WHITE);
				} else {
					paint.setColor(Color.WHITE);
				}
				
				if (isY_LineShow||i == 0)
				{
					Log.d(TAG, "(bheight + margint) == "+(bheight + margint));
					canvas.drawLine((width - blwidh+50)/days*i+50, bheight + margint,(width - blwidh+50)/days*i+50, margint, paint);
				}

				
				
				drawline(String.valueOf(i+1), (width - blwidh+50)/days*i+50, bheight + 47,canvas);
				
			}
			// todayDay must be set before getEevreyMonthDistances, which uses it to choose columns
			// in the current month.
			todayDay = HomeActivity.todayDay;
            getEevreyMonthDistances();
		}
	}
	
	
	/**
	 * Plots one dot per day of the week chosen by weekTag and adds that week's distance, calories,
	 * time and steps to the static totals. The totals are reset first, so each call reports only
	 * the shown week. It draws on canvas1 and uses scaleValue, bheight, width and todayDayOfWeek
	 * from the current onDraw pass.
	 */
	public void getEevreyWeekDistances(){
		 Log.e(TAG, "getEevreyWeekDistances(), weekTag == "+weekTag);
		float distancesYcoordinate = 0;
		float distance = 0;
		int totalDistance = 0;
        HistoryRecordActivity.distanceTotal = 0;
        HistoryFragment.distanceTotal = 0;
        HistoryRecordActivity.caloriesTotal = 0;
        HistoryFragment.caloriesTotal = 0;
        HistoryRecordActivity.totalTime = 0;
        HistoryFragment.totalTime = 0;
        HistoryRecordActivity.stepsTotal = 0;
        HistoryFragment.stepsTotal = 0;
        
        // Current week: j runs from 1 to todayDayOfWeek - 1 and puts record recordCounts - j in
        // column todayDayOfWeek - j - 1, so today gets no dot. Example: on Wednesday (4) with 30
        // records, records 29, 28 and 27 go to Tue, Mon and Sun. The >= 0 check skips days before
        // the first record.
        if(weekTag == 0 ){
        	for(int j = 1;j < todayDayOfWeek;j++){
        			Log.e(TAG, "(recordCounts + weekTag*7 -j) == "+(recordCounts + weekTag*7 -j));
        			Log.e(TAG, "weekTag*7 == "+ weekTag*7);
        			if(recordCounts + weekTag*7 -j >=0){
        				totalDistance = totalDistances[recordCounts + weekTag*7 -j];
                        Log.e(TAG, "totalDistance== "+totalDistance);
                        distance = (float) (bheight + margint- scaleValue*totalDistance*0.1);
                        // The y is the baseline minus scaleValue pixels per 10 units. The value is
                        // scaled by 0.001 and, outside CN, also divided by 1.6093 for miles.
                        // Example: 5000 in CN with scaleValue 70 gives 5 units, which is 35 pixels
                        // above baseline 364, so y is 329.
                        if(HomeActivity.languageFlag.equals("CN")){
                            distance = (float) (bheight + margint- scaleValue*totalDistance*0.001*0.1);
                          }else {
        	                  distance = (float) (bheight + margint- scaleValue*totalDistance*0.001/1.6093*0.1);
                          }
                        
                        HistoryRecordActivity.distanceTotal += totalDistance;
                        HistoryFragment.distanceTotal += totalDistance;
                distancesYcoordinate = distance;
                        // The x matches the week day labels, 68 pixels right of the column's grid
                        // line.
                        drawPoint(".",(width - blwidh - 10)/7 * (todayDayOfWeek-j-1)+ 70 +68, (int)distancesYcoordinate+4,canvas1 );
        				// The same record index is reused for calories, time and steps;
        				// totalDistance only serves as a scratch variable for these sums.
        				totalDistance = totalConsumedCalories[recordCounts + weekTag*7 -j];
        				HistoryRecordActivity.caloriesTotal += totalDistance;
        				HistoryFragment.caloriesTotal += totalDistance;
                        totalDistance = totalTimes[recordCounts + weekTag*7 -j];
        				HistoryRecordActivity.totalTime += totalDistance;
        				HistoryFragment.totalTime += totalDistance;
        				totalDistance = totalSteps[recordCounts + weekTag*7 -j];
        				HistoryRecordActivity.stepsTotal += totalDistance;
        				HistoryFragment.stepsTotal += totalDistance;
        			}
        	}
        }else  if(weekTag < 0 && recordCounts > 0){
        	Log.e(TAG, "weekTag*7 == "+weekTag*7);
        	Log.e(TAG, "todayDayOfWeek == "+todayDayOfWeek);
        	if(recordCounts + (weekTag*7 -(todayDayOfWeek - 1)) >= 0){
        	 for(int j = 0;j < 7 ;j++){
        		 totalDistance = totalDistances[recordCounts + (weekTag*7 -(todayDayOfWeek - 1)) +j];
                 Log.e(TAG, "distanceTotal== "+totalDistance);
                 if(HomeActivity.languageFlag.equals("CN")){
                     distance = (float) (bheight + margint- scaleValue*totalDistance*0.001*0.1);
                 }else {
        	         distance = (float) (bheight + margint- scaleValue*totalDistance*0.001/1.6093*0.1);
                 }
                 
                 HistoryRecordActivity.distanceTotal += totalDistance;
                 HistoryFragment.distanceTotal += totalDistance;
                distancesYcoordinate = distance;
                drawPoint(".", (width - blwidh - 10) / 7 * j + 70 + 68,
                        (int) distancesYcoordinate + 4, canvas1);
                 totalDistance = totalConsumedCalories[recordCounts + (weekTag * 7 - (todayDayOfWeek - 1)) + j];
 				HistoryRecordActivity.caloriesTotal += totalDistance;
 				HistoryFragment.caloriesTotal += totalDistance;
                 totalDistance = totalTimes[recordCounts + (weekTag * 7 - (todayDayOfWeek - 1)) + j];
 				HistoryRecordActivity.totalTime += totalDistance;
 				HistoryFragment.totalTime += totalDistance;
 				totalDistance = totalSteps[recordCounts + (weekTag * 7 - (todayDayOfWeek - 1)) + j];
 				HistoryRecordActivity.stepsTotal += totalDistance;
 				HistoryFragment.stepsTotal += totalDistance;
 				
        	  }
        	}else if(recordCounts + (weekTag*7 -(todayDayOfWeek - 1)) < 0){
        		int size = recordCounts + 7+(weekTag*7 -(todayDayOfWeek - 1));
        		Log.e(TAG, "(7+ recordCounts+(weekTag*7 -(todayDayOfWeek-1))) =="+(7+ recordCounts+(weekTag*7 -(todayDayOfWeek-1))));
        		
                for (int j = 0; j < size; j++) {
                	Log.e(TAG, "totalDistances[j] =="+totalDistances[j]);
                	totalDistance = totalDistances[j];
                	 if(HomeActivity.languageFlag.equals("CN")){
                         distance = (float) (bheight + margint- scaleValue*totalDistances[j]*0.001*0.1);
                     }else {
        	             distance = (float) (bheight + margint- scaleValue*totalDistances[j]*0.001/1.6093*0.1);
        	              
                     }
                	 
                    distancesYcoordinate = distance;
                    HistoryRecordActivity.distanceTotal += totalDistance;
                    HistoryFragment.distanceTotal += totalDistance;
                   drawPoint(".", (width - blwidh - 10) / 7 * (7 - size + j)+ 70 +68, (int)distancesYcoordinate + 4, canvas1);
                    totalDistance = totalConsumedCalories[j];
     				HistoryRecordActivity.caloriesTotal += totalDistance;
     				HistoryFragment.caloriesTotal += totalDistance;
                    totalDistance = totalTimes[j];
     				HistoryRecordActivity.totalTime += totalDistance;
     				HistoryFragment.totalTime += totalDistance;
     				totalDistance = totalSteps[j];
     				HistoryRecordActivity.stepsTotal += totalDistance;
     				HistoryFragment.stepsTotal += totalDistance;
                }
        	}
        }
        
		Log.e(TAG, "HistoryRecordActivity.totalSteps ==" + HistoryRecordActivity.stepsTotal);
	}

			/**
			 * Month counterpart of getEevreyWeekDistances. It resets the same static totals, plots
			 * one dot per day of the month chosen by monthTag in the columns onDraw laid out, and
			 * adds each plotted record to the totals. It reads todayDay, days, lastMonthDays and
			 * canvas1, so it must run from onDraw after they are set. With no records, neither
			 * branch runs and the totals stay 0.
			 */
			public void getEevreyMonthDistances() {

				Log.e(TAG, "getEevreyMonthDistances31, monthTag == " + monthTag);

				float distancesYcoordinate = 0;
				float distance = 0;
				int totalDistance = 0;
				HistoryRecordActivity.distanceTotal = 0;
				HistoryFragment.distanceTotal = 0;
				HistoryRecordActivity.caloriesTotal = 0;
				HistoryFragment.caloriesTotal = 0;
				HistoryRecordActivity.totalTime = 0;
				HistoryFragment.totalTime = 0;
				HistoryRecordActivity.stepsTotal = 0;
				HistoryFragment.stepsTotal = 0;
				// Current month: j from 1 to todayDay - 1 puts record recordCounts - j in column
				// todayDay - 1 - j, labelled day todayDay - j. Example: with todayDay 10, records
				// recordCounts - 1 down to recordCounts - 9 land in columns 8 to 0, labelled 9 to
				// 1. The bounds check drops days before the first record.
				if (monthTag == 0 && recordCounts > 0) {
					for (int j = 1; j < todayDay; j++) {


						if (recordCounts + monthTag * lastMonthDays - j >= 0
								&& recordCounts + monthTag * lastMonthDays - j < recordCounts) {
							Log.e(TAG, "(bheight + margint) ==" + (bheight + margint));

							totalDistance = totalDistances[recordCounts + monthTag * lastMonthDays - j];
							Log.e(TAG, "totalDistance ==" + totalDistance);
							if (HomeActivity.languageFlag.equals("CN")) {
								distance = (float) (bheight + margint - scaleValue * totalDistance * 0.001 * 0.1);
								Log.e(TAG, "distance ==" + distance);
							} else {
								distance = (float) (bheight + margint - scaleValue * totalDistance * 0.001 / 1.6093 * 0.1);
								Log.e(TAG, "distance ==" + distance);
							}

							HistoryRecordActivity.distanceTotal += totalDistance;
							HistoryFragment.distanceTotal += totalDistance;
							distancesYcoordinate = distance;
							drawPoint(".",
									(width - blwidh + 50) / days * (todayDay - 1 - j) + 50,
									(int) distancesYcoordinate + 4, canvas1);

							totalDistance = totalConsumedCalories[recordCounts + monthTag * lastMonthDays - j];
							HistoryRecordActivity.caloriesTotal += totalDistance;
							HistoryFragment.caloriesTotal += totalDistance;
							totalDistance = totalTimes[recordCounts + monthTag * lastMonthDays - j];
							HistoryRecordActivity.totalTime += totalDistance;
							HistoryFragment.totalTime += totalDistance;
							totalDistance = totalSteps[recordCounts + monthTag * lastMonthDays - j];
							Log.e(TAG, "22222222stepsTotal ==" + totalDistance);
							HistoryRecordActivity.stepsTotal += totalDistance;
							HistoryFragment.stepsTotal += totalDistance;


						}
					}
				} else if (monthTag < 0 && recordCounts > 0) {
					// Record first+j is day j+1 of the shown month, plotted in column j.
					int first = CalendarUtil.getFirstRecordOfMonth(recordCounts, todayDay, monthTag);
					// Reads days consecutive records starting at first; days equals lastMonthDays
					// here because monthTag is nonzero, and first + days must not exceed
					// recordCounts.
					if (first >= 0) {
						for (int j = 0; j < days; j++) {
							totalDistance = totalDistances[first + j];
							Log.e(TAG, "(bheight + margint) ==" + (bheight + margint));
							Log.e(TAG, "totalDistance ==" + totalDistance);
							if (HomeActivity.languageFlag.equals("CN")) {
								distance = (float) (bheight + margint - scaleValue * totalDistance * 0.001 * 0.1);
							} else {
								distance = (float) (bheight + margint - scaleValue * totalDistance * 0.001 / 1.6093 * 0.1);
							}

							HistoryRecordActivity.distanceTotal += totalDistance;
							HistoryFragment.distanceTotal += totalDistance;
							distancesYcoordinate = distance;
							drawPoint(".",
									(width - blwidh + 50) / days * j + 50,
									(int) distancesYcoordinate + 4, canvas1);

							totalDistance = totalConsumedCalories[first + j];
							HistoryRecordActivity.caloriesTotal += totalDistance;
							HistoryFragment.caloriesTotal += totalDistance;
							totalDistance = totalTimes[first + j];
							HistoryRecordActivity.totalTime += totalDistance;
							HistoryFragment.totalTime += totalDistance;
							totalDistance = totalSteps[first + j];
							HistoryRecordActivity.stepsTotal += totalDistance;
							HistoryFragment.stepsTotal += totalDistance;


						}
					} else if (first < 0 && first > -lastMonthDays) {
						Log.e(TAG, "recordCounts - todayDay -1 ==" + (recordCounts - todayDay - 1));
						for (int j = 0; j < first + lastMonthDays; j++) {
							Log.e(TAG, "totalDistances[j] ==" + totalDistances[j]);
							totalDistance = totalDistances[j];
							if (HomeActivity.languageFlag.equals("CN")) {
								distance = (float) (bheight + margint
										- scaleValue * totalDistance * 0.001 * 0.1);
								Log.e(TAG, "distance ==" + distance);
							} else {
								distance = (float) (bheight + margint
										- scaleValue * totalDistance * 0.001 / 1.6093 * 0.1);
								Log.e(TAG, "distance ==" + distance);
							}

							distancesYcoordinate = distance;
							HistoryRecordActivity.distanceTotal += totalDistance;
							HistoryFragment.distanceTotal += totalDistance;
							drawPoint(".",
									(width - blwidh + 50) / days * (j - first) + 50,
									(int) distancesYcoordinate + 4, canvas1);

							totalDistance = totalConsumedCalories[j];
							HistoryRecordActivity.caloriesTotal += totalDistance;
							HistoryFragment.caloriesTotal += totalDistance;
							totalDistance = totalTimes[j];
							HistoryRecordActivity.totalTime += totalDistance;
							HistoryFragment.totalTime += totalDistance;
							totalDistance = totalSteps[j];
							HistoryRecordActivity.stepsTotal += totalDistance;
							HistoryFragment.stepsTotal += totalDistance;



						}
					}
				}


			}

	
	/**
	 * Draws s centred on x with y as the text baseline, in white at size 25 with a named italic
	 * typeface and fake bold. It draws the axis numbers, the unit and the day labels, and builds a
	 * new Paint on every call.
	 */
	private void drawline(String s, int x, int y, Canvas canvas) {
		Paint p = new Paint();
		p.setTextSize(25);
		p.setColor(getResources().getColor(R.color.white));
		Typeface font = Typeface.create("宋体", Typeface.ITALIC);
		p.setTypeface(font);
		p.setFakeBoldText(true);
		p.setTextAlign(Align.CENTER);
		canvas.drawText(s, x, y, p);
	}
	
	/**
	 * Draws text with exactly the same settings as drawline(String, int, int, Canvas).
	 */
	private void drawVerticalLines(String s, int x, int y, Canvas canvas) {
		Paint p = new Paint();
		p.setTextSize(25);
		p.setColor(getResources().getColor(R.color.white));
		Typeface font = Typeface.create("宋体", Typeface.ITALIC);
		p.setTypeface(font);
		p.setFakeBoldText(true);
		p.setTextAlign(Align.CENTER);
		canvas.drawText(s, x, y, p);
	}
	
	/**
	 * Marks a data point by drawing the text s (a period in every call here) centred on x, at size
	 * 115 in orange; y is the text baseline.
	 */
	private void drawPoint(String s, int x, int y, Canvas canvas) {
		Log.e(TAG, "drawPoint (), y == "+y);
		Paint p = new Paint();
		p.setTextSize(115);
		p.setColor(getResources().getColor(R.color.orange));
		p.setTextAlign(Align.CENTER);
		
		canvas.drawText(s, x, y, p);
	}

	/**
	 * Example: point (20, 30) gives RectF(15, 25, 25, 35).
	 */
	private RectF pointToRect(Point p) {
		return new RectF(p.x - RECT_SIZE / 2, p.y - RECT_SIZE / 2, p.x
				+ RECT_SIZE / 2, p.y + RECT_SIZE / 2);
	}

	/**
	 * Joins each pair of neighbouring points with a cubic curve. Both control points sit at the
	 * midpoint x, one at the start y and one at the end y, so each segment leaves and arrives
	 * level. Fewer than two points draws nothing.
	 */
	private void drawscrollline(Point[] ps, Canvas canvas, Paint paint) {
		Point startp = new Point();
		Point endp = new Point();
		for (int i = 0; i < ps.length - 1; i++) {
			startp = ps[i];
			endp = ps[i + 1];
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
	 * Joins each pair of neighbouring points with a straight segment in the caller's paint; fewer
	 * than two points draws nothing.
	 */
	private void drawline(Point[] ps, Canvas canvas, Paint paint) {
		Point startp = new Point();
		Point endp = new Point();
		for (int i = 0; i < ps.length - 1; i++) {
			startp = ps[i];
			endp = ps[i + 1];
			canvas.drawLine(startp.x, startp.y, endp.x, endp.y, paint);
		}
	}

	/**
	 * Maps each sorted key to a point: x comes from xlist at the same index, and y = margint + h -
	 * h*value/max. A value equal to max lands at margint and 0 lands at margint + h. Example: h
	 * 300, max 30 and value 15 give 150 pixels down. The ratio is computed in double because the
	 * map value is a Double. xlist needs at least dlk.size() entries.
	 */
	private Point[] getpoints(ArrayList<Integer> dlk,HashMap<Integer, Double> map,ArrayList<Integer> xlist,int max,int h){
		Point[] points = new Point[dlk.size()];
		for(int i=0;i <dlk.size();i++){
			int ph = h - (int)(h*(map.get(dlk.get(i))/max));
			points[i] = new Point(xlist.get(i), margint + ph);
		}
		return points;
	}
	
	/**
	 * Scales by screen density and adds 0.5 before truncating, which rounds non-negative results
	 * to the nearest pixel. Example: 30dp at density 2.75 gives 82.5 + 0.5 = 83.
	 */
	public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
}
    /**
     * Inverse of dip2px with the same rounding. Example: 90 pixels at density 3 gives 30.
     */
    public int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
    }  
	
	/**
	 * Shifts values one key left in ascending key order and writes d under the largest key, then
	 * requests a redraw with postInvalidate, which may be called from any thread. Example: keys 1,
	 * 2, 3 holding a, b, c end up holding b, c, d. The key list comes from this.map while values
	 * are read and written in mp, so both maps must share the same keys.
	 */
	private void updateData(HashMap<Integer, Double> mp,Double d){

		ArrayList<Integer> dz = this.getIntFromMap(this.map);
		Double[] dvz = new Double[mp.size()];

		int t = 0;
		Set<Entry<Integer, Double>> set=mp.entrySet();
		for(Iterator<Entry<Integer, Double>> it=set.iterator();it.hasNext();){  
			Entry<Integer, Double> mapentry=it.next();   
			dvz[t] = mapentry.getValue();
			t++;
		}
		for(int i=0;i<dz.size()-1;i++){
			mp.put(dz.get(i), mp.get(dz.get(i+1)));
		}

		mp.put(dz.get(mp.size()-1), d);

	    this.postInvalidate();
	
	}

	/**
	 * Copies map's keys into a list and selection-sorts them ascending, swapping the smallest
	 * remaining key into position i on each pass. HashMap iteration order is unspecified, so this
	 * sort is what gives callers a fixed order. Example: keys {5, 1, 3} come back as [1, 3, 5].
	 * Returns null, not an empty list, when map is null.
	 */
	public ArrayList<Integer> getIntFromMap(HashMap<Integer, Double> map){
		ArrayList<Integer> dlk = new ArrayList<Integer>();
		if(map != null){
		Set<Entry<Integer, Double>> set=map.entrySet();
		for(Iterator<Entry<Integer, Double>> it=set.iterator();it.hasNext();){  
			Entry<Integer, Double> mapentry=it.next();   
			dlk.add(mapentry.getKey());
		}
		for (int i = 0; i < dlk.size(); i++) {  
        int position = i;
        Integer temp = dlk.get(i);  
        for (int j = i + 1; j < dlk.size(); j++) {  
            if (dlk.get(j)<temp) {
                temp = dlk.get(j);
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

	
	public void setbg(int c){
		setBackgroundColor(c);
	}
	/**
	 * Connection style stored in mstyle, which defaults to Line.
	 */
	public enum Mstyle{Line,Curve};
	
	public HashMap<Integer, Double> getMap() {
		return map;
	}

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

	/**
	 * Shifts every grid line, label and dot down by the same amount, because each y adds margint.
	 */
	public void setMargint(int margint) {
		this.margint = margint;
	}

	public Boolean getIsX_LineShow() {
		return isX_LineShow;
	}

	public void setIsX_LineShow(Boolean isShow) {
		this.isX_LineShow = isShow;
	}

	public Boolean getIs_YLineShow() {
		return isY_LineShow;
	}

	public void setIsY_LineShow(Boolean isShow) {
		this.isY_LineShow = isShow;
	}

	public int getMarginb() {
		return marginb;
	}

	public void setMarginb(int marginb) {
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

	/**
	 * A nonzero bheight set before the first draw is kept, because onDraw computes bheight only
	 * while it is 0.
	 */
	public void setBheight(int bheight) {
		this.bheight = bheight;
	}

	public int getC() {
		return c;
	}

	/**
	 * A nonzero colour is applied as the background on each draw; 0 leaves the background
	 * unchanged.
	 */
	public void setC(int c) {
		this.c = c;
	}

	public int getResid() {
		return resid;
	}

	/**
	 * A nonzero resource id is applied as the background on each draw, after any colour set
	 * through setC.
	 */
	public void setResid(int resid) {
		this.resid = resid;
	}
	
}
